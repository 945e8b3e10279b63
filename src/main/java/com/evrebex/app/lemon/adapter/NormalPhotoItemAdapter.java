/*
 * Binds a list of Photos to rows of the item_pinned_photo layout in a ListView and handles taps on
 * those rows. getView reuses rows through PhotoItemHolder and refreshes the PinnedHashPhotoItemTag
 * stored under R.id.tag_photo_item on each clickable view with the row's position and photo. It
 * then fills the images and text, and fills the bottom area, which differs for the one account
 * that isOfficialAccount matches. One click listener and one double-click listener read that tag
 * back to favour a photo, navigate through TabsNavigator, open a more-options dialog or send a
 * feedback report. Favouring changes the Photos record and UserFavours at once, calls OpenAPI, and
 * rolls the change back if the call does not succeed.
 */
package com.evrebex.app.lemon.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrebex.android.Utils.Log;
import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.home.PinnedHashPhotoItemTag;
import com.evrebex.app.lemon.home.UserFavours;
import com.evrebex.app.lemon.listener.OnViewDoubleClick;
import com.evrebex.app.lemon.util.AnalyticsUtil;
import com.evrebex.app.lemon.util.FaceConversionUtil;
import com.evrebex.app.lemon.util.ImageUtil;
import com.evrebex.app.lemon.util.TabsNavigator;
import com.evrebex.app.lemon.util.TimeLineUtil;
import com.evrebex.app.lemon.util.TimeUtil;
import com.evrebex.app.lemon.view.TextClickableSpan;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.api.result.SetDataListener;
import com.evrebex.app.lemonsdk.domain.Accounts;
import com.evrebex.app.lemonsdk.domain.Comments;
import com.evrebex.app.lemonsdk.domain.Photos;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * PhotoItem的适配器, 在ListView中使用了pinned head
 */
public class NormalPhotoItemAdapter extends BaseAdapter {
    /**
     * 提示的Tag
     */
    public static final String TAG = "PhotoItemAdapter";

    /**
     * LayoutInflater引用
     */
    private LayoutInflater mLayoutInflater;
    /**
     * 图片列表的引用
     */
    private List<Photos> photosList;
    /**
     * 拼接数据所使用的StringBuffer
     */
    private StringBuffer mStringBuffer;
    /**
     * Context信息
     */
    private Context mContext;

    /**
     * 为true表示在"图片详细"界面中使用，此时显示图片缩略图；为false表示在首页TimeLine中使用
     */
    private boolean isPhotoDetail;

    /**
     * 双击图片一键赞加载的动画
     */
    private Animation mHeartAnimation;
    /**
     * 用户反馈代理的引用
     */
    private FeedbackAgent mFeedbackAgent;

    /**
     * 构造函数，默认为false
     *
     * @param context 上下文信息
     */
    public NormalPhotoItemAdapter(Context context) {
        // The one-argument form is for the home timeline, where no thumbnail is loaded into the
        // row.
        this(context, false);
    }

    /**
     * 构造函数，主要是为了传递isPhotoDetail参数，表示是否为"图片详细"界面使用该Adapter，如果是，就显示图片缩略图
     *
     * @param context       上下文信息
     * @param isPhotoDetail 是否为"图片详细"界面表示
     */
    public NormalPhotoItemAdapter(Context context, boolean isPhotoDetail) {
        // The heart animation is loaded once here and shared by every row; OnDoubleClick clears it
        // and restarts it on whichever row's heart view was tapped.
        this.isPhotoDetail = isPhotoDetail;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mStringBuffer = new StringBuffer();
        mHeartAnimation = AnimationUtils.loadAnimation(mContext,
                R.anim.doubletab_heart);
        // Kept for reportToServer, which sends report text through this agent's default
        // conversation.
        mFeedbackAgent = new FeedbackAgent(context);
    }

    /**
     * 供Activity或者Fragment调用，传递最新的Photos列表过来时，进行数据刷新
     *
     * @param photoses 图片列表
     */
    public void refreshData(List<Photos> photoses) {
        // The list is kept by reference, not copied, so deletePhoto's removal and the favour count
        // changes in clickFavour act on the caller's own list; passing null makes getCount report
        // 0 and the list view shows nothing.
        this.photosList = photoses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before the first refreshData the list is null, and this gives an empty list view rather
        // than an exception.
        return photosList == null ? 0 : photosList.size();
    }

    @Override
    public Object getItem(int position) {
        // The list view asks only for positions below getCount, so photosList is non-null whenever
        // this is reached.
        return photosList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so after a photo is removed every later row's id shifts
        // down by one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 数据绑定

        final PhotoItemHolder holder;
        // Views, item tags and listeners are set up only when a row is inflated; a recycled row
        // keeps all of them and only has its data rebound further down.
        if (convertView == null) {
            // Inflated without a parent; the ListView attaches the returned row itself.
            convertView = mLayoutInflater.inflate(R.layout.item_pinned_photo,
                    null);
            holder = new PhotoItemHolder();

            if (convertView != null) {
                holder.iv_photoitem_head = (ImageView) convertView
                        .findViewById(R.id.iv_photoitem_head);

                holder.tv_photoitem_name = (TextView) convertView
                        .findViewById(R.id.tv_photoitem_name);
                holder.tv_photoitem_time = (TextView) convertView
                        .findViewById(R.id.tv_photoitem_time);
                holder.tv_photoitem_location = (TextView) convertView.findViewById(R.id.tv_photoitem_location);
                holder.ft_photo_layout = (FrameLayout) convertView
                        .findViewById(R.id.ft_photo_layout);
                holder.iv_photoitem_thumbnail = (ImageView) convertView
                        .findViewById(R.id.iv_photoitem_thumbnail);

                holder.iv_photoitem_photo = (ImageView) convertView
                        .findViewById(R.id.iv_photoitem_photo);
                holder.iv_photoitem_heart = (ImageView) convertView
                        .findViewById(R.id.iv_photoitem_heart);
                holder.tv_photoitem_bookmark = (TextView) convertView
                        .findViewById(R.id.tv_photoitem_bookmark);
                holder.ll_photoitem_bookmark = (LinearLayout) convertView
                        .findViewById(R.id.ll_photoitem_bookmark);
                holder.tv_photoitem_content = (TextView) convertView
                        .findViewById(R.id.tv_photoitem_content);
                holder.tv_photoitem_comment_count = (TextView) convertView
                        .findViewById(R.id.tv_photoitem_comment_count);
                holder.tv_photoitem_comment = (TextView) convertView
                        .findViewById(R.id.tv_photoitem_comment);
                holder.tv_photoitem_favour_count = (TextView) convertView
                        .findViewById(R.id.tv_photoitem_likes_count);
                holder.cx_photoitem_favour = (CheckBox) convertView
                        .findViewById(R.id.cx_photoitem_likes);
                holder.btn_photoitem_comment = (Button) convertView
                        .findViewById(R.id.btn_photoitem_comment);
                holder.btn_photoitem_more = (Button) convertView
                        .findViewById(R.id.btn_photoitem_more);
                holder.bottom_layout = convertView
                        .findViewById(R.id.lt_normal_bottom);
                holder.tag_layout = convertView
                        .findViewById(R.id.lt_tag_bottom);
                holder.btn_enter_tag = (Button) convertView
                        .findViewById(R.id.btn_enter_tag);
                // The holder goes in the plain tag, while the item tags below use the
                // R.id.tag_photo_item key, so the two never overwrite each other.
                convertView.setTag(holder);

                // updateItemTag and updateHeadItemTag later require a PinnedHashPhotoItemTag under
                // R.id.tag_photo_item on each of these views and throw otherwise, so any view
                // added to those methods needs a matching bind call here.
                if (mPhotoItemClickListener != null) {
                    PinnedHashPhotoItemTag.bindHead(holder.iv_photoitem_head,
                            R.id.tag_photo_item);
                    PinnedHashPhotoItemTag.bindName(holder.tv_photoitem_name,
                            R.id.tag_photo_item);

                    // The photo's tag also receives the holder, which lets the double-click
                    // listener reach this row's heart view and favour box through
                    // tag.getItemHolder().
                    PinnedHashPhotoItemTag.bindPhotoTag(
                            holder.iv_photoitem_photo, R.id.tag_photo_item,
                            holder);

                    PinnedHashPhotoItemTag.bindBookmarkTag(
                            holder.tv_photoitem_bookmark, R.id.tag_photo_item);
                    PinnedHashPhotoItemTag.bindCommentCountTag(
                            holder.tv_photoitem_comment_count,
                            R.id.tag_photo_item);
                    PinnedHashPhotoItemTag.bindFavourCountTag(
                            holder.tv_photoitem_favour_count,
                            R.id.tag_photo_item);

                    PinnedHashPhotoItemTag.bindFavourTag(
                            holder.cx_photoitem_favour, R.id.tag_photo_item);
                    PinnedHashPhotoItemTag.bindCommentTag(
                            holder.btn_photoitem_comment, R.id.tag_photo_item);
                    PinnedHashPhotoItemTag.bindMoreTag(
                            holder.btn_photoitem_more, R.id.tag_photo_item);
                    PinnedHashPhotoItemTag.bindEnterTag(
                            holder.btn_enter_tag, R.id.tag_photo_item);

                    holder.iv_photoitem_head
                            .setOnClickListener(mPhotoItemClickListener);
                    holder.tv_photoitem_name
                            .setOnClickListener(mPhotoItemClickListener);

                    // The big photo uses the double-click helper instead of
                    // mPhotoItemClickListener; its single click is a no-op and its double click
                    // favours the photo.
                    OnViewDoubleClick.registerDoubleClickListener(
                            holder.iv_photoitem_photo, mDoubleClickLitener);

                    holder.tv_photoitem_bookmark
                            .setOnClickListener(mPhotoItemClickListener);
                    holder.cx_photoitem_favour
                            .setOnClickListener(mPhotoItemClickListener);
                    holder.tv_photoitem_favour_count
                            .setOnClickListener(mPhotoItemClickListener);
                    holder.btn_photoitem_comment
                            .setOnClickListener(mPhotoItemClickListener);
                    holder.tv_photoitem_comment_count
                            .setOnClickListener(mPhotoItemClickListener);
                    holder.btn_photoitem_more
                            .setOnClickListener(mPhotoItemClickListener);
                    holder.btn_enter_tag
                            .setOnClickListener(mPhotoItemClickListener);

                }
            }
        } else {
            // A recycled row already carries its holder, views, tags and listeners from the
            // inflation branch.
            holder = (PhotoItemHolder) convertView.getTag();
        }

        // Item tags are refreshed on every bind, recycled or not, so a later tap acts on the photo
        // at this position and not on whatever the row showed before.
        Photos photo = photosList.get(position);

        // 更新ItemTag值
        this.updateHeadItemTag(holder, position, photo);

        String headImgURL = null;
        // For the signed-in account's own photos the head image URL comes from the current
        // Accounts object; for everyone else it comes from the photo record.
        Accounts mAccount = OpenAPIManager.getAPI().getCurAccount();
        String mAccountID = mAccount.getId();
        if (mAccountID.equals(photo.getAccountID())) {
            headImgURL = mAccount.getPhotoHeadURL();
        } else {
            headImgURL = photo.getHeadURL();
        }
        // The head view's plain tag holds the URL last requested for it, so the placeholder and a
        // new load happen only when the URL differs. Example: a row reused from a photo with head
        // 'u1' for one with head 'u2' resets to anonymous and loads 'u2', while re-binding the
        // same photo loads nothing.
        if (holder.iv_photoitem_head.getTag() == null
                || !holder.iv_photoitem_head.getTag().equals(headImgURL)) {
            holder.iv_photoitem_head
                    .setImageResource(R.drawable.anonymous);
            ImageUtil
                    .getImage(headImgURL,
                            ImageUtil.ENDER.PHOTO_WALL,
                            holder.iv_photoitem_head);

            holder.iv_photoitem_head.setTag(headImgURL);
        }

        holder.tv_photoitem_name.setText(photo.getAccountName());
        // The photo's create time is formatted by TimeUtil for the time line under the name.
        holder.tv_photoitem_time.setText(TimeUtil.millisecondsToDate(photo
                .getCreateTime()));

        if (photo.getPosition() == null) {
            // A photo without a position hides the location line; a reused row shows it again.
            holder.tv_photoitem_location.setVisibility(View.GONE);
        } else {
            holder.tv_photoitem_location.setVisibility(View.VISIBLE);
            holder.tv_photoitem_location.setText(photo.getPosition());
        }

        // updateItemBottom has to run before the visibility checks below: for normal accounts
        // setItemVisible turns every social view back on, and the later checks hide the tag row,
        // favour count and comment views that have nothing to show.
        updateItemTag(holder, position, photo);
        updateItemBottom(holder, photo);

        String imageUrl = photo.getPhotoURL();
        // Only the photo-detail screen fills the thumbnail, and it loads the same photo URL with
        // the PHOTO_WALL size.
        if (isPhotoDetail) {
            // 如果是照片详细界面，将图片先加载下来, off the UI thread like every other image
            holder.iv_photoitem_thumbnail.setImageBitmap(null);
            ImageUtil.getImage(imageUrl, ImageUtil.ENDER.PHOTO_WALL,
                    holder.iv_photoitem_thumbnail);
        } else {
            // Clearing the thumbnail in timeline mode stops a recycled row from showing an earlier
            // photo's thumbnail.
            holder.iv_photoitem_thumbnail.setImageBitmap(null);
        }
        // Same URL-in-plain-tag check as the head image; the big image is cleared first so the
        // previous row's picture is not shown while the new one loads.
        if (holder.iv_photoitem_photo.getTag() == null
                || !holder.iv_photoitem_photo.getTag().equals(imageUrl)) {
            holder.iv_photoitem_photo.setImageDrawable(null);
            ImageUtil.getImage(imageUrl, ImageUtil.ENDER.TIME_LINE,
                    holder.iv_photoitem_photo);

            holder.iv_photoitem_photo.setTag(imageUrl);
        }

        String content = photo.getDescribe();
        // Null and empty descriptions both hide the content line.
        if (content == null || content.equals("")) {
            holder.tv_photoitem_content.setVisibility(View.GONE);
        } else {
            holder.tv_photoitem_content.setVisibility(View.VISIBLE);
            holder.tv_photoitem_content.setText(content);
        }

        String tagName = photo.getTagName();
        // Only a null tag name hides the tag row; an empty name leaves the row visible with no
        // text.
        if (tagName == null) {
            // 没有设置tag
            holder.tv_photoitem_bookmark.setVisibility(View.GONE);
            holder.ll_photoitem_bookmark.setVisibility(View.GONE);
        } else {
            holder.tv_photoitem_bookmark.setVisibility(View.VISIBLE);
            holder.ll_photoitem_bookmark.setVisibility(View.VISIBLE);
            holder.tv_photoitem_bookmark.setText(tagName);
        }

        // Rows of the official account skip favour and comment binding entirely; updateItemBottom
        // has already hidden those views for them.
        if (!isOfficialAccount(photo.getAccountID())) {
            // The box follows the UserFavours singleton rather than the photo record, and both
            // clickFavour and the double-click listener update that singleton before the server
            // replies.
            holder.cx_photoitem_favour.setChecked(UserFavours.getInstance()
                    .isFavoured(photo.getId()));
            int favourCount = photo.getFavoursCount();
            if (favourCount <= 0) {
                holder.tv_photoitem_favour_count.setVisibility(View.GONE);
            } else {
                // mStringBuffer is shared by all rows, so it is cleared before each string is
                // built. Example: a photo with 3 favours shows '3条称赞'; a count of 0 or less hides
                // the line instead.
                mStringBuffer.setLength(0);
                mStringBuffer.append(photo.getFavoursCount());
                mStringBuffer.append("条称赞");
                holder.tv_photoitem_favour_count.setText(mStringBuffer
                        .toString());
                holder.tv_photoitem_favour_count.setVisibility(View.VISIBLE);
            }

            // The comments view is marked with the photo the row shows, so comments asked for
            // another photo that the row showed before are dropped when they come.
            holder.tv_photoitem_comment.setTag(photo);
            // With no comments, both the count link and the comment text stay hidden and no
            // comment request is made for the row.
            if (photo.getCommentsCount() <= 0) {
                holder.tv_photoitem_comment_count.setVisibility(View.GONE);
                holder.tv_photoitem_comment.setVisibility(View.GONE);
            } else {
                // Example: 12 comments give the link text '查看所有12评论'.
                mStringBuffer.setLength(0);
                mStringBuffer.append("查看所有");
                mStringBuffer.append(photo.getCommentsCount());
                mStringBuffer.append("评论");
                holder.tv_photoitem_comment_count.setText(mStringBuffer
                        .toString());
                holder.tv_photoitem_comment_count.setVisibility(View.VISIBLE);

                // 只有评论数大于0才进行查询
                updateItemComment(holder, photo);
            }
        }

        return convertView;
    }

    /**
     * 更新每一个Item的评论Comment
     *
     * @param holder PhotoItemHolder实现Holder模式
     * @param photo  照片信息
     */
    private void updateItemComment(final PhotoItemHolder holder, final Photos photo) {
        // Hidden before the request so a recycled row does not show the previous photo's comments
        // while this photo's comments are loading.
        holder.tv_photoitem_comment.setVisibility(View.GONE);
        OpenAPI openAPI = OpenAPIManager.getAPI();
        // The reply arrives later through the listener; by then the row may show another photo,
        // which the identity check inside the callback guards against.
        openAPI.getPhotoDetail(photo.getId(), 5, 0, 0L, 0L, new GetDataListener<Comments>() {
            @Override
            public void onGetData(int state, List<Comments> datas) {
                // Shown only when the request returns 200 with at least one comment, and the row
                // still shows the photo; otherwise the view stays hidden.
                if (state == StaticDef.RESULT_SUCCESS
                        && datas.size() != 0 && holder.tv_photoitem_comment.getTag() == photo) {
                    holder.tv_photoitem_comment.setVisibility(View.VISIBLE);

                    // The joined text is built twice: once to create the SpannableString, then
                    // again only to track offsets for the name spans, so both loops must skip and
                    // append in exactly the same way. Example: comments 'amy'/'hi' and 'bob'/'yo'
                    // give 'amy hi\nbob yo', and the name spans cover 0–3 and 7–10.
                    StringBuffer tempBuffer = new StringBuffer();
                    Comments comment;
                    for (int i = 0; i < datas.size(); i++) {
                        comment = datas.get(i);
                        // A comment with a null account name is logged and left out of the text
                        // entirely, in both loops.
                        if (comment.getAccountName() == null) {
                            Log.e("account name is null!");
                        } else {
                            tempBuffer.append(comment.getAccountName()
                                    + " "
                                    + comment.getContent());
                            // Comments are separated by newlines, with none after the last one.
                            if (i < datas.size() - 1) {
                                tempBuffer.append("\n");
                            }
                        }
                    }

                    // 构造SpannableString
                    final SpannableString spStr = TimeLineUtil
                            .convertNormalStringToSpannableString(tempBuffer
                                    .toString());

                    // The buffer is reset so its length gives each name's start offset as the text
                    // is rebuilt.
                    tempBuffer.setLength(0);
                    for (int i = 0; i < datas.size(); i++) {
                        comment = datas.get(i);
                        if (comment.getAccountName() == null) {
                            Log.e("account name is null!");
                        } else {
                            // Each span carries the commenter's account id, and tapping the name
                            // opens that person's page through TabsNavigator.
                            TextClickableSpan baseNameSpan = new TextClickableSpan(
                                    comment.getAccountID()) {

                                @Override
                                public void onTextClick(Object object) {
                                    String accountID = (String) object;
                                    TabsNavigator.getInstance()
                                            .navigateToPerson(accountID);
                                }
                            };
                            // start is where this comment's name begins in the joined text; stop
                            // is start plus the name's length, so only the name is clickable, not
                            // the content after the space.
                            int start = tempBuffer.length();
                            int stop = start + comment.getAccountName().length();
                            spStr.setSpan(baseNameSpan, start, stop,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                            tempBuffer.append(comment.getAccountName()
                                    + " "
                                    + comment.getContent());
                            if (i < datas.size() - 1) {
                                tempBuffer.append("\n");
                            }
                        }
                    }

                    // LinkMovementMethod is what makes the TextView pass taps on to the clickable
                    // name spans.
                    holder.tv_photoitem_comment.setMovementMethod(LinkMovementMethod
                            .getInstance());

                    // FaceConversionUtil is applied last, to the string that already carries the
                    // name spans.
                    holder.tv_photoitem_comment
                            .setText(FaceConversionUtil
                                    .getInstace()
                                    .getExpressionString(mContext,
                                            spStr));

                }
            }
        });

    }

    /**
     * holder模式中的Holder类
     */
    public class PhotoItemHolder {
        /**
         * 用户头像
         */
        public ImageView iv_photoitem_head;

        /**
         * 姓名textView
         */
        public TextView tv_photoitem_name;
        /**
         * 时间信息
         */
        public TextView tv_photoitem_time;

        /**
         * 地区信息
         */
        public TextView tv_photoitem_location;

        /**
         * 预览图显示区域
         */
        public FrameLayout ft_photo_layout;

        /**
         * 预览图
         */
        public ImageView iv_photoitem_thumbnail;

        /**
         * 大图显示区域
         */
        public ImageView iv_photoitem_photo;
        /**
         * 双击大图时的心形
         */
        public ImageView iv_photoitem_heart;
        /**
         * 标签名称
         */
        public TextView tv_photoitem_bookmark;
        /**
         * 包含标签的LinearLayout
         */
        public LinearLayout ll_photoitem_bookmark;
        /**
         * 照片描述
         */
        public TextView tv_photoitem_content;

        /**
         * 评论列表中显示的评论TextView
         */
        public TextView tv_photoitem_comment;


        /**
         * 评论数
         */
        public TextView tv_photoitem_comment_count;
        /**
         * 称赞数
         */
        public TextView tv_photoitem_favour_count;
        /**
         * 称赞状态, 使用checkbox
         */
        public CheckBox cx_photoitem_favour;
        /**
         * 评论按钮
         */
        public Button btn_photoitem_comment;
        /**
         * 更多按钮, 3个点点按钮
         */
        public Button btn_photoitem_more;

        /**
         * 官方Item底部的进入标签按钮
         */
        public Button btn_enter_tag;
        /**
         * 普通人Item底部的LinearLayout
         */
        public View bottom_layout;

        /**
         * 官方Item底部的LinearLayout
         */
        public View tag_layout;
    }

    /**
     * 更新ItemHash对象的对应的图片和位置信息
     *
     * @param object    对象
     * @param index     位置
     * @param photoinfo 图片信息
     */
    private void updateHashPhotoItemTag(Object object, int index,
                                        Photos photoinfo) {
        // Any other tag, including null, means the view was never bound in getView and raises
        // IllegalArgumentException, which fails the whole getView call.
        if (object != null && object instanceof PinnedHashPhotoItemTag) {
            PinnedHashPhotoItemTag headTag = (PinnedHashPhotoItemTag) object;
            // Later taps read the photo back with getPhotos, and clickFavour and clickMore use
            // getSection as an index into photosList.
            headTag.update(index, photoinfo);
        } else {
            throw new IllegalArgumentException("hash photo tag illegal");
        }
    }

    /**
     * Refreshes the item tags on the eight clickable views other than head and name; those two are
     * refreshed separately in updateHeadItemTag.
     */
    private void updateItemTag(PhotoItemHolder holder, int position,
                               Photos photo) {
        Object object = holder.iv_photoitem_photo
                .getTag(R.id.tag_photo_item);
        this.updateHashPhotoItemTag(object, position, photo);
        object = holder.tv_photoitem_bookmark
                .getTag(R.id.tag_photo_item);
        this.updateHashPhotoItemTag(object, position, photo);
        object = holder.cx_photoitem_favour
                .getTag(R.id.tag_photo_item);
        this.updateHashPhotoItemTag(object, position, photo);
        object = holder.tv_photoitem_favour_count
                .getTag(R.id.tag_photo_item);
        this.updateHashPhotoItemTag(object, position, photo);

        object = holder.btn_photoitem_comment
                .getTag(R.id.tag_photo_item);
        this.updateHashPhotoItemTag(object, position, photo);

        object = holder.tv_photoitem_comment_count
                .getTag(R.id.tag_photo_item);
        this.updateHashPhotoItemTag(object, position, photo);

        object = holder.btn_photoitem_more
                .getTag(R.id.tag_photo_item);
        this.updateHashPhotoItemTag(object, position, photo);

        object = holder.btn_enter_tag
                .getTag(R.id.tag_photo_item);
        this.updateHashPhotoItemTag(object, position, photo);
    }

    /**
     * 更新头像和名称的Tag
     *
     * @param holder   PhotoItemHolder实现holder模式
     * @param position 位置
     * @param photo    照片信息
     */
    private void updateHeadItemTag(PhotoItemHolder holder, int position,
                                   Photos photo) {
        // Head and name both lead to the same person page, but each carries its own tag and needs
        // its own update.
        Object object = holder.iv_photoitem_head.getTag(R.id.tag_photo_item);
        updateHashPhotoItemTag(object, position, photo);

        object = holder.tv_photoitem_name.getTag(R.id.tag_photo_item);
        updateHashPhotoItemTag(object, position, photo);
    }

    /**
     * 更新ItemBottom视图
     *
     * @param itemHolder PhotoItemHolder实现holder模式
     * @param photo      照片信息
     */
    private void updateItemBottom(PhotoItemHolder itemHolder, Photos photo) {
        // 如果是官方Item则显示Tag按钮, 否则显示评论、称赞和标签视图
        boolean isNormal = isOfficialAccount(photo.getAccountID());
        // isNormal is true for the official account: its rows show tag_layout with the enter-tag
        // button and hide every favour, comment and bookmark view.
        if (isNormal) {
            itemHolder.tag_layout.setVisibility(View.VISIBLE);
            itemHolder.bottom_layout.setVisibility(View.GONE);

            // false hides all social views and bottom_layout again, matching the layout choice
            // just made.
            setItemVisible(itemHolder, false);
        } else {
            itemHolder.tag_layout.setVisibility(View.GONE);
            itemHolder.bottom_layout.setVisibility(View.VISIBLE);

            setItemVisible(itemHolder, true);
        }

    }

    /**
     * 设置Item视图中的可见性
     *
     * @param itemHolder PhotoItemHolder实现Holder模式
     * @param normal     标识是否为普通用户, true表示为普通用户
     */
    private void setItemVisible(PhotoItemHolder itemHolder, boolean normal) {

        // bottom_layout is set here as well as in updateItemBottom, with the same value in both
        // branches.
        if (normal) {
            itemHolder.ll_photoitem_bookmark.setVisibility(View.VISIBLE);
            itemHolder.cx_photoitem_favour.setVisibility(View.VISIBLE);
            itemHolder.tv_photoitem_favour_count.setVisibility(View.VISIBLE);
            itemHolder.tv_photoitem_comment_count.setVisibility(View.VISIBLE);
            itemHolder.tv_photoitem_comment.setVisibility(View.VISIBLE);
            itemHolder.btn_photoitem_comment.setVisibility(View.VISIBLE);

            itemHolder.bottom_layout.setVisibility(View.VISIBLE);

        } else {
            itemHolder.ll_photoitem_bookmark.setVisibility(View.GONE);
            itemHolder.cx_photoitem_favour.setVisibility(View.GONE);
            itemHolder.tv_photoitem_favour_count.setVisibility(View.GONE);
            itemHolder.tv_photoitem_comment_count.setVisibility(View.GONE);
            itemHolder.tv_photoitem_comment.setVisibility(View.GONE);
            itemHolder.btn_photoitem_comment.setVisibility(View.GONE);

            itemHolder.bottom_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 判断照片属主是否为官方账号
     *
     * @param accountID 照片属主
     * @return 是属主返回true, 否则返回false
     */
    private boolean isOfficialAccount(String accountID) {
        // Matches a single fixed account id; a null id never counts as official.
        if (accountID != null
                && accountID.equals("52a6a04a0cf238aa45d964e7")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 称赞按钮的点击函数
     *
     * @param view 按钮视图view
     * @param tag  PinnedHashPhotoItem的实现，存储相关照片信息
     */
    private void clickFavour(final View view, PinnedHashPhotoItemTag tag) {
        // The section stored in the tag is used as the index into photosList, so the tag must have
        // been updated for the current list before the tap, which getView does on every bind.
        int position = tag.getSection();
        final CheckBox checkBox = (CheckBox) view;
        final Photos photos = this.photosList.get(position);
        // A CheckBox flips its checked state before onClick runs, so checked here means the user
        // has just favoured the photo.
        if (checkBox.isChecked()) {
            // Optimistic update: the count, UserFavours and the redrawn list change before the
            // server replies. Example: a photo with 4 favours shows 5 at once and goes back to 4
            // if favourPhoto does not succeed.
            int count = photos.getFavoursCount();
            photos.setFavoursCount(count + 1);
            UserFavours.getInstance().addFavoured(
                    photos.getId());
            OpenAPI openAPI = OpenAPIManager.getAPI();
            openAPI.favourPhoto(photos,
                    new SetDataListener() {
                        @Override
                        public void onSetData(int state, Object data) {
                            // Any state other than success rolls back the count and the favour,
                            // redraws, and unchecks the box so it matches again.
                            if (mContext != null
                                    && state != StaticDef.RESULT_SUCCESS) {
                                int count = photos
                                        .getFavoursCount();
                                photos.setFavoursCount(count - 1);
                                UserFavours.getInstance().removeFavoured(photos.getId());
                                refreshData(photosList);

                                checkBox.setChecked(false);
                            }
                        }
                    });
            // The list is redrawn right after the request is sent, so the new count shows without
            // waiting for the reply.
            this.refreshData(photosList);
        } else {
            // Un-favouring mirrors the branch above: 5 favours show 4 at once and are restored to
            // 5, with the box checked again, if cancelFavourPhoto does not succeed.
            int count = photos.getFavoursCount();
            photos.setFavoursCount(count - 1);
            UserFavours.getInstance().removeFavoured(
                    photos.getId());
            OpenAPI openAPI = OpenAPIManager.getAPI();
            openAPI.cancelFavourPhoto(photos.getId(),
                    new SetDataListener() {
                        @Override
                        public void onSetData(int state, Object data) {
                            if (mContext != null
                                    && state != StaticDef.RESULT_SUCCESS) {
                                int count = photos
                                        .getFavoursCount();
                                photos.setFavoursCount(count + 1);

                                UserFavours.getInstance().addFavoured(
                                        photos.getId());

                                refreshData(photosList);

                                checkBox.setChecked(true);
                            }
                        }
                    });
            this.refreshData(photosList);
        }
    }

    /**
     * 单击称赞数时触发，跳转到查看称赞列表界面
     *
     * @param tag PinnedHashPhotoItem的实现，存储相关照片信息
     */
    private void clickFavourCount(
            PinnedHashPhotoItemTag tag) {
        // Opens the list of people who favoured this photo, keyed by the photo id.
        Photos p = tag.getPhotos();
        TabsNavigator.getInstance().navigateToFavour(p.getId());
    }

    /**
     * 单击评论数时触发，进入评论列表界面
     *
     * @param tag PinnedHashPhotoItemTag实现，存储相关照片信息
     */
    private void clickComment(PinnedHashPhotoItemTag tag) {
        // The whole Photos record is handed to the comment screen, not just its id.
        Photos photo = tag.getPhotos();
        TabsNavigator.getInstance().navigateToComment(photo);
    }

    /**
     * 点击官方Item中的“进入标签”按钮，进入标签下图片列表
     *
     * @param tag PinnedHashPhotoItemTag实现，存储相关照片信息
     */
    private void clickTagButton(PinnedHashPhotoItemTag tag) {
        // The official row's enter-tag button opens the same tag page as tapping a normal row's
        // tag name in clickBookMark.
        Photos p = tag.getPhotos();
        TabsNavigator.getInstance().navigateToTag(p.getTagID(), p.getTagName());
    }

    /**
     * 被点击Tag Icon触发的函数, 进入该标签下的图片列表
     *
     * @param tag PinnedHashPhotoItemTag实现，存储相关照片信息
     */
    private void clickBookMark(PinnedHashPhotoItemTag tag) {
        Photos p = tag.getPhotos();
        TabsNavigator.getInstance().navigateToTag(p.getTagID(), p.getTagName());

    }

    /**
     * 照片Item中各控件的点击事件, 按Tag的名称分发
     */
    private View.OnClickListener mPhotoItemClickListener = new View.OnClickListener() {
        // Every clickable view in a row shares this listener; the name stored in its
        // PinnedHashPhotoItemTag picks the action, and a view without a tag is ignored.
        public void onClick(View newView) {
            PinnedHashPhotoItemTag tag = (PinnedHashPhotoItemTag) newView
                    .getTag(R.id.tag_photo_item);

            if (tag == null) {
                return;
            }
            String name = tag.getName();
            // A single tap on the big photo does nothing; favouring by double tap is handled by
            // mDoubleClickLitener instead.
            if (name.equals("photo")) {
                // 单击图片不做处理
            } else if (name.equals("bookmark")) {
                clickBookMark(tag);    // Tag标签触发的函数
            } else if (name.equals("comment")) {
                // The comment button and the comment count link both open the comment list.
                clickComment(tag);
            } else if (name.equals("comment_count")) {
                clickComment(tag);
            } else if (name.equals("favour")) {
                // The analytics event is logged on every tap of the favour box, before the favour
                // or un-favour is applied.
                AnalyticsUtil.onClickEvent(mContext, "single_favour");    // UMeng友盟统计
                clickFavour(newView, tag);
            } else if (name.equals("favour_count")) {
                clickFavourCount(tag);
            } else if (name.equals("more")) {
                clickMore(tag);    // 触发点击更多的函数
            } else if (name.equals("tag")) {
                clickTagButton(tag);
            } else if (name.equals("photo_head")) {
                // 点击头像的处理事件
                clickHead(tag);
            } else if (name.equals("name")) {
                clickName(tag);
            }
        }
    };

    /**
     * 点击头像时触发，对头像相关的处理函数
     *
     * @param tag PinnedHashPhotoItemTag实现，存储相关照片信息
     */
    private void clickHead(PinnedHashPhotoItemTag tag) {
        Photos mPhotos = tag.getPhotos();
        TabsNavigator.getInstance()
                .navigateToPerson(mPhotos.getAccountID());
    }

    /**
     * 点击姓名触发的函数，利用TabsNavigator进入个人主页界面
     *
     * @param tag PinnedHashPhotoItemTag实现，存储相关照片信息
     */
    private void clickName(PinnedHashPhotoItemTag tag) {
        Photos mPhotos = tag.getPhotos();
        TabsNavigator.getInstance()
                .navigateToPerson(mPhotos.getAccountID());
    }

    /**
     * 通过用户反馈将举报信息发送到服务器
     *
     * @param title      标题
     * @param reportInfo 发送到服务器的内容
     */
    private void reportToServer(String title, String reportInfo) {
        // The report goes out as one user reply of the form 'title: info', e.g. '涉嫌侵权:
        // account_id:A photo_id:P', then the conversation is synced; both sync callbacks do
        // nothing.
        StringBuffer reportBuffer = new StringBuffer();
        reportBuffer.append(title);
        reportBuffer.append(": ");
        reportBuffer.append(reportInfo);
        mFeedbackAgent.getDefaultConversation().addUserReply(
                reportBuffer.toString());
        mFeedbackAgent.getDefaultConversation().sync(
                new Conversation.SyncListener() {
                    @Override
                    public void onSendUserReply(List<Reply> list) {
                    }

                    @Override
                    public void onReceiveDevReply(List<DevReply> list) {
                    }
                });
    }

    /**
     * 点击更多按钮， 点击“更多选项”按钮后触发的函数. 如果照片属主为本人，弹出删除和分享视图； 如果照片不属于本人，弹出举报和侵权视图
     *
     * @param tag PinnedHashPhotoItemTag实现，存储相关照片信息
     */
    private void clickMore(PinnedHashPhotoItemTag tag) {
        Photos photos = tag.getPhotos();
        final int position = tag.getSection();

        // The dialog window is set to the screen width minus 100 pixels and half the screen
        // height; on a 1080×1920 display that is 980×960.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        final AlertDialog mDialog = new AlertDialog.Builder(mContext).create();// 创建提示窗口
        // The window size and custom content view are applied after show(), directly on the
        // dialog's window.
        mDialog.show();
        mDialog.getWindow().setLayout(dm.widthPixels - 100,
                (dm.heightPixels >> 1));
        // A final copy is needed because the anonymous click listeners below read it.
        final Photos mPhotos = photos;
        // The signed-in user's own photos get delete and share options; anyone else's get the two
        // report options.
        if (isSelfAccount(mPhotos.getAccountID())) {
            mDialog.getWindow().setContentView(
                    R.layout.layout_selfphoto_dialog);
            // “删除和分享” 后的Dialog视图

            mDialog.getWindow().findViewById(R.id.tv_self_delete)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each option dismisses the dialog before starting its action.
                            mDialog.dismiss();
                            deletePhoto(mPhotos, position);
                        }
                    });
            mDialog.getWindow().findViewById(R.id.tv_self_share)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            sharePhoto(mPhotos.getPhotoURL(),
                                    mPhotos.getDescribe());
                        }
                    });
        } else {
            // 举报违规内容
            mDialog.getWindow().setContentView(
                    R.layout.layout_otherphoto_dialog);

            mDialog.getWindow().findViewById(R.id.tv_otherphoto_report1)
                    .setOnClickListener(new View.OnClickListener() {// 属于违规内容的点击事件
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            // Sends a report of inappropriate content naming the photo's owner and
                            // the photo id.
                            reportToServer(
                                    "举报不良内容",
                                    "account_id:" + mPhotos.getAccountID()
                                            + " photo_id:" + mPhotos.getId());
                        }
                    });

            mDialog.getWindow().findViewById(R.id.tv_otherphoto_report3)
                    .setOnClickListener(new View.OnClickListener() {// 属于侵犯版权的点击事件
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            reportToServer(
                                    "涉嫌侵权",
                                    "account_id:" + mPhotos.getAccountID()
                                            + " photo_id:" + mPhotos.getId());
                        }
                    });
        }
    }

    /**
     * 判断是否是自己的用户
     *
     * @param accountId 要进行判断的AccountID
     * @return 是自己返回true, 否则返回false
     */
    private boolean isSelfAccount(String accountId) {
        // Compares with the signed-in account's id; a null id never counts as self.
        if (accountId != null && accountId.equals(OpenAPIManager.getAPI().getCurAccount().getId())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除照片， 从服务器中删除照片
     *
     * @param photos   照片信息
     * @param position 照片位置信息
     */
    private void deletePhoto(final Photos photos, final int position) {
        OpenAPI openAPI = OpenAPIManager.getAPI();

        // The list changes only after the server confirms the deletion; nothing is removed before
        // the reply.
        openAPI.deletePhoto(photos.getId(), new SetDataListener() {
            @Override
            public void onSetData(int state, Object data) {
                // Both outcomes show a toast; on failure the list and the rows stay as they were.
                if (mContext != null) {
                    if (state == StaticDef.RESULT_SUCCESS) {
                        // Removes from the same list object the caller passed to refreshData, so
                        // the caller's list shrinks too. The photo, not its position, which an
                        // earlier removal may have moved.
                        photosList.remove(photos);
                        refreshData(photosList);

                        Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });
    }

    /**
     * 分享至其他社交网络
     *
     * @param photoUrl 照片链接
     * @param content  分享的内容
     */
    private void sharePhoto(String photoUrl, String content) {
        // Only the photo URL and description are handed to the share screen.
        TabsNavigator.getInstance().navigateToShare(photoUrl, content);
    }


    /**
     * 双击大图视图的点击事件
     */
    private OnViewDoubleClick.OnDoubleClickListener mDoubleClickLitener = new OnViewDoubleClick.OnDoubleClickListener() {

        /**
         * 单击不做处理
         */
        @Override
        public void OnSingleClick(View v) {

        }

        /**
         * 双击图片时显示心形动画并称赞该照片
         */
        @Override
        public void OnDoubleClick(View v) {
            // Logged on every double tap of a bound photo view, before any of the checks below.
            AnalyticsUtil.onClickEvent(mContext, "double_favour");
            PinnedHashPhotoItemTag tag = (PinnedHashPhotoItemTag) v
                    .getTag(R.id.tag_photo_item);
            if (tag == null) {
                return;
            }

            String name = tag.getName();
            // Only the big photo is registered for double taps, and its tag carries the name
            // 'photo'.
            if (name.equals("photo")) {
                // 双击事件
                final PhotoItemHolder holder = tag.getItemHolder();
                if (holder == null) {
                    return;
                }

                // Clearing first restarts the shared animation even while it is still playing from
                // an earlier double tap.
                holder.iv_photoitem_heart.clearAnimation();
                holder.iv_photoitem_heart.setVisibility(View.VISIBLE);
                holder.iv_photoitem_heart.startAnimation(mHeartAnimation);

                // A double tap only ever favours: if the box is already checked, only the heart
                // plays and no request is sent.
                if (!holder.cx_photoitem_favour.isChecked()) {
                    // setChecked does not fire the box's click listener, so clickFavour does not
                    // also run for this change.
                    holder.cx_photoitem_favour.setChecked(true);

                    final Photos photos = tag.getPhotos();
                    if (photos == null) {
                        return;
                    }

                    // Same optimistic increment as clickFavour: 4 favours show 5 right away and
                    // drop back to 4 if the request fails.
                    int count = photos.getFavoursCount();
                    photos.setFavoursCount(count + 1);
                    UserFavours.getInstance().addFavoured(photos.getId());

                    OpenAPI openAPI = OpenAPIManager.getAPI();
                    openAPI.favourPhoto(photos, new SetDataListener() {
                        @Override
                        public void onSetData(int state, Object data) {
                            if (mContext != null
                                    && state != StaticDef.RESULT_SUCCESS) {
                                // On a non-200 reply the count, the favour and the box are rolled
                                // back.
                                int count = photos.getFavoursCount();
                                photos.setFavoursCount(count - 1);
                                UserFavours.getInstance().removeFavoured(photos.getId());
                                refreshData(photosList);
                                holder.cx_photoitem_favour.setChecked(false);
                            }
                        }
                    });
                    // The list is redrawn at once so the new count shows before the server
                    // replies.
                    refreshData(photosList);
                }
            }
        }
    };
}
