/*
 * Stand-in for GPUImage's GPUImageFilterGroup (GPUImage renders with OpenGL ES, which this host
 * lacks): filters applied one after another; as each, applying the group leaves the pixels as
 * they are.
 */
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> mFilters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        mFilters = new ArrayList<GPUImageFilter>(filters);
    }
}
