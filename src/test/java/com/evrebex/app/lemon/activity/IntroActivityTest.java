/*
 * Builds IntroActivity, checks that its pager has two pages and that the first page hides the
 * start button, then moves to the second page and expects the indicator to follow. Tapping the
 * now-visible start button must open LoginActivity marked fresh and finish the intro. That login
 * screen must then show its register button.
 */
package com.evrebex.app.lemon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.evrebex.app.lemon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void pagesLeadToLogin() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.start_btn).getVisibility());

        pager.setCurrentItem(1);
        // Page changes and their listeners settle on the main looper, so it is idled before the
        // radio group is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.radio_btn_r, ((RadioGroup) intro.findViewById(R.id.radio_group)).getCheckedRadioButtonId());
        View start = null;
        // Pager children need not be in page order, so the start button is picked by its
        // visibility rather than by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.start_btn);
            if (button.getVisibility() == View.VISIBLE) {
                start = button;
            }
        }
        start.performClick();
        Intent login = shadowOf(intro).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default of false makes this fail when the extra is missing, so fresh must be present
        // and true.
        assertTrue(login.getBooleanExtra("fresh", false));
        assertTrue(intro.isFinishing());
        LoginActivity welcome = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.btn_register).getVisibility());
    }
}
