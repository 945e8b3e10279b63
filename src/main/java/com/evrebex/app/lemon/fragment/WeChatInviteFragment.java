/*
 * Shows an invitation button that shares a text and a bundled QR image through the parent
 * fragment's SocializeShare, or shows a toast when the checked package is not installed. The
 * fragment must be a child of InviteFriendFragment, because the click casts getParentFragment to
 * that type.
 */
package com.evrebex.app.lemon.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.socialize.SocializeShare;
import com.evrebex.app.lemon.socialize.WXShareImage;
import com.evrebex.app.lemon.util.FileUtil;
import com.evrebex.app.lemon.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WeChatInviteFragment extends LemonFragment {
    private Button mInviteButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wechat_invitation, null);
        mInviteButton = (Button)view.findViewById(R.id.btn_wechat_invitation);
        mInviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores clicks after the fragment has left its activity, since every step below
                // needs it.
                if (getActivity()==null){
                    return;
                }
                if (FileUtil.isPkgInstalled(getActivity(),"com.tencent.mm")) {
                    // A parent of any other type throws ClassCastException here.
                    InviteFriendFragment parentFragment = (InviteFriendFragment)getParentFragment();
                    SocializeShare socializeShare = parentFragment.getSocializeShare();
                    socializeShare.setShareContent(getString(R.string.invitation_content));
                    //设置微信分享的图片
                    // Writes the bundled QR drawable to a cache file, because WXShareImage takes
                    // a File.
                    File qr = new File(getActivity().getCacheDir(), "icon_friend_qr.png");
                    // A failed write is only logged, and sharing goes on with whatever file exists
                    // at that path.
                    try {
                        FileOutputStream out = new FileOutputStream(qr);
                        BitmapFactory.decodeResource(getResources(), R.drawable.icon_friend_qr)
                                .compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    WXShareImage image = new WXShareImage(qr);
                    socializeShare.setSharePhoto(image);
                    socializeShare.directShareWeixin(false);
                }else {
                    ToastUtil.show(getActivity(), getString(R.string.no_wechat), (byte) 0);
                }
            }
        });

        return view;
    }
}
