/*
 * Stand-in for GPUImage's GPUImageSharpenFilter (see GPUImageFilter).
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {
}
