package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.util.BitmapUtil;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 裁剪图片: shows the image ("uri"); next writes its middle square, scaled to outputX x outputY,
 * as a JPEG to "output".
 */
public class CropFragment extends LemonFragment implements View.OnClickListener {

    public interface OnCropImageListener {
        void onCropCancel();

        void onCropResult(Bundle extras, int resultCode);
    }

    private OnCropImageListener mCallback;
    private Bitmap mBitmap;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (OnCropImageListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implements OnCropImageListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cropimage_layout, container, false);
        view.findViewById(R.id.cropimage_btn_back).setOnClickListener(this);
        view.findViewById(R.id.cropimage_btn_next).setOnClickListener(this);
        Bundle args = getArguments();
        mBitmap = BitmapUtil.decodeFile(getActivity(), (Uri) args.getParcelable("uri"), args.getInt("outputX"), args.getInt("outputY"));
        if (mBitmap == null) {
            Toast.makeText(getActivity(), "无法读取图片", Toast.LENGTH_SHORT).show();
        }
        ((ImageView) view.findViewById(R.id.image)).setImageBitmap(mBitmap);
        configureBottomTab(false);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cropimage_btn_back) {
            mCallback.onCropCancel();
        } else if (v.getId() == R.id.cropimage_btn_next && mBitmap != null) {
            Bundle args = getArguments();
            int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - side) / 2, (mBitmap.getHeight() - side) / 2, side, side);
            Bitmap output = Bitmap.createScaledBitmap(square, args.getInt("outputX"), args.getInt("outputY"), true);
            try {
                OutputStream out = getActivity().getContentResolver().openOutputStream((Uri) args.getParcelable(MediaStore.EXTRA_OUTPUT));
                output.compress(Bitmap.CompressFormat.JPEG, 95, out);
                out.close();
            } catch (IOException e) {
                Toast.makeText(getActivity(), "保存图片失败", Toast.LENGTH_SHORT).show();
                return;
            }
            mCallback.onCropResult(args, Activity.RESULT_OK);
        }
    }
}
