/*
 * Collects a free-text suggestion and sends it as a user reply through the Umeng feedback agent's
 * default conversation. The keyboard opens when the view is built and closes on pause. While a
 * send is in progress the submit button stays disabled, and sendUserReply checks it to block
 * duplicate submissions. The sync callback enables the button again, clears the field and shows
 * thanks.
 */
package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.util.InputMethodUtil;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

public class SuggestFragment extends LemonFragment implements View.OnClickListener {
    public static final String TAG = SuggestFragment.class.getSimpleName();
    private FeedbackAgent mFeedbackAgent;
    private EditText mSuggestEditText;
    private Button mSuggestSubmmitBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One agent per fragment, reused for every submission from this screen.
        mFeedbackAgent = new FeedbackAgent(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_suggest, null);
        mSuggestSubmmitBtn = (Button) contentView.findViewById(R.id.btn_suggestsubmmit);
        mSuggestSubmmitBtn.setOnClickListener(this);

        ImageView backBut = (ImageView) contentView.findViewById(R.id.suggest_back_btn);
        backBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mSuggestEditText = (EditText) contentView.findViewById(R.id.edit_suggest);
        // The keyboard is opened on the suggestion field as soon as the view is built.
        InputMethodUtil.openInputMethod(getActivity(), mSuggestEditText);

        // Unlike the share screen, which passes false, this screen passes true here.
        configureBottomTab(true);
        return contentView;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
        case R.id.btn_suggestsubmmit:
            sendUserReply();
            break;
        default:
            break;
        }
    }

    /**
     * Does nothing while the button is disabled or the field is empty. For example, a second tap
     * before onSendUserReply runs finds the button disabled and sends nothing.
     */
    public void sendUserReply() {
        if (mSuggestSubmmitBtn.isEnabled()) {
            String content = mSuggestEditText.getText().toString();
            if (!content.equals("")) {
                mSuggestSubmmitBtn.setEnabled(false);
                // The reply is added to the conversation with a fixed prefix, and sync then sends
                // it. Developer replies received during the sync are ignored.
                mFeedbackAgent.getDefaultConversation().addUserReply("建议：" + content);
                mFeedbackAgent.getDefaultConversation().sync(new Conversation.SyncListener() {

                    @Override
                    public void onReceiveDevReply(List<DevReply> devReplies) {

                    }

                    @Override
                    public void onSendUserReply(List<Reply> replies) {
                        // The button is re-enabled, and the field cleared, only once
                        // onSendUserReply runs. The thanks show even after the user has left the
                        // page, so they use the view's context.
                        mSuggestSubmmitBtn.setEnabled(true);
                        mSuggestEditText.setText("");
                        Toast.makeText(mSuggestEditText.getContext(), "感谢您的反馈", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the keyboard when the screen leaves the foreground, to match the open in
        // onCreateView.
        InputMethodUtil.closeInputMethod(getActivity());
    }
}
