/*
 * Shows a popup menu with circle, rectangle and cancel options at absolute screen coordinates and
 * reports the choice to a listener as a byte code. Calling showPopupWindow while the popup is
 * already showing closes it instead, so the call works as a toggle. A tap on any option calls the
 * listener once and then dismisses the popup.
 */
package com.evrebex.app.lemon.filters;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evrebex.app.lemon.R;

public class GLPopupWindow implements OnClickListener{

	public interface PopupListener{
        /**
         * Receives CIRCLE, RECT or CANCEL.
         */
        void onClick(byte type);
	}
	
	public static final byte CIRCLE = 0x0;
	public static final byte RECT = 0x1;
	public static final byte CANCEL = 0x2;
	
	private PopupListener popupListener;
	private PopupWindow popupWindow;
	
	private LinearLayout layout;
	private ImageView circleImageView,rectImageView,cancelImageView;
	
	private Activity activity;
	public GLPopupWindow(Activity act)
	{
		this.activity = act;
	}
	
	//这里利用的都是绝对坐标
	//x为popupWindow的水平中心，y为其上边距离顶部的坐标
    public void showPopupWindow(View parent,int x,int y,PopupListener listen)
	{
		// Toggle: a second call closes the open popup and returns without showing a new one.
		if(popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			return;
		}
		popupListener = listen;
		layout = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.layout_tiltshift_menu, null);
		circleImageView = (ImageView) layout.findViewById(R.id.iv_circle);
		rectImageView = (ImageView) layout.findViewById(R.id.iv_rect);
		cancelImageView = (ImageView) layout.findViewById(R.id.iv_cancel);
		
		circleImageView.setOnClickListener(this);
		rectImageView.setOnClickListener(this);
		cancelImageView.setOnClickListener(this);
		
		Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// The icon is measured against the full screen size, and that size is then used to size
		// the window.
		circleImageView.measure(dm.widthPixels, dm.heightPixels);
		int width = circleImageView.getMeasuredWidth();
		int heigth = circleImageView.getMeasuredHeight();
		
		popupWindow = new PopupWindow(activity);
		popupWindow.setWidth(width);
		// Three times one icon's height gives room for three icons of that size.
		popupWindow.setHeight(heigth * 3);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);


		popupWindow.setContentView(layout);
		// The left edge is shifted by half the width so that x is the horizontal center; for
		// example, x = 500 and width = 100 put the left edge at 450.
		popupWindow.showAtLocation(parent, Gravity.TOP|Gravity.LEFT, x - width/2, y);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// Unknown view ids call no listener, but the popup is still dismissed below.
		switch (id) {
		case R.id.iv_circle:
			popupListener.onClick(CIRCLE);
			break;
		case R.id.iv_rect:
			popupListener.onClick(RECT);
			break;
		case R.id.iv_cancel:
			popupListener.onClick(CANCEL);
			break;
		default:
			break;
		}
		if ( popupWindow != null )
		{
			popupWindow.dismiss();
            // Nulling the field lets the next showPopupWindow call build and show a fresh popup
            // instead of hitting the toggle branch.
            popupWindow = null;
        }
	}
}
