/*
 * Shows the home timeline in a pull-to-refresh list and runs the pending photo uploads as header
 * rows above it. A refresh sends a timeline request and a latest-tagged-photo request at the same
 * time, and whichever callback arrives second puts the tagged photo first and publishes the list
 * to the adapter and DataCache. Pulling up fetches further pages from nextStart, limited by
 * curStartTime. Each pending upload from UploadManager becomes a header view whose id is its media
 * index. Uploads run one at a time, guarded by mUploading, and queued retries in
 * mTempUploadViewList start as each upload ends. The progress bar is moved by timed Handler posts
 * that simulate progress until the server answers.
 */
package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrebex.android.Utils.Log;
import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.adapter.NormalPhotoItemAdapter;
import com.evrebex.app.lemon.data.DataCache;
import com.evrebex.app.lemon.home.UserFavours;
import com.evrebex.app.lemon.model.MediaItem;
import com.evrebex.app.lemon.socialize.SocializeShare;
import com.evrebex.app.lemon.socialize.WXShareImage;
import com.evrebex.app.lemon.upload.UploadManager;
import com.evrebex.app.lemon.util.BitmapUtil;
import com.evrebex.app.lemon.util.ConstantUtil;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.api.result.SetDataListener;
import com.evrebex.app.lemonsdk.domain.Photos;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pinnedheaderlistview.PinnedHeaderListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends LemonFragment {

    /**
     * Set in onCreateView, so code that can run before the view exists, such as refreshData called
     * from onCreate, must check it for null.
     */
    private PinnedHeaderListView listView;

    private NormalPhotoItemAdapter adapter;
    /**
     * Starts as the list in DataCache. The timeline callback in refreshData replaces it with the
     * server result, and paging and finished uploads add to whatever list it holds at that moment.
     */
    private List<Photos> photosList;

    // 用于记录接下来从第几个item向后要开始取
    private int nextStart;
    /**
     * The newest tagged photo. It is kept at position 0 of the list, and removeTheFirstTagPhoto
     * strips its copies from every later page so it appears only once.
     */
    private Photos firstTagPhoto;
    // 该次获得数据的，起始时间，防止新的数据进入造成item重复
    private long curStartTime;

    // 是否获取过完整列表
    private boolean isGetPhotoList;
    // 是否获取过最新打标图片
    private boolean isGetFirstTagPhoto;

    /**
     * The fields from mUploadInfoLayout to mUploadStatusTextView point into the header that is
     * uploading now. directShareMedia rebinds them for each upload, which works only because a
     * single upload runs at a time.
     */
    private View mUploadInfoLayout;
    private ProgressBar mUploadProgressBar;
    private TextView mUploadStatusTextView;
    /**
     * Header views in display order, which is the reverse of the media order in mUploadMediaList.
     */
    private ArrayList<View> mUploadViewList;
    /**
     * Headers waiting for a retry. The head of this list starts when the current upload ends.
     */
    private ArrayList<View> mTempUploadViewList = new ArrayList<View>();
    /**
     * Decoded 50x50 thumbnails, kept here so onDestroyView can recycle them.
     */
    private ArrayList<Bitmap> mThumbnailList = new ArrayList<Bitmap>();
    private ArrayList<MediaItem> mUploadMediaList;

    private static final String TAG = "HomeFragment";
    private static final int MAX_PROGRESS = 100;

    private SocializeShare mSocializeShare;
    private Context mContext;
    /**
     * True from the start of directShareMedia until its result (success or failure) is fully
     * handled. While it is true, a retry click only adds the header to the queue.
     */
    private boolean mUploading;
    /**
     * The simulated progress value, shared by the progress runnables. After a success it counts
     * past MAX_PROGRESS up to MAX_PROGRESS + 20 as a short delay before the header is removed.
     */
    private int mProgressStatus;

    /**
     * Sets the bar from msg.arg1 and restarts the simulated-progress runnable one second later.
     */
    private Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mUploadProgressBar != null) {
                mUploadProgressBar.setProgress(msg.arg1);
            }
            mProgressHandler.postDelayed(mProgressingRunable, 1000);
        }
    };
    /**
     * Moves the bar forward every 50 ms in three speeds: +2 until 20, +1 until 50, then +3 until
     * it reaches 80, where it stops. That is 10 + 30 + 10 = 50 ticks, about 2.5 s, from 0 to 80.
     * The rest is filled in only after the server replies.
     */
    private Runnable mProgressingRunable = new Runnable() {

        @Override
        public void run() {
            if (mProgressStatus < 20) {
                mProgressStatus += 2;
                mProgressHandler.postDelayed(this, 50);
            } else if (mProgressStatus < 50) {
                mProgressStatus += 1;
                mProgressHandler.postDelayed(this, 50);
            } else if (mProgressStatus < 80) {
                mProgressStatus += 3;
                mProgressHandler.postDelayed(this, 50);
            } else {
                mProgressHandler.removeCallbacks(this);
            }
            if (mUploadProgressBar != null) {
                mUploadProgressBar.setProgress(mProgressStatus);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter is filled at once from the cached timeline, so the list shows data before
        // any network reply.
        adapter = new NormalPhotoItemAdapter(this.getActivity());
        photosList = DataCache.timeLinePhotoList;
        if (photosList == null) {
            photosList = new ArrayList<Photos>();
        }
        adapter.refreshData(photosList);

        // 获取用户点赞的操作
        UserFavours.getInstance().getAllFavours(new UserFavours.OnGetUserFavours() {

            @Override
            public void onGetUserFavours(boolean isSuccess) {
                refreshData();
            }
        });

        initSocialShare();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);

        listView = (PinnedHeaderListView) view.findViewById(R.id.main_list_view);
        // Must run after listView is set, because it adds header views to it. It must also run
        // before setAdapter, so the headers are in place before the adapter is attached.
        initUploadHeaderView();
        listView.setAdapter(adapter);

        // Set a listener to be invoked when the list should be refreshed.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMoreData();
            }
        });

        configureBottomTab(true);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bitmaps are recycled here because the header views that showed them are gone with the
        // view. The list is cleared so the next initUploadHeaderView starts empty.
        for (int i = mThumbnailList.size() - 1; i >= 0; i--) {
            Bitmap bitmap = mThumbnailList.get(i);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        mThumbnailList.clear();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Fetches the next 10 items from offset nextStart. curStartTime keeps the server from counting
     * newer posts, which would shift the offsets and repeat items. An empty or null page marks the
     * list as ended.
     */
    private void getMoreData() {
        OpenAPI openAPI = OpenAPIManager.getAPI();
        Log.e("getMoreData start " + nextStart);
        openAPI.getTimeLine(10, nextStart, 0, curStartTime, new GetDataListener<Photos>() {

            @Override
            public void onGetData(int resultCode, List<Photos> result) {
                Context context = HomeFragment.this.getActivity();
                if (context != null) {
                    if (resultCode == StaticDef.RESULT_SERVER_ERROR) {
                        Toast.makeText(context, "网络异常，请检查网络设置！", Toast.LENGTH_SHORT).show();
                    }
                    if (result != null && result.size() > 0) {
                        // A later page can contain the tagged photo that is already pinned at
                        // position 0, so its copies are removed before the page is added.
                        removeTheFirstTagPhoto(result);
                        photosList.addAll(result);
                        adapter.refreshData(photosList);
                        // Example: after a refresh of 15 items nextStart is 15, and a full page of
                        // 10 makes it 25. A page that lost a duplicate counts only what was added.
                        nextStart += result.size();
                        Log.e("getMoreData finish " + nextStart);
                    } else {
                        listView.end(true);
                    }
                    listView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 移除重复的最新打标图片
     */
    private void removeTheFirstTagPhoto(List<Photos> result) {

        if (result != null && firstTagPhoto != null) {
            Iterator<Photos> it = result.iterator();
            while (it.hasNext()) {
                Photos photos = it.next();
                if (photos.getId().equals(firstTagPhoto.getId())) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Reloads from the start. The two requests can finish in either order. isGetPhotoList and
     * isGetFirstTagPhoto record which callbacks have finished, so the one that finishes second
     * does the merge and the display.
     */
    private void refreshData() {
        // 初始化时间为0
        nextStart = 0;
        curStartTime = 0;
        isGetPhotoList = false;
        isGetFirstTagPhoto = false;

        // 设置listview的底部为没到底; the first call, from onCreate, can come before the view
        if (listView != null) {
            listView.end(false);
        }

        OpenAPI openAPI = OpenAPIManager.getAPI();

        // 获取时间轴
        openAPI.getTimeLine(15, nextStart, 0, 0, new GetDataListener<Photos>() {

            @Override
            public void onGetData(int resultCode, List<Photos> result) {
                Context context = HomeFragment.this.getActivity();
                if (context != null) {
                    synchronized (photosList) {
                        if (resultCode == StaticDef.RESULT_SERVER_ERROR) {
                            Toast.makeText(context, "网络异常，请检查网络设置！", Toast.LENGTH_SHORT).show();
                        }
                        if (result != null) {
                            photosList = result;
                            if (result.size() > 0) {
                                // 记录之前获得了多少个item
                                nextStart += result.size();
                                // The first item is the newest, so its time becomes the upper
                                // limit for later pages.
                                curStartTime = result.get(0).getCreateTime();
                            }
                            // If the tagged photo arrived first, the timeline merges and shows
                            // now. Otherwise the list is only stored here and is shown by the tag
                            // callback.
                            if (isGetFirstTagPhoto) {
                                // 添加最新的第一个打标图片
                                if (firstTagPhoto != null) {
                                    removeTheFirstTagPhoto(photosList);
                                    photosList.add(0, firstTagPhoto);
                                }
                                adapter.refreshData(photosList);
                                DataCache.timeLinePhotoList = photosList;
                            }
                        }
                        // The refresh spinner stops when the timeline callback ends, even if there
                        // was a server error or a null result.
                        isGetPhotoList = true;
                        if (listView != null) {
                            listView.onRefreshComplete();
                        }
                    }
                }
            }
        });

        // 获取最新打标的图片
        openAPI.getLatelyTagPhoto(1, 0, 0, 0, new GetDataListener<Photos>() {

            @Override
            public void onGetData(int resultCode, List<Photos> result) {
                Context context = HomeFragment.this.getActivity();
                if (context != null) {
                    synchronized (photosList) {
                        if (result != null && result.size() > 0) {
                            firstTagPhoto = result.get(0);
                        }
                        // If the timeline has not arrived yet, this only stores firstTagPhoto;
                        // the timeline callback inserts it. A timeline that came first is shown
                        // now, with or without a tagged photo.
                        if (isGetPhotoList) {
                            // 添加最新的第一个打标图片
                            if (firstTagPhoto != null) {
                                removeTheFirstTagPhoto(photosList);
                                photosList.add(0, firstTagPhoto);
                            }
                            adapter.refreshData(photosList);
                            DataCache.timeLinePhotoList = photosList;
                        }
                        isGetFirstTagPhoto = true;
                    }
                }
            }
        });
    }

    /**
     * Builds one header per pending upload, iterating from the last media item to the first. Each
     * header gets a thumbnail, a delete button and a retry button. If no upload is running and an
     * item is waiting, its upload starts automatically.
     */
    private void initUploadHeaderView() {
        mUploadMediaList = UploadManager.getInstance().getUploadMediaList(getActivity());
        mThumbnailList.clear();
        if (mUploadMediaList != null) {
            int wainting_upload_index = -1;
            mUploadViewList = new ArrayList<View>();
            LayoutInflater mInflater = LayoutInflater.from(getActivity());
            // Because addHeaderView appends, the last media item becomes the top header. With
            // three items, media 2 is header 0 and media 0 is header 2.
            for (int i = mUploadMediaList.size() - 1; i >= 0; i--) {
                final View uploadItem = mInflater.inflate(R.layout.item_share_content, null);
                MediaItem mediaItem = mUploadMediaList.get(i);
                String imagePathUrl = mediaItem.getImageFilePath();
                if (mediaItem.getServerStatus() == ConstantUtil.UploadStatus.UPLOAD_WAITING) {
                    // The loop counts down and overwrites this value, so the lowest waiting index
                    // wins, which is the bottom header.
                    wainting_upload_index = i;
                }
                // Decoded at 50x50 to keep memory small. If decoding fails, the header keeps its
                // default image.
                Bitmap bitmap = BitmapUtil.decodeFile(imagePathUrl, 50, 50);
                if (bitmap != null) {
                    ImageView thumbnail = (ImageView) uploadItem.findViewById(R.id.upload_thumbnail);
                    thumbnail.setImageBitmap(bitmap);
                    mThumbnailList.add(bitmap);
                }
                mUploadViewList.add(uploadItem);
                listView.getRefreshableView().addHeaderView(uploadItem);
                // The view id holds this item's index in mUploadMediaList. The click handlers and
                // directShareMedia use it to find the MediaItem; removeUploadMedia keeps it in step.
                uploadItem.setId(i);

                uploadItem.findViewById(R.id.delete_upload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = uploadItem.getId();
                        listView.getRefreshableView().removeHeaderView(uploadItem);
                        mUploadViewList.remove(uploadItem);
                        // A retry queued for this header goes with it.
                        mTempUploadViewList.remove(uploadItem);
                        // Renumbers the remaining headers and then saves the shortened list, so
                        // the deleted item does not come back the next time the headers are built.
                        removeUploadMedia(id);
                        UploadManager.getInstance().saveUploadMediaList(getActivity(), mUploadMediaList);
                    }
                });
                uploadItem.findViewById(R.id.update_upload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Double clicks do not queue the same header twice.
                        if (!mTempUploadViewList.contains(uploadItem)) {
                            mTempUploadViewList.add(uploadItem);
                        }
                        if (mUploading == false) {
                            directShareMedia(uploadItem);
                        }
                    }
                });
            }
            if (mUploading == false && wainting_upload_index != -1) {
                // Scrolls to the top so the header that starts uploading can be seen.
                scrollToTop();
                // The headers were added in reverse, so media index i is header size - 1 - i.
                directShareMedia(mUploadViewList.get(mUploadViewList.size() - 1 - wainting_upload_index));

            }
        }
    }

    /**
     * Removes media at the given index and moves down every header id above it, so ids stay equal
     * to media indexes. Example: ids 0, 1, 2; removing 1 turns id 2 into 1.
     */
    private void removeUploadMedia(int id) {
        mUploadMediaList.remove(id);
        // 后面的条目下标减一
        for (View view : mUploadViewList) {
            if (view.getId() > id) {
                view.setId(view.getId() - 1);
            }
        }
    }

    private void directShareMedia(final View uploadItem) {
        // Nothing to upload, so mUploading stays unchanged.
        if (mUploadMediaList == null || mUploadMediaList.size() <= 0) {
            return;
        }

        // Set before the post starts, so retry clicks during the upload only queue.
        mUploading = true;

        // The index is read now to build the request. The callbacks read it again, because a
        // delete in the meantime can change it.
        int id = uploadItem.getId();
        mUploadInfoLayout = uploadItem.findViewById(R.id.upload_info);
        mUploadInfoLayout.setVisibility(View.GONE);
        mUploadProgressBar = (ProgressBar) uploadItem.findViewById(R.id.upload_bar);
        mUploadProgressBar.setVisibility(View.VISIBLE);
        mUploadProgressBar.setMax(MAX_PROGRESS);
        mProgressStatus = 0;
        mUploadProgressBar.setProgress(mProgressStatus);
        mUploadStatusTextView = (TextView) uploadItem.findViewById(R.id.upload_status);
        MediaItem mediaItem = mUploadMediaList.get(id);
        String shareContent = mediaItem.getCaption();
        String filePath = mediaItem.getImageFilePath();
        OpenAPI openAPI = OpenAPIManager.getAPI();
        final Photos photos = new Photos();
        photos.setPhotoURL(filePath);
        photos.setDescribe(shareContent);
        photos.setLongitude(mediaItem.getLongitude());
        photos.setLatitude(mediaItem.getLatitude());
        photos.setPosition(mediaItem.getLocation());
        // The tag selected for uploads, stored globally, is attached only when one is set.
        if (ConstantUtil.UploadPhotoTag.tagID != null) {
            photos.setTagID(ConstantUtil.UploadPhotoTag.tagID);
            photos.setTagName(ConstantUtil.UploadPhotoTag.tagName);
        }
        openAPI.postNewPhoto(photos, new SetDataListener() {
            @Override
            public void onSetData(int resultCode, Object result) {
                Context context = HomeFragment.this.getActivity();
                if (context != null) {
                    Photos photos = (Photos) result;
                    Log.d("photos post state = " + resultCode);
                    // Stops the simulated progress so the result handling alone moves the bar.
                    mProgressHandler.removeCallbacks(mProgressingRunable);
                    if (resultCode == StaticDef.RESULT_SUCCESS) {
                        // Called before the media item is removed, so the index still points at
                        // this item.
                        directShareSocialPlatform(uploadItem.getId());

                        // Fills the bar by 5 every 50 ms up to 100. One pass then shows the
                        // completion text, removes and saves the media, and puts the photo at the
                        // top of the timeline. After that the counter runs on by 1 per tick, 21
                        // ticks (about 1 s), before the header is removed and the next queued
                        // upload starts.
                        mProgressHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (mProgressStatus < MAX_PROGRESS) {
                                    mProgressStatus += 5;
                                    if (mUploadProgressBar != null) {
                                        mUploadProgressBar.setProgress(mProgressStatus);
                                    }
                                    mProgressHandler.postDelayed(this, 50);
                                } else {
                                    // The bar's visibility marks the one-time completion pass.
                                    // After the bar is hidden, later ticks take the countdown
                                    // branch.
                                    if (mUploadProgressBar.getVisibility() == View.VISIBLE) {
                                        // Limits an overshoot to 100. For example, 37 rising by 5
                                        // reaches 102.
                                        mProgressStatus = 100;
                                        mUploadProgressBar.setVisibility(View.GONE);
                                        mUploadInfoLayout.setVisibility(View.VISIBLE);
                                        mUploadStatusTextView.setVisibility(View.VISIBLE);
                                        mUploadStatusTextView.setText("正在完成");
                                        mProgressHandler.postDelayed(this, 50);
                                        int id = uploadItem.getId();
                                        // Checks the index, because a delete during the upload can
                                        // make the list shorter.
                                        if (mUploadMediaList.size() > id) {
                                            removeUploadMedia(id);
                                        }
                                        UploadManager.getInstance().saveUploadMediaList(getActivity(), mUploadMediaList);
                                        photosList.add(0, photos);
                                        adapter.refreshData(photosList);
                                    } else {
                                        mProgressStatus += 1;
                                        // Counting goes from 100 up to 121, then the header is
                                        // removed.
                                        if (mProgressStatus > MAX_PROGRESS + 20) {
                                            listView.getRefreshableView().removeHeaderView(uploadItem);
                                            mUploadViewList.remove(uploadItem);
                                            mProgressHandler.removeCallbacks(this);
                                            mUploading = false;
                                            if (mTempUploadViewList.contains(uploadItem)) {
                                                mTempUploadViewList.remove(uploadItem);
                                            }
                                            if (mTempUploadViewList.size() > 0) {
                                                // The next queued upload starts only after the
                                                // current one has ended and mUploading is false
                                                // again.
                                                directShareMedia(mTempUploadViewList.get(0));
                                            }
                                        } else {
                                            mProgressHandler.postDelayed(this, 50);
                                        }
                                    }
                                }
                            }

                        }, 50);

                    } else {
                        int id = uploadItem.getId();
                        if (mUploadMediaList.size() > id) {
                            // Marks the item as not uploaded. The header stays on screen with the
                            // failure text, so the user can retry it.
                            mUploadMediaList.get(id).setServerStatus(ConstantUtil.UploadStatus.UN_UPLOAD_SERVER);
                        }
                        mUploadProgressBar.setVisibility(View.GONE);
                        mUploadInfoLayout.setVisibility(View.VISIBLE);
                        mUploadStatusTextView.setVisibility(View.VISIBLE);
                        mUploadStatusTextView.setText("失败");
                        mUploading = false;

                        if (mTempUploadViewList.contains(uploadItem)) {
                            mTempUploadViewList.remove(uploadItem);
                        }
                        if (mTempUploadViewList.size() > 0) {
                            directShareMedia(mTempUploadViewList.get(0));
                        }

                    }
                }
            }
        });
        // Starts the simulated progress. It runs until the post callback removes it.
        mProgressHandler.postDelayed(mProgressingRunable, 50);
    }

    private void initSocialShare() {
        // Runs from onCreate, so the fragment must already be attached for getActivity to return
        // the activity.
        mContext = getActivity();
        mSocializeShare = new SocializeShare(mContext);
    }

    private void scrollToTop() {
        resetPosition();
    }

    /**
     * Posted so the selection happens after the list has laid out the new headers.
     */
    private void resetPosition() {
        listView.post(new Runnable() {

            @Override
            public void run() {
                listView.getRefreshableView().setSelection(0);
            }
        });
    }

    /**
     * Shares the caption and image path on each platform turned on for this media item. WeChat is
     * last because it replaces the share photo with a WXShareImage made from the file, and the
     * earlier platforms use the path.
     */
    private void directShareSocialPlatform(int id) {
        MediaItem mediaItem = mUploadMediaList.get(id);
        String shareContent = mediaItem.getCaption();
        String imagePath = mediaItem.getImageFilePath();
        mSocializeShare.setShareContent(shareContent);
        mSocializeShare.setSharePhoto(imagePath);
        if (mediaItem.isSinaWeiboEnable()) {
            mSocializeShare.directShareSinaWeibo();
        }
        if (mediaItem.isRenrenEnable()) {
            mSocializeShare.directShareRenren();
        }
        if (mediaItem.isTencentEnable()) {
            mSocializeShare.directShareQZone();
        }

        if (mediaItem.isDoubanEnable()) {
            mSocializeShare.directShareDouban();
        }
        if (mediaItem.isWeixinEnable()) {
            mSocializeShare.setSharePhoto(new WXShareImage(new File(imagePath)));
            mSocializeShare.directShareWeixin();
        }
    }

}
