/*
 * Lists hot users in a pull-to-refresh list and opens a person's page on tap. The result list is
 * kept in mAccountList across view recreation. So onCreateView shows a loading overlay and fetches
 * only when nothing is held yet. refreshHotUser needs the current account's ID from onCreate and
 * the views from onCreateView. Its callback hides the overlay, stores a non-empty successful
 * result and ends the pull refresh.
 */
package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.adapter.AccountAdapter;
import com.evrebex.app.lemon.util.TabsNavigator;
import com.evrebex.app.lemon.view.GPullToRefreshListView;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.domain.Accounts;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class RecommendInviteFragment extends LemonFragment {

    private GPullToRefreshListView mListView;
    private LinearLayout mLoadingLayout;
    private TextView mLoadingTip;
    private AccountAdapter mFriendAdapter;

    private OpenAPI openAPI;

    /**
     * Starts empty and is replaced, not merged, by each non-empty successful response. It lasts as
     * long as the fragment instance does.
     */
    private List<Accounts> mAccountList = new ArrayList<Accounts>();
    private String mAccountId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        openAPI = OpenAPIManager.getAPI();
        // A current account must be set before this fragment is created.
        mAccountId = openAPI.getCurAccount().getId();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_user, null);
        mListView = (GPullToRefreshListView) view.findViewById(R.id.main_list);
        mLoadingLayout = (LinearLayout) view.findViewById(R.id.fullscreen_loading_indicator);
        mLoadingTip = (TextView) view.findViewById(R.id.current_action);

        // A new adapter is made for each view, so cached accounts must be pushed into it again
        // below.
        mFriendAdapter = new AccountAdapter(getActivity());
        mListView.setAdapter(mFriendAdapter);

        // Example: on first creation the list is empty, so the overlay shows and a request starts.
        // After returning from another page, the instance still holds the previous result and
        // displays it without a network call.
        if (mAccountList.size() == 0) {
            showProgressBar("正在加载...");
            refreshHotUser();
        } else {
            destroyDialog();
            mFriendAdapter.refreshAccounts(mAccountList);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Accounts accounts = (Accounts) mListView.getRefreshableView().getItemAtPosition(position);
                if (accounts != null) {
                    TabsNavigator.getInstance().navigateToPerson(accounts.getId());
                }
            }
        });

        // Both directions run the same full reload; pull-up does not fetch a next page.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshHotUser();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshHotUser();
            }
        });

        configureBottomTab(true);

        return view;
    }

    private void refreshHotUser() {

        // Without an account ID no request is made, so the loading overlay and the pull indicator
        // are left as they are.
        if (mAccountId == null) {
            return;
        }

        if (mListView != null) {
            // end(false) is a GPullToRefreshListView call made before each request; its effect is
            // defined by that class.
            mListView.end(false);
        }

        openAPI.getHotUserList(new GetDataListener<Accounts>() {

            @Override
            public void onGetData(int statusCode, List<Accounts> friends) {

                destroyDialog();

                // An empty successful result is ignored, keeping the accounts already shown.
                if (statusCode == StaticDef.RESULT_SUCCESS && friends.size() != 0) {
                    if (mFriendAdapter == null) {
                        return;
                    }

                    mAccountList = friends;
                    mFriendAdapter.refreshAccounts(mAccountList);

                } else if (statusCode == StaticDef.RESULT_SERVER_ERROR) {
                    // A detached fragment has no activity, so the toast is skipped.
                    Context mContext = getActivity();
                    if (mContext != null) {
                        Toast.makeText(mContext, "网络异常，请检查网络设置！", Toast.LENGTH_SHORT).show();
                    }
                }

                mListView.onRefreshComplete();
            }
        });

    }

    /**
     * Shows the full-screen overlay with the given tip, replacing any earlier text. The null
     * checks cover calls made before onCreateView.
     */
    private void showProgressBar(String str) {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }

        if (mLoadingTip != null) {
            mLoadingTip.setText(str);
        }
    }

    private void destroyDialog() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }
}
