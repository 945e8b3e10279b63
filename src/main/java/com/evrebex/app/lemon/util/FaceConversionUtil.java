/*
 * Lazy singleton holding two views of one asset table: a map from code to small drawable id for
 * rendering text, and an ordered list of codes with large ids for the picker. getFileText must run
 * before getEmojiList or getExpressionString see anything, since both stay empty until then.
 */
package com.evrebex.app.lemon.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.evrebex.app.lemon.model.ChatEmoji;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换: the emoji table from the asset "emoji" (lines "<drawable name>,[code]"), and text
 * whose [code]s show as their images.
 */
public class FaceConversionUtil {
    /**
     * Matches a bracketed run without inner brackets, so in "[a[微笑]" only "[微笑]" is tried.
     */
    private static final Pattern EMOJI_CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static final int EMOJI_SIZE_DP = 20;
    private static FaceConversionUtil sInstance;

    private final Map<String, Integer> mEmojiMap = new HashMap<String, Integer>();
    private final List<ChatEmoji> mEmojiList = new ArrayList<ChatEmoji>();

    public static synchronized FaceConversionUtil getInstace() {
        if (sInstance == null) {
            sInstance = new FaceConversionUtil();
        }
        return sInstance;
    }

    /**
     * 读取表情列表
     */
    public void getFileText(Context context) {
        // Loads once; a later call returns at once when the list already has entries.
        if (!mEmojiList.isEmpty()) {
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("emoji"), "UTF-8"));
            for (String line; (line = reader.readLine()) != null; ) {
                // Lines without exactly one comma, such as blank ones, are skipped.
                String[] fields = line.trim().split(",");
                if (fields.length == 2) {
                    int id = context.getResources().getIdentifier(fields[0], "drawable", context.getPackageName());
                    int bigId = context.getResources().getIdentifier(fields[0] + "_big", "drawable", context.getPackageName());
                    // A repeated code keeps the last small id in the map but appears twice in the
                    // list.
                    mEmojiMap.put(fields[1], id);
                    mEmojiList.add(new ChatEmoji(bigId, fields[1]));
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<ChatEmoji> getEmojiList() {
        // Returns the shared list itself, not a copy.
        return mEmojiList;
    }

    /**
     * @return the text with each known [code] shown as its image; spans already set are kept
     */
    public SpannableString getExpressionString(Context context, CharSequence text) {
        SpannableString spannable = new SpannableString(text);
        // Size in pixels: at density 1.5, 20 dp rounds to a 30 px square.
        int size = Math.round(EMOJI_SIZE_DP * context.getResources().getDisplayMetrics().density);
        Matcher matcher = EMOJI_CODE.matcher(text);
        while (matcher.find()) {
            // Codes missing from the map stay as plain text.
            Integer resId = mEmojiMap.get(matcher.group());
            if (resId != null) {
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, size, size);
                // Exclusive at both ends, so characters inserted at either edge don't join the
                // span.
                spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
