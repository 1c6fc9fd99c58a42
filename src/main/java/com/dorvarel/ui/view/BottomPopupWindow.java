/*
 * Builds a full-screen pop-up from the popupwindow_bottom layout, with two option rows and a
 * cancel row that all report to the one click listener the caller passes in. A touch handler on
 * the content view closes the window when a finger lifts above the ll_popup panel, and a
 * translucent dark background fills the rest of the screen.
 */
package com.dorvarel.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvarel.R;

public class BottomPopupWindow extends PopupWindow {
	private TextView tv_set_first;
	private TextView tv_delete;
	private TextView tv_popup_cancel;
	private View view_null;
	private View view;
	private Context mContext;

	@SuppressLint("InflateParams")
	public BottomPopupWindow(Context mContext, View.OnClickListener itemsOnClick) {
		super();
		view = LayoutInflater.from(mContext).inflate(
				R.layout.popupwindow_bottom, null);
		tv_set_first = (TextView) view.findViewById(R.id.tv_first);
		tv_delete = (TextView) view.findViewById(R.id.tv_two);
		tv_popup_cancel = (TextView) view.findViewById(R.id.tv_popup_cancel);
		// 设置按钮监听
		tv_set_first.setOnClickListener(itemsOnClick);
		tv_delete.setOnClickListener(itemsOnClick);
		tv_popup_cancel.setOnClickListener(itemsOnClick);
		this.setOutsideTouchable(true);
		view.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Touch positions are in the content view's own coordinates, so the top of
				// ll_popup marks where the panel starts: with the panel top at 900 px, a release
				// at y = 400 dismisses the window and a release at y = 950 does not.
				int height = view.findViewById(R.id.ll_popup).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		// 设置弹出窗体的View
		this.setContentView(view);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.popupAnimation);
	}
}
