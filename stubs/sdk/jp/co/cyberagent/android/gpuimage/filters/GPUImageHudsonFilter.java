/*
 * Stand-in for the app's GPUImage "Hudson" filter (see GPUImageLemonFilter).
 */
package jp.co.cyberagent.android.gpuimage.filters;

public class GPUImageHudsonFilter extends GPUImageLemonFilter {
}
