/*
 * Binds the landlord's house listings to rows showing the cover image, the title, room type and
 * rental mode, the price and a status badge. The badge colours and the sell/unsell handle depend
 * on the state code "0" to "6". The price button opens HousePriceTypeActivity with the listing as
 * a serializable extra. The handle button shows a CustomDialog confirmation and then calls
 * IHouseMainView.handleHouse with "false" to take a listed house (state "3") off sale or "true" to
 * put any other house on sale. setData swaps the list and redraws.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.db.utils.HouseTypeUtils;
import com.dorvarel.entity.HouseListBean;
import com.dorvarel.imageLoader.ImageLoader;
import com.dorvarel.imageLoader.ImageLoaderUtil;
import com.dorvarel.ui.activity.landlor.HousePriceTypeActivity;
import com.dorvarel.ui.fargment.IHouseMainView;
import com.dorvarel.ui.view.CustomDialog;

import java.io.Serializable;
import java.util.List;

public class HosueListAdapter extends BaseAdapter {
	private Context context;
	private List<HouseListBean> mList;
	private IHouseMainView mView;
	/**
	 * Built once in the constructor and reused to turn each row's room type into text.
	 */
	private HouseTypeUtils mHouseTypeUtils;

	public HosueListAdapter(Context context, List<HouseListBean> houseInfos,IHouseMainView mView) {
		super();
		this.context = context;
		this.mList = houseInfos;
		this.mView = mView;
		mHouseTypeUtils = new HouseTypeUtils(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child lookups run only on first inflation; recycled rows get their holder from the tag,
		// so every view is rebound below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_house_main_list, null);
			viewHolder.iv_img_house = (ImageView) convertView.findViewById(R.id.iv_img_house);
			viewHolder.tv_house_title = (TextView) convertView.findViewById(R.id.tv_house_title);
			viewHolder.tv_house_info = (TextView) convertView.findViewById(R.id.tv_house_info);
			viewHolder.tv_house_price = (TextView) convertView.findViewById(R.id.tv_house_price);
			viewHolder.tv_house_status = (TextView) convertView.findViewById(R.id.tv_house_status);
			viewHolder.tv_house_list_price = (TextView) convertView.findViewById(R.id.tv_house_list_price);
			viewHolder.tv_house_list_handle = (TextView) convertView.findViewById(R.id.tv_house_list_handle);
			viewHolder.tv_house_price_unit = (TextView) convertView.findViewById(R.id.tv_house_price_unit);
			viewHolder.rl_house_selling_handle = (LinearLayout) convertView.findViewById(R.id.rl_house_selling_handle);
			viewHolder.view_line_handle = convertView.findViewById(R.id.view_line_handle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The URL is the cover image path appended to a fixed base address, and a new load request
		// is made on every bind so that a recycled ImageView is pointed at the current listing's
		// image.
		ImageLoader imageLoader = new ImageLoader.Builder().url("http://img.houses.example/" + mList.get(position).getCoverImg()).imgView(viewHolder.iv_img_house).build();
		ImageLoaderUtil.getInstance().loadImage(context, imageLoader);
		// A null or empty title falls back to the no-title string.
		if (TextUtils.isEmpty(mList.get(position).getTitle())) {
			viewHolder.tv_house_title.setText(context.getResources().getString(R.string.landlord_no_house_title));
		} else {
			viewHolder.tv_house_title.setText(mList.get(position).getTitle());
		}
		String mode = mList.get(position).getRoommode();
		// Mode "1" maps to the whole-house string and "2" to the room string; anything else, null
		// included, maps to the bed string.
		if(TextUtils.equals(mode, "1")){
			mode = context.getResources().getString(R.string.house_main_whole);
		}else if(TextUtils.equals(mode, "2")){
			mode = context.getResources().getString(R.string.house_main_room);
		}else{
			mode = context.getResources().getString(R.string.house_main_bed);
		}
		
		// The result joins the room type text and the mode text with a slash, for example the type
		// text followed by "/" and the whole-house string.
		viewHolder.tv_house_info.setText(mHouseTypeUtils.houseType(mList.get(position).getRoomtype()) + "/" + mode);

		// Only an empty price or exactly "0" counts as missing, so "0.0" is still shown as a
		// price; "120" becomes "¥120" with the unit visible.
		if(TextUtils.isEmpty(mList.get(position).getPrice()) || TextUtils.equals(mList.get(position).getPrice(), "0")){
			viewHolder.tv_house_price.setText(context.getResources().getString(R.string.landlord_no_house_price));
			viewHolder.tv_house_price_unit.setVisibility(View.GONE);
		}else{
			viewHolder.tv_house_price.setText("¥" + mList.get(position).getPrice());
			viewHolder.tv_house_price_unit.setVisibility(View.VISIBLE);
		}
		//设置状态及状态对应的背景
		viewHolder.tv_house_status.setText(mList.get(position).getStateStr());
		
		// Each branch sets the badge text colour and background, whether the handle row and its
		// divider line are shown, and the price colour; a state outside "0" to "6" changes none of
		// these views.
		if(TextUtils.equals(mList.get(position).getState(), "0")){
			viewHolder.tv_house_status.setTextColor(context.getResources().getColor(R.color.color_tip));
			viewHolder.tv_house_status.setBackgroundResource(R.drawable.bg_service_status_gray);
			viewHolder.rl_house_selling_handle.setVisibility(View.GONE);
			viewHolder.view_line_handle.setVisibility(View.GONE);
			viewHolder.tv_house_price.setTextColor(context.getResources().getColor(R.color.color_tip));
		}else if(TextUtils.equals(mList.get(position).getState(), "1")){
			viewHolder.tv_house_status.setTextColor(context.getResources().getColor(R.color.color_tip));
			viewHolder.tv_house_status.setBackgroundResource(R.drawable.bg_service_status_gray);
			viewHolder.rl_house_selling_handle.setVisibility(View.VISIBLE);
			viewHolder.view_line_handle.setVisibility(View.VISIBLE);
			viewHolder.tv_house_list_handle.setText(context.getString(R.string.house_main_selling));
			viewHolder.tv_house_price.setTextColor(context.getResources().getColor(R.color.color_tip));
		}else if(TextUtils.equals(mList.get(position).getState(), "2")){
			viewHolder.tv_house_status.setBackgroundResource(R.drawable.bg_service_status_yellow);
			viewHolder.tv_house_status.setTextColor(context.getResources().getColor(R.color.color_DCB02E));
			viewHolder.rl_house_selling_handle.setVisibility(View.GONE);
			viewHolder.view_line_handle.setVisibility(View.GONE);
			viewHolder.tv_house_price.setTextColor(context.getResources().getColor(R.color.color_ff4c4c));
		}else if(TextUtils.equals(mList.get(position).getState(), "3")){//已上架
			// This is the only state whose handle offers the take-off-sale action, which matches
			// the state "3" check in the click listener below.
			viewHolder.tv_house_status.setTextColor(context.getResources().getColor(R.color.color_default));
			viewHolder.tv_house_status.setBackgroundResource(R.drawable.bg_service_status_green);
			viewHolder.rl_house_selling_handle.setVisibility(View.VISIBLE);
			viewHolder.view_line_handle.setVisibility(View.VISIBLE);
			viewHolder.tv_house_list_handle.setText(context.getString(R.string.house_main_cancle_add));
			viewHolder.tv_house_price.setTextColor(context.getResources().getColor(R.color.color_ff4c4c));
		}else if(TextUtils.equals(mList.get(position).getState(), "4")){
			viewHolder.tv_house_status.setBackgroundResource(R.drawable.bg_service_status_yellow);
			viewHolder.tv_house_status.setTextColor(context.getResources().getColor(R.color.color_DCB02E));
			viewHolder.rl_house_selling_handle.setVisibility(View.GONE);
			viewHolder.view_line_handle.setVisibility(View.GONE);
			viewHolder.tv_house_price.setTextColor(context.getResources().getColor(R.color.color_ff4c4c));
		}else if(TextUtils.equals(mList.get(position).getState(), "5")){
			viewHolder.tv_house_status.setBackgroundResource(R.drawable.bg_service_status_yellow);
			viewHolder.tv_house_status.setTextColor(context.getResources().getColor(R.color.color_DCB02E));
			viewHolder.rl_house_selling_handle.setVisibility(View.GONE);
			viewHolder.view_line_handle.setVisibility(View.GONE);
			viewHolder.tv_house_price.setTextColor(context.getResources().getColor(R.color.color_ff4c4c));
		}else if(TextUtils.equals(mList.get(position).getState(), "6")){
			viewHolder.tv_house_status.setBackgroundResource(R.drawable.bg_service_status_red);
			viewHolder.tv_house_status.setTextColor(context.getResources().getColor(R.color.color_ff4c4c));
			viewHolder.rl_house_selling_handle.setVisibility(View.GONE);
			viewHolder.view_line_handle.setVisibility(View.GONE);
			viewHolder.tv_house_price.setTextColor(context.getResources().getColor(R.color.color_ff4c4c));
		}
		
		// The listener is set again on every bind and captures this row's position; the listing is
		// cast to Serializable, so HouseListBean must implement it or the cast throws
		// ClassCastException.
		viewHolder.tv_house_list_price.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HousePriceTypeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("houseInfo", (Serializable) mList.get(position));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		viewHolder.tv_house_list_handle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is read again when the button is tapped rather than taken from bind
				// time, so the dialog matches the list's current contents.
				if(TextUtils.equals(mList.get(position).getState(), "3")) {
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setMessage("确定要下架此房源吗？");
					builder.setPositiveButton("下架", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							// The dialog is closed before the callback, and the position is passed
							// so the view can update this row afterwards.
							dialog.dismiss();
							mView.handleHouse(mList.get(position).getHouseId(), "false",position);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setPositiveColor(R.color.color_default);
					builder.create().show();
				} else {
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setMessage("确定要上架此房源吗？");
					builder.setPositiveButton("上架", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// "true" is sent for every state except "3", including states whose
							// handle row is hidden.
							mView.handleHouse(mList.get(position).getHouseId(), "true",position);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setPositiveColor(R.color.color_default);
					builder.create().show();
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Keeps the caller's list reference without copying it; the list must not be null because
	 * getCount calls size on it directly.
	 */
	public void setData(List<HouseListBean> houseInfos){
		this.mList = houseInfos;
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView iv_img_house;
		TextView tv_house_title,tv_house_info,tv_house_price,tv_house_status,tv_house_list_price,tv_house_price_unit;
		TextView house_list_to,tv_house_list_handle;
		LinearLayout rl_house_selling_handle;
		View view_line_handle;
	}
}
