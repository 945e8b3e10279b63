/*
 * Stand-in for the app's GPUImage "normal" filter (see GPUImageLemonFilter): no effect.
 */
package jp.co.cyberagent.android.gpuimage.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GPUImageNormalFilter extends GPUImageFilter {
}
