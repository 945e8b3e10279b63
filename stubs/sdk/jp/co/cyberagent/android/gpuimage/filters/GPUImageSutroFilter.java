/*
 * Stand-in for the app's GPUImage "Sutro" filter (see GPUImageLemonFilter).
 */
package jp.co.cyberagent.android.gpuimage.filters;

public class GPUImageSutroFilter extends GPUImageLemonFilter {
}
