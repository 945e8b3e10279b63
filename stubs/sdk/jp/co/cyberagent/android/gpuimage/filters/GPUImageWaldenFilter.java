/*
 * Stand-in for the app's GPUImage "Walden" filter (see GPUImageLemonFilter).
 */
package jp.co.cyberagent.android.gpuimage.filters;

public class GPUImageWaldenFilter extends GPUImageLemonFilter {
}
