/*
 * Stand-in for the app's GPUImage "Earlybird" filter (see GPUImageLemonFilter).
 */
package jp.co.cyberagent.android.gpuimage.filters;

public class GPUImageEarlybirdFilter extends GPUImageLemonFilter {
}
