/*
 * Shows the comments of one photo as rows of avatar, name, time and emoji-parsed text; tapping a
 * row's content slides it left to reveal reply and report or delete buttons. One shared click
 * listener reads a BindData tag from the clicked view and dispatches on its type and current
 * position. mLastConvertView remembers the open row so opening another closes it, and mMoving
 * blocks new slides until the running animation ends. mStatus carries a pending reply across a
 * slide-back so the soft keyboard opens only after the row returns. Deletes go through OpenAPI and
 * need setPhoto first.
 */
package com.evrebex.app.lemon.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.util.FaceConversionUtil;
import com.evrebex.app.lemon.util.ImageUtil;
import com.evrebex.app.lemon.util.TabsNavigator;
import com.evrebex.app.lemon.util.TimeLineUtil;
import com.evrebex.app.lemon.util.TimeUtil;
import com.evrebex.app.lemon.view.FaceRelativeLayout;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.SetDataListener;
import com.evrebex.app.lemonsdk.domain.Comments;
import com.evrebex.app.lemonsdk.domain.Photos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
    /**
     * Every clickable child of every row shares this listener; the tag set in getView tells both
     * which control was hit and which row position it is currently bound to. Views without that
     * tag are ignored.
     */
    public View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BindData data = (BindData) v.getTag(R.id.tag_comment_item);
            if (data != null) {

                TYPE type = data.getType();
                int position = data.getPosition();
                switch (type) {
                case HEAD: // 获取个人详情信息
                    clickHead(position);
                    break;
                case NAME: // 获取个人详情信息
                    clickName(position);
                    break;
                case REPLY: // 回复内容
                    clickReply(position);
                    break;
                case REPORT: // 删除
                    clickReport(position);
                    break;
                case LAYOUT_CONTENT: // 移动回复与举报
                    clickLayoutContent(v, position, data);
                    break;
                }
            }
        }
    };
    /**
     * Used for inflation, dialogs and toasts; the delete callback does nothing if it is null.
     */
    private Context mContext;
    /**
     * Display copy in the reverse of the source order; every position argument in this class
     * indexes this list.
     */
    private List<Comments> mCommentList;
    /**
     * The list handed to refreshComment, kept so a successful delete also removes the comment from
     * it.
     */
    private List<Comments> mSourceList;
    private EditText mReplyEditText;
    private FaceRelativeLayout mFacePan;
    /**
     * 左右滑动，显示删除或者举报
     */
    private float mMovingDistance;
    /**
     * Content view of the row last slid out, used to slide it back when another row opens or a
     * reply, report or cancel finishes.
     */
    private View mLastConvertView;
    /**
     * True while a slide started here is running and cleared in onAnimationEnd; clicks that would
     * start a slide are ignored meanwhile.
     */
    private boolean mMoving;
    /**
     * Values for mStatus: REPLY means a reply was tapped and the keyboard should open once the
     * open row has slid back; NONE means nothing is pending.
     */
    private static final byte REPLY = 0x00;
    private static final byte NONE = 0x01;
    private int mStatus = NONE;
    /**
     * deleteComment does nothing while this is null, and decrements its comment count after a
     * successful delete.
     */
    private Photos mPhoto; // 当前照片
                           /**
                            * 绑定数据使用的类型
                            */
    private enum TYPE {
        /**
         * Which control a BindData tag belongs to; it selects the handler in mListener.
         */
        HEAD, NAME, REPLY, REPORT, LAYOUT_CONTENT
    }

    /**
     * Converts the 140 dp slide distance to pixels once, e.g. density 2.0 gives 140*2+0.5 = 280.5
     * px; it stays a float and is truncated only when slideview relays out the view.
     */
    public CommentAdapter(Context context) {
        mContext = context;
        float scale = mContext.getResources().getDisplayMetrics().density;
        mMovingDistance = 140 * scale + 0.5f;
    }

    @Override
    public int getCount() {
        // Zero until refreshComment has supplied a list.
        return mCommentList == null ? 0 : mCommentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder = null;
        // Rows are recycled: the BindData tags are created only when a row is first inflated, and
        // every call below rewrites their positions, so a click always resolves to the comment the
        // row shows now.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_comment, null);
            holder = new CommentViewHolder();
            holder.lt_comment_content = (LinearLayout) convertView
                    .findViewById(R.id.lt_comment_content);
            holder.iv_comment_header = (ImageView) convertView
                    .findViewById(R.id.iv_comment_header);
            holder.tv_comment_name = (TextView) convertView
                    .findViewById(R.id.tv_comment_name);
            holder.tv_comment_content = (TextView) convertView
                    .findViewById(R.id.tv_comment_content);
            holder.tv_comment_time = (TextView) convertView
                    .findViewById(R.id.tv_comment_time);
            holder.iv_comment_reply = (ImageView) convertView
                    .findViewById(R.id.iv_comment_reply);
            holder.iv_comment_report = (ImageView) convertView
                    .findViewById(R.id.iv_comment_report);

            holder.tv_comment_name.setTag(R.id.tag_comment_item, new BindData(
                    position, TYPE.NAME));
            holder.iv_comment_header.setTag(R.id.tag_comment_item, new BindData(
                    position, TYPE.HEAD));
            holder.iv_comment_reply.setTag(R.id.tag_comment_item, new BindData(
                    position, TYPE.REPLY));
            holder.iv_comment_report.setTag(R.id.tag_comment_item,
                    new BindData(position, TYPE.REPORT));
            // Only the content tag carries the holder, which clickLayoutContent needs to change
            // the report button's icon.
            holder.lt_comment_content.setTag(R.id.tag_comment_item,
                    new BindData(position, TYPE.LAYOUT_CONTENT, holder));
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        BindData data = (BindData) holder.tv_comment_name
                .getTag(R.id.tag_comment_item);
        data.setPosition(position);

        data = (BindData) holder.iv_comment_header
                .getTag(R.id.tag_comment_item);
        data.setPosition(position);

        data = (BindData) holder.iv_comment_reply.getTag(R.id.tag_comment_item);
        data.setPosition(position);

        data = (BindData) holder.iv_comment_report
                .getTag(R.id.tag_comment_item);
        data.setPosition(position);
        data = (BindData) holder.lt_comment_content
                .getTag(R.id.tag_comment_item);
        data.setPosition(position);

        Comments comments = mCommentList.get(position);
        // Reset to the placeholder first, since a recycled row's ImageView may still show the
        // avatar of the row it was bound to before.
        holder.iv_comment_header.setImageResource(R.drawable.anonymous);
        ImageUtil.getImage(comments.getHeadURL(), ImageUtil.ENDER.PHOTO_WALL,
                holder.iv_comment_header);
        holder.tv_comment_name.setText(comments.getAccountName());
        holder.tv_comment_time.setText(
                TimeUtil.millisecondsToDate(comments.getCreateTime()));
        // 将请求过来的文本content通过正则表达式解析成表情字符，然后在TextView中显示
        SpannableString spStr = TimeLineUtil
                .convertNormalStringToSpannableString(comments.getContent());
        SpannableString content = FaceConversionUtil.getInstace()
                .getExpressionString(mContext, spStr);
        holder.tv_comment_content.setText(content);
        // All controls point to the single mListener; the tags, not the listener, tell them apart.
        holder.tv_comment_name.setOnClickListener(mListener);
        holder.iv_comment_header.setOnClickListener(mListener);
        holder.lt_comment_content.setOnClickListener(mListener);
        holder.iv_comment_reply.setOnClickListener(mListener);
        holder.iv_comment_report.setOnClickListener(mListener);
        holder.lt_comment_content.setOnClickListener(mListener);
        return convertView;
    }

    public void setPhoto(Photos photo) {
        this.mPhoto = photo;
    }

    private class CommentViewHolder {
        LinearLayout lt_comment_content;
        ImageView iv_comment_header;
        TextView tv_comment_name;
        TextView tv_comment_content;
        TextView tv_comment_time;
        ImageView iv_comment_reply;
        ImageView iv_comment_report;
    }

    /**
     * 按钮移动时间间隔
     */
    private final static long TIME_INTERVAL = 200;

    /**
     * 左右滑动
     */
    public void slideview(final View view, final float fromX, final float toX) {
        // A TranslateAnimation only shifts drawing, so the row's real position is changed in
        // onAnimationEnd.
        TranslateAnimation translateAnim = new TranslateAnimation(fromX, toX, 0,
                0);
        translateAnim.setInterpolator(new LinearInterpolator());
        translateAnim.setDuration(TIME_INTERVAL);
        translateAnim.setStartOffset(0);
        // 设置动画事件监听器
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Do nothing
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // DO nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Moves the view by the slide delta truncated to int: sliding 0 to -280.5 moves
                // left from 0 to -280, and the return slide of +280.5 adds 280, back to 0. The
                // finished animation is cleared before the view is laid out where it ended.
                int left = view.getLeft() + (int) (toX - fromX);
                int top = view.getTop();
                int width = view.getWidth();
                int height = view.getHeight();
                view.clearAnimation();
                view.layout(left, top, left + width, top + height);
                // Releases the slide lock; when two slides run together, the first to finish
                // releases it.
                mMoving = false;
                // A reply tapped while a row was open completes here: the keyboard opens only once
                // the row is back, then the pending state is cleared.
                if (mStatus == REPLY) {
                    if (mFacePan != null) {
                        // 当前状态是回复,要求键盘弹起
                        mFacePan.openSoftkeyBoard();
                    }
                    mStatus = NONE;
                }
            }
        };
        translateAnim.setAnimationListener(animationListener);
        view.startAnimation(translateAnim);
    }

    public List<Comments> getCommentList() {
        return mCommentList;
    }

    /**
     * 刷新评论
     */
    public void refreshComment(List<Comments> list) {
        // The display order is the reverse of the given order, and later removals index this
        // reversed copy; a deletion is removed from the caller's list too.
        mSourceList = list;
        // The copy is what gets reversed, so the caller's list keeps its own order.
        mCommentList = new ArrayList<Comments>();
        mCommentList.addAll(list);
        Collections.reverse(mCommentList);

        notifyDataSetChanged();
    }

    /**
     * Reply box filled by clickReply; if it stays null, a reply tap only slides the open row back.
     */
    public void setMessageEditText(EditText edit) {
        mReplyEditText = null;
        mReplyEditText = edit;
    }

    /**
     * Its soft keyboard is opened when the slide-back after a reply ends; may be null.
     */
    public void setFacePan(FaceRelativeLayout facePan) {
        mFacePan = null;
        mFacePan = facePan;
    }

    /**
     * 点击头像
     *
     * @param position
     */
    private void clickHead(int position) {
        // Head and name taps do the same thing: open the commenter's person page by account ID.
        Comments comments = mCommentList.get(position);
        TabsNavigator.getInstance().navigateToPerson(comments.getAccountID());
    }

    /**
     * 点击姓名
     *
     * @param position
     */
    private void clickName(int position) {
        Comments comments = mCommentList.get(position);
        TabsNavigator.getInstance().navigateToPerson(comments.getAccountID());
    }

    /**
     * 是否为自己的账号
     *
     * @param id
     * @return
     */
    private boolean isSelfAccount(String id) {
        // False for a null ID; otherwise compares with the ID of the current account from
        // OpenAPIManager.
        return id != null && id
                .equals(OpenAPIManager.getAPI().getCurAccount().getId());
    }

    /**
     * 点击回复按钮
     *
     * @param position
     */
    private void clickReply(int position) {
        // Set before moveLastItemBack, which keeps it when the open row slides back so the slide's
        // end opens the keyboard, and resets it to NONE when that row is already back or a slide
        // is running.
        mStatus = REPLY;
        Comments comments = mCommentList.get(position);
        // 将最后一个comment还原
        moveLastItemBack();
        if (mReplyEditText != null) {
            mReplyEditText.setText("");
            // Prefills the reply prefix, the commenter's name and a space, and stores the target
            // account's ID and name as tags on the box so they can be read from it later.
            mReplyEditText.setText("回复" + comments.getAccountName() + " ");
            // 给reply ID赋值
            mReplyEditText.setTag(R.id.tag_comment_reply_id, comments.getAccountID());
            mReplyEditText.setTag(R.id.tag_comment_reply_name, comments.getAccountName());
            CharSequence text = mReplyEditText.getText();
            // Puts the cursor at the end so typing continues after the prefix; Selection needs a
            // Spannable, so other text is left as is.
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        }
    }

    /**
     * 点击举报
     *
     * @param position
     */
    private void clickReport(final int position) {
        // Any report or delete tap cancels a pending reply keyboard.
        mStatus = NONE;
        Comments comments = mCommentList.get(position);

        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // 显示举报界面,删除评论界面
        final AlertDialog myDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        myDialog = builder.create();
        myDialog.show();
        // 对话框大小
        android.view.WindowManager.LayoutParams layoutParams = myDialog
                .getWindow().getAttributes();
        // The dialog is half the screen height and 100 px narrower than the screen, e.g. 1080x1920
        // gives 980x960; size and content are applied after show().
        layoutParams.height = metrics.heightPixels >> 1;
        layoutParams.width = metrics.widthPixels - 100;
        myDialog.getWindow().setLayout(layoutParams.width, layoutParams.height);
        // Own comments get a delete and cancel layout; others get two report options, each of
        // which only dismisses the dialog and slides the open row back.
        if (isSelfAccount(comments.getAccountID())) {
            // 自己发表的评论，显示删除
            myDialog.getWindow().setContentView(R.layout.layout_comment_delete);
            myDialog.getWindow().findViewById(R.id.tv_comment_delete)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The delete path does not slide the row back; the list only changes
                            // once the delete succeeds.
                            myDialog.dismiss();
                            // 删除评论
                            deleteComment(position);
                        }
                    });
            myDialog.getWindow().findViewById(R.id.tv_comment_cancel)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                            moveLastItemBack();
                        }
                    });
        } else {
            // 显示举报
            myDialog.getWindow().setContentView(R.layout.layout_report);
            myDialog.getWindow().findViewById(R.id.tv_report1)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                            moveLastItemBack();
                        }
                    });
            myDialog.getWindow().findViewById(R.id.tv_report2)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                            moveLastItemBack();
                        }
                    });
        }
    }

    /**
     * 删除此评论
     */
    private void deleteComment(final int position) {
        // Without a photo nothing is sent, since both the request and the count update need it.
        if (this.mPhoto != null) {
            Comments comment = mCommentList.get(position);
            OpenAPI openAPI = OpenAPIManager.getAPI();
            // position was captured when the dialog opened; on code 200 the comment, wherever the
            // list has moved it meanwhile, is removed from the displayed list.
            openAPI.deleteComment(comment, mPhoto, new SetDataListener() {
                @Override
                public void onSetData(int code, Object result) {
                    if (mContext != null) {
                        if (code == StaticDef.RESULT_SUCCESS) {
                            // 删除成功，列表已是显示顺序，不再反转
                            mCommentList.remove(comment);
                            mSourceList.remove(comment);
                            // Keeps the photo's comment count in step with the two lists.
                            mPhoto.setCommentsCount(mPhoto.getCommentsCount() - 1);
                            notifyDataSetChanged();
                            Toast.makeText(mContext, "删除成功",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // 删除失败
                            Toast.makeText(mContext, "删除失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * 将最后一个comment还原
     */
    private void moveLastItemBack() {
        // Slides the last opened row right by the full distance if its left edge is still
        // negative; otherwise, and while another slide runs, only the pending reply state is
        // cleared. Nothing happens when no row has been opened yet.
        if (!mMoving) {
            if (mLastConvertView != null) {
                if (mLastConvertView.getLeft() < 0) {
                    // 说明最后一个还在外面
                    mMoving = true;
                    slideview(mLastConvertView, 0, mMovingDistance);
                } else {
                    mStatus = NONE;
                }
            }
        } else {
            mStatus = NONE;
        }
    }

    /**
     * 点击评论内容
     *
     * @param v
     * @param position
     * @param data
     */
    private void clickLayoutContent(View v, int position, BindData data) {
        // Any content tap cancels a pending reply.
        mStatus = NONE;
        Comments comments = mCommentList.get(position);
        // Chooses the hidden button's icon, delete for own comments and report for others',
        // matching the dialog clickReport will show.
        if (isSelfAccount(comments.getAccountID())) {
            CommentViewHolder holder = data.getHolder();
            holder.iv_comment_report.setBackgroundResource(
                    R.drawable.selector_comment_delete);
        } else {
            CommentViewHolder holder = data.getHolder();
            holder.iv_comment_report.setBackgroundResource(
                    R.drawable.selector_comment_report);
        }
        // Ignored while a slide is running.
        if (!mMoving) {
            mMoving = true;
            // A left edge at or past 0 means the row is closed: it opens, the previously opened
            // row closes if still out, and this row is remembered. A negative edge means it is
            // open, so it slides back and mLastConvertView is left unchanged.
            if (v.getLeft() >= 0) {
                // 说明第一个还在里面,移动第一个

                slideview(v, 0, -mMovingDistance);
                // 移动 最后一个
                if (mLastConvertView != null) {
                    if (mLastConvertView.getLeft() < 0) {
                        // 说明上次点击的还在外面,将其收回去
                        slideview(mLastConvertView, 0, mMovingDistance);
                    }
                }
                mLastConvertView = v;
            } else {
                // 说明第一个已经移出移出，移回来
                slideview(v, 0, mMovingDistance);
            }

        }
    }

    /**
     * 将Position和类型绑定
     */
    private class BindData {
        /**
         * position is rewritten on each bind so it follows the recycled row; the holder is set
         * only for the content tag.
         */
        int position;
        TYPE bindType;
        CommentViewHolder commentViewHolder;

        public BindData(int position, TYPE bindType) {
            this.position = position;
            this.bindType = bindType;
        }

        public BindData(int position, TYPE bindType,
                CommentViewHolder commentViewHolder) {
            this.position = position;
            this.bindType = bindType;
            this.commentViewHolder = commentViewHolder;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public TYPE getType() {
            return bindType;
        }

        public void setType(TYPE bindType) {
            this.bindType = bindType;
        }

        public CommentViewHolder getHolder() {
            return commentViewHolder;
        }

        public void setHolder(CommentViewHolder commentViewHolder) {
            this.commentViewHolder = commentViewHolder;
        }
    }
}
