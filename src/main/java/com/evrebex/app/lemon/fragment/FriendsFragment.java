/*
 * Shows the friend list of the account named by the "accountId" argument, loaded in pages of STEP
 * through pull-to-refresh. refreshFriend resets the offset and loads the first page, and
 * getMoreData appends later pages on pull-up, with nextStart advancing by each page's size. For
 * the signed-in account, DataCache.friendsList is shown straight away when it exists, and it is
 * rewritten after the first page and after every appended page. Tapping a friend opens that
 * person's page.
 */
package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.adapter.FriendAdapter;
import com.evrebex.app.lemon.data.DataCache;
import com.evrebex.app.lemon.util.TabsNavigator;
import com.evrebex.app.lemon.view.GPullToRefreshListView;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.domain.Friends;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class FriendsFragment extends LemonFragment {

    private String mAccountId;
    private GPullToRefreshListView mListView;
    private FriendAdapter mFriendAdapter;
    private List<Friends> mFriendList;
    /**
     * Set to the create time of the first friend in the latest first-page reply; reset to 0 on
     * refresh.
     */
    private long curStartTime;
    /**
     * Offset of the next page: 0 after a refresh, then, for example, 15 after one full page of
     * STEP.
     */
    private int nextStart;
    private OpenAPI openAPI;
    private static final int STEP = 15;

    public FriendsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before refreshFriend runs, because the request and the signed-in-account
        // check both call it.
        openAPI = OpenAPIManager.getAPI();
        mFriendAdapter = new FriendAdapter(getActivity());

        Bundle bd = getArguments();
        if (bd != null){
            // A missing argument leaves mAccountId null, and refreshFriend then sends no request.
            mAccountId = bd.getString("accountId");
        }

        refreshFriend();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        v = inflater.inflate(R.layout.fragment_friends, null);
        mListView = (GPullToRefreshListView) v.findViewById(R.id.main_list);
        v.findViewById(R.id.friend_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        mListView.setAdapter(mFriendAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The item comes from the inner ListView; a null item is skipped.
                Friends friends = (Friends) mListView.getRefreshableView().getItemAtPosition(position);
                if (friends != null){
                    TabsNavigator.getInstance().navigateToPerson(friends.getAccountID());
                }
            }
        });

        // Only pull-up has an action: it requests the next page, while pull-down does nothing.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMoreData();
            }

        });

        //底部tab
        configureBottomTab(true);

        return v;
    }

    private void getMoreData(){
        // Requests STEP friends starting at nextStart, the offset after every item received so
        // far.
        openAPI.getFriendsList(mAccountId, STEP, nextStart, 0L, 0L, new GetDataListener<Friends>() {
            @Override
            public void onGetData(int status, List<Friends> result) {
                if (status == StaticDef.RESULT_SUCCESS) {
                    if (mFriendAdapter == null)
                        return;

                    // An empty page marks the end of the data for the pull-to-refresh list;
                    // nextStart stays the same.
                    if (result.size() == 0){
                        //无更多的数据
                        mListView.end(true);
                    }

                    nextStart += result.size();
                    // If no first page was stored, because it failed or was empty, this page
                    // starts the list.
                    if (mFriendList == null){
                        mFriendList = result;
                    } else {
                        mFriendList.addAll(result);
                    }
                    mFriendAdapter.refreshFriends(mFriendList);
                    // The grown list is written back to the cache for the signed-in account, so
                    // reopening the fragment shows every page loaded so far.
                    if (mAccountId.equals(openAPI.getCurAccount().getId())) {
                        DataCache.friendsList = mFriendList;
                    }
                } else if (status == StaticDef.RESULT_SERVER_ERROR) {
                    Context context = FriendsFragment.this.getActivity();
                    if (context != null){
                        Toast.makeText(context, "网络异常，请检查网络设置！", Toast.LENGTH_SHORT).show();
                    }
                }

                // Stops the pull indicator after success or error; the null-adapter return above
                // skips it.
                mListView.onRefreshComplete();
            }
        });
    }

    //刷新好友列表
    private void refreshFriend() {



        if (mAccountId != null) {

            // Cached friends for the signed-in account appear at once, before the fresh first page
            // replaces them.
            if (mAccountId.equals(openAPI.getCurAccount().getId()) && DataCache.friendsList != null) {
                mFriendAdapter.refreshFriends(DataCache.friendsList);
            }

            // Every refresh restarts paging at offset 0.
            nextStart = 0;
            curStartTime = 0;

            // The view is not built during the first call from onCreate; later, end(false)
            // re-enables pull-up after an earlier end(true).
            if (mListView != null){
                mListView.end(false);
            }

            openAPI.getFriendsList(mAccountId, STEP, nextStart, 0L, 0L, new GetDataListener<Friends>() {
                @Override
                public void onGetData(int status, List<Friends> result) {
                    // An empty successful reply leaves the adapter, the paging offset and the
                    // cache unchanged.
                    if (status == StaticDef.RESULT_SUCCESS && result.size() != 0) {
                        if (mFriendAdapter == null)
                            return;
                        nextStart += result.size();
                        curStartTime = result.get(0).getCreateTime();
                        // mFriendList and the cache share this list object, so getMoreData's
                        // addAll extends both.
                        mFriendList = result;
                        mFriendAdapter.refreshFriends(result);
                        if (mAccountId.equals(openAPI.getCurAccount().getId())) {
                            DataCache.friendsList = result;
                        }
                    } else if (status == StaticDef.RESULT_SERVER_ERROR) {
                        Context context = FriendsFragment.this.getActivity();
                        if (context != null){
                            Toast.makeText(context, "网络异常，请检查网络设置！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    mListView.onRefreshComplete();
                }
            });
        }
    }
}
