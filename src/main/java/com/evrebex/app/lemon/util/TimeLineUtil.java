/*
 * Turns a comment string into a SpannableString whose reply mentions are clickable. Linkify first
 * marks matches of LemonPattern.REPLY_URL as URLSpans, and each of these is then swapped for a
 * TextClickableSpan. Matches whose text begins with 回复 open the named user's profile through
 * TabsNavigator, while any other match becomes clickable but does nothing.
 */
package com.evrebex.app.lemon.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import com.evrebex.app.lemon.pattern.LemonPattern;
import com.evrebex.app.lemon.view.TextClickableSpan;

/**
 * 时间轴工具类
 */
public class TimeLineUtil {


    /**
     * 判断评论类型，处理不同评论的点击事件
     */
    public static SpannableString convertNormalStringToSpannableString(String target) {
        String hackTxt;
        // Text wrapped in square brackets gets a trailing space, so the string no longer ends with
        // ']'.
        if (target.startsWith("[") && target.endsWith("]")) {
            hackTxt = target + " ";
        } else {
            hackTxt = target;
        }

        SpannableString value = SpannableString.valueOf(hackTxt);

        // With an empty scheme, each span's URL is just the matched text.
        Linkify.addLinks(value, LemonPattern.REPLY_URL, "");
        String findString = "回复";
        URLSpan[] urlSpans = value.getSpans(0, value.length(), URLSpan.class);

        for (URLSpan urlSpan : urlSpans) {
            TextClickableSpan lss = null;
            if (urlSpan.getURL().startsWith(findString)) {

                // replace strips every 回复 from the URL, and the remainder is the name looked up
                // when the span is tapped.
                lss = new TextClickableSpan(urlSpan.getURL().replace(findString, "")) {
                    @Override
                    public void onTextClick(Object txt) {
                        TabsNavigator.getInstance().navigateToPersonByName((String) txt);
                    }
                };
            } else {
                // 其他链接，点击时不做处理
                lss = new TextClickableSpan(urlSpan.getURL()) {

                    @Override
                    public void onTextClick(Object txt) {
                    }
                };
            }

            int start = 0;
            if (urlSpan.getURL().startsWith(findString)) {
                // Reply spans start after the prefix, so only the name is clickable. For example,
                // a match "回复abc" over 0–5 becomes a span over 2–5, and a tap looks up "abc".
                start = value.getSpanStart(urlSpan) + findString.length();
            } else {
                start = value.getSpanStart(urlSpan);
            }

            int end = value.getSpanEnd(urlSpan);
            // The URLSpan is removed before the new span is set, so a tap fires only the
            // replacement.
            value.removeSpan(urlSpan);
            value.setSpan(lss, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return value;
    }
}
