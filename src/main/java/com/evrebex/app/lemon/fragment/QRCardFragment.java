/*
 * Shows the current account's head photo and name, plus a QR code built from that name. The
 * account is read once in onCreate, so onCreateView uses whatever account was current at creation.
 * The code's side is seven eighths of the screen's shorter dimension.
 */
package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.util.HeadPhotoUtil;
import com.evrebex.app.lemon.util.ImageUtil;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.domain.Accounts;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.jwetherell.quick_response_code.qrcode.QRCodeEncoder;

public class QRCardFragment extends LemonFragment {

    /**
     * Read from the API in onCreate. If it is null, the header and name keep their layout defaults
     * and mUserName stays null.
     */
    private Accounts mCurrentAccount;
    private ImageView mViewUserHeader;
    private TextView mViewUserName;
    private HeadPhotoUtil mHeadPhotoUtil;
    private String mUserName;

    public static final String TAG = "QRCardFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OpenAPI oApi = OpenAPIManager.getAPI();
        mCurrentAccount = oApi.getCurAccount();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qrcard, null);
        mViewUserHeader = (ImageView) view.findViewById(R.id.qrcard_header);
        mViewUserName = (TextView) view.findViewById(R.id.qrcard_name);
        ImageView backBut = (ImageView) view.findViewById(R.id.qrcard_back_btn);
        backBut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mHeadPhotoUtil = new HeadPhotoUtil(getActivity(), mViewUserHeader);

        if (mCurrentAccount != null) {
            String url = mCurrentAccount.getPhotoHeadURL();
            if (url != null) {
                // The placeholder shows until ImageUtil.getImage delivers the downloaded image
                // into the same view.
                mViewUserHeader.setImageResource(R.drawable.anonymous);
                ImageUtil.getImage(url, ImageUtil.ENDER.PHOTO_WALL, mViewUserHeader);
            }

            mUserName = mCurrentAccount.getName();
            if (mUserName != null) {
                mViewUserName.setText(mUserName);
            } else {
                // Clears any text from the layout when the account has no name.
                mViewUserName.setText("");
            }
        }

        WindowManager manager = (WindowManager) getActivity().getSystemService(Activity.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // Example: a 720x1280 screen gives 720, then 720*7/8 = 630 pixels; integer division
        // truncates any remainder.
        int smallerDimension = screenWidth < screenHeight ? screenWidth : screenHeight;
        smallerDimension = smallerDimension * 7 / 8;

        try {
            // The encoded text is "lemon_name=" followed by the name, and smallerDimension sets
            // the bitmap's size.
            QRCodeEncoder qrCodeEncoder = new QRCodeEncoder("lemon_name=" + mUserName, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), smallerDimension);
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            ImageView imageview = (ImageView) view.findViewById(R.id.qrcard_image_view);
            imageview.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // On either encoding error the image view keeps its layout content, and the rest of
            // the view is still returned.
            Log.e(TAG, "Could not encode barcode", e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Could not encode barcode", e);
        }

        // Passes false here, unlike the other fragments, which pass true. What the flag controls
        // is defined in LemonFragment.
        configureBottomTab(false);

        return view;
    }
}
