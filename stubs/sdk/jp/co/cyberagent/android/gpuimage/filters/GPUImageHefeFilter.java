/*
 * Stand-in for the app's GPUImage "Hefe" filter (see GPUImageLemonFilter).
 */
package jp.co.cyberagent.android.gpuimage.filters;

public class GPUImageHefeFilter extends GPUImageLemonFilter {
}
