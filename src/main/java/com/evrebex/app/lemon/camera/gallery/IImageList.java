/*
 * Declares an indexed collection of IImage items: lookup by position or Uri, removal by item or
 * index, counting, index search, a bucket-id map and close.
 */
package com.evrebex.app.lemon.camera.gallery;

import android.net.Uri;

import java.util.HashMap;

public interface IImageList {
    public void close();
    public IImage getImageAt(int i);
    public IImage getImageForUri(Uri uri);
    public boolean removeImage(IImage image); //从存储区中删除一个图片
    public boolean removeImageAt(int index);
    public HashMap<String, String> getBucketIds();
    public int getCount(); //直接返回已保存的图片数量
    public boolean isEmpty();
    public int getImageIndex(IImage image);
}
