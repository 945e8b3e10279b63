/*
 * Stand-in for GPUImage's GPUImageGaussianBlurFilter (see GPUImageFilter).
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {
}
