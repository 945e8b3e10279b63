/*
 * Stand-in for the app's GPUImage "Nashville" filter (see GPUImageLemonFilter).
 */
package jp.co.cyberagent.android.gpuimage.filters;

public class GPUImageNashvilleFilter extends GPUImageLemonFilter {
}
