/*
 * Shows one tag's photos in a grid with two tabs, hot and new, each paged separately through
 * OpenAPI. onCreate reads the tag id and name from the arguments and starts three requests: the
 * first page of each tab and a lookup for the tag's cover image; onCreateView then wires the
 * pull-to-refresh scroll view, the switch and the grid. Each tab keeps its own list, next offset
 * and start time: refreshData resets them and replaces the list, while getMoreData pages from them
 * and appends. switchData pushes the selected tab's list into the one shared adapter, so callbacks
 * that change a list call it. Camera and detail clicks go to the hosting activity through
 * OnTagFragment, which onAttach requires.
 */
package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.adapter.PhotoGridAdapter;
import com.evrebex.app.lemon.util.ImageUtil;
import com.evrebex.app.lemon.view.GPullToRefreshScrollView;
import com.evrebex.app.lemon.view.PhotoGridLayout;
import com.evrebex.app.lemon.view.SwitchView;
import com.evrebex.app.lemon.view.TagGridView;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.domain.Photos;
import com.evrebex.app.lemonsdk.domain.Tags;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 标签页
 */
public class TagFragment extends LemonFragment{

    public static final String TAG = "TagFragment";
    /**
     * Static, so it is shared by every instance; it is set from outside through
     * setPhotoGridLayout, and unSelectItem forwards one touch end to it and then clears it.
     */
    private static PhotoGridLayout photoGridLayout;

    private String mTagID;
    private String mTagName;
    private String mTagImageURL;
    /**
     * Offset of the next hot page, which is the count of hot photos loaded so far: 15 after a full
     * first page, 30 after one full load-more.
     */
    private int nextNewStart;
    /**
     * Create time of the first photo of the latest hot first page; it is sent with every later hot
     * page and goes back to 0 on refresh.
     */
    private long curNewStartTime;
    private int nextHotStart;
    private long curHotStartTime;
    /**
     * True selects the hot tab, which is the default. Callbacks read it when their reply arrives,
     * not when the request was sent.
     */
    private boolean isSwitchChecked;
    /**
     * The hosting activity, cast in onAttach; it receives the camera and detail navigation.
     */
    private OnTagFragment mCallback;
    private TagGridView mGridView;
    private SwitchView switchView;
    private ImageView tagImage;
    private PhotoGridAdapter mAdapter;
    private List<Photos> mNewPhotoList;
    private List<Photos> mHotPhotoList;
    private OpenAPI openAPI;
    private GPullToRefreshScrollView scrollView;
    private Tags tags;

    /**
     * The hosting activity must implement this, or onAttach throws.
     */
    public interface OnTagFragment {
        public void onTagEnterCamera(String tagId, String title);
        public void onTagEnterDetail(Photos photos);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without arguments throws here, because getArguments returns null.
        Bundle bundle = getArguments();
        mTagID = bundle.getString("tag_id");
        mTagName = bundle.getString("tag_name");
        mAdapter = new PhotoGridAdapter(getActivity());
        nextNewStart = 0;
        curNewStartTime = 0;
        nextHotStart = 0;
        curHotStartTime = 0;
        // Starts on the hot tab; onCreateView applies this value to the switch.
        isSwitchChecked = true;
        openAPI = OpenAPIManager.getAPI();
        // First hot page: 15 photos from offset 0 with a zero start time, the same arguments that
        // refreshData sends.
        openAPI.getTagHotList(mTagID,
                15,
                0,
                0,
                0,
                new GetDataListener<Photos>() {
                    @Override
                    public void onGetData(int statusCode, List<Photos> tagPhotoses) {
                        Context context = getActivity();
                        // Drops the reply once the fragment has no activity, for example when it
                        // was detached before the reply came back.
                        if (context != null) {
                            switch (statusCode) {
                                case StaticDef.RESULT_SUCCESS:
                                    //改变数据源
                                    mHotPhotoList = tagPhotoses;
                                    // Of the onCreate requests, only this one refreshes the grid,
                                    // because hot is the tab shown by default.
                                    switchData(isSwitchChecked);
                                    if (tagPhotoses != null) {
                                        if (tagPhotoses.size() > 0) {
                                            // A first page of 15 makes nextHotStart 15, and the
                                            // first photo's create time bounds the later pages. An
                                            // empty or null page leaves both values at 0.
                                            nextHotStart += tagPhotoses.size();
                                            curHotStartTime = tagPhotoses.get(0).getCreateTime();
                                        }
                                    }
                                    break;
                                // Any other status code is ignored without a message.
                                case StaticDef.RESULT_SERVER_ERROR:
                                    Toast.makeText(context, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\uff01", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    }
                }
        );
        openAPI.getTagNewList(mTagID,
                15,
                0,
                0,
                0,
                new GetDataListener<Photos>() {
                    @Override
                    public void onGetData(int statusCode, List<Photos> tagPhotoses) {
                        Context context = getActivity();
                        if (context != null) {
                            if (statusCode == StaticDef.RESULT_SUCCESS) {
                                // Stored without touching the grid; it appears when the switch
                                // selects the new tab and switchData runs.
                                mNewPhotoList = tagPhotoses;
                                if(tagPhotoses != null){
                                    if(tagPhotoses.size() > 0){

                                        nextNewStart += tagPhotoses.size();
                                        curNewStartTime = tagPhotoses.get(0).getCreateTime();
                                    }
                                }

                            }
                        }
                    }
                }
        );

        // Looks up the tag by name to get the URL of its cover image.
        openAPI.findTag(mTagName, new GetDataListener<Tags>() {
            @Override
            public void onGetData(int statusCode, List<Tags> list) {
                Context context = getActivity();
                if (context != null) {
                    if (statusCode == StaticDef.RESULT_SUCCESS) {
                        // Uses only the first match. If the view does not exist yet, onCreateView
                        // loads mTagImageURL when it builds tagImage, so whichever of the two runs
                        // second shows the image.
                        if(list.size()>0 && list.get(0).getImageURL() != null){
                            mTagImageURL = list.get(0).getImageURL();
                            if(tagImage!=null){
                                ImageUtil.getImage(mTagImageURL, ImageUtil.ENDER.TIME_LINE, tagImage);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails unless the activity implements OnTagFragment; the rethrow adds the
            // activity's string to the message.
            mCallback = (OnTagFragment) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implements OnTagFragment");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the root layout params from the XML are not applied
        // against a container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tag,null);
        scrollView = (GPullToRefreshScrollView) view.findViewById(R.id.main_scroll_view);
        // Pull down reloads the tab the switch shows, and pull up loads that tab's next page.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshData(switchView.isChecked());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getMoreData(switchView.isChecked());
            }
        });
        tagImage = (ImageView) view.findViewById(R.id.tag_image);
        // Covers a findTag reply that arrived before this view existed.
        if(mTagImageURL != null){
            ImageUtil.getImage(mTagImageURL, ImageUtil.ENDER.TIME_LINE, tagImage);
        }
        ImageView backBut = (ImageView) view.findViewById(R.id.back_btn);
        backBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        Button button = (Button) view.findViewById(R.id.bt_join_tag);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.onTagEnterCamera(mTagID,mTagName);
            }
        });
        switchView = (SwitchView) view.findViewById(R.id.switch_button);
        // Labels the two sides of the switch. Checked means the hot list in switchData.
        switchView.setText("热门","最新");
        switchView.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                isSwitchChecked = isChecked;
                // Clears the end-reached state so the newly shown tab can still load more, then
                // shows that tab's list.
                scrollView.end(false);
                switchData(isChecked);

            }
        });
        // Applies the stored tab choice to the new switch, so a rebuilt view keeps the last
        // selected tab.
        switchView.changeChecked(isSwitchChecked);

        mGridView = (TagGridView) view.findViewById(R.id.photo_gridview);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Photos photos = (Photos) mGridView.getItemAtPosition(i);
                mCallback.onTagEnterDetail(photos);
            }
        });

        // Returns false so the grid still handles clicks and scrolling; the listener only watches
        // for the gesture ending.
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        unSelectItem(event);
                        break;
                }
                return false;
            }
        });
        configureBottomTab(true);
        return view;
    }

    /**
     * Forwards the up or cancel event to the layout registered through setPhotoGridLayout, then
     * drops the reference, so each registration receives at most one such event.
     */
    private void unSelectItem(MotionEvent event) {
        //点击空白处,取消图片放大拖动
        if (photoGridLayout != null) {
            photoGridLayout.onTouchEvent(event);
            photoGridLayout = null;
        }
    }

    /**
     * The registration is shared by all TagFragment instances until the next up or cancel on a
     * grid clears it.
     */
    public static void setPhotoGridLayout(PhotoGridLayout photoGridLayout){
        TagFragment.photoGridLayout = photoGridLayout;
    }


    /**
     * Requests the next page of 15 for one tab, from that tab's offset and first-page start time,
     * and appends it. isHot comes from the switch at pull time, but the end check and the grid
     * refresh use isSwitchChecked at reply time.
     */
    private void getMoreData(boolean isHot) {
        if (isHot) {
            openAPI.getTagHotList(mTagID,
                    15,
                    nextHotStart,
                    0,
                    curHotStartTime,
                    new GetDataListener<Photos>() {
                        @Override
                        public void onGetData(int statusCode, List<Photos> tagPhotoses) {
                            Context context = getActivity();
                            if(context != null){
                                if (statusCode == StaticDef.RESULT_SUCCESS) {
                                    // An empty page marks the end only if the hot tab is still
                                    // shown, so the other tab's load-more stays enabled.
                                    if(tagPhotoses.size()==0 && isSwitchChecked){
                                        scrollView.end(true);
                                    }
                                    // Appends into the stored list, so the adapter always receives
                                    // the whole accumulated list of the tab shown, which may have
                                    // been switched since the pull.
                                    if(mHotPhotoList == null){
                                        mHotPhotoList = tagPhotoses;
                                    }else{
                                        mHotPhotoList.addAll(tagPhotoses);
                                    }
                                    switchData(isSwitchChecked);
                                    // Advances the offset, for example from 15 to 30 after a full
                                    // page; an empty page leaves it unchanged.
                                    nextHotStart += tagPhotoses.size();
                                } else if (statusCode == StaticDef.RESULT_SERVER_ERROR) {
                                    Toast.makeText(context, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\uff01", Toast.LENGTH_SHORT).show();
                                }
                                // Runs for every reply that reaches here, success or error, so the
                                // pull indicator always stops.
                                scrollView.onRefreshComplete();
                            }
                        }
                    }
            );
        } else {
            openAPI.getTagNewList(mTagID,
                    15,
                    nextNewStart,
                    0,
                    curNewStartTime,
                    new GetDataListener<Photos>() {
                        @Override
                        public void onGetData(int statusCode, List<Photos> tagPhotoses) {
                            Context context = getActivity();
                            if(context != null){
                                if (statusCode == StaticDef.RESULT_SUCCESS) {
                                    // Same rule for the new tab: an empty page ends paging only
                                    // while that tab is shown.
                                    if(tagPhotoses.size()==0 && !isSwitchChecked){
                                        scrollView.end(true);
                                    }
                                    if(mNewPhotoList==null){
                                        mNewPhotoList = tagPhotoses;
                                    }else{
                                        mNewPhotoList.addAll(tagPhotoses);
                                    }

                                    switchData(isSwitchChecked);
                                    // Advances the new tab's offset by the size of the page
                                    // appended.
                                    nextNewStart += tagPhotoses.size();
                                } else if (statusCode == StaticDef.RESULT_SERVER_ERROR) {
                                    Toast.makeText(context, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\uff01", Toast.LENGTH_SHORT).show();
                                }
                                scrollView.onRefreshComplete();
                            }

                        }
                    }
            );
        }
    }

    /**
     * Resets the counters before the request, so the reloaded first page starts at offset 0 with
     * no time bound. The response replaces the list instead of appending to it, and the grid shows
     * the tab selected when it arrives.
     */
    private void refreshData(boolean isHot){
        // 设置底部为没到底, so load-more works again after an empty page
        scrollView.end(false);
        if (isHot) {
            // Resetting before the request means the counters stay at 0 if the reply fails, so the
            // next load-more restarts from the top.
            nextHotStart = 0;
            curHotStartTime = 0;
            openAPI.getTagHotList(mTagID,
                    15,
                    0,
                    0,
                    0,
                    new GetDataListener<Photos>() {
                        @Override
                        public void onGetData(int statusCode, List<Photos> tagPhotoses) {
                            Context context = getActivity();
                            if (context != null) {
                                if (statusCode == StaticDef.RESULT_SUCCESS) {
                                    mHotPhotoList = tagPhotoses;

                                   // Counting from the reset 0, a page of 15 sets nextHotStart to
                                   // 15. An empty page leaves both the offset and the time at 0.
                                   if(tagPhotoses != null){
                                        if(tagPhotoses.size() > 0){
                                            nextHotStart += tagPhotoses.size();
                                            curHotStartTime = tagPhotoses.get(0).getCreateTime();
                                        }
                                    }
                                    switchData(isSwitchChecked);
                                } else if (statusCode == StaticDef.RESULT_SERVER_ERROR) {
                                    Toast.makeText(context, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\uff01", Toast.LENGTH_SHORT).show();
                                }
                                scrollView.onRefreshComplete();
                            }
                        }
                    }
            );
        } else {
            nextNewStart = 0;
            curNewStartTime = 0;
            openAPI.getTagNewList(mTagID,
                    15,
                    0,
                    0,
                    0,
                    new GetDataListener<Photos>() {
                        @Override
                        public void onGetData(int statusCode, List<Photos> tagPhotoses) {
                            Context context = getActivity();
                            if (context != null) {
                                if (statusCode == StaticDef.RESULT_SUCCESS) {
                                    mNewPhotoList = tagPhotoses;
                                    // Same counting as the hot branch, starting from the reset 0.
                                    if(tagPhotoses != null){
                                        if(tagPhotoses.size() > 0){

                                            nextNewStart += tagPhotoses.size();
                                            curNewStartTime = tagPhotoses.get(0).getCreateTime();
                                        }
                                    }
                                    switchData(isSwitchChecked);
                                } else if (statusCode == StaticDef.RESULT_SERVER_ERROR) {
                                    Toast.makeText(context, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\uff01", Toast.LENGTH_SHORT).show();
                                }
                                scrollView.onRefreshComplete();
                            }
                        }
                    }
            );

        }
    }
    /**
     * Hands the selected tab's list to the shared adapter. It may pass null when that tab has had
     * no successful reply yet.
     */
    private void switchData(boolean ishot) {

        if (ishot) {
            mAdapter.refreshData(mHotPhotoList);
        } else {
            mAdapter.refreshData(mNewPhotoList);
        }
    }
}
