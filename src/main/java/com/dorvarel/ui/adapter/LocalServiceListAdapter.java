/*
 * Binds ServiceBean records into rows with a cover image, title, price and status badge, and
 * routes row actions to an ILocalServiceMainView. The numeric status picks the badge text and
 * colors, and whether the handle action and its divider are visible. Tapping the handle asks for
 * confirmation in a CustomDialog, then calls setServiceOnline with the opposite status code. The
 * look action goes straight to preLookService. setData swaps in a new list and refreshes the rows.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.ServiceBean;
import com.dorvarel.imageLoader.ImageLoader;
import com.dorvarel.imageLoader.ImageLoaderUtil;
import com.dorvarel.ui.activity.landorlocalservice.ILocalServiceMainView;
import com.dorvarel.ui.view.CustomDialog;

import java.util.List;

public class LocalServiceListAdapter extends BaseAdapter {
	private Context context;
	private List<ServiceBean> mList;
	/**
	 * Receives the preview and online-state requests made from each row.
	 */
	private ILocalServiceMainView mView;

	public LocalServiceListAdapter(Context context, List<ServiceBean> houseInfos, ILocalServiceMainView mView) {
		this.context = context;
		this.mList = houseInfos;
		this.mView = mView;
	}

	@Override
	public int getCount() {
		// mList must not be null, because its size is read directly.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// getView reads mList itself, so rows are never fetched through getItem or getItemId.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			// The holder is cached in the tag, so recycled rows skip the lookups. Everything that
			// varies per row is reassigned below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_service_main_list, null);
			viewHolder.iv_img_service = (ImageView) convertView.findViewById(R.id.iv_img_service);
			viewHolder.tv_service_look = (TextView) convertView.findViewById(R.id.tv_service_look);
			viewHolder.tv_service_title = (TextView) convertView.findViewById(R.id.tv_service_title);

			viewHolder.tv_service_handle = (TextView) convertView.findViewById(R.id.tv_service_handle);
			viewHolder.tv_service_price_str = (TextView) convertView.findViewById(R.id.tv_service_price_str);

			viewHolder.tv_service_status = (TextView) convertView.findViewById(R.id.tv_service_status);
			viewHolder.tv_service_price = (TextView) convertView.findViewById(R.id.tv_service_price);
			viewHolder.rl_service_handle = (LinearLayout) convertView.findViewById(R.id.rl_service_handle);
			viewHolder.view_line_handle = convertView.findViewById(R.id.view_line_handle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final so the listeners can capture it. Each bind replaces the listeners, so they always
		// act on the bean currently shown.
		final ServiceBean item = mList.get(position);
		// 服务图片
		ImageLoader loader = new ImageLoader.Builder().url("http://img.example/" + item.getCoverImg()).imgView(viewHolder.iv_img_service)
				.build();
		// The cover path is appended to a fixed host prefix, and the image loads again on every
		// bind.
		ImageLoaderUtil.getInstance().loadImage(context, loader);
		// 服务标题，为空时显示默认标题
		if (TextUtils.isEmpty(item.getServeName())) {
			// A null or empty name falls back to a default title from the resources.
			viewHolder.tv_service_title.setText(context.getResources().getString(R.string.landlord_no_house_title));
		} else {
			viewHolder.tv_service_title.setText(item.getServeName());
		}
		// Only null, empty or exactly "0" counts as free. A price of "0.00" would still show as a
		// price with the currency sign.
		if (TextUtils.isEmpty(item.getServePrice()) || TextUtils.equals(item.getServePrice(),"0")) {
			viewHolder.tv_service_price.setText("免费");
		} else {
			viewHolder.tv_service_price.setText(" ¥" + item.getServePrice());
		}
		// Red is restored on every bind because status 1 turns the price gray, and rows are
		// recycled.
		viewHolder.tv_service_price.setTextColor(context.getResources().getColor(R.color.color_ff4c4c));
		// Statuses 0 and 1 keep the handle row visible, while 2 to 5 hide it along with its
		// divider. An unlisted status changes nothing here, so a recycled row keeps its previous
		// badge, colors and handle visibility.
		switch (item.getStatus()) {
		case 0:
			// 在售
			viewHolder.tv_service_status.setText("在售");
			viewHolder.tv_service_status.setTextColor(context.getResources().getColor(R.color.color_default));
			viewHolder.tv_service_status.setBackgroundResource(R.drawable.bg_service_status_green);
			viewHolder.rl_service_handle.setVisibility(View.VISIBLE);
			viewHolder.view_line_handle.setVisibility(View.VISIBLE);
			viewHolder.tv_service_handle.setText(context.getString(R.string.house_main_cancle_add));

			viewHolder.tv_service_price_str.setTextColor(context.getResources().getColor(R.color.color_title));
			break;
		case 1:
			// 已下架
			viewHolder.tv_service_status.setText("已下架");
			viewHolder.tv_service_status.setTextColor(context.getResources().getColor(R.color.color_tip));
			viewHolder.tv_service_status.setBackgroundResource(R.drawable.bg_service_status_gray);
			viewHolder.rl_service_handle.setVisibility(View.VISIBLE);
			viewHolder.view_line_handle.setVisibility(View.VISIBLE);
			viewHolder.tv_service_handle.setText(context.getString(R.string.house_main_selling));
			// This is the one status that grays the price, which is why the price color is reset
			// before the switch.
			viewHolder.tv_service_price.setTextColor(context.getResources().getColor(R.color.color_tip));
			viewHolder.tv_service_price_str.setTextColor(context.getResources().getColor(R.color.color_tip));
			break;
		case 2:
			// 待完善
			viewHolder.tv_service_status.setText("待完善");
			viewHolder.tv_service_status.setBackgroundResource(R.drawable.bg_service_status_yellow);
			viewHolder.tv_service_status.setTextColor(context.getResources().getColor(R.color.color_DCB02E));
			// With the handle row hidden, rows in this status cannot reach the toggle dialog
			// below.
			viewHolder.rl_service_handle.setVisibility(View.GONE);
			viewHolder.view_line_handle.setVisibility(View.GONE);

			viewHolder.tv_service_price_str.setTextColor(context.getResources().getColor(R.color.color_title));
			break;
		case 3:
			// 审核中
			viewHolder.tv_service_status.setText("审核中");
			viewHolder.tv_service_status.setBackgroundResource(R.drawable.bg_service_status_yellow);
			viewHolder.tv_service_status.setTextColor(context.getResources().getColor(R.color.color_DCB02E));
			viewHolder.rl_service_handle.setVisibility(View.GONE);
			viewHolder.view_line_handle.setVisibility(View.GONE);
			viewHolder.tv_service_price_str.setTextColor(context.getResources().getColor(R.color.color_title));
			break;
		case 4:
			// 审核未通过
			viewHolder.tv_service_status.setText("审核未通过");
			viewHolder.tv_service_status.setBackgroundResource(R.drawable.bg_service_status_red);
			viewHolder.tv_service_status.setTextColor(context.getResources().getColor(R.color.color_FF8467));
			viewHolder.rl_service_handle.setVisibility(View.GONE);
			viewHolder.view_line_handle.setVisibility(View.GONE);
			viewHolder.tv_service_price_str.setTextColor(context.getResources().getColor(R.color.color_title));
			break;
		case 5:
			// 待提交
			viewHolder.tv_service_status.setText("待提交");
			viewHolder.tv_service_status.setBackgroundResource(R.drawable.bg_service_status_yellow);
			viewHolder.tv_service_status.setTextColor(context.getResources().getColor(R.color.color_DCB02E));
			viewHolder.rl_service_handle.setVisibility(View.GONE);
			viewHolder.view_line_handle.setVisibility(View.GONE);
			viewHolder.tv_service_price_str.setTextColor(context.getResources().getColor(R.color.color_title));
			break;
		default:
			break;
		}
		// 预览
		viewHolder.tv_service_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole bean is passed, not just its id.
				mView.preLookService(item);
			}
		});
		// Bound on every row. For statuses 2 to 5 the handle row is hidden, so it cannot be
		// tapped.
		viewHolder.tv_service_handle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status 0 asks to take the service down and sends 1. Any other status asks to put
				// it up and sends 0. These codes match the on-sale and off-sale cases in the
				// switch above.
				if (item.getStatus() == 0) {
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setMessage("确定要下架此房源吗？");
					builder.setPositiveButton("下架", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The adapter does not change the item's status itself. The row only
							// updates once new data arrives through setData.
							mView.setServiceOnline(item.getServeId(), 1);
						}
					});
					builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setPositiveColor(R.color.color_default);
					builder.create().show();
				} else {
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setMessage("确定要上架此房源吗？");
					builder.setPositiveButton("上架", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mView.setServiceOnline(item.getServeId(), 0);
						}
					});
					builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
						@Override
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
	 * Holds the child views cached in each row's tag. rl_service_handle contains the handle action
	 * and is hidden together with view_line_handle for statuses 2 to 5.
	 */
	class ViewHolder {
		ImageView iv_img_service;// 服务图片
		TextView tv_service_look;// 服务预览
		TextView tv_service_handle;
		TextView tv_service_price_str;
		TextView tv_service_title;// 服务标题
		TextView tv_service_status;// 服务状态
		TextView tv_service_price;// 服务价格
		LinearLayout rl_service_handle;
		View view_line_handle;
	}

	/**
	 * Replaces the list reference without copying it, then notifies so the adapter view asks for
	 * its rows again. Passing null would make getCount throw.
	 */
	public void setData(List<ServiceBean> houseInfos) {
		this.mList = houseInfos;
		this.notifyDataSetChanged();
	}

}
