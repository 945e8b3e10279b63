/*
 * Stand-in for the app's GPUImage "LordKelvin" filter (see GPUImageLemonFilter).
 */
package jp.co.cyberagent.android.gpuimage.filters;

public class GPUImageLordKelvinFilter extends GPUImageLemonFilter {
}
