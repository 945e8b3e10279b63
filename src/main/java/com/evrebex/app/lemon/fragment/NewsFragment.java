/*
 * Shows two paged message feeds in one pull-to-refresh list, friends' messages and the user's own,
 * with a switch choosing which adapter the list shows. onCreate fills both adapters from
 * DataCache, then asks the SDK for the first ten of each; onCreateView wires pulling down to
 * refreshData and pulling up to getMoreData for whichever feed the switch selects. Each feed keeps
 * a next-start offset and the creation time of the first item of its latest first page, and every
 * later page request sends both. Friend messages pass through parseMessage, which folds runs of
 * FAVOUR messages by one account into one entry.
 */
package com.evrebex.app.lemon.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.adapter.FriendNewsListAdapter;
import com.evrebex.app.lemon.adapter.MyNewsAdapter;
import com.evrebex.app.lemon.data.DataCache;
import com.evrebex.app.lemon.domain.FriendNews;
import com.evrebex.app.lemon.util.MyMessageUtil;
import com.evrebex.app.lemon.view.GPullToRefreshListView;
import com.evrebex.app.lemon.view.SwitchView;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.domain.FriendMessages;
import com.evrebex.app.lemonsdk.domain.MyMessages;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Lemon直播页面
 */

public class NewsFragment extends LemonFragment {
    public static final String TAG = "NewsFragment";

    private GPullToRefreshListView listView;
    private FriendNewsListAdapter mFriendNewsAdapter;
    private MyNewsAdapter mMyNewsAdapter;
    private OpenAPI openAPI;
    /**
     * Every own message loaded since the last first page; getMoreData appends each page and
     * refreshes the adapter with the whole list.
     */
    private List<MyMessages> myMessagesList;

    /**
     * Raw friend messages loaded so far, kept unparsed so parseMessage can regroup the whole list
     * after each appended page.
     */
    private List<FriendMessages> friendMessagesList;
    private SwitchView switchView;
    /**
     * Creation time of the first item of the last friend first page, sent with each later friend
     * page request; 0 until a first page arrives.
     */
    private long curFriendNewsStartTime;
    /**
     * Offset of the next friend page, equal to the number of friend messages counted in so far.
     */
    private int nextFriendNewsStart;
    private long curMyNewsStartTime;
    private int nextMyNewsStart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //init
        nextFriendNewsStart = 0;
        curFriendNewsStartTime = 0;

        nextMyNewsStart =0;
        curMyNewsStartTime = 0;

        mFriendNewsAdapter = new FriendNewsListAdapter(getActivity());
        mMyNewsAdapter =new MyNewsAdapter(getActivity());

        // Lists cached by an earlier pull-down refresh show at once, before the network calls
        // below answer.
        if(null!=DataCache.friendMessagesList){
            mFriendNewsAdapter.refreshData(parseMessage(DataCache.friendMessagesList));
        }

        if(null!=DataCache.myMessagesList){
            mMyNewsAdapter.refreshData(DataCache.myMessagesList);
        }

        //Get my news data
        openAPI = OpenAPIManager.getAPI();
        // Ten items from offset 0 with a start time of 0, the same first-page request that
        // refreshData sends.
        openAPI.getMyMessageList(10,0,0,0,new GetDataListener<MyMessages>() {
            @Override
            public void onGetData(int resultCode, List<MyMessages> data) {
                // getActivity is null once the fragment is detached, so a late answer is dropped
                // instead of touching the adapter or showing a toast.
                Context context = getActivity();
                if (context != null) {

                    if (resultCode == StaticDef.RESULT_SUCCESS) {
                        mMyNewsAdapter.refreshData(data);
                        myMessagesList = data;
                        if(null!=data && data.size()>0) {
                            // Set, not added, as the first page fetched again in onCreateView may
                            // answer first: after a 10-item page the next request starts at 10.
                            nextMyNewsStart = data.size();
                            curMyNewsStartTime = data.get(0).getCreateTime();
                        }
                    } else if (resultCode == StaticDef.RESULT_SERVER_ERROR) {
                        // Only the server-error code shows a network toast; other non-success
                        // codes are silently ignored.
                        Toast.makeText(context, "网络异常，请检查网络设置！", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });


        //获取friend news
        openAPI.getFriendMessageList(10, 0, 0, 0, new GetDataListener<FriendMessages>() {

            @Override
            public void onGetData(int resultCode, List<FriendMessages> data) {
                Context context = getActivity();
                if(context!=null) {


                    if (resultCode == StaticDef.RESULT_SUCCESS) {
                        friendMessagesList = data;
                        mFriendNewsAdapter.refreshData(parseMessage(data));
                        if(null!=data && data.size()>0) {
                            // The offset was set to 0 above, so after a 10-item page the next
                            // friend request starts at 10.
                            nextFriendNewsStart += data.size();
                            curFriendNewsStartTime = data.get(0).getCreateTime();
                        }
                    } else if (resultCode == StaticDef.RESULT_SERVER_ERROR) {
                        Toast.makeText(context,"网络异常，请检查网络设置！",Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_news, null);
        listView = (GPullToRefreshListView) v.findViewById(R.id.main_list);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The switch's checked state picks the feed: checked means friends, as in
                // switchData.
                refreshData(switchView.isChecked());

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMoreData(switchView.isChecked());
            }
        });

        // The friend adapter is attached first.
        listView.setAdapter(mFriendNewsAdapter);

        switchView = (SwitchView)v.findViewById(R.id.switch_button);

        switchView.setText("正在关注","您");
        switchView.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                switchData(isChecked);
                // Stops any pull indicator left running from the feed that was showing before the
                // switch.
                listView.onRefreshComplete();
            }
        });

        //如果有内容，则刷新
        if(MyMessageUtil.isHaveMsg()){
            // Only when MyMessageUtil reports new messages is the own-messages first page fetched
            // again; the flag is cleared just after, since this call only starts the request.
            openAPI.getMyMessageList(10,0,0,0,new GetDataListener<MyMessages>() {
                @Override
                public void onGetData(int resultCode, List<MyMessages> data) {
                    Context context = getActivity();
                    if(context!=null){

                        if (resultCode == StaticDef.RESULT_SUCCESS) {
                            mMyNewsAdapter.refreshData(data);
                            // The list and paging follow the new first page.
                            myMessagesList = data;
                            // Reset so that an empty answer leaves paging at offset 0.
                            nextMyNewsStart = 0;
                            if(null!=data && data.size()>0) {
                                nextMyNewsStart = data.size();
                                curMyNewsStartTime = data.get(0).getCreateTime();
                            }
                        } else if (resultCode == StaticDef.RESULT_SERVER_ERROR) {
                            Toast.makeText(context,"网络异常，请检查网络设置！",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
        MyMessageUtil.clearMsg();



        configureBottomTab(true);
        return v;
    }


    /**
     * 调整数据 封装为FriendNews
     */
    public List<FriendNews> parseMessage( List<FriendMessages> messagesList)
    {
        List<FriendNews> newsList = new ArrayList<FriendNews>();

        FriendMessages lastFriendMessage = null;
        // Null only while lastFriendMessage is null, and the first message always takes the else
        // branch, so add never runs on null.
        FriendNews friendNews = null;
        for(FriendMessages message:messagesList){
            // A message joins the previous entry only when both are FAVOUR and share a base
            // account id; for example FAVOUR by A, FAVOUR by A, FAVOUR by B, FAVOUR by A gives
            // three entries, because only neighbouring messages merge.
            if(lastFriendMessage!= null
                    && message.getType().equals(OpenAPI.MessageType.FAVOUR)
                    && lastFriendMessage.getBaseAccountID().equals(message.getBaseAccountID())
                    && lastFriendMessage.getType().equals(message.getType())){

                friendNews.add(message);


            }else{
                 friendNews = new FriendNews();
                friendNews.add(message);
                newsList.add(friendNews);

            }

            // Each comparison looks only at the message just before, never at earlier entries.
            lastFriendMessage = message;

        }
        return newsList;
    }


    //转换友圈和个人圈
    private void switchData( boolean isChecked) {
        if(isChecked){
            listView.setAdapter(mFriendNewsAdapter);
            // getMoreData marks the list's end with end(true) when a page comes back empty;
            // end(false) undoes that for the feed now shown.
            listView.end(false);

        }else{

            listView.setAdapter(mMyNewsAdapter);
            listView.end(false);

        }

    }


    //获取更多数据
    private void getMoreData(boolean isChecked) {
        if(isChecked){
            // Sends the current offset and the anchor time saved from the last first page.
            openAPI.getFriendMessageList(10,nextFriendNewsStart,0,curFriendNewsStartTime,new GetDataListener<FriendMessages>() {
                @Override
                public void onGetData(int resultCode, List<FriendMessages> data) {
                    Context context = getActivity();
                    if(context!=null){

                        if (resultCode == StaticDef.RESULT_SUCCESS) {
                            // An empty page marks the end, but the list is still refreshed and the
                            // indicator stopped below.
                            if(data.size()==0){
                                listView.end(true);
                            }
                            // A null list means no first page has arrived yet, so this page
                            // becomes the list.
                            if(friendMessagesList==null){
                                friendMessagesList = data;
                            }else{
                                friendMessagesList.addAll(data);
                            }

                            // The whole friend list is parsed again, so a FAVOUR run split across
                            // two pages merges into one entry.
                            mFriendNewsAdapter.refreshData(parseMessage(friendMessagesList));
                            // For example after a first page of 10 and a second page of 10 the
                            // next request starts at 20.
                            nextFriendNewsStart += data.size();

                        } else if (resultCode == StaticDef.RESULT_SERVER_ERROR) {
                            Toast.makeText(context,"网络异常，请检查网络设置！",Toast.LENGTH_SHORT).show();
                        }
                        // Runs after success and failure alike, so the pull indicator stops once
                        // any answer arrives while attached.
                        listView.onRefreshComplete();
                    }
                }
            });

        }else{
            openAPI.getMyMessageList(10,nextMyNewsStart,0,curMyNewsStartTime,new GetDataListener<MyMessages>() {
                @Override
                public void onGetData(int resultCode, List<MyMessages> data) {
                    Context context = getActivity();
                    if(context!=null){

                        if (resultCode == StaticDef.RESULT_SUCCESS) {
                            if(data.size()==0){
                                listView.end(true);
                            }
                            // Same rule as the friend branch: with no first page yet, this page
                            // becomes the list.
                            if(myMessagesList==null){
                                myMessagesList = data;
                            }else{
                                myMessagesList.addAll(data);
                            }
                            mMyNewsAdapter.refreshData(myMessagesList);
                            // Advances by the page size, so an empty page leaves the offset
                            // unchanged.
                            nextMyNewsStart+= data.size();

                        } else if (resultCode == StaticDef.RESULT_SERVER_ERROR) {
                            Toast.makeText(context,"网络异常，请检查网络设置！",Toast.LENGTH_SHORT).show();
                        }
                        listView.onRefreshComplete();
                    }
                }
            });

        }
    }

    /**
     * 刷新数据
     */
    private void refreshData(boolean isChecked) {
        // Clears the end mark first, since a fresh first page may have more pages behind it.
        listView.end(false);
        if(isChecked){
            //init
            nextFriendNewsStart = 0;
            curFriendNewsStartTime = 0;

            // Reattaching the adapter keeps the list on the friend feed being refreshed.
            listView.setAdapter(mFriendNewsAdapter);
            openAPI.getFriendMessageList(10,0,0,0,new GetDataListener<FriendMessages>() {
                @Override
                public void onGetData(int resultCode, List<FriendMessages> data) {
                    //data refresh check
                    Context context = getActivity();
                    if (context != null) {

                        if (resultCode == StaticDef.RESULT_SUCCESS) {
                            friendMessagesList = data;
                            mFriendNewsAdapter.refreshData(parseMessage(data));

                            // Cached so that a later NewsFragment shows this page at once in
                            // onCreate.
                            DataCache.friendMessagesList = data;
                            if(null!=data && data.size()>0) {
                                nextFriendNewsStart += data.size();
                                // The first item's creation time becomes the anchor sent with the
                                // next friend pages.
                                curFriendNewsStartTime = data.get(0).getCreateTime();
                            }
                        } else if (resultCode == StaticDef.RESULT_SERVER_ERROR) {
                            Toast.makeText(context,"网络异常，请检查网络设置！",Toast.LENGTH_SHORT).show();
                        }
                        listView.onRefreshComplete();
                    }

                }
            });

        }else{
            //init
            nextMyNewsStart = 0;
            // Same reset for the own-messages feed before its first page is fetched.
            curMyNewsStartTime = 0;

            listView.setAdapter(mMyNewsAdapter);
            openAPI.getMyMessageList(10, 0, 0, 0, new GetDataListener<MyMessages>() {
                @Override
                public void onGetData(int resultCode, List<MyMessages> data) {
                    Context context = getActivity();
                    if(context!=null){

                        if (resultCode == StaticDef.RESULT_SUCCESS) {
                            myMessagesList = data;
                            mMyNewsAdapter.refreshData(data);

                            // Cached for onCreate of a later NewsFragment, like the friend list
                            // above.
                            DataCache.myMessagesList = data;
                            if(null!=data && data.size()>0) {
                                nextMyNewsStart += data.size();
                                curMyNewsStartTime = data.get(0).getCreateTime();
                            }

                        } else if (resultCode == StaticDef.RESULT_SERVER_ERROR) {
                            Toast.makeText(context,"网络异常，请检查网络设置！",Toast.LENGTH_SHORT).show();
                        }
                        // Stops the pull-down indicator whatever the result code was.
                        listView.onRefreshComplete();
                    }
                }
            });

        }
    }




}
