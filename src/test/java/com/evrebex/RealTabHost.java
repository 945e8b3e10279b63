/*
 * Registers a Robolectric shadow for TabHost, plus a nested one for its tab specs, with no methods
 * replaced in either.
 */
package com.evrebex;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its tab specs run their own code. Robolectric's shadows keep the tabs apart
 * from the TabWidget and take the activity's TabWidget, so a TabHost inside a fragment finds no
 * tab views.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * Empty, so every TabSpec method keeps its real code.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
