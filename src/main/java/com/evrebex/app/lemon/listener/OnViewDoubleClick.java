/*
 * Tells single taps from double taps on one view by feeding its touch events to a GestureDetector;
 * the listener gets OnSingleClick only after the double-tap timeout passes with no second tap.
 */
package com.evrebex.app.lemon.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 区分单击和双击
 */
public class OnViewDoubleClick {

    public interface OnDoubleClickListener {
        void OnSingleClick(View v);

        void OnDoubleClick(View v);
    }

    public static void registerDoubleClickListener(final View view, final OnDoubleClickListener listener) {
        final GestureDetector detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the detector receiving the rest of the gesture;
                // without it no tap would be reported.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                listener.OnSingleClick(view);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.OnDoubleClick(view);
                return true;
            }
        });
        // Replaces any touch listener already set on the view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }
}
