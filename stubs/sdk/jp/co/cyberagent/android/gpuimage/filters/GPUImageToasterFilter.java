/*
 * Stand-in for the app's GPUImage "Toaster" filter (see GPUImageLemonFilter).
 */
package jp.co.cyberagent.android.gpuimage.filters;

public class GPUImageToasterFilter extends GPUImageLemonFilter {
}
