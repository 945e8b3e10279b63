/*
 * Stand-in for the app's GPUImage "Lomo" filter (see GPUImageLemonFilter).
 */
package jp.co.cyberagent.android.gpuimage.filters;

public class GPUImageLomoFilter extends GPUImageLemonFilter {
}
