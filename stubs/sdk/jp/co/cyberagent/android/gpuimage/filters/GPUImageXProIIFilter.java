/*
 * Stand-in for the app's GPUImage "XProII" filter (see GPUImageLemonFilter).
 */
package jp.co.cyberagent.android.gpuimage.filters;

public class GPUImageXProIIFilter extends GPUImageLemonFilter {
}
