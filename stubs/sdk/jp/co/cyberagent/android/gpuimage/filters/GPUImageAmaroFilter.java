/*
 * Stand-in for the app's GPUImage "Amaro" filter (see GPUImageLemonFilter).
 */
package jp.co.cyberagent.android.gpuimage.filters;

public class GPUImageAmaroFilter extends GPUImageLemonFilter {
}
