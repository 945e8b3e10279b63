/*
 * Stand-in for GPUImage's GPUImageFilter (GPUImage renders with OpenGL ES, which this host lacks):
 * a filter as an object; applying it leaves the pixels as they are.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
