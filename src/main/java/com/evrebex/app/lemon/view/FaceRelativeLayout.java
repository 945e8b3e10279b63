/*
 * Input bar that, after inflation, splits the loaded emoji list into pages of 7-column, 3-row
 * grids in a ViewPager and switches between the emoji panel and the soft keyboard. Picking an
 * emoji inserts its code at the cursor, already drawn as an image by FaceConversionUtil.
 */
package com.evrebex.app.lemon.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.adapter.FaceAdapter;
import com.evrebex.app.lemon.model.ChatEmoji;
import com.evrebex.app.lemon.util.FaceConversionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 带表情面板的输入栏: btn_send_expression opens the panel ll_facechoose, whose pages (vp_contains)
 * of emoji put the emoji's code into et_message.
 */
public class FaceRelativeLayout extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final int COLUMNS = 7;
    private static final int PAGE_SIZE = COLUMNS * 3;

    private EditText mEditText;
    private View mFacePanel;

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so the lookups happen here rather than in the
        // constructor.
        mEditText = (EditText) findViewById(R.id.et_message);
        mFacePanel = findViewById(R.id.ll_facechoose);
        findViewById(R.id.btn_send_expression).setOnClickListener(this);
        mEditText.setOnClickListener(this);

        final List<View> pages = new ArrayList<View>();
        // The list must be loaded with getFileText before this layout inflates; an empty list
        // gives no pages.
        List<ChatEmoji> emojis = FaceConversionUtil.getInstace().getEmojiList();
        // Example: 45 emojis make pages starting at 0, 21 and 42; the last holds 3 emojis and 18
        // blank cells.
        for (int start = 0; start < emojis.size(); start += PAGE_SIZE) {
            // Copied so the padding doesn't add blanks to the shared list behind subList.
            List<ChatEmoji> page = new ArrayList<ChatEmoji>(emojis.subList(start, Math.min(start + PAGE_SIZE, emojis.size())));
            while (page.size() < PAGE_SIZE) {
                // Blank cells keep each grid full; their null code makes onItemClick ignore them.
                page.add(new ChatEmoji(-1, null));
            }
            GridView grid = new GridView(getContext());
            grid.setNumColumns(COLUMNS);
            grid.setAdapter(new FaceAdapter(getContext(), page));
            grid.setOnItemClickListener(this);
            pages.add(grid);
        }
        ((ViewPager) findViewById(R.id.vp_contains)).setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built once and reused; destroyItem removes the view so it can be added
                // again later.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The button opens the panel only while it is hidden; a second press, or a tap on the text
        // field, closes it and brings back the keyboard.
        if (v.getId() == R.id.btn_send_expression && mFacePanel.getVisibility() != VISIBLE) {
            hideSoftKeyboard();
            mFacePanel.setVisibility(VISIBLE);
        } else {
            openSoftkeyBoard();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatEmoji emoji = (ChatEmoji) parent.getItemAtPosition(position);
        if (emoji.getCharacter() != null) {
            // getSelectionStart is -1 without a cursor, so insertion falls back to the start.
            int start = Math.max(mEditText.getSelectionStart(), 0);
            // Inserted as a Spannable so the image shows at once while the text still holds the
            // code.
            mEditText.getText().insert(start, FaceConversionUtil.getInstace().getExpressionString(getContext(), emoji.getCharacter()));
        }
    }

    /**
     * 关闭表情面板, 打开输入法
     */
    public void openSoftkeyBoard() {
        mFacePanel.setVisibility(GONE);
        // The field takes focus first since showSoftInput acts on a focused view.
        mEditText.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mEditText, 0);
    }

    private void hideSoftKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
