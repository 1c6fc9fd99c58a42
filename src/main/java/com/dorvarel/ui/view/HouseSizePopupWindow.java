/*
 * Builds and immediately shows a full-screen popup anchored to the bottom of the screen, with one
 * text field for a size value, an optional title, hint and unit label, and OK and Cancel buttons.
 * The constructor does all the work: it inflates the layout, wires the listeners and shows the
 * window. The choice goes back through OnSizeClick.onSelect, with index 1 and the field text on
 * OK, or index 2 and empty text on Cancel. Both calls pass 0 as the last argument.
 */
package com.dorvarel.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.utils.LogUtils;

public class HouseSizePopupWindow implements OnClickListener {

	private EditText et_house_size;
	private View contentView;
	private String houseSize;
	private CustomPopupWindow popupWindow;
	private Context context;
	private View view;
	public OnSizeClick onBindClick;

	/**
	 * Leaves title, hint and unit null, so the layout's own texts for those views are kept.
	 */
	public HouseSizePopupWindow(View view, Context context,OnSizeClick onBindClick,
			String houseSize) {
		this.view = view;
		this.context = context;
		this.onBindClick = onBindClick;
		this.houseSize = houseSize;
		initView();
	}
	private String title;
	private String etHint;
	private String unit;
	/**
	 * Same as the shorter constructor, but each of title, hint and unit replaces the layout's text
	 * only when it is non-empty.
	 */
	public HouseSizePopupWindow(View view, Context context,OnSizeClick onBindClick,
			String houseSize, String title,String etHint,String unit) {
		this.view = view;
		this.context = context;
		this.onBindClick = onBindClick;
		this.houseSize = houseSize;
		this.title = title;
		this.etHint = etHint;
		this.unit = unit;
		initView();
	}

	/**
	 * The popup is shown at the end, after every listener is attached, so it is fully wired when
	 * it appears. view serves only as the anchor passed to showAtLocation.
	 */
	private void initView() {
		contentView = LayoutInflater.from(context).inflate(
				R.layout.layout_size, null);
		TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
		TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		et_house_size = (EditText) contentView.findViewById(R.id.et_house_size);
		if(!TextUtils.isEmpty(title)){
			TextView tv_house_size = (TextView) contentView.findViewById(R.id.tv_house_size);
			tv_house_size.setText(title);
		}
		if(!TextUtils.isEmpty(etHint)){
			et_house_size.setHint(etHint);
			// This watcher is added only when a hint is given. It applies the same rule as the
			// watcher added further down.
			et_house_size.addTextChangedListener(new TextWatcher() {
        		@Override
        		public void onTextChanged(CharSequence s, int start, int before, int count) {
        		}
        		@Override
        		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        		}
        		@Override
        		public void afterTextChanged(Editable s) {	
        			String text = s.toString();
        	        // Clears the field when its whole content is exactly "0". For example, typing
        	        // 0 and then 5 leaves "5", so a value cannot start with a typed zero.
        	        if (s.toString().length() == 1 && text.equals("0")) {
        	        	s.clear();
        	        }
        		}
        	});
		}
		if(!TextUtils.isEmpty(unit)){
			TextView et_house_size_unit = (TextView) contentView.findViewById(R.id.et_house_size_unit);
			et_house_size_unit.setText(unit);
		}
		// A stored value of "0" is shown as an empty field so the hint shows instead. A null or
		// empty value leaves the field as inflated.
		if (!TextUtils.isEmpty(houseSize)) {
			if (TextUtils.equals(houseSize, "0")) {
				et_house_size.setText("");
			} else {
				et_house_size.setText(houseSize);
			}
		}
		et_house_size.addTextChangedListener(new TextWatcher() {
    		@Override
    		public void onTextChanged(CharSequence s, int start, int before, int count) {
    		}
    		@Override
    		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
    		}
    		@Override
    		public void afterTextChanged(Editable s) {	
    			String text = s.toString();
    	        if (s.toString().length() == 1 && text.equals("0")) {
    	        	s.clear();
    	        }
    		}
    	});
		// toggleSoftInput flips the keyboard's current state, so gaining focus opens the keyboard
		// when it is hidden.
		et_house_size.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					InputMethodManager m = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		popupWindow = new CustomPopupWindow(contentView,
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// 设置按钮关闭同时,为了达到点击外围和按返回键消失的效果 该三个参数必须加
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// With these two modes the keyboard can open over the popup, and the popup resizes so the
		// field stays in view.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setContentView(contentView);
		popupWindow.setAnimationStyle(R.style.house_type);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0,
				0);
	}

	/**
	 * The listener is called before dismiss, while the popup and its field still exist.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			// Cancel reports index 2 with empty text.
			onBindClick.onSelect(2, "", 0);
			popupWindow.dismiss();
			break;
		case R.id.tv_ok:
			LogUtils.e("s=="+et_house_size.getText().toString());
			// The raw field text is passed unchecked, so it may be empty or non-numeric.
			onBindClick.onSelect(1, et_house_size.getText().toString(), 0);
			popupWindow.dismiss();
			break;
		}
	}
	/**
	 * index is 1 for OK and 2 for Cancel. type carries the entered text, and layout_index is 0
	 * from this popup.
	 */
	public interface OnSizeClick {
		void onSelect(int index, String type ,  int layout_index);
	}
}
