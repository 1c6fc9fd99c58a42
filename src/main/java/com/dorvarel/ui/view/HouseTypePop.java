/*
 * Shows a full-screen bottom popup for choosing a house type, in one of two layouts picked by
 * layout_index. Layout 1 is a scrolling picker over a given list with OK and Cancel buttons.
 * Layout 2 is up to three tappable options and a cancel entry: items sets how many options are
 * shown and itemNames supplies their labels and returned text. The constructor builds and shows
 * the window at once. A choice reaches OnBindClick.onSelect as a type code (0 for the picker, 1 to
 * 3 for the options), the chosen text and the layout_index. Cancel dismisses without calling back.
 */
package com.dorvarel.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.ui.view.PickerView.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

public class HouseTypePop implements OnClickListener {

	private View contentView;
	private CustomPopupWindow popupWindow;
	private Context context;
	private String[] itemNames;
	private int layout_index;
	private View view;
	private OnBindClick onBindClick;
	/**
	 * Picker entries for layout 1. The constructor replaces this list with the caller's list.
	 */
	List<String> typeList = new ArrayList<String>();
	/**
	 * Picker entry currently selected. It is sent when OK is pressed.
	 */
	private String typeStr = "";
	/**
	 * For layout 2: 0 shows all three options, 1 hides the bed option, and 2 hides both room and
	 * bed.
	 */
	private int items = 0;
	
	/**
	 * Type codes that layout 2 sends to onSelect. The picker's OK sends 0 instead.
	 */
	private static final int HOUSE_TYPE_WHOLE = 1;
	private static final int HOUSE_TYPE_ROOM = 2;
	private static final int HOUSE_TYPE_BED = 3;
	private static final int HOUSE_TYPE_CANCEL = 4;

	public HouseTypePop(View view, int layout_index, OnBindClick houseType,
			List<String> customList, int items ,String[] itemNames) {
		this.layout_index = layout_index;
		this.view = view;
		this.onBindClick = houseType;
		this.typeList = customList;
		// Inflation and color lookups use the context from TangoApp.getContext(), not one supplied
		// by the caller.
		this.context = TangoApp.getContext();
		this.items = items;
		this.itemNames = itemNames;
		initView();
	}

	private void initView() {
		if (layout_index == 1) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.pupwindow_picker, null);
			Button bt_cancel = (Button) contentView.findViewById(R.id.bt_cancel);
			bt_cancel.setOnClickListener(this);
			Button bt_ok = (Button) contentView.findViewById(R.id.bt_ok);
			bt_ok.setOnClickListener(this);
			TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
			tv_title.setText("房屋类型");
			tv_title.setTextSize(18.0f);
			tv_title.setTextColor(context.getResources().getColor(R.color.color_title));
			PickerView pickerview = (PickerView) contentView
					.findViewById(R.id.pv_list);
			pickerview.setData(typeList);
			// Preselects index 3 and copies that entry into typeStr, so pressing OK without
			// scrolling returns it. The list therefore needs at least four entries, or get(3)
			// throws.
			pickerview.setSelected(3);
			typeStr = typeList.get(3);
			// Keeps typeStr in step with the picker as it scrolls.
			pickerview.setOnSelectListener(new OnSelectListener() {
				@Override
				public void onSelect(String text) {
					typeStr = text;
				}
			});

		} else if ((layout_index == 2)) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.layout_house_rent, null);
			TextView tv_house_whole = (TextView) contentView
					.findViewById(R.id.tv_house_whole);
			tv_house_whole.setOnClickListener(this);
			TextView tv_house_room = (TextView) contentView
					.findViewById(R.id.tv_house_room);
			tv_house_room.setOnClickListener(this);
			TextView tv_house_bed = (TextView) contentView
					.findViewById(R.id.tv_house_bed);
			tv_house_bed.setOnClickListener(this);
			/**传入值为1*/
			if (items == 1) {
				tv_house_bed.setVisibility(View.GONE);
			}
			/**传入值为2*/
			if (items == 2) {
				tv_house_room.setVisibility(View.GONE);
				tv_house_bed.setVisibility(View.GONE);
			}
			// Only the labels of the options shown are replaced. For example, items 1 reads
			// itemNames[0] and [1], while items 0 needs three entries. Only a non-empty array is
			// checked.
			if (itemNames != null && itemNames.length > 0) {
				if (items == 0) {
					tv_house_whole.setText(itemNames[0]);
					tv_house_room.setText(itemNames[1]);
					tv_house_bed.setText(itemNames[2]);
				}
				if (items == 1) {
					tv_house_whole.setText(itemNames[0]);
					tv_house_room.setText(itemNames[1]);
				}
				if (items == 2) {
					tv_house_whole.setText(itemNames[0]);
				}
			}


			TextView tv_house_rent_cancel = (TextView) contentView
					.findViewById(R.id.tv_house_rent_cancel);
			tv_house_rent_cancel.setOnClickListener(this);

		}
		popupWindow = new CustomPopupWindow(contentView,
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// 设置按钮关闭同时,为了达到点击外围和按返回键消失的效果 该三个参数必须加
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setContentView(contentView);
		popupWindow.setAnimationStyle(R.style.house_type);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0,0);
	}

	public interface OnBindClick {
		// type 1.整租 2.合租
		void onSelect(int type, String text,int layout_index);
	}

	/**
	 * Every handled branch dismisses the window and drops the contentView reference.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_house_rent_cancel:
			popupWindow.dismiss();
			contentView = null;
			break;
		case R.id.tv_house_whole:
			// Each option returns the itemNames entry at its own position (0, 1 or 2), so that
			// entry must exist even if the label was left as inflated.
			onBindClick.onSelect(HOUSE_TYPE_WHOLE, itemNames[0],layout_index);
			popupWindow.dismiss();
			contentView = null;
			break;
		case R.id.tv_house_room:
			onBindClick.onSelect(HOUSE_TYPE_ROOM, itemNames[1],layout_index);
			popupWindow.dismiss();
			contentView = null;
			break;
		case R.id.tv_house_bed:
			onBindClick.onSelect(HOUSE_TYPE_BED, itemNames[2],layout_index);
			popupWindow.dismiss();
			contentView = null;
			break;
		case R.id.bt_cancel:
			popupWindow.dismiss();
			contentView = null;
			break;
		case R.id.bt_ok:
			// The picker's OK reports type 0 with the last selected text.
			onBindClick.onSelect(0, typeStr,layout_index);
			popupWindow.dismiss();
			contentView = null;
			break;
		}
	}
}
