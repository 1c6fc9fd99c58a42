/*
 * Builds full-screen PopupWindow dialogs from inflated layouts: pickers made of PickerView
 * columns, a chooser with two or three options, and a multi-select of weekdays. Each show method
 * inflates its layout through the Activity that the Context must be, and wraps it in a
 * MATCH_PARENT PopupWindow with a fixed background colour. It then shows the window with
 * Gravity.FILL over the parent view and returns it. Static state is shared across calls: setList
 * supplies default columns for the house-type picker, and showRegionPickerView publishes its
 * pickers in pv_01 to pv_03. The weekday dialog keeps its selection in selectId and reports it to
 * the receiver registered by setWeekend(ISetWeekend).
 */
package com.dorvarel.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.ui.view.PickerView.OnSelectListener;
import com.dorvarel.utils.ISetWeekend;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members, so its fields act as state shared by every caller in the process, and
 * a later call overwrites whatever an earlier one stored.
 */
public class PopupWindows {
	/**
	 * Default column data for showHouseTypePickerView when its strList is null; these lists stay
	 * empty until setList replaces them.
	 */
	private static List<String> ls_shi = new ArrayList<String>();
	private static List<String> ls_ting = new ArrayList<String>();
	private static List<String> ls_chu = new ArrayList<String>();
	private static List<String> ls_wei = new ArrayList<String>();
	private static List<String> ls_yang = new ArrayList<String>();
	/**
	 * Pickers of the most recent showRegionPickerView popup. They are null before the first call
	 * and keep referring to a dismissed popup's views until the next call replaces them.
	 */
	public static PickerView pv_01;
	public static PickerView pv_02;
	public static PickerView pv_03;
	/**
	 * Stores the caller's list references as given, so the contents at the time a house-type popup
	 * is shown are what that popup gets. Arguments come in shi, ting, chu, wei, yang order, which
	 * differs from the wei-before-chu order of showHouseTypePickerView.
	 */
	public static void setList(List<String> ls_Shi,List<String> ls_Ting,List<String> ls_Chu,List<String> ls_Wei,List<String> ls_Yang){
		PopupWindows.ls_shi = ls_Shi;
		PopupWindows.ls_ting = ls_Ting;
		PopupWindows.ls_chu = ls_Chu;
		PopupWindows.ls_wei = ls_Wei;
		PopupWindows.ls_yang = ls_Yang;
	}
	/**
	 * Shows a single-column picker. strList fills the column, selectStr sets its starting entry,
	 * listener receives selection changes and onClickListener is bound to OK. OK does not dismiss
	 * by itself, so the caller must dismiss the returned window; Cancel does dismiss. If context
	 * is not an Activity, the cast throws ClassCastException.
	 */
	public static PopupWindow showPickerView(final Context context,
			View parent, String title, List<String> strList, String selectStr,
			OnSelectListener listener, OnClickListener onClickListener) {
		// With a null root, the root view's XML layout parameters are not applied; the
		// PopupWindow's MATCH_PARENT width and height size it instead.
		View recommendView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.pupwindow_picker, null, false);
		Button bt_ok = (Button) recommendView.findViewById(R.id.bt_ok);
		Button bt_cancel = (Button) recommendView.findViewById(R.id.bt_cancel);
		TextView tv_title = (TextView) recommendView.findViewById(R.id.tv_title);
		PickerView pv_list = (PickerView) recommendView
				.findViewById(R.id.pv_list);
		final PopupWindow popupwindow = new PopupWindow(recommendView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Gives the popup a non-null background drawable of this fixed colour value, the same
		// value used by every popup in this class.
		ColorDrawable localColorDrawable = new ColorDrawable(-1342177280);
		popupwindow.setBackgroundDrawable(localColorDrawable);
		// Gravity.FILL with zero offsets places the full-screen window over the window that holds
		// parent; parent only serves to find that window.
		popupwindow.showAtLocation(parent, Gravity.FILL, 0, 0);
		tv_title.setText(title);
		pv_list.setData(strList);
		pv_list.setSelected(selectStr);
		pv_list.setOnSelectListener(listener);
		// The anonymous listener captures popupwindow, which is why that local is final.
		bt_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupwindow.dismiss();
			}
		});
		bt_ok.setOnClickListener(onClickListener);
		return popupwindow;
	}

	/**
	 * Shows a five-column picker. When strList is non-null, every column shows that same list;
	 * when it is null, each column takes its own list stored by setList. In that case setList must
	 * be called first, or the columns show the empty defaults. Each column's starting value and
	 * listener are matched by name: sel_wei and onsel_wei go to pv_wei, and likewise for the
	 * others.
	 */
	public static PopupWindow showHouseTypePickerView(final Context context,
			View parent, String title, List<String> strList,
			String sel_shi, String sel_ting,
			String sel_wei,String sel_chu,String sel_yang,
			OnSelectListener onsel_shi, OnSelectListener onsel_ting,
			OnSelectListener onsel_wei,OnSelectListener onsel_chu ,OnSelectListener onsel_yang, OnClickListener onClickListener) {
		View recommendView = ((Activity) context)
				.getLayoutInflater().inflate(
						R.layout.pupwindow_housetypepicker, null, false);
		Button bt_ok = (Button) recommendView.findViewById(R.id.bt_ok);
		Button bt_cancel = (Button) recommendView.findViewById(R.id.bt_cancel);
		TextView tv_title = (TextView) recommendView
				.findViewById(R.id.tv_title);
		PickerView pv_shi = (PickerView) recommendView
				.findViewById(R.id.pv_shi);
		PickerView pv_ting = (PickerView) recommendView
				.findViewById(R.id.pv_ting);
		PickerView pv_wei = (PickerView) recommendView
				.findViewById(R.id.pv_wei);
		PickerView pv_chu = (PickerView) recommendView
				.findViewById(R.id.pv_chu);
		PickerView pv_yang = (PickerView) recommendView
				.findViewById(R.id.pv_yang);
		final PopupWindow popupwindow = new PopupWindow(recommendView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable localColorDrawable = new ColorDrawable(-1342177280);
		popupwindow.setBackgroundDrawable(localColorDrawable);
		popupwindow.showAtLocation(parent, Gravity.FILL, 0, 0);
		tv_title.setText(title);
		if(strList!=null){
			pv_shi.setData(strList);
			pv_shi.setSelected(sel_shi);
			pv_shi.setOnSelectListener(onsel_shi);
			pv_ting.setData(strList);
			pv_ting.setSelected(sel_ting);
			pv_ting.setOnSelectListener(onsel_ting);
			pv_wei.setData(strList);
			pv_wei.setSelected(sel_wei);
			pv_wei.setOnSelectListener(onsel_wei);
			pv_chu.setData(strList);
			pv_chu.setSelected(sel_chu);
			pv_chu.setOnSelectListener(onsel_chu);
			pv_yang.setData(strList);
			pv_yang.setSelected(sel_yang);
			pv_yang.setOnSelectListener(onsel_yang);
		}else{
			// Column data is paired by name, with pv_wei fed ls_wei and pv_chu fed ls_chu,
			// regardless of the order in which setList takes its arguments.
			pv_shi.setData(ls_shi);
			pv_shi.setSelected(sel_shi);
			pv_shi.setOnSelectListener(onsel_shi);
			pv_ting.setData(ls_ting);
			pv_ting.setSelected(sel_ting);
			pv_ting.setOnSelectListener(onsel_ting);
			pv_wei.setData(ls_wei);
			pv_wei.setSelected(sel_wei);
			pv_wei.setOnSelectListener(onsel_wei);
			pv_chu.setData(ls_chu);
			pv_chu.setSelected(sel_chu);
			pv_chu.setOnSelectListener(onsel_chu);
			pv_yang.setData(ls_yang);
			pv_yang.setSelected(sel_yang);
			pv_yang.setOnSelectListener(onsel_yang);
		}
		
		bt_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupwindow.dismiss();
			}
		});
		bt_ok.setOnClickListener(onClickListener);
		return popupwindow;

	}

	/**
	 * Shows a three-column picker on the bed-size layout. The year, month and day arguments are
	 * the data, starting value and listener of pv_wide, pv_long and pv_count respectively; nothing
	 * here treats them as dates. OK runs onClickListener without dismissing, and Cancel dismisses.
	 */
	public static PopupWindow showHouseSizePickerView(final Context context,
			View parent, String title, List<String> yearList,
			List<String> monthList, List<String> dayList, String year,
			String month, String day, OnSelectListener onSel_year,
			OnSelectListener onSel_month, OnSelectListener onSel_day,
			OnClickListener onClickListener) {
		View recommendView = ((Activity) context)
				.getLayoutInflater().inflate(
						R.layout.pupwindow_bedsizepicker, null, false);
		Button bt_ok = (Button) recommendView.findViewById(R.id.bt_ok);
		Button bt_cancel = (Button) recommendView.findViewById(R.id.bt_cancel);
		TextView tv_title = (TextView) recommendView
				.findViewById(R.id.tv_title);
		PickerView pv_wide = (PickerView) recommendView
				.findViewById(R.id.pv_wide);
		PickerView pv_long = (PickerView) recommendView
				.findViewById(R.id.pv_long);
		PickerView pv_count = (PickerView) recommendView
				.findViewById(R.id.pv_count);
		final PopupWindow popupwindow = new PopupWindow(recommendView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable localColorDrawable = new ColorDrawable(-1342177280);
		popupwindow.setBackgroundDrawable(localColorDrawable);
		popupwindow.showAtLocation(parent, Gravity.FILL, 0, 0);
		tv_title.setText(title);
		pv_wide.setData(yearList);
		pv_wide.setSelected(year);
		pv_wide.setOnSelectListener(onSel_year);
		pv_long.setData(monthList);
		pv_long.setSelected(month);
		pv_long.setOnSelectListener(onSel_month);
		pv_count.setData(dayList);
		pv_count.setSelected(day);
		pv_count.setOnSelectListener(onSel_day);

		bt_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupwindow.dismiss();
			}
		});
		bt_ok.setOnClickListener(onClickListener);
		return popupwindow;

	}

	/**
	 * Shows two or three tappable text options in reverse order. For two entries, tv_01 gets index
	 * 1, tv_02 gets index 0 and tv_03 is hidden. Otherwise tv_01, tv_02 and tv_03 get indices 2, 1
	 * and 0, so [A, B, C] shows C, B, A. A list shorter than two throws IndexOutOfBoundsException,
	 * and entries past index 2 are ignored.
	 */
	public static PopupWindow showSingleChoose(final Context context,
			View parent, List<String> ls_text, OnClickListener click01,
			OnClickListener click02, OnClickListener click03) {
		View recommendView = ((Activity) context).getLayoutInflater()
				.inflate(R.layout.view_three_button, null, false);
		TextView tv_01 = (TextView) recommendView.findViewById(R.id.tv_01);
		TextView tv_02 = (TextView) recommendView.findViewById(R.id.tv_02);
		TextView tv_03 = (TextView) recommendView.findViewById(R.id.tv_03);
		if (ls_text.size() == 2) {
			tv_01.setText(ls_text.get(1));
			tv_02.setText(ls_text.get(0));
			tv_03.setVisibility(View.GONE);
		} else {
			tv_01.setText(ls_text.get(2));
			tv_02.setText(ls_text.get(1));
			tv_03.setText(ls_text.get(0));
		}
		// Nothing in this method dismisses the popup; the caller's three listeners, or the caller
		// holding the returned window, must do it.
		final PopupWindow popupwindow = new PopupWindow(recommendView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable localColorDrawable = new ColorDrawable(-1342177280);
		popupwindow.setBackgroundDrawable(localColorDrawable);
		popupwindow.showAtLocation(parent, Gravity.FILL, 0, 0);
		tv_01.setOnClickListener(click01);
		tv_02.setOnClickListener(click02);
		// click03 is attached even when tv_03 is GONE for a two-entry list; a GONE view receives
		// no taps, so it then never fires.
		tv_03.setOnClickListener(click03);
		return popupwindow;

	}

	/**
	 * Shows a three-column picker on the same layout as showHouseSizePickerView, but starts every
	 * column at index 0 through the int overload of setSelected. The pickers go into the static
	 * pv_01 to pv_03 rather than locals, so code outside this method can reach and change them
	 * after it returns. A second call replaces them.
	 */
	public static PopupWindow showRegionPickerView(final Context context,
			View parent, String title, List<String> ls_01,
			List<String> ls_02, List<String> ls_03,
			OnSelectListener onSel_01, OnSelectListener onSel_02,
			OnSelectListener onSel_03, OnClickListener onClickListener) {
		View recommendView = ((Activity) context)
				.getLayoutInflater().inflate(
						R.layout.pupwindow_bedsizepicker, null, false);
		Button bt_ok = (Button) recommendView.findViewById(R.id.bt_ok);
		Button bt_cancel = (Button) recommendView.findViewById(R.id.bt_cancel);
		TextView tv_title = (TextView) recommendView
				.findViewById(R.id.tv_title);
		pv_01 = (PickerView) recommendView
				.findViewById(R.id.pv_wide);
		pv_02 = (PickerView) recommendView
				.findViewById(R.id.pv_long);
		pv_03 = (PickerView) recommendView
				.findViewById(R.id.pv_count);
		final PopupWindow popupwindow = new PopupWindow(recommendView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable localColorDrawable = new ColorDrawable(-1342177280);
		popupwindow.setBackgroundDrawable(localColorDrawable);
		popupwindow.showAtLocation(parent, Gravity.FILL, 0, 0);
		tv_title.setText(title);
		pv_01.setData(ls_01);
		pv_01.setSelected(0);
		pv_01.setOnSelectListener(onSel_01);
		pv_02.setData(ls_02);
		pv_02.setSelected(0);
		pv_02.setOnSelectListener(onSel_02);
		pv_03.setData(ls_03);
		pv_03.setSelected(0);
		pv_03.setOnSelectListener(onSel_03);

		bt_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupwindow.dismiss();
			}
		});
		bt_ok.setOnClickListener(onClickListener);
		return popupwindow;

	}
	
	
	/**
	 * Receives the weekday selection when OK is tapped. It must be registered with
	 * setWeekend(ISetWeekend) before that tap, or the OK handler throws NullPointerException. Only
	 * one receiver is kept, and each registration replaces the last.
	 */
	public static ISetWeekend iSetWeekend;
	public static void setWeekend(ISetWeekend iSetWeekend){
		PopupWindows.iSetWeekend = iSetWeekend;
	}
	/**
	 * Current weekday selection as day numbers 0 to 6, with 0 for Sunday, 1 for Monday and 6 for
	 * Saturday. Entries are kept in tap order, not day order: starting empty, tapping Friday then
	 * Monday gives [5, 1].
	 */
	public static ArrayList<Integer> selectId = new ArrayList<Integer>();
	/**
	 * Shows the weekday multi-select. selectId is cleared first, then replaced by a shallow clone
	 * when selected is non-empty, so toggles inside the popup leave the caller's list unchanged. A
	 * null or empty selected starts with no day chosen. context must be an Activity.
	 */
	public static PopupWindow setWeekend(final Context context ,View parent,ArrayList<Integer> selected){
		selectId.clear();
		if(selected!=null&&selected.size()>0){
			selectId = (ArrayList<Integer>) selected.clone();
		}
		View v = ((Activity) context).getLayoutInflater().inflate(
				R.layout.popupwindow_setweekend, null, false);
		TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);
		TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
		RelativeLayout rl_monday = (RelativeLayout) v
				.findViewById(R.id.rl_monday);
		RelativeLayout rl_tuesday = (RelativeLayout) v
				.findViewById(R.id.rl_tuesday);
		RelativeLayout rl_wednesday = (RelativeLayout) v
				.findViewById(R.id.rl_wednesday);
		RelativeLayout rl_thursday = (RelativeLayout) v
				.findViewById(R.id.rl_thursday);
		RelativeLayout rl_friday = (RelativeLayout) v
				.findViewById(R.id.rl_friday);
		RelativeLayout rl_saturday = (RelativeLayout) v
				.findViewById(R.id.rl_saturday);
		RelativeLayout rl_sunday = (RelativeLayout) v
				.findViewById(R.id.rl_sunday);
		// Paints each row from selectId, where case i handles day number i, so case 0 is Sunday
		// and case 1 is Monday. Every day gets either selected or unselected, so each row's look
		// is set explicitly.
		for (int i = 0; i < 7; i++) {
			switch (i) {
			case 0:
				if (selectId.indexOf(0) != -1) {
					selected(
							context,
							(TextView) v.findViewById(R.id.tv_sunday),
							(ImageView) v
									.findViewById(R.id.img_sunday_arrow));
				} else {
					unselected(context, (TextView) v
							.findViewById(R.id.tv_sunday),
							(ImageView) v
									.findViewById(R.id.img_sunday_arrow));
				}
				break;
			case 1:
				if (selectId.indexOf(1) != -1) {
					selected(
							context,
							(TextView) v.findViewById(R.id.tv_monday),
							(ImageView) v
									.findViewById(R.id.img_monday_arrow));
				} else {
					unselected(context, (TextView) v
							.findViewById(R.id.tv_monday),
							(ImageView) v
									.findViewById(R.id.img_monday_arrow));
				}
				break;
			case 2:
				if (selectId.indexOf(2) != -1) {
					selected(
							context,
							(TextView) v.findViewById(R.id.tv_tuesday),
							(ImageView) v
									.findViewById(R.id.img_tuesday_arrow));
				} else {
					unselected(context, (TextView) v
							.findViewById(R.id.tv_tuesday),
							(ImageView) v
									.findViewById(R.id.img_tuesday_arrow));
				}
				break;
			case 3:
				if (selectId.indexOf(3) != -1) {
					selected(context, (TextView) v
							.findViewById(R.id.tv_wednesday),
							(ImageView) v
									.findViewById(R.id.img_wednesday_arrow));
				} else {
					unselected(context, (TextView) v
							.findViewById(R.id.tv_wednesday),
							(ImageView) v
									.findViewById(R.id.img_wednesday_arrow));
				}
				break;
			case 4:
				if (selectId.indexOf(4) != -1) {
					selected(context, (TextView) v
							.findViewById(R.id.tv_thursday),
							(ImageView) v
									.findViewById(R.id.img_thursday_arrow));
				} else {
					unselected(context, (TextView) v
							.findViewById(R.id.tv_thursday),
							(ImageView) v
									.findViewById(R.id.img_thursday_arrow));
				}
				break;
			case 5:
				if (selectId.indexOf(5) != -1) {
					selected(context,
							(TextView) v.findViewById(R.id.tv_friday),
							(ImageView) v
									.findViewById(R.id.img_friday_arrow));
				} else {
					unselected(context,
							(TextView) v.findViewById(R.id.tv_friday),
							(ImageView) v
									.findViewById(R.id.img_friday_arrow));
				}
				break;
			case 6:
				if (selectId.indexOf(6) != -1) {
					selected(context, (TextView) v
							.findViewById(R.id.tv_saturday),
							(ImageView) v
									.findViewById(R.id.img_saturday_arrow));
				} else {
					unselected(context, (TextView) v
							.findViewById(R.id.tv_saturday),
							(ImageView) v
									.findViewById(R.id.img_saturday_arrow));
				}
				break;

			default:
				break;
			}
		}
		// One listener serves all seven rows and tells them apart by the clicked row's id. Each
		// case flips that day's membership: absent means add and mark, present means remove and
		// unmark, so two taps on Monday go from [] to [1] and back to []. The text and arrow are
		// looked up inside the clicked row v, which shadows the outer inflated v.
		OnClickListener click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rl_monday:
					if (selectId.indexOf(1) == -1) {
						selected(
								context,
								(TextView) v.findViewById(R.id.tv_monday),
								(ImageView) v
										.findViewById(R.id.img_monday_arrow));
						selectId.add(1);
					} else {
						// The cast to Object selects List.remove(Object), which removes the value
						// 1. Without it, remove(int) would remove the element at index 1, or throw
						// if the list is that short.
						selectId.remove((Object) 1);
						unselected(context, (TextView) v
								.findViewById(R.id.tv_monday),
								(ImageView) v
										.findViewById(R.id.img_monday_arrow));
					}
					break;
				case R.id.rl_tuesday:
					if (selectId.indexOf(2) == -1) {
						selectId.add(2);
						selected(
								context,
								(TextView) v.findViewById(R.id.tv_tuesday),
								(ImageView) v
										.findViewById(R.id.img_tuesday_arrow));
					} else {
						selectId.remove((Object) 2);
						unselected(context, (TextView) v
								.findViewById(R.id.tv_tuesday),
								(ImageView) v
										.findViewById(R.id.img_tuesday_arrow));
					}
					break;
				case R.id.rl_wednesday:
					if (selectId.indexOf(3) == -1) {
						selectId.add(3);
						selected(
								context,
								(TextView) v
										.findViewById(R.id.tv_wednesday),
								(ImageView) v
										.findViewById(R.id.img_wednesday_arrow));
					} else {
						selectId.remove((Object) 3);
						unselected(
								context,
								(TextView) v
										.findViewById(R.id.tv_wednesday),
								(ImageView) v
										.findViewById(R.id.img_wednesday_arrow));
					}
					break;
				case R.id.rl_thursday:
					if (selectId.indexOf(4) == -1) {
						selectId.add(4);
						selected(
								context,
								(TextView) v
										.findViewById(R.id.tv_thursday),
								(ImageView) v
										.findViewById(R.id.img_thursday_arrow));
					} else {
						selectId.remove((Object) 4);
						unselected(
								context,
								(TextView) v
										.findViewById(R.id.tv_thursday),
								(ImageView) v
										.findViewById(R.id.img_thursday_arrow));
					}
					break;
				case R.id.rl_friday:
					if (selectId.indexOf(5) == -1) {
						selectId.add(5);
						selected(context,
								(TextView) v.findViewById(R.id.tv_friday),
								(ImageView) v
										.findViewById(R.id.img_friday_arrow));
					} else {
						selectId.remove((Object) 5);
						unselected(
								context,
								(TextView) v.findViewById(R.id.tv_friday),
								(ImageView) v
										.findViewById(R.id.img_friday_arrow));
					}
					break;
				case R.id.rl_saturday:
					if (selectId.indexOf(6) == -1) {
						selectId.add(6);
						selected(
								context,
								(TextView) v.findViewById(R.id.tv_saturday),
								(ImageView) v
										.findViewById(R.id.img_saturday_arrow));
					} else {
						selectId.remove((Object) 6);
						unselected(
								context,
								(TextView) v.findViewById(R.id.tv_saturday),
								(ImageView) v
										.findViewById(R.id.img_saturday_arrow));
					}
					break;
				case R.id.rl_sunday:
					if (selectId.indexOf(0) == -1) {
						selectId.add(0);
						selected(
								context,
								(TextView) v.findViewById(R.id.tv_sunday),
								(ImageView) v
										.findViewById(R.id.img_sunday_arrow));
					} else {
						selectId.remove((Object) 0);
						unselected(
								context,
								(TextView) v.findViewById(R.id.tv_sunday),
								(ImageView) v
										.findViewById(R.id.img_sunday_arrow));
					}
					break;
				default:
					break;
				}
			}
		};
		rl_monday.setOnClickListener(click);
		rl_tuesday.setOnClickListener(click);
		rl_wednesday.setOnClickListener(click);
		rl_thursday.setOnClickListener(click);
		rl_friday.setOnClickListener(click);
		rl_saturday.setOnClickListener(click);
		rl_sunday.setOnClickListener(click);
		final PopupWindow popupwindow = new PopupWindow(v,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable localColorDrawable = new ColorDrawable(-1342177280);
		popupwindow.setBackgroundDrawable(localColorDrawable);
		popupwindow.showAtLocation(parent, Gravity.FILL, 0, 0);

		// OK hands the live selectId list itself, not a copy, to the registered receiver, then
		// dismisses. The next call of this method runs selectId.clear() on that same object, so a
		// receiver that keeps the list should copy it.
		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs the final selection at error level under a fixed tag before handing it on.
				Log.e("niu",selectId.toString());
				iSetWeekend.weekend(selectId);
				popupwindow.dismiss();
			}
		});
		// Cancel dismisses without calling the receiver, but any toggles already made stay in
		// selectId until the next call clears or replaces it.
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupwindow.dismiss();
			}
		});
		return popupwindow;
	}

	/**
	 * Marks a day row as chosen by showing its arrow image and colouring the text with the
	 * color_default resource.
	 */
	private static void selected(Context context,TextView tv, ImageView img) {
		img.setVisibility(View.VISIBLE);
		tv.setTextColor(context.getResources().getColor(
				R.color.color_default));
	}

	/**
	 * Reverses selected. Using INVISIBLE rather than GONE keeps the arrow's space, so the row
	 * layout does not shift when a day is toggled.
	 */
	private static void unselected(Context context,TextView tv, ImageView img) {
		img.setVisibility(View.INVISIBLE);
		tv.setTextColor(context.getResources().getColor(R.color.color_text));
	}
}
