/*
 * Stand-in for the app's GPUImage "Sierra" filter (see GPUImageLemonFilter).
 */
package jp.co.cyberagent.android.gpuimage.filters;

public class GPUImageSierraFilter extends GPUImageLemonFilter {
}
