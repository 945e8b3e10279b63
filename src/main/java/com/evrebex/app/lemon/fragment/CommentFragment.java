/*
 * Shows the comments of the photo passed in the arguments under "photos", and lets the user page
 * through more of them and post comments or replies. refreshComment loads a first page of 10 and
 * getMoreData appends the next page on pull-down. nextStart counts the comments held and serves as
 * the paging offset for both. Reply mode lives in two tags on the message box; this fragment reads
 * and clears them, and keeps them only while the text starts with the reply prefix. sendComment
 * posts the text and, on success, puts the returned comment at the head of the list and raises the
 * photo's comment count.
 */
package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.adapter.CommentAdapter;
import com.evrebex.app.lemon.util.InputMethodUtil;
import com.evrebex.app.lemon.view.FaceRelativeLayout;
import com.evrebex.app.lemon.view.GPullToRefreshListView;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.api.result.SetDataListener;
import com.evrebex.app.lemonsdk.domain.Accounts;
import com.evrebex.app.lemonsdk.domain.Comments;
import com.evrebex.app.lemonsdk.domain.Photos;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends LemonFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText mSendMessage;
    /**
     * Paging offset: comments loaded so far, plus one for each comment posted here.
     */
    private int nextStart;
    private long curStartTime;
    private GPullToRefreshListView mCommentListView;
    /**
     * Stays null when no arguments are given; sendComment posts nothing for a null photo.
     */
    private Photos mPhotos;
    /**
     * Backs the adapter: getMoreData appends pages to it, and a posted comment is inserted at
     * index 0.
     */
    private List<Comments> mComentList;
    private Button mSendButton;
    private Button mBackButton;
    private CommentAdapter mAdapter;
    private FaceRelativeLayout mFacePan;
    /**
     * Reply target copied from the message box tags at send time.
     */
    private String replyAccountID;
    private String replyAccountName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mPhotos = (Photos) args.getSerializable("photos");
        }
        // The adapter is built here, before the view exists, so the first load started below can
        // fill it.
        mAdapter = new CommentAdapter(getActivity());
        mAdapter.setPhoto(mPhotos);
        // This runs in onCreate, before onCreateView, so mCommentListView can still be null inside
        // refreshComment and when its reply arrives.
        refreshComment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_comment, null, false);
        mFacePan = (FaceRelativeLayout) rootView.findViewById(R.id.face_pan);

        mBackButton = (Button) rootView.findViewById(R.id.comment_back_btn);
        mBackButton.setOnClickListener(this);
        mSendButton = (Button) rootView.findViewById(R.id.btn_send);
        mSendButton.setOnClickListener(this);
        mSendMessage = (EditText) rootView.findViewById(R.id.et_message);

        mCommentListView = (GPullToRefreshListView) rootView.findViewById(R.id.main_list);
        mCommentListView.setOnItemClickListener(this);

        // Pull-down loads the next page starting at nextStart; pull-up does nothing.
        mCommentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                getMoreData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

            }
        });
        // The list fills from the bottom, and each load also selects the last item, so the newest
        // rows stay in view.
        mCommentListView.getRefreshableView().setStackFromBottom(true);
        mCommentListView.setAdapter(mAdapter);

        mSendMessage.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String curMsg = mSendMessage.getText().toString();
                if(curMsg == null || curMsg.length() == 0){
                    // An emptied box ends the reply, so the next text is a plain comment.
                    mSendMessage.setTag(R.id.tag_comment_reply_id, null);
                    mSendMessage.setTag(R.id.tag_comment_reply_name, null);
                    updateSendButtonStatus();
                }else{
                    String replyName = (String)mSendMessage.getTag(R.id.tag_comment_reply_name);
                    // A reply draft must keep the prefix "回复" + name + space. For name Amy the
                    // text must start with "回复Amy ". If the prefix is edited away, the whole draft
                    // is cleared and both reply tags are dropped.
                    if(replyName != null && !curMsg.startsWith("回复"+replyName+" ")){
                        mSendMessage.getText().clear();
                        mSendMessage.setTag(R.id.tag_comment_reply_id, null);
                        mSendMessage.setTag(R.id.tag_comment_reply_name, null);
                    }
                    updateSendButtonStatus();
                }
            }

        });
        // The adapter gets the message box and the face panel; onDestroyView clears the message
        // box reference again.
        mAdapter.setMessageEditText(mSendMessage);
        mAdapter.setFacePan(mFacePan);
        updateSendButtonStatus();
        configureBottomTab(false);

        // Opens the keyboard on the message box as soon as the view is built.
        InputMethodUtil.openInputMethod(getActivity(), mSendMessage, 19);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Drops the adapter's reference to the message box of the destroyed view before the view
        // goes away.
        if (mAdapter != null) {
            mAdapter.setMessageEditText(null);
            mAdapter.setMessageEditText(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        InputMethodUtil.closeInputMethod(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_back_btn:
                getActivity().onBackPressed();

                break;
            case R.id.btn_send:
                // 发送评论
                if (mSendMessage.getText().length() > 140) {
                    Toast.makeText(getActivity(), "评论文字不可以超过140字。", Toast.LENGTH_SHORT).show();
                    break;
                }
                sendComment();
                break;
        }
    }

    private void updateSendButtonStatus() {
        // Send is enabled only for non-empty text; the watcher and sendComment both call this
        // after changing the text.
        if (mSendMessage.getText().length() > 0) {
            mSendButton.setEnabled(true);
        } else {
            mSendButton.setEnabled(false);
        }
    }

    private void refreshComment() {
        // Resets paging, so the request asks for 10 comments from offset 0.
        nextStart = 0;
        curStartTime = 0;
        // end(false) here pairs with the end(true) that getMoreData sets when a page comes back
        // empty.
        if (mCommentListView != null) {
            mCommentListView.end(false);
        }
        OpenAPI api = OpenAPIManager.getAPI();
        api.getPhotoDetail(mPhotos.getId(), 10, nextStart, 0L, 0, new GetDataListener<Comments>() {

            @Override
            public void onGetData(int resCode, List<Comments> comments) {
                // Replies that arrive after detach are dropped. A server error only shows a toast;
                // for other codes, a successful non-empty page replaces the list.
                Context context = getActivity();
                if (context != null) {
                    if (resCode == StaticDef.RESULT_SERVER_ERROR) {
                        Toast.makeText(context,
                                "网络异常，请检查网络设置！",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if (resCode == StaticDef.RESULT_SUCCESS && comments != null && comments.size() > 0) {
                            // nextStart becomes the page size; after a full first page it is 10,
                            // so the next getMoreData asks from offset 10.
                            nextStart += comments.size();
                            curStartTime = comments.get(0).getCreateTime();
                            mComentList = comments;
                            mAdapter.refreshComment(mComentList);
                            if (mCommentListView != null) {
                                // Selecting the item count scrolls to the end of the list.
                                mCommentListView.getRefreshableView().setSelection(mAdapter.getCount());
                            }
                        }
                        if (mCommentListView != null) {
                            mCommentListView.onRefreshComplete();
                        }
                    }
                }

            }
        });
    }

    private void getMoreData() {
        OpenAPI api = OpenAPIManager.getAPI();
        api.getPhotoDetail(mPhotos.getId(), 10, nextStart, 0L, 0, new GetDataListener<Comments>() {

            @Override
            public void onGetData(int resCode, List<Comments> comments) {
                Context context = getActivity();
                if (context != null) {
                    if (resCode == StaticDef.RESULT_SERVER_ERROR) {
                        Toast.makeText(context,
                                "网络异常，请检查网络设置！",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // A successful non-empty page is appended and moves nextStart on, for
                        // example from 10 to 20. An empty or null page marks the end with
                        // end(true). Codes other than success and server error only complete the
                        // refresh.
                        if (resCode == StaticDef.RESULT_SUCCESS) {
                            if (comments != null && comments.size() > 0) {
                                nextStart += comments.size();
                                // The list can still be null when the first load returned nothing;
                                // in that case the page becomes the list.
                                if (mComentList == null) {
                                    mComentList = comments;
                                } else {
                                    mComentList.addAll(comments);
                                }
                                mAdapter.refreshComment(mComentList);
                                mCommentListView.getRefreshableView().setSelection(mAdapter.getCount());
                            } else {
                                mCommentListView.end(true);
                            }
                        }
                        mCommentListView.onRefreshComplete();
                    }
                }

            }
        });
    }

    private void sendComment() {
        if (mPhotos != null) {
            String msg = mSendMessage.getText().toString();
            // The reply tags are read and cleared before the text is cleared, so the next draft
            // is a plain comment.
            replyAccountID = (String)mSendMessage.getTag(R.id.tag_comment_reply_id);
            replyAccountName = (String)mSendMessage.getTag(R.id.tag_comment_reply_name);
            mSendMessage.setTag(R.id.tag_comment_reply_id, null);
            mSendMessage.setTag(R.id.tag_comment_reply_name, null);
            // Clearing the text fires the watcher's empty branch, which clears the tags again and
            // disables send.
            mSendMessage.setText("");
            updateSendButtonStatus();
            // 发送评论
            OpenAPI api = OpenAPIManager.getAPI();
            // The comment is built from the current account; reply fields are set only when a
            // reply id was tagged.
            Accounts accounts = api.getCurAccount();
            Comments comments = new Comments();
            comments.setContent(msg);
            comments.setAccountID(accounts.getId());
            comments.setAccountName(accounts.getName());
            comments.setHeadURL(accounts.getPhotoHeadURL());
            if(replyAccountID != null){
                comments.setReplyAccountID(replyAccountID);
                comments.setReplyAccountName(replyAccountName);
            }

            // The box was cleared before this request, so a failed post does not restore the text.
            api.addComment(mPhotos, comments, new SetDataListener() {

                @Override
                public void onSetData(int resCode, Object obj) {
                    Context context = getActivity();
                    if (context != null) {
                        // On success the photo's count goes up by one. A non-null returned comment
                        // goes to index 0, and the list is created first if no page was loaded.
                        // nextStart grows by one so the next page skips it; for example, 10 loaded
                        // plus one posted gives 11.
                        if (resCode == StaticDef.RESULT_SUCCESS) {
                            Comments comment = (Comments) obj;
                            mPhotos.setCommentsCount(mPhotos.getCommentsCount() + 1);
                            if (mComentList != null && comment != null) {
                                mComentList.add(0, comment);
                                nextStart++;
                                mAdapter.refreshComment(mComentList);
                            } else if (mComentList == null && comment != null) {
                                mComentList = new ArrayList<Comments>();
                                mComentList.add(0, comment);
                                nextStart++;
                                mAdapter.refreshComment(mComentList);
                            }
                        }
                    }
                }
            });
        }
        // Runs even when mPhotos is null and nothing was posted.
        closeKeyboard();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void closeKeyboard() {
        InputMethodUtil.closeInputMethod(getActivity());
    }
}
