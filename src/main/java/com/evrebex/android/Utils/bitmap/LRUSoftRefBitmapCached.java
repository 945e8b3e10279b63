/*
 * Caches decoded bitmaps keyed by file path as soft references inside an LRU cache, so the
 * collector may reclaim pixel data under memory pressure. A miss makes LruCache call create, which
 * decodes the file, and getBitmap decodes it again when a cached reference has been cleared.
 */
package com.evrebex.android.Utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

public class LRUSoftRefBitmapCached extends LruCache<String, SoftReference<Bitmap>> {

    /**
     * maxSize counts entries, since sizeOf is not overridden and each entry weighs 1.
     */
    public LRUSoftRefBitmapCached(int maxSize) {
        super(maxSize);
    }


    @Override
    protected SoftReference<Bitmap> create(String key) {
        SoftReference<Bitmap> softRef = null;
        Bitmap bitmap = BitmapFactory.decodeFile(key);
        // A file that fails to decode gives null, which LruCache treats as a miss and does not
        // store.
        if (bitmap != null) {
            softRef = new SoftReference<Bitmap>(bitmap);
            put(key, softRef);
        }
        return softRef;
    }

    /**
     * @param filePath bitmap file path, used as cache key
     * @return Bitmap
     */
    public Bitmap getBitmap(String filePath) {
        if (filePath == null) {
            throw new NullPointerException("filePath == null");
        }

        synchronized (this) {
            SoftReference<Bitmap> sref = get(filePath);
            if (sref != null) {
                // A cleared reference is evicted and the file decoded again; if that decode fails,
                // null is returned.
                if (sref.get() == null) {
                    remove(filePath);
                    sref = create(filePath);
                }
            }
            return sref == null ? null : sref.get();
        }
    }

}
