/*
 * Stand-in for the app's GPUImage "Valencia" filter (see GPUImageLemonFilter).
 */
package jp.co.cyberagent.android.gpuimage.filters;

public class GPUImageValenciaFilter extends GPUImageLemonFilter {
}
