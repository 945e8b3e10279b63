/*
 * A clickable text span that passes the object given at construction to onTextClick on every tap
 * and draws its text without an underline.
 */
package com.evrebex.app.lemon.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字, handing its data to onTextClick
 */
public abstract class TextClickableSpan extends ClickableSpan {
    private final Object mData;

    public TextClickableSpan(Object data) {
        mData = data;
    }

    public abstract void onTextClick(Object data);

    @Override
    public void onClick(View widget) {
        onTextClick(mData);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Super applies the link color and underline first; the underline is then removed so only
        // the color marks the span.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
