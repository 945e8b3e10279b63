/*
 * Stand-in for GPUImage's GPUImageFilterGroup (GPUImage renders with OpenGL ES, which this host
 * lacks): filters applied one after another; as each, applying the group leaves the pixels as
 * they are.
 */
package jp.co.cyberagent.android.gpuimage;

import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
    }
}
