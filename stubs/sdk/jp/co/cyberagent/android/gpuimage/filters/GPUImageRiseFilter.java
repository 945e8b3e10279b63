/*
 * Stand-in for the app's GPUImage "Rise" filter (see GPUImageLemonFilter).
 */
package jp.co.cyberagent.android.gpuimage.filters;

public class GPUImageRiseFilter extends GPUImageLemonFilter {
}
