/*
 * Builds a four-tab invite screen on a TabHost and places a child fragment in each tab's own
 * content container when that tab is selected. onCreateView adds the tabs and shows the remembered
 * tab by calling onTabChanged directly. Only then does it register this class as the listener, so
 * later taps go through the same method. The selected tag is kept in a static field shared by
 * every instance and reset to the first tag in onDestroy. A SocializeShare built in onCreateView
 * is handed out through getters and receives activity results for single sign-on.
 */
package com.evrebex.app.lemon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.socialize.LemonSocial;
import com.evrebex.app.lemon.socialize.SocializeShare;

/**
 * @类描述 邀请好友Fragment
 */
public class InviteFriendFragment extends LemonFragment implements TabHost.OnTabChangeListener{

    private final static String TAG = "InviteFriendFragment";

    /**
     * Tab tags in display order. Each index also picks the background, icon and content id at the
     * same position, so all four arrays must keep the same length and order.
     */
    private static final String[] mTag = {"like","weibo", "wechat", "search" };

    /**
     * Static, so the last selected tab survives this fragment's view being rebuilt and is shared
     * by every instance until onDestroy resets it.
     */
    private static String mCurrentTag = mTag[0];
    // 当前要显示侧Tab背景图
    private int[] mTabBgId = { R.drawable.selector_invitebg_first,
            R.drawable.selector_invitebg_middle, R.drawable.selector_invitebg_middle,
            R.drawable.selector_invitebg_last };

    // 当前要显示侧Tab图标
    private int[] mTabIcon = { R.drawable.selector_invite_tabicon1,
            R.drawable.selector_invite_tabicon2, R.drawable.selector_invite_tabicon3,
            R.drawable.selector_invite_tabicon4 };
    private TabHost mTabHost;
    private LayoutInflater mLayoutInflater;
    private SocializeShare mSocializeShare;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_friend, null);

        View backBtn = view.findViewById(R.id.iv_invite_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        //init mTabHost
        mTabHost = (TabHost) view.findViewById(R.id.tabhost);
        // setup() must run before addTab when the TabHost is found by id rather than hosted by a
        // TabActivity.
        mTabHost.setup();
        // Assigned before the tab loop, because getTabItemView returns null while this is unset.
        mLayoutInflater = LayoutInflater.from(getActivity());


        // Container ids matched by index to mTag. onTabChanged picks the same ids, so each tab's
        // fragment lives in its own container.
        int[] tabIds = new int[]{R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4};

        for(int i = 0; i < mTag.length; i++){
            mTabHost.addTab(mTabHost.newTabSpec(mTag[i])
                    .setIndicator(getTabItemView(i))
                    .setContent(tabIds[i]));

            // 初始当前tab的背景图
            mTabHost.getTabWidget().getChildTabViewAt(i)
                    .setBackgroundResource(mTabBgId[i]);
        }

        // 默认显示fragment
        onTabChanged(mCurrentTag);

        // Registered after the manual onTabChanged call above, so the first display comes from
        // that call and not from the listener.
        mTabHost.setOnTabChangedListener(this);

        // Created after the tabs. Until onCreateView has run, getSocializeShare returns null and
        // isSinaOauth returns false.
        mSocializeShare = new SocializeShare(getActivity());

        //设置新浪微博SSO授权
        mSocializeShare.setSinaSsoHandler();

        return view;
    }

    /**
     * @description
     *  获取tabcontent的item view
     * @param index
     * @return
     */
    private View getTabItemView(int index){
        View view = null;
        if(mLayoutInflater != null){
            view = mLayoutInflater.inflate(R.layout.tab_invite_item, null);
            ImageView icon = (ImageView)view.findViewById(R.id.iv_invite_icon);
            if(null != icon){
                // index must be 0 to 3 to stay inside mTabIcon.
                icon.setBackgroundResource(mTabIcon[index]);
            }
        }

        return view;
    }

    @Override
    public void onTabChanged(String tag) {
        // An unknown tag leaves fragment null, so nothing is replaced and neither the stored tag
        // nor the current tab changes.
        Fragment fragment = null;
        int contentViewID = 0;
        if (tag.equals(mTag[0])) {
            contentViewID = R.id.tab1;
            fragment = new RecommendInviteFragment();
        }else if (tag.equals(mTag[1])) {
            contentViewID = R.id.tab2;
            fragment = new WeiboInviteFragment();
        }else if (tag.equals(mTag[2])) {
            contentViewID = R.id.tab3;
            fragment = new WeChatInviteFragment();
        }else if (tag.equals(mTag[3])) {
            contentViewID = R.id.tab4;
            fragment = new SearchFragment();
        }
        if(fragment != null){
            FragmentManager fm = getChildFragmentManager();
            // if null,replace it
            if (fm.findFragmentByTag(tag) == null) {
                // Reached only when no fragment with this tag is in the child manager, so
                // revisiting a tab keeps its earlier fragment and the instance built above goes
                // unused. replace only clears this tab's container, since every tab has its own
                // id.
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(contentViewID, fragment, tag);
                ft.commit();
            }
            // Stored before switching so a rebuilt view reopens this tab.
            mCurrentTag = tag;
            // set current item
            mTabHost.setCurrentTab(getFragementIndex(mCurrentTag));
        }
    }

    /**
     * @description
     *  根据当前tag获取索引
     * @param tag
     * @return
     */
    private int getFragementIndex(String tag){
        // Maps a tag back to its position in mTag, with 0 as the fallback: "search" gives 3, and
        // an unmatched "x" gives 0.
        int index = 0;
        if (tag.equals(mTag[0])) {
            index = 0;
        }else if (tag.equals(mTag[1])) {
            index = 1;
        } else if (tag.equals(mTag[2])) {
            index = 2;
        }else if (tag.equals(mTag[3])) {
            index = 3;
        }
        return index;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        if(mSocializeShare != null){
            mSocializeShare.onResult(requestCode, resultCode, data);
        }
    }

    /**
     * @function
     *  判断是否已经新浪微博授权
     * @return if true mean already oauth sina weibo
     */
    public boolean isSinaOauth(){
        // Needs both the share object and an attached activity, although isOauthSina is static and
        // only takes the activity.
        if(mSocializeShare != null && getActivity() != null){
            return SocializeShare.isOauthSina(getActivity());
        }

        return false;
    }

    /**
     *  do sina weibo oauth
     * @param oauthListener
     */
    public void doSinaOauth(LemonSocial.OauthListener oauthListener){
        // Does nothing if called before onCreateView has built mSocializeShare; the listener is
        // then not passed anywhere.
        if(mSocializeShare != null){
            mSocializeShare.doSinaWeiboOauth(oauthListener);
        }
    }

    /**
     *  获取mSocializeShare
     * @return
     */
    public SocializeShare getSocializeShare(){
        return mSocializeShare;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the static tag so the next new instance opens on the first tab instead of the one
        // last viewed.
        mCurrentTag = mTag[0];
    }
}
