/*
 * Shows one account's profile page: a header with avatar, name, description, post, follower and
 * friend counts and an action button, above a pageable list of that account's photos. onCreate
 * works out the account id and whether it is the signed-in user. onCreateView builds the header,
 * wires the listeners and starts separate asynchronous OpenAPI requests for the relationship, the
 * profile, the first page of photos and the three counts. Each callback touches views only while
 * getActivity() is non-null, so replies that arrive after the fragment is detached are dropped.
 * Loaded photos go into mPhotosList, which both adapters share, while nextStart and curStartTime
 * carry the paging position; follow and unfollow taps update mAccountStatus and FriendsData.
 */
package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.activity.TabActivity;
import com.evrebex.app.lemon.adapter.GridViewWithHeaderBaseAdapter;
import com.evrebex.app.lemon.adapter.NormalPhotoItemAdapter;
import com.evrebex.app.lemon.adapter.PersonalGridAdapter;
import com.evrebex.app.lemon.data.FriendsData;
import com.evrebex.app.lemon.util.HeadPhotoUtil;
import com.evrebex.app.lemon.util.ImageUtil;
import com.evrebex.app.lemon.util.TabsNavigator;
import com.evrebex.app.lemon.view.GPullToRefreshListView;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.api.result.SetDataListener;
import com.evrebex.app.lemonsdk.domain.Accounts;
import com.evrebex.app.lemonsdk.domain.Count;
import com.evrebex.app.lemonsdk.domain.Friends;
import com.evrebex.app.lemonsdk.domain.Photos;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * Serves as the click listener for the header views and back button, and as the checked-change
 * listener for the two view-mode radio buttons.
 */
public class PersonalFragment extends LemonFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "PersonalFragment";

    /**
     * Relationship codes kept in mAccountStatus; NONE stays until getAccountStatus gets a reply.
     */
    private static final byte NONE = -1;
    private static final byte SELF = 0;
    private static final byte FRIEND = 1;
    private static final byte STRANGER = 2;

    /**
     * Id of the displayed account; every get* request except getMoreInfo is skipped while it is
     * null.
     */
    private String mAccountId;
    //当前帐号是否是自己，默认为否
    //0代表自己，1代表好友，2代表陌生人，-1代表未知错误
    private byte mAccountStatus;
    /**
     * Profile being shown, taken from the signed-in account or the "account" argument in onCreate,
     * or replaced by updateUserInfo.
     */
    private Accounts mAccounts;
    /**
     * True when the profile's privateState is 0; only written in updateUserInfo.
     */
    private boolean mPrivateState;
    /**
     * Offset of the next page, equal to the number of photos loaded so far; getPostInfo resets it
     * to 0.
     */
    private int nextStart;
    /**
     * Creation time of the first photo of the first page, passed to every load-more request so
     * later pages use the same starting point.
     */
    private long curStartTime;
    //用户头像
    private ImageView mHeadImage;
    //分享数
    private TextView mPostText;
    //粉丝数
    private TextView mFollowText;
    //好友数
    private TextView mInterestText;
    //编辑/关注按钮
    private Button mEditBtn;
    //用户名
    private TextView mPersonalName;

    //用户描述
    private TextView mPersonalDescription;

    /**
     * Title bar text, set to the account name once known.
     */
    private TextView mPersonalTitle;
    //组件：分享列表
    private GPullToRefreshListView mListView;

    //头部View
    private View mHeaderView;

    /**
     * Checked by default; selects the three-column grid adapter.
     */
    private RadioButton mGridViewMode;

    /**
     * Selects the one-photo-per-row list adapter.
     */
    private RadioButton mListModeMode;

    /**
     * Grid adapter, created once in onCreate and set up with three columns in onCreateView.
     */
    private PersonalGridAdapter mPersonalGridAdapter;

    private NormalPhotoItemAdapter mPhotoItemAdapter;

    /**
     * Shared photo list: the first page replaces it, later pages are appended, and both adapters
     * are refreshed from it.
     */
    private List<Photos> mPhotosList;

    /**
     * -1 means the count has not arrived yet; the update* methods show nothing until the field
     * changes.
     */
    private int mPostNum = -1;

    private int mFollowerNum = -1;

    private int mFriendNum = -1;

    //头像工具类
    private HeadPhotoUtil mHeadPhotoUtil;

    /**
     *传入参数：帐号Id
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments carry "accountId" and, optionally, a serialized "account" object.
        Bundle extra = getArguments();
        if(extra != null){
            mAccountId = extra.getString("accountId");
            OpenAPI openAPI = OpenAPIManager.getAPI();
            Accounts curAccount = openAPI.getCurAccount();
            // When the id matches the signed-in account, that account object is reused and no
            // relationship lookup is needed.
            if (curAccount != null && curAccount.getId().equals(mAccountId)) {
                mAccountStatus = SELF;
                mAccounts = curAccount;
            } else {
                // Otherwise the relationship is unknown until the follow check replies; a passed
                // "account" object's id overrides the "accountId" argument, so an account equal to
                // the signed-in one still ends as SELF.
                mAccountStatus = NONE;
                mAccounts = (Accounts) extra.getSerializable("account");
                if(mAccounts != null){
                    mAccountId = mAccounts.getId();
                    if(curAccount != null && mAccountId.equals(curAccount.getId())){
                        mAccountStatus = SELF;
                    }
                }
            }
        }
        // Adapters are created once per fragment instance, not per view, so a rebuilt view can
        // reuse them.
        mPersonalGridAdapter = new PersonalGridAdapter(getActivity());
        mPhotoItemAdapter = new NormalPhotoItemAdapter(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_personal, null);
        // The header is inflated on its own and added as a list header so it scrolls together with
        // the photos.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_personal_header, null);
        mHeadImage = (ImageView) mHeaderView.findViewById(R.id.iv_personal_head);
        mPostText = (TextView) mHeaderView.findViewById(R.id.tv_personal_post);
        mFollowText = (TextView) mHeaderView.findViewById(R.id.tv_personal_follower);
        mInterestText = (TextView) mHeaderView.findViewById(R.id.tv_personal_interest);
        mEditBtn = (Button) mHeaderView.findViewById(R.id.btn_personal_edit);
        mPersonalName = (TextView) mHeaderView.findViewById(R.id.tv_personal_name);
        mPersonalDescription = (TextView) mHeaderView.findViewById(R.id.tv_personal_description);

        mGridViewMode = (RadioButton) mHeaderView.findViewById(R.id.rn_viewmode_grid);
        mListModeMode = (RadioButton)mHeaderView.findViewById(R.id.rn_viewmode_list);

        mPersonalTitle = (TextView) rootView.findViewById(R.id.tv_personal_title);
        mListView = (GPullToRefreshListView)rootView.findViewById(R.id.personal_gridview);
        // Added before setAdapter below, which ListView requires on older platform versions.
        mListView.getRefreshableView().addHeaderView(mHeaderView);
        // Only pulling up does work, loading the next page; pulling down does nothing.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMoreInfo();
            }
        });

        // Grid mode is the default; the three columns here match the divisor of 3 used in
        // movePostToTop.
        mListView.setAdapter(mPersonalGridAdapter);
        mPersonalGridAdapter.setNumColumns(3);
        mPersonalGridAdapter.setOnGridClickListener(new GridViewWithHeaderBaseAdapter.GridItemClickListener() {
            @Override
            public void onGridItemClicked(View grid, int position, long id) {
                // Bounds check so a click on a position past the loaded photos is ignored.
                if (mPhotosList != null && mPhotosList.size() > position) {
                    TabsNavigator.getInstance().navigateToPhotoDetail(mPhotosList.get(position));
                }
            }
        });

        //初始化时，隐藏用户基本信息
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                return false;
            }
        });
        // Counts and name stay hidden until their data arrives; the description uses GONE so it
        // takes no space when absent.
        mPostText.setVisibility(View.INVISIBLE);
        mFollowText.setVisibility(View.INVISIBLE);
        mInterestText.setVisibility(View.INVISIBLE);
        mPersonalName.setVisibility(View.INVISIBLE);
        mPersonalDescription.setVisibility(View.GONE);
        // Checked before the checked-change listeners are attached, so it does not trigger
        // onCheckedChanged and swap the adapter twice.
        mGridViewMode.setChecked(true);

        rootView.findViewById(R.id.lt_post).setOnClickListener(this);
        rootView.findViewById(R.id.lt_follower).setOnClickListener(this);
        rootView.findViewById(R.id.lt_friend).setOnClickListener(this);
        mHeadImage.setOnClickListener(this);
        mEditBtn.setOnClickListener(this);
        mGridViewMode.setOnCheckedChangeListener(this);
        mListModeMode.setOnCheckedChangeListener(this);
        rootView.findViewById(R.id.back_btn).setOnClickListener(this);
        // Both branches share the background; the label is the edit text for SELF, a loading text
        // while the relationship request runs, or an unloaded text when there is no id.
        if (mAccountStatus == SELF) {
            mEditBtn.setBackgroundResource(R.drawable.selector_personal_edit);
            mEditBtn.setText(getString(R.string.personal_self));
            mEditBtn.setTextColor(getResources().getColor(R.color.black));
        } else {
            mEditBtn.setBackgroundResource(R.drawable.selector_personal_edit);
            mEditBtn.setTextColor(getResources().getColor(R.color.black));
            if (mAccountId != null) {
                mEditBtn.setText(getString(R.string.loading));
                getAccountStatus();
            } else {
                mEditBtn.setText(getString(R.string.unloaded));
            }
        }
        // The condition is true only when the account is not SELF and mAccounts is null; then the
        // profile is fetched, otherwise the object already held is rendered at once.
        if(mAccountStatus != SELF &&(mAccountStatus == SELF || mAccounts == null)){
            getUserInfo();
        }else {
            updateUserInfo(mAccounts);
        }
        //显示用户历史分享信息
        getPostInfo();
        // The three counts are fetched independently, and their replies may come in any order.
        getPostCount();
        getFollowerCount();
        getFriendCount();
        // Created after mHeadImage exists; onActivityResult forwards picker results to it.
        mHeadPhotoUtil = new HeadPhotoUtil(getActivity(),mHeadImage);
        configureBottomTab(true);
        return rootView;
    }

    /**
     * 获取是否好友的状态
     */
    private void getAccountStatus() {
        if (mAccountId != null) {
            // For one fixed id, when it is not the signed-in account, the button is shown in
            // friend style and disabled without a request, and mAccountStatus keeps its current
            // value.
            if(!OpenAPIManager.getAPI().getCurAccount().getId().equals(mAccountId) && mAccountId.equals("52a6a04a0cf238aa45d964e7")){
                mEditBtn.setBackgroundResource(R.drawable.selector_personal_follower);
                mEditBtn.setText(getString(R.string.personal_friend));
                mEditBtn.setTextColor(getResources().getColor(R.color.white));
                mEditBtn.setEnabled(false);
                return;
            }
            OpenAPI openAPI = OpenAPIManager.getAPI();
            // A non-empty reply means the signed-in user follows this account.
            openAPI.isFollowUser(mAccountId, new GetDataListener<Friends>() {
                @Override
                public void onGetData(int statusCode, List<Friends> friends) {
                    Context activity = getActivity();
                    if(activity != null){
                        // Any failure or empty reply is treated as stranger, and the id is also
                        // removed from FriendsData.
                        if(statusCode==StaticDef.RESULT_SUCCESS && friends.size() != 0){
                            mEditBtn.setBackgroundResource(R.drawable.selector_personal_follower);
                            mEditBtn.setText(getString(R.string.personal_friend));
                            mEditBtn.setTextColor(getResources().getColor(R.color.white));
                            mAccountStatus = FRIEND;
                            FriendsData.addFriend(mAccountId);
                        }else {
                            mEditBtn.setBackgroundResource(R.drawable.selector_personal_interest);
                            mEditBtn.setText(R.string.personal_stranger);
                            mEditBtn.setTextColor(getResources().getColor(R.color.white));
                            mAccountStatus = STRANGER;
                            FriendsData.removeFriend(mAccountId);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取分享数-异步请求
     */
    private void getPostCount() {
        if(mAccountId != null){
            OpenAPI openAPI = OpenAPIManager.getAPI();
            openAPI.getUserTimeLineCount(mAccountId, new GetDataListener<Count>() {
                @Override
                public void onGetData(int statusCode, List<Count> countList) {
                    Context activity = getActivity();
                    if(activity != null){
                        if(statusCode==StaticDef.RESULT_SUCCESS && countList.size() != 0){
                            // The field is set before the update call because updatePostCount
                            // checks the field, not its argument.
                            mPostNum = countList.get(0).getCount();
                            updatePostCount(mPostNum);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取粉丝个数-异步请求
     */
    private void getFollowerCount() {
        if(mAccountId != null){
            OpenAPI openAPI = OpenAPIManager.getAPI();
            openAPI.getFollowerCount(mAccountId, new GetDataListener<Count>() {
                @Override
                public void onGetData(int statusCode, List<Count> countList) {
                    Context activity = getActivity();
                    if(activity != null){
                        if(statusCode==StaticDef.RESULT_SUCCESS && countList.size() != 0){
                            // Also rerun after a follow or unfollow, so the follower count
                            // reflects the change.
                            mFollowerNum = countList.get(0).getCount();
                            updateFollowerCount(mFollowerNum);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取好友个数-异步请求
     */
    private void getFriendCount(){
        if(mAccountId != null){
            OpenAPI openAPI = OpenAPIManager.getAPI();
            openAPI.getFriendsCount(mAccountId, new GetDataListener<Count>() {
                @Override
                public void onGetData(int statusCode, List<Count> countList) {
                    Context activity = getActivity();
                    if(activity != null){
                        if(statusCode==StaticDef.RESULT_SUCCESS && countList.size() != 0){
                            mFriendNum = countList.get(0).getCount();
                            updateFriendCount(mFriendNum);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取用户详细信息-异步请求
     */
    private void getUserInfo() {
        // Repeats the caller's condition: the profile is fetched only for another account whose
        // object was not passed in.
        if(mAccountId != null && mAccountStatus != SELF && mAccounts == null){
            OpenAPI openAPI = OpenAPIManager.getAPI();
            openAPI.getUserInfo( mAccountId , new GetDataListener<Accounts>(){
                @Override
                public void onGetData(int statusCode, List<Accounts> accountList) {
                    Context activity = getActivity();
                    if(activity != null){
                        if(statusCode==StaticDef.RESULT_SUCCESS && accountList.size() != 0){
                            // Only the first returned account is used.
                            updateUserInfo(accountList.get(0));
                        }
                    }
                }
            });
        }
    }

    /**
     * 加载更多分享
     */
    private void getMoreInfo( ){
        OpenAPI openAPI = OpenAPIManager.getAPI();
        // Requests 15 photos from offset nextStart, anchored at curStartTime; after a first page
        // of 15, nextStart is 15, and a full second page moves it to 30.
        openAPI.getUserTimeLine(mAccountId, 15, nextStart, 0L, curStartTime,
                new GetDataListener<Photos>() {
                    @Override
                    public void onGetData(int statusCode, List<Photos> photosList) {
                        Context activity = getActivity();
                        if(activity != null){
                            if(statusCode==StaticDef.RESULT_SUCCESS && photosList != null){
                                if(photosList.size() == 0){
                                    // An empty page calls end(true) on the list; getPostInfo
                                    // undoes this with end(false).
                                    mListView.end(true);
                                }
                                // If the first page loaded nothing, mPhotosList is still null and
                                // this page becomes the list.
                                if(mPhotosList == null){
                                    mPhotosList = photosList;
                                }else {
                                    mPhotosList.addAll(photosList);
                                }
                                // Both adapters are refreshed so switching view mode shows the
                                // same photos.
                                mPersonalGridAdapter.refreshData(mPhotosList);
                                mPhotoItemAdapter.refreshData(mPhotosList);
                                nextStart = nextStart + photosList.size() ;
                            }else if(statusCode==StaticDef.RESULT_SERVER_ERROR){
                                // A toast appears only for a server error; other failures are
                                // silent.
                                Toast toast = Toast.makeText(activity,"\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\uff01",Toast.LENGTH_SHORT);
                                toast.show();
                            }
                            // Called for every reply while attached, so the pull-up indicator
                            // stops even on failure.
                            mListView.onRefreshComplete();
                        }

                    }
        });
    }


    private void getPostInfo() {
        if(mAccountId != null){
            // Resets paging before the first page is requested.
            nextStart = 0;
            curStartTime = 0l;
            if(mListView!=null){
                // Lets pull-up loading work again after an earlier end(true).
                mListView.end(false);
            }
            OpenAPI openAPI = OpenAPIManager.getAPI();
            openAPI.getUserTimeLine(mAccountId, 15, 0, 0L, 0L, new GetDataListener<Photos>() {
                @Override
                public void onGetData(int statusCode, List<Photos> photosList) {
                    Context activity = getActivity();
                    if(activity != null){
                        // An empty or failed first page leaves mPhotosList unchanged, so it can
                        // stay null.
                        if(statusCode==StaticDef.RESULT_SUCCESS && photosList != null && photosList.size()>0){
                            mPhotosList = photosList;
                            // Only the grid adapter is refreshed here; the list adapter gets the
                            // data when list mode is checked.
                            mPersonalGridAdapter.refreshData(photosList);
                            nextStart = nextStart + photosList.size();
                            // Records the newest photo's time for later pages; with photos made at
                            // 1000 and 900, curStartTime becomes 1000, assuming the server returns
                            // the newest first.
                            curStartTime = photosList.get(0).getCreateTime();
                        }else if(statusCode==StaticDef.RESULT_SERVER_ERROR){
                            Toast toast = Toast.makeText(activity,"\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\uff01",Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * 更新用户详细信息
     */
    private void updateUserInfo(Accounts account) {
        mAccounts = account;
        // The placeholder is set first so an earlier avatar does not linger while ImageUtil loads
        // the URL into the view.
        mHeadImage.setImageResource(R.drawable.anonymous);
        ImageUtil.getImage(account.getPhotoHeadURL(), ImageUtil.ENDER.PHOTO_WALL,mHeadImage);
        mPrivateState = account.getPrivateState() == 0;
        String name = account.getName();
        // Name and title are set only when the name is non-null; otherwise the name stays hidden
        // from onCreateView.
        if(name != null) {
            mPersonalName.setVisibility(View.VISIBLE);
            mPersonalName.setText(account.getName());
            mPersonalTitle.setText(account.getName());
        }
        String description = account.getDescribe();
        // A null description leaves the view GONE.
        if(description != null){
            mPersonalDescription.setVisibility(View.VISIBLE);
            mPersonalDescription.setText(description);
        }
    }

    /**
     * 更新分享数UI
     */
    private void updatePostCount(int count) {
        // Checks the field, not the argument, so a count shows only after a reply has stored it.
        if(mPostNum != -1){
            mPostText.setVisibility(View.VISIBLE);
            String postCount = String.valueOf(count);
            mPostText.setText(postCount);
        }
    }

    /**
     * 更新粉丝数UI
     */
    private void updateFollowerCount(int count) {
        // Same rule as updatePostCount, for the follower count.
        if(mFollowerNum != -1){
            mFollowText.setVisibility(View.VISIBLE);
            String followCount = String.valueOf(count);
            mFollowText.setText(followCount);
        }
    }

    /**
     * 更新好友数UI
     */
    private void updateFriendCount(int count) {
        // Same rule, for the friend count.
        if(mFriendNum != -1){
            mInterestText.setVisibility(View.VISIBLE);
            String interestCount = String.valueOf(count);
            mInterestText.setText(interestCount);
        }
    }





    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Events with isChecked false are ignored, so a mode switch acts once, for the newly
        // checked button.
        switch (buttonView.getId()){
            case R.id.rn_viewmode_grid:
                if (isChecked){
                    // Swaps the list's adapter, then refreshes it from mPhotosList so it shows
                    // every page loaded so far.
                    mListView.setAdapter(mPersonalGridAdapter);
                    if (mPhotosList != null) {
                        mPersonalGridAdapter.refreshData(mPhotosList);
                    }
                }
                break;
            case R.id.rn_viewmode_list:
                if (isChecked){
                    // The list adapter also receives each later page from getMoreInfo.
                    mListView.setAdapter(mPhotoItemAdapter);
                    if (mPhotosList != null){
                        mPhotoItemAdapter.refreshData(mPhotosList);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Back button passes control to the hosting activity's back handling.
                getActivity().onBackPressed();
                break;
            case R.id.iv_personal_head:
                selectPersonalHead();
                break;
            case R.id.lt_post:
                // Tapping the post count scrolls the header away to show the photos.
                movePostToTop();
                break;
            case R.id.lt_follower:
                // Follower and friend screens open only when an account id is known.
                if(mAccountId != null){
                    TabsNavigator.getInstance().navigateToFollowers(mAccountId);
                }
                break;
            case R.id.lt_friend:
                if(mAccountId != null){
                    TabsNavigator.getInstance().navigateToFriends(mAccountId);
                }
                break;
            case R.id.btn_personal_edit:
                doPersonalEditAction();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null before onCreateView has run, in which case the result is dropped.
        if(mHeadPhotoUtil != null){
            mHeadPhotoUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 向上滚动标题栏，显示分享列表
     */
    private void movePostToTop() {
        // The header's measured height is 0 before layout, and then nothing scrolls.
        int measuredHeight = mHeaderView.getMeasuredHeight();
        if (mPostNum > 0  && measuredHeight > 0) {
            if (mGridViewMode.isChecked()) {
                // Child count minus one, for the header, is compared with the row count; in grid
                // mode with 30 posts there are 10 rows, so 6 children give 5 < 10 and the list
                // scrolls by the header height over 200 ms.
                int i = mListView.getChildCount()-1;
                if( i < mPostNum/3){
                    mListView.getRefreshableView().smoothScrollBy(measuredHeight,200);
                }
            }
            else{
                // In list mode each post is one row, so the post count itself is the limit.
                int i = mListView.getChildCount()-1;
                if( i < mPostNum){
                    mListView.getRefreshableView().smoothScrollBy(measuredHeight,200);
                }
            }
        }
    }

    /**
     * 进行头像更换操作
     */
    private void selectPersonalHead() {
        // Only the signed-in user's own avatar can be changed.
        if(mAccountStatus == SELF){
            mHeadPhotoUtil.startSelectHeadPhoto(true);
        }
    }

    /**
     * 编辑个人信息，或跟随帐号、取消跟随
     */
    private void doPersonalEditAction() {
        // Both branches run the same switch: it acts for the signed-in account's id, or for an id
        // that is null or not the fixed id; for the fixed id of another account the tap does
        // nothing.
        if(OpenAPIManager.getAPI().getCurAccount().getId().equals(mAccountId)) {
            // NONE matches no case, so taps before the relationship is known do nothing.
            switch (mAccountStatus){
                case SELF:
                    navigateToBriefProfile();
                    break;
                case FRIEND:
                    cancelFollowAccount();
                    break;
                case STRANGER:
                    doFollowAccount();
                    break;
            }
        }else if(mAccountId == null || !mAccountId.equals("52a6a04a0cf238aa45d964e7")){
            switch (mAccountStatus){
                case SELF:
                    navigateToBriefProfile();
                    break;
                case FRIEND:
                    cancelFollowAccount();
                    break;
                case STRANGER:
                    doFollowAccount();
                    break;
            }
        }
    }

    // 跳转至个人信息更改
    private void navigateToBriefProfile() {
        // Needs the profile object, passed under the key "accounts", and pushes the editor onto
        // the current tab.
        if (mAccounts != null) {
            BriefProfileFragment briefProfileFragment = new BriefProfileFragment();
            Bundle extra = new Bundle();
            extra.putSerializable("accounts", mAccounts);
            briefProfileFragment.setArguments(extra);

            TabActivity tabActivity = TabsNavigator.getInstance().getTabActivity();
            String tabId = tabActivity.getCurrentTab();
            tabActivity.pushFragments(tabId, briefProfileFragment,true,true);
        }
    }

    /**
     * 添加关注-异步
     */
    private void doFollowAccount(){
        // The button is disabled during the request, and the isEnabled check rejects taps while a
        // request is pending.
        if(mAccountStatus == STRANGER && mAccounts != null && mEditBtn.isEnabled()){
            mEditBtn.setEnabled(false);
            OpenAPI openAPI = OpenAPIManager.getAPI();
            openAPI.addFriend(mAccounts.getId(), mAccounts.getName(), mAccounts.getPhotoHeadURL(),
                    mAccounts.getDescribe(), new SetDataListener() {
                @Override
                public void onSetData(int status, Object message) {
                    Context activity = getActivity();
                    if(activity != null){
                        // On success the state becomes FRIEND, the follower count is fetched again
                        // and FriendsData records the id.
                        if(status == StaticDef.RESULT_SUCCESS){
                            mEditBtn.setBackgroundResource(R.drawable.selector_personal_follower);
                            mEditBtn.setText(getString(R.string.personal_friend));
                            mEditBtn.setTextColor(getResources().getColor(R.color.white));
                            mAccountStatus = FRIEND;
                            getFollowerCount();
                            FriendsData.addFriend(mAccountId);
                        }
                        // Re-enabled after any reply while attached, including failures.
                        mEditBtn.setEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * 取消关注-异步
     */
    private void cancelFollowAccount(){
        // Same pattern as doFollowAccount, in the opposite direction: success makes the state
        // STRANGER and removes the id from FriendsData.
        if(mAccountStatus == FRIEND && mAccounts != null && mEditBtn.isEnabled()){
            mEditBtn.setEnabled(false);
            OpenAPI openAPI = OpenAPIManager.getAPI();
            openAPI.cancelFriend(mAccounts.getId(), new SetDataListener() {
                @Override
                public void onSetData(int status, Object message) {
                    Context activity = getActivity();
                    if(activity != null){
                        if(status == StaticDef.RESULT_SUCCESS){
                            mEditBtn.setBackgroundResource(R.drawable.selector_personal_interest);
                            mEditBtn.setText(getString(R.string.personal_stranger));
                            mEditBtn.setTextColor(getResources().getColor(R.color.white));
                            mAccountStatus = STRANGER;
                            getFollowerCount();
                            FriendsData.removeFriend(mAccountId);
                        }
                        mEditBtn.setEnabled(true);
                    }
                }
            });
        }
    }

}
