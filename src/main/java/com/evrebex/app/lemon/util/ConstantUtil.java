/*
 * Groups the app's shared constants into nested classes: the publish word limit and visibility
 * flags, tab keys, activity result and request codes, intent action names, a media type, upload
 * states and a pair of mutable tag fields.
 */
package com.evrebex.app.lemon.util;

/**
 * Feature: 服务器相关的常量
 */
public class ConstantUtil {
    // 照片发布时要用到的常量
    /* 字数限制 */
    public final static int WORDS_LIMIT = 140;
    /* 公开 */
    public final static int PUBLIC = 1;
    /* 私有 */
    public final static int PRIVATE = 0;

    /**
     * 这个表示官方账号
     */
    public final static class OFFICIAL_ACCOUNT {
        public final static String NAME = "青柠";
        public final static String ID = "52a6a04a0cf238aa45d964e7";
    }

    public final static class MainTab {
        public final static String TAB_HOME = "home";
        public final static String TAB_NEWS = "news";
        public final static String TAB_SHARE = "share";
        public final static String TAB_PHOTO_WALL = "photo_wall";
        public final static String TAB_MORE = "more";
    }

    public static final class RequestCode {
        /**
         * RESULT_OK and RESULT_CANCELED use the same values as Activity.RESULT_OK (-1) and
         * Activity.RESULT_CANCELED (0), so they compare directly with a result code; the other
         * three serve as request codes in HeadPhotoUtil.
         */
        public static final int RESULT_OK = -1;
        public static final int RESULT_TAKE_IMAGE = 2;
        public static final int RESULT_CROP_IMAGE = 3;
        public static final int RESULT_GET_IMAGE = 4;
        public static final int RESULT_CANCELED = 0;
    }

    public static final class ActionCode {
        // Action.
        public static final String ACTION_PICK_IMAGE = "ACTION_PICK_IMAGE";
        public static final String ACTION_CAPTURE_IMAGE = "ACTION_CAPTURE_IMAGE";
        public static final String ACTION_CROP_IMAGE = "ACTION_CROP_IMAGE";
    }

    public static final class MediaType {
        // Media Type.
        public static final String PHOTO = "photo";
    }

    public static final class UploadStatus {
        // 上传状态
        /* 等待上传 */
        public static final int UPLOAD_WAITING = 0;
        /* 等待上传到服务器 */
        public static final int UN_UPLOAD_SERVER = 1;
    }

    public static final class UploadPhotoTag {
        /**
         * Unlike the rest, these two fields are mutable statics, shared across the whole process
         * until reassigned.
         */
        public static String tagID;
        public static String tagName;
    }
}
