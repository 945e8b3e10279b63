/*
 * Stand-in for the app's GPUImage "Inkwell" filter (see GPUImageLemonFilter).
 */
package jp.co.cyberagent.android.gpuimage.filters;

public class GPUImageInkwellFilter extends GPUImageLemonFilter {
}
