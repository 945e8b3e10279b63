/*
 * Builds marker objects that are attached to the views of a photo list item with View.setTag(key,
 * tag), so that a shared click handler can read a marker back and tell from its name which control
 * was touched. Each bind method creates a fresh marker, gives it one of the name constants and
 * stores it under the given int key. The bind methods do not set section or photos; update or the
 * setters fill those in, so a freshly bound marker reports section 0 and null photos until then.
 */
package com.evrebex.app.lemon.home;

import android.view.View;

import com.evrebex.app.lemon.adapter.NormalPhotoItemAdapter;
import com.evrebex.app.lemonsdk.domain.Photos;

public class PinnedHashPhotoItemTag {
    public static final String PHOTO = "photo";
    public static final String BOOKMARK = "bookmark";
    public static final String COMMENT = "comment";
    public static final String COMMENT_COUNT = "comment_count";
    public static final String FAVOUR = "favour";
    public static final String FAVOUR_COUNT = "favour_count";
    public static final String MORE = "more";
    public static final String TAG = "tag";
    public static final String HEAD = "photo_head";
    public static final String NAME = "name";
    public static final String PHOTO_LAYOUT = "photo_LAYOUT";
    public static final String SECTION = "section";

    /**
     * Set only by the three-argument bindPhotoTag; markers from every other bind method leave it
     * null.
     */
    private NormalPhotoItemAdapter.PhotoItemHolder mItemHolder;
    private String name;
    private int section;
    private Photos photos;

    public static PinnedHashPhotoItemTag createTag(){
        return new PinnedHashPhotoItemTag();
    }

    /**
     * Returns a marker that already carries a section and photo but has no name set.
     */
    private static PinnedHashPhotoItemTag createItemTag(int section,Photos photo){
        PinnedHashPhotoItemTag tag = new PinnedHashPhotoItemTag();
        tag.setSection(section);
        tag.setPhotos(photo);
        return tag;
    }

    public static void bindPhotoTag(View v, int section,NormalPhotoItemAdapter.PhotoItemHolder itemHolder){
        PinnedHashPhotoItemTag tag = createTag();
        tag.setName(PHOTO);
        tag.setItemHolder(itemHolder);
        // The int argument is the tag key, not data kept in the marker. The same value must be
        // passed to getTag to read the marker back, and binding again with that key on the same
        // view replaces the earlier marker.
        v.setTag(section,tag);
    }

    public static void bindPhotoTag(View v, int section){
        PinnedHashPhotoItemTag tag = createTag();
        tag.setName(PHOTO);
        v.setTag(section,tag);
    }

    public static void bindBookmarkTag(View v, int section){
        PinnedHashPhotoItemTag tag = createTag();
        tag.setName(BOOKMARK);
        v.setTag(section,tag);
    }

    public static void bindCommentTag(View v,int section){
        PinnedHashPhotoItemTag tag = createTag();
        tag.setName(COMMENT);
        v.setTag(section,tag);
    }

    public static void bindCommentCountTag(View v,int section){
        PinnedHashPhotoItemTag tag = createTag();
        tag.setName(COMMENT_COUNT);
        v.setTag(section,tag);
    }

    /**
     * index plays the same key role as section in the other bind methods.
     */
    public static void bindFavourTag(View v,int index){
        PinnedHashPhotoItemTag tag = createTag();
        tag.setName(FAVOUR);
        v.setTag(index,tag);
    }

    public static void bindFavourCountTag(View v,int section){
        PinnedHashPhotoItemTag tag = createTag();
        tag.setName(FAVOUR_COUNT);
        v.setTag(section,tag);
    }

    public static void bindMoreTag(View v,int section){
        PinnedHashPhotoItemTag tag = createTag();
        tag.setName(MORE);
        v.setTag(section,tag);
    }

    public static void bindEnterTag(View v,int section){
        PinnedHashPhotoItemTag tag = createTag();
        tag.setName(TAG);
        v.setTag(section,tag);
    }

    public static void bindHead(View v,int section){
        PinnedHashPhotoItemTag tag = createTag();
        tag.setName(HEAD);
        v.setTag(section,tag);
    }

    public static void bindName(View v,int section){
        PinnedHashPhotoItemTag tag = createTag();
        tag.setName(NAME);
        v.setTag(section,tag);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NormalPhotoItemAdapter.PhotoItemHolder getItemHolder() {
        return mItemHolder;
    }

    public void setItemHolder(NormalPhotoItemAdapter.PhotoItemHolder itemHolder) {
        mItemHolder = itemHolder;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public Photos getPhotos() {
        return photos;
    }

    public void setPhotos(Photos photos) {
        this.photos = photos;
    }

    /**
     * Sets section and photos in one call and leaves the name and holder as they were.
     */
    public void update(int section,Photos photos){
        setSection(section);
        setPhotos(photos);
    }
}
