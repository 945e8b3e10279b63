/*
 * Stand-in for QRCodeEncoder of the Quick Response Code app (no registry serves it): encodes the
 * text into a black and white QR code bitmap with zxing core.
 */
package com.jwetherell.quick_response_code.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeEncoder {
    private final String mContents;
    private final BarcodeFormat mFormat;
    private final int mDimension;

    /**
     * @param type only text is encoded here; the bundle (for contacts and places) is not read
     */
    public QRCodeEncoder(String data, Bundle bundle, String type, String format, int dimension) {
        mContents = data;
        // An unknown format name throws IllegalArgumentException here, and null throws
        // NullPointerException, whereas the app's encoder ignores a bad name and falls back to QR
        // code.
        mFormat = BarcodeFormat.valueOf(format);
        mDimension = dimension;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new MultiFormatWriter().encode(mContents, mFormat, mDimension, mDimension, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
