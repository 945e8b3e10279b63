/*
 * Stand-in for the app's GPUImage "Brannan" filter (see GPUImageLemonFilter).
 */
package jp.co.cyberagent.android.gpuimage.filters;

public class GPUImageBrannanFilter extends GPUImageLemonFilter {
}
