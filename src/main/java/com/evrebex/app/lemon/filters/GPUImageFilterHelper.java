/*
 * Builds the app's set of GPUImage photo filters and keeps three lookup tables beside them:
 * preview drawables, event id strings and display labels, all in the same index order.
 * getGPUImageFilter walks a fixed sequence of FilterType values and turns each one into a
 * configured filter through createFilterForType and the per-type factory methods. It stores the
 * results in the static mFilterArray, so slot i of that array lines up with index i of each table.
 * Each factory loads bitmaps from the app's assets and attaches them as extra textures, and a
 * failed load leaves null in that slot. destroyFilters walks the shared array, calls recycleBitmap
 * on the filters that support it and drops the array, so the next getGPUImageFilter call starts
 * fresh.
 */
package com.evrebex.app.lemon.filters;

import android.content.Context;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.util.BitmapUtil;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filters.GPUImage1977Filter;
import jp.co.cyberagent.android.gpuimage.filters.GPUImageAmaroFilter;
import jp.co.cyberagent.android.gpuimage.filters.GPUImageBrannanFilter;
import jp.co.cyberagent.android.gpuimage.filters.GPUImageEarlybirdFilter;
import jp.co.cyberagent.android.gpuimage.filters.GPUImageHefeFilter;
import jp.co.cyberagent.android.gpuimage.filters.GPUImageHudsonFilter;
import jp.co.cyberagent.android.gpuimage.filters.GPUImageInkwellFilter;
import jp.co.cyberagent.android.gpuimage.filters.GPUImageLemonFilter;
import jp.co.cyberagent.android.gpuimage.filters.GPUImageLomoFilter;
import jp.co.cyberagent.android.gpuimage.filters.GPUImageLordKelvinFilter;
import jp.co.cyberagent.android.gpuimage.filters.GPUImageNashvilleFilter;
import jp.co.cyberagent.android.gpuimage.filters.GPUImageNormalFilter;
import jp.co.cyberagent.android.gpuimage.filters.GPUImageRiseFilter;
import jp.co.cyberagent.android.gpuimage.filters.GPUImageSierraFilter;
import jp.co.cyberagent.android.gpuimage.filters.GPUImageSutroFilter;
import jp.co.cyberagent.android.gpuimage.filters.GPUImageToasterFilter;
import jp.co.cyberagent.android.gpuimage.filters.GPUImageValenciaFilter;
import jp.co.cyberagent.android.gpuimage.filters.GPUImageWaldenFilter;
import jp.co.cyberagent.android.gpuimage.filters.GPUImageXProIIFilter;

/**
 * Holds static state only, so every caller in the process sees the same tables and the same
 * mFilterArray.
 */
public class GPUImageFilterHelper {

    /**
     * Preview drawable for each filter, 18 entries. Its length decides how many filters
     * getGPUImageFilter creates, and its order must match mFilterEventId, mFilterName and the
     * addFilter sequence there. For example, index 12 is the 1977 preview, the "1977" event id and
     * FilterType.Y1977.
     */
    private static int[] mFilterImageRes = new int[]{
            R.drawable.camera_edit_filter_normal,
            R.drawable.camera_edit_filter_valencia,
            R.drawable.camera_edit_filter_xproll,
            R.drawable.camera_edit_filter_sierra,
            R.drawable.camera_edit_filter_lomofi,
            R.drawable.camera_edit_filter_earlybird,
            R.drawable.camera_edit_filter_sutro,
            R.drawable.camera_edit_filter_toaster,
            R.drawable.camera_edit_filter_brannan,
            R.drawable.camera_edit_filter_walden,
            R.drawable.camera_edit_filter_hefe,
            R.drawable.camera_edit_filter_nashville,
            R.drawable.camera_edit_filter_1977,
            R.drawable.camera_edit_filter_kelvin,
            R.drawable.camera_edit_filter_amaro,
            R.drawable.camera_edit_filter_rise,
            R.drawable.camera_edit_filter_hudson,
            R.drawable.camera_edit_filter_inkwell
    };

    /**
     * Event id for each filter, in the same 18-slot order as mFilterImageRes. These strings are
     * separate from the names passed to addFilter in getGPUImageFilter.
     */
    private static String[] mFilterEventId = new String[]{
            "Normal",
            "Valencia",
            "XProII",
            "Sierra",
            "LomoFi",
            "EarlyBird",
            "Sutro",
            "Toaster",
            "Brannan",
            "Walden",
            "Hefe",
            "Nashville",
            "1977",
            "Kelvin",
            "Amaro",
            "Rise",
            "Hudson",
            "Inkwell"
    };
    /**
     * Display label for each filter, in the same index order as mFilterImageRes. The blank line
     * inside the initializer adds no element, so the array still has 18 entries.
     */
    private static String[] mFilterName = new String[]{
            "原图",
            "明媚",
            "冷艳",
            "经典",

            "Lomo",
            "复古",
            "宝丽来",
            "漏光",
            "菲林",//9
            "日系",
            "怀旧",
            "薄荷",
            "胶片",
            "温暖",
            "鲜艳",
            "日出",
            "哥特",
            "黑白"
    };

    /**
     * Returns the static array itself, not a copy, so a caller that writes into it changes what
     * every other caller sees.
     */
    public static int[] getFilterImageRes(){
        return mFilterImageRes;
    }

    /**
     * Same sharing as getFilterImageRes: the live label array is returned.
     */
    public static String[] getFilterName(){
        return mFilterName;
    }

    /**
     * Same sharing as getFilterImageRes: the live event id array is returned.
     */
    public static String[] getFilterEventId(){return mFilterEventId;}

    /**
     * Holds the filters from the latest getGPUImageFilter call, indexed like the tables above. It
     * is null before the first call and after destroyFilters, and a slot is null where its factory
     * failed.
     */
    public static GPUImageFilter[] mFilterArray;

    /**
     * The declaration order here (NORMAL, RISE, HUDSON, then the rest) differs from the table
     * order, so ordinal() is not a table index. The index comes from the addFilter sequence in
     * getGPUImageFilter.
     */
    public enum FilterType {
        NORMAL,
        RISE,
        HUDSON,

        VALENCIA,
        XPROII,
        SIERRA,
        LOMOFI,
        EARLYBIRD,
        SUTRO,
        TOASTER,
        BRANNAN,
        INKWELL,
        WALDEN,
        HEFE,
        NASHVILLE,
        Y1977,
        KELVIN,
        AMARO
    }

    /**
     * Callback contract for handing over a filter together with an int position.
     */
    public interface OnGpuImageFilterChosenListener {
        void onGpuImageFilterChosenListener(final GPUImageFilter filter,int position);
    }

    /**
     * Two lists that addFilter keeps in step, so names.get(i) and filters.get(i) describe the same
     * entry.
     */
    private static class FilterList {
        public List<String> names = new LinkedList<String>();
        public List<FilterType> filters = new LinkedList<FilterType>();

        public void addFilter(final String name, final FilterType filter) {
            names.add(name);
            filters.add(filter);
        }
    }

    /**
     * Creates one new filter per slot, stores the array in mFilterArray and returns that same
     * array. The addFilter order below is the index contract: slot i gets filters.filters.get(i),
     * so slot 0 is NORMAL and slot 17 is INKWELL, matching the normal and inkwell drawables at [0]
     * and [17]. A repeat call assigns a new array without calling destroyFilters on the old one,
     * so destroyFilters can only reach the latest array.
     */
    public static GPUImageFilter[] getGPUImageFilter(Context context) {
        final FilterList filters = new FilterList();
        filters.addFilter("Normal", FilterType.NORMAL);
        filters.addFilter("Valencia", FilterType.VALENCIA);
        filters.addFilter("XProII", FilterType.XPROII);
        filters.addFilter("Sierra", FilterType.SIERRA);
        filters.addFilter("LomoFi", FilterType.LOMOFI);
        filters.addFilter("EarlyBird", FilterType.EARLYBIRD);
        filters.addFilter("Sutro", FilterType.SUTRO);
        filters.addFilter("Toaster", FilterType.TOASTER);
        filters.addFilter("Brannan", FilterType.BRANNAN);
        filters.addFilter("Walden", FilterType.WALDEN);
        filters.addFilter("Hefe", FilterType.HEFE);
        filters.addFilter("Nashville", FilterType.NASHVILLE);
        filters.addFilter("Y1997", FilterType.Y1977);
        filters.addFilter("Kelvin", FilterType.KELVIN);
        filters.addFilter("Amaro", FilterType.AMARO);
        filters.addFilter("Rise", FilterType.RISE);
        filters.addFilter("Hudson", FilterType.HUDSON);
        filters.addFilter("Inkwell", FilterType.INKWELL);
        // The loop count comes from the drawable table, not from the FilterList. With 18 drawables
        // and 18 addFilter calls, get(i) covers 0 through 17. A drawable added without a matching
        // addFilter would make get throw IndexOutOfBoundsException.
        int size = mFilterImageRes.length;
        mFilterArray = new GPUImageFilter[size];
        for (int i = 0; i < size; i++) {
            // A factory can return null after a load failure, so slots here can be null and
            // consumers must check before use.
            mFilterArray[i] = createFilterForType(context,filters.filters.get(i));
        }
        return mFilterArray;
    }

    /**
     * Maps a type to a newly constructed filter, calling BitmapUtil again for that type's assets
     * on every call. NORMAL loads no assets. The other cases delegate to a factory that returns
     * null if any bitmap load or setter throws. A null type throws NullPointerException at the
     * switch before default is reached.
     */
    public static GPUImageFilter createFilterForType(final Context context, final FilterType type) {
        switch (type) {
            case NORMAL:
                return new GPUImageNormalFilter();
            case VALENCIA:
                return createValenciaFilter(context);
            case XPROII:
                return createXProIIFilter(context);
            case SIERRA:
                return createSierraFilter(context);
            case LOMOFI:
                return createLomoFiFilter(context);
            case EARLYBIRD:
                return createEarlyBirdFilter(context);
            case SUTRO:
                return createSutroFilter(context);
            case TOASTER:
                return createToasterFilter(context);
            case BRANNAN:
                return createBrannanFilter(context);
            case WALDEN:
                return createWaldenFilter(context);
            case HEFE:
                return createHefeFilter(context);
            case NASHVILLE:
                return createNashvilleFilter(context);
            case Y1977:
                return createY1977Filter(context);
            case KELVIN:
                return createLordKelvinFilter(context);
            case AMARO:
                return createAmaroFilter(context);
            case RISE:
                return createRiseFilter(context);
            case HUDSON:
                return createHudsonFilter(context);
            case INKWELL:
                return createInkwellFilter(context);
            // Reached only for a FilterType constant without its own case. It returns a normal
            // filter rather than null.
            default:
                return new GPUImageNormalFilter();
        }
    }

    /**
     * Attaches three asset bitmaps as textures 2 to 4, in that order. blowout.png and
     * overlay_map.png under filters/amaro are also read by Hudson, Rise and Sierra, so moving or
     * editing those files changes four filters.
     */
    private static GPUImageFilter createAmaroFilter(Context context) {
        GPUImageFilter filter;
        try {
            filter = new GPUImageAmaroFilter();
            ((GPUImageAmaroFilter) filter).setBitmapTexture2(BitmapUtil.getBitmapFromAssets(context, "filters/amaro/blowout.png"));
            ((GPUImageAmaroFilter) filter).setBitmapTexture3(BitmapUtil.getBitmapFromAssets(context, "filters/amaro/overlay_map.png"));
            ((GPUImageAmaroFilter) filter).setBitmapTexture4(BitmapUtil.getBitmapFromAssets(context, "filters/amaro/map.png"));
        } catch (Exception e) {
            // Any exception from the constructor, an asset load or a setter ends up here. It is
            // printed as a stack trace and turned into a null return instead of reaching
            // getGPUImageFilter.
            e.printStackTrace();
            filter = null;
        }
        return filter;
    }

    /**
     * This filter takes its single bitmap through setBitmap rather than a numbered
     * setBitmapTexture call.
     */
    private static GPUImageFilter createY1977Filter(Context context) {
        GPUImageFilter filter;
        try {
            filter = new GPUImage1977Filter();
            ((GPUImage1977Filter) filter).setBitmap(BitmapUtil.getBitmapFromAssets(context, "filters/1977/map.png"));
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }
        return filter;
    }

    /**
     * Five textures from filters/brannan go into slots 2 to 6. The slot a file is passed to is the
     * input the filter receives, so reordering these calls swaps its inputs.
     */
    private static GPUImageFilter createBrannanFilter(Context context) {
        GPUImageFilter filter;

        try {
            filter = new GPUImageBrannanFilter();
            ((GPUImageBrannanFilter) filter).setBitmapTexture2(BitmapUtil.getBitmapFromAssets(context, "filters/brannan/map.png"));
            ((GPUImageBrannanFilter) filter).setBitmapTexture3(BitmapUtil.getBitmapFromAssets(context, "filters/brannan/blowout_map.png"));
            ((GPUImageBrannanFilter) filter).setBitmapTexture4(BitmapUtil.getBitmapFromAssets(context, "filters/brannan/contrast_map.png"));
            ((GPUImageBrannanFilter) filter).setBitmapTexture5(BitmapUtil.getBitmapFromAssets(context, "filters/brannan/luma_map.png"));
            ((GPUImageBrannanFilter) filter).setBitmapTexture6(BitmapUtil.getBitmapFromAssets(context, "filters/brannan/screen_map.png"));
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }
        return filter;
    }

    /**
     * Texture 4 is the lo_fi vignette, a path shared with LomoFi, Walden and XProII. The other
     * four textures come from filters/earlybird.
     */
    private static GPUImageFilter createEarlyBirdFilter(Context context) {
        GPUImageFilter filter;

        try {
            filter = new GPUImageEarlybirdFilter();
            ((GPUImageEarlybirdFilter) filter).setBitmapTexture2(BitmapUtil.getBitmapFromAssets(context, "filters/earlybird/curves_map.png"));
            ((GPUImageEarlybirdFilter) filter).setBitmapTexture3(BitmapUtil.getBitmapFromAssets(context, "filters/earlybird/overlay_map.png"));
            ((GPUImageEarlybirdFilter) filter).setBitmapTexture4(BitmapUtil.getBitmapFromAssets(context, "filters/lo_fi/vignette_map.png"));
            ((GPUImageEarlybirdFilter) filter).setBitmapTexture5(BitmapUtil.getBitmapFromAssets(context, "filters/earlybird/blowout_map.png"));
            ((GPUImageEarlybirdFilter) filter).setBitmapTexture6(BitmapUtil.getBitmapFromAssets(context, "filters/earlybird/earlybird_map.png"));
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }
        return filter;
    }

    /**
     * Five textures, all from filters/hefe, go into slots 2 through 6.
     */
    private static GPUImageFilter createHefeFilter(Context context) {
        GPUImageFilter filter;
        try {
            filter = new GPUImageHefeFilter();
            ((GPUImageHefeFilter) filter).setBitmapTexture2(BitmapUtil.getBitmapFromAssets(context, "filters/hefe/edge_burn.png"));
            ((GPUImageHefeFilter) filter).setBitmapTexture3(BitmapUtil.getBitmapFromAssets(context, "filters/hefe/map.png"));
            ((GPUImageHefeFilter) filter).setBitmapTexture4(BitmapUtil.getBitmapFromAssets(context, "filters/hefe/gradient_map.png"));
            ((GPUImageHefeFilter) filter).setBitmapTexture5(BitmapUtil.getBitmapFromAssets(context, "filters/hefe/soft_light_map.png"));
            ((GPUImageHefeFilter) filter).setBitmapTexture6(BitmapUtil.getBitmapFromAssets(context, "filters/hefe/hefe_metal.png"));
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }

        return filter;
    }

    /**
     * Same layout as Amaro: the two shared amaro textures go into slots 2 and 3, then the Hudson
     * map into slot 4.
     */
    private static GPUImageFilter createHudsonFilter(Context context) {
        GPUImageFilter filter;
        try {
            filter = new GPUImageHudsonFilter();
            ((GPUImageHudsonFilter) filter).setBitmapTexture2(BitmapUtil.getBitmapFromAssets(context, "filters/amaro/blowout.png"));
            ((GPUImageHudsonFilter) filter).setBitmapTexture3(BitmapUtil.getBitmapFromAssets(context, "filters/amaro/overlay_map.png"));
            ((GPUImageHudsonFilter) filter).setBitmapTexture4(BitmapUtil.getBitmapFromAssets(context, "filters/hudson/map.png"));
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }
        return filter;
    }

    /**
     * Needs only one texture, the inkwell map in slot 2.
     */
    private static GPUImageFilter createInkwellFilter(Context context) {
        GPUImageFilter filter;
        try {
            filter = new GPUImageInkwellFilter();
            ((GPUImageInkwellFilter) filter).setBitmapTexture2(BitmapUtil.getBitmapFromAssets(context, "filters/inkwell/map.png"));
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }
        return filter;
    }

    /**
     * The lo_fi map goes into slot 2 and the vignette into slot 3. Earlybird, Walden and XProII
     * read the same vignette path.
     */
    private static GPUImageFilter createLomoFiFilter(Context context) {
        GPUImageFilter filter;
        try {
            filter = new GPUImageLomoFilter();
            ((GPUImageLomoFilter) filter).setBitmapTexture2(BitmapUtil.getBitmapFromAssets(context, "filters/lo_fi/map.png"));
            ((GPUImageLomoFilter) filter).setBitmapTexture3(BitmapUtil.getBitmapFromAssets(context, "filters/lo_fi/vignette_map.png"));
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }
        return filter;
    }

    /**
     * The KELVIN case in createFilterForType lands here. It takes one map texture in slot 2.
     */
    private static GPUImageFilter createLordKelvinFilter(Context context) {
        GPUImageFilter filter;
        try {
            filter = new GPUImageLordKelvinFilter();
            ((GPUImageLordKelvinFilter) filter).setBitmapTexture2(BitmapUtil.getBitmapFromAssets(context, "filters/lord_kelvin/map.png"));
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }
        return filter;
    }

    /**
     * Takes a single map texture in slot 2.
     */
    private static GPUImageFilter createNashvilleFilter(Context context) {
        GPUImageFilter filter;
        try {
            filter = new GPUImageNashvilleFilter();
            ((GPUImageNashvilleFilter) filter).setBitmapTexture2(BitmapUtil.getBitmapFromAssets(context, "filters/nashville/map.png"));
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }

        return filter;
    }

    /**
     * Same layout as Hudson: the shared amaro blowout and overlay go into slots 2 and 3, and the
     * rise map into slot 4.
     */
    private static GPUImageFilter createRiseFilter(Context context) {
        GPUImageFilter filter;

        try {
            filter = new GPUImageRiseFilter();
            ((GPUImageRiseFilter) filter).setBitmapTexture2(BitmapUtil.getBitmapFromAssets(context, "filters/amaro/blowout.png"));
            ((GPUImageRiseFilter) filter).setBitmapTexture3(BitmapUtil.getBitmapFromAssets(context, "filters/amaro/overlay_map.png"));
            ((GPUImageRiseFilter) filter).setBitmapTexture4(BitmapUtil.getBitmapFromAssets(context, "filters/rise/map.png"));
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }
        return filter;
    }

    /**
     * Same layout as Hudson: the shared amaro blowout and overlay go into slots 2 and 3, and the
     * sierra map into slot 4.
     */
    private static GPUImageFilter createSierraFilter(Context context) {
        GPUImageFilter filter;

        try {
            filter = new GPUImageSierraFilter();
            ((GPUImageSierraFilter) filter).setBitmapTexture2(BitmapUtil.getBitmapFromAssets(context, "filters/amaro/blowout.png"));
            ((GPUImageSierraFilter) filter).setBitmapTexture3(BitmapUtil.getBitmapFromAssets(context, "filters/amaro/overlay_map.png"));
            ((GPUImageSierraFilter) filter).setBitmapTexture4(BitmapUtil.getBitmapFromAssets(context, "filters/sierra/map.png"));
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }

        return filter;
    }

    /**
     * Slot 2 is the warm overlay from the toaster folder, the same file Toaster passes as slot 5.
     * Slots 3 to 6 come from filters/sutro.
     */
    private static GPUImageFilter createSutroFilter(Context context) {
        GPUImageFilter filter;

        try {
            filter = new GPUImageSutroFilter();
            ((GPUImageSutroFilter) filter).setBitmapTexture2(BitmapUtil.getBitmapFromAssets(context, "filters/toaster/toaster_overlay_map_warm.png"));
            ((GPUImageSutroFilter) filter).setBitmapTexture3(BitmapUtil.getBitmapFromAssets(context, "filters/sutro/sutro_metal.png"));
            ((GPUImageSutroFilter) filter).setBitmapTexture4(BitmapUtil.getBitmapFromAssets(context, "filters/sutro/soft_light.png"));
            ((GPUImageSutroFilter) filter).setBitmapTexture5(BitmapUtil.getBitmapFromAssets(context, "filters/sutro/sutro_edge_burn.png"));
            ((GPUImageSutroFilter) filter).setBitmapTexture6(BitmapUtil.getBitmapFromAssets(context, "filters/sutro/sutro_curves.png"));
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }
        return filter;
    }

    /**
     * Five textures from filters/toaster go into slots 2 to 6. The warm overlay in slot 5 is also
     * Sutro's slot 2.
     */
    private static GPUImageFilter createToasterFilter(Context context) {
        GPUImageFilter filter;

        try {
            filter = new GPUImageToasterFilter();
            ((GPUImageToasterFilter) filter).setBitmapTexture2(BitmapUtil.getBitmapFromAssets(context, "filters/toaster/toaster_metal.png"));
            ((GPUImageToasterFilter) filter).setBitmapTexture3(BitmapUtil.getBitmapFromAssets(context, "filters/toaster/toaster_softlight.png"));
            ((GPUImageToasterFilter) filter).setBitmapTexture4(BitmapUtil.getBitmapFromAssets(context, "filters/toaster/toaster_curves.png"));
            ((GPUImageToasterFilter) filter).setBitmapTexture5(BitmapUtil.getBitmapFromAssets(context, "filters/toaster/toaster_overlay_map_warm.png"));
            ((GPUImageToasterFilter) filter).setBitmapTexture6(BitmapUtil.getBitmapFromAssets(context, "filters/toaster/toaster_color_shift.png"));
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }
        return filter;
    }

    /**
     * The valencia map goes into slot 2 and its gradient map into slot 3, both from
     * filters/valencia.
     */
    private static GPUImageFilter createValenciaFilter(Context context) {
        GPUImageFilter filter;
        try {
            filter = new GPUImageValenciaFilter();
            ((GPUImageValenciaFilter) filter).setBitmapTexture2(BitmapUtil.getBitmapFromAssets(context, "filters/valencia/map.png"));
            ((GPUImageValenciaFilter) filter).setBitmapTexture3(BitmapUtil.getBitmapFromAssets(context, "filters/valencia/gradient_map.png"));
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }
        return filter;
    }

    /**
     * The walden map goes into slot 2 and the shared lo_fi vignette into slot 3.
     */
    private static GPUImageFilter createWaldenFilter(Context context) {
        GPUImageFilter filter;
        try {
            filter = new GPUImageWaldenFilter();
            ((GPUImageWaldenFilter) filter).setBitmapTexture2(BitmapUtil.getBitmapFromAssets(context, "filters/walden/map.png"));
            ((GPUImageWaldenFilter) filter).setBitmapTexture3(BitmapUtil.getBitmapFromAssets(context, "filters/lo_fi/vignette_map.png"));
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }
        return filter;
    }

    /**
     * The x_pro2 map goes into slot 2 and the shared lo_fi vignette into slot 3.
     */
    private static GPUImageFilter createXProIIFilter(Context context) {
        GPUImageFilter filter;
        try {
            filter = new GPUImageXProIIFilter();
            ((GPUImageXProIIFilter) filter).setBitmapTexture2(BitmapUtil.getBitmapFromAssets(context, "filters/x_pro2/map.png"));
            ((GPUImageXProIIFilter) filter).setBitmapTexture3(BitmapUtil.getBitmapFromAssets(context, "filters/lo_fi/vignette_map.png"));
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }
        return filter;
    }

    /**
     * Releases the filters from the latest getGPUImageFilter call and resets mFilterArray. When
     * the array is already null or empty, it only assigns null again, so repeated calls are
     * allowed. Callers still holding the array returned earlier hold the same filter objects,
     * which this call reaches too.
     */
    public static void destroyFilters(){
        if (mFilterArray != null && mFilterArray.length > 0){
            // Visits every slot from the last to the first.
            for (int i = mFilterArray.length -1; i >= 0; i--) {
                GPUImageFilter gpuImageFilter = mFilterArray[i];
                // Only GPUImageLemonFilter instances get recycleBitmap. instanceof is false for
                // null, so failed slots are skipped. Other filters are simply dropped from the
                // array.
                if (gpuImageFilter != null && gpuImageFilter instanceof GPUImageLemonFilter){
                    ((GPUImageLemonFilter) gpuImageFilter).recycleBitmap();
                }
                // The slot is cleared in the same array object that getGPUImageFilter returned, so
                // a caller's reference to it now sees nulls as well.
                mFilterArray[i] = null;
            }
        }
        // Null marks the filters as gone for any reader of the public field and lets a later
        // destroyFilters call skip the loop.
        mFilterArray = null;
    }
}
