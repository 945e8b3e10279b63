/*
 * Shows the follower list of the account named by the "accountId" argument, loaded in pages of
 * STEP through pull-to-refresh. refreshFollower loads the first page from offset zero, and
 * getMoreData appends the next page whenever the user pulls up; nextStart grows by each page's
 * size and so holds the offset of the next request. For the signed-in account the first page is
 * also stored in DataCache.followersList and shown straight away the next time the fragment opens,
 * before the network reply arrives. Tapping a follower opens that person's page.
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
import com.evrebex.app.lemon.adapter.FollowerAdapter;
import com.evrebex.app.lemon.data.DataCache;
import com.evrebex.app.lemon.util.TabsNavigator;
import com.evrebex.app.lemon.view.GPullToRefreshListView;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.domain.Followers;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class FollowersFragment extends LemonFragment {

    private GPullToRefreshListView mListView;
    private FollowerAdapter mFollowerAdapter;
    private List<Followers> mFollowerList;
    /**
     * Set to the create time of the first follower in the latest first-page reply, and reset to 0
     * when a refresh starts.
     */
    private long curStartTime;
    /**
     * Offset of the next page. It starts at 0 and grows by each page's size, e.g. two full pages
     * of 15 give 30.
     */
    private int nextStart;
    private static final int STEP = 15;
    private String mAccountId;
    /**
     * Fetched in onCreate before refreshFollower runs, since both the request and the account
     * check use it.
     */
    private OpenAPI openAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openAPI = OpenAPIManager.getAPI();
        mFollowerAdapter = new FollowerAdapter(getActivity());

        Bundle bd = getArguments();
        if (bd != null){
            // If the argument is missing, mAccountId stays null and refreshFollower sends no
            // request.
            mAccountId = bd.getString("accountId");
        }

        refreshFollower();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        v = inflater.inflate(R.layout.fragment_followers, null);

        mListView = (GPullToRefreshListView) v.findViewById(R.id.main_list);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the inner ListView, and both the item and its account id
                // must be non-null before navigating.
                Followers follower = (Followers) mListView.getRefreshableView().getItemAtPosition(position);
                if (follower != null && follower.getAccountID() != null){
                    TabsNavigator.getInstance().navigateToPerson(follower.getAccountID());
                }

            }
        });

        mListView.setAdapter(mFollowerAdapter);
        // OnRefreshListener2 reports the two pull directions separately; pulling down does nothing
        // here, and pulling up loads the next page.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 用户上拉时获取更多粉丝
                getMoreData();
            }

        });

        v.findViewById(R.id.follower_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        //底部tab
        configureBottomTab(true);

        return v;
    }

    private void getMoreData(){
        // Asks for STEP followers starting at nextStart. For example, after a first page of 15,
        // this request starts at 15.
        openAPI.getFollowerList(mAccountId, STEP, nextStart, 0L, 0L, new GetDataListener<Followers>() {
            @Override
            public void onGetData(int status, List<Followers> result) {
                if (status == StaticDef.RESULT_SUCCESS) {
                    if (mFollowerAdapter == null)
                        return;
                    // An empty page tells the list there is no more data; nextStart is unchanged,
                    // since it grows by zero.
                    if (result.size() == 0){
                        //无更多的数据，告知pulltorefresh
                        mListView.end(true);
                    }
                    nextStart += result.size();
                    // If the first load failed or came back empty, this page becomes the list
                    // itself.
                    if (mFollowerList == null){
                        mFollowerList = result;
                    } else {
                        // For the signed-in account, after a refresh this list is the same object
                        // as DataCache.followersList, so appended pages also appear in the cache.
                        mFollowerList.addAll(result);
                    }
                    mFollowerAdapter.refreshFollowers(mFollowerList);
                } else if (status == StaticDef.RESULT_SERVER_ERROR) {
                    Context context = FollowersFragment.this.getActivity();
                    if (context != null){
                        Toast.makeText(context, "网络异常，请检查网络设置！", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs after both success and error so the pull indicator stops; only the early
                // return for a null adapter skips it.
                mListView.onRefreshComplete();
            }
        });
    }

    private void refreshFollower() {
        if (mAccountId != null) {
            // For the signed-in account, cached followers are shown at once, and the request below
            // then replaces them.
            if (mAccountId.equals(openAPI.getCurAccount().getId()) && DataCache.followersList != null){
                mFollowerAdapter.refreshFollowers(DataCache.followersList);
            }

            // Paging restarts from the first page on every refresh.
            nextStart = 0;
            curStartTime = 0;

            // On the call from onCreate the view does not exist yet, so this is skipped; on later
            // calls end(false) lets pull-up load again after an earlier end(true).
            if (mListView != null){
                mListView.end(false);
            }

            openAPI.getFollowerList(mAccountId, STEP, nextStart, 0L, 0L, new GetDataListener<Followers>() {
                @Override
                public void onGetData(int status, List<Followers> result) {
                    // A successful but empty reply changes nothing, so any cached or earlier list
                    // stays on screen.
                    if (status == StaticDef.RESULT_SUCCESS && result.size() != 0) {
                        if (mFollowerAdapter == null)
                            return;
                        nextStart += result.size();
                        curStartTime = result.get(0).getCreateTime();
                        mFollowerList = result;
                        mFollowerAdapter.refreshFollowers(mFollowerList);

                        if (mAccountId.equals(openAPI.getCurAccount().getId())) {
                            // The cache holds the same list object that getMoreData later extends.
                            DataCache.followersList = result;
                        }

                    } else if (status == StaticDef.RESULT_SERVER_ERROR) {
                        Context context = FollowersFragment.this.getActivity();
                        if (context != null){
                            Toast.makeText(context, "网络异常，请检查网络设置！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // The first reply can come before onCreateView has built the list.
                    if (mListView != null) {
                        mListView.onRefreshComplete();
                    }
                }
            });
        }
    }
}
