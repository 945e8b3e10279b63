/*
 * Resolves a content Uri to an image file path by querying the MediaStore DATA column through the
 * activity's managed query and reading the first row.
 */
package com.evrebex.app.lemon.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Uri 工具类
 *
 */
public class UriUtil {

    /**
     * 根据Uri返回图片的绝对路径
     *
     * @return 路径 String类型，查询不到时返回Uri的路径
     */
    public static String getAbsoluteImagePath(Activity context, Uri inUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        String path;
        // 查询结果可能为null
        Cursor cursor = context.managedQuery(inUri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        } else {
            // When the query gives no cursor, the Uri's own path is returned unchanged, so a file
            // Uri still yields its path.
            path = inUri.getPath();
        }
        return path;
    }
}
