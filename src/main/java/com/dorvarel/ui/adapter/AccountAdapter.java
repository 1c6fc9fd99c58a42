/*
 * Binds a list of payout account entries to rows that show the account number, the holder's name
 * and a default-account marker. Taps on a row are turned into requests on the
 * IUpdataLandlorAccountListView callback, passing the account id and row position. The user id is
 * read once from TangoApp at construction, and both the set-default and delete actions do nothing
 * while it is empty. The adapter never edits its own list: new contents arrive through setData,
 * which swaps the reference and redraws.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.AccountInfoNew;
import com.dorvarel.ui.activity.user.IUpdataLandlorAccountListView;
import com.dorvarel.utils.ToastUtils;

import java.util.List;

public class AccountAdapter extends BaseAdapter{
	private Context context;
	private List<AccountInfoNew> mList;
	/**
	 * Captured once in the constructor, so a user id set later in TangoApp is not seen by this
	 * adapter.
	 */
	private String uid;
	private IUpdataLandlorAccountListView mView;
	public AccountAdapter(Context context, List<AccountInfoNew> mList,IUpdataLandlorAccountListView mView) {
		super();
		this.context = context;
		this.mList = mList;
		this.mView = mView;
		uid = TangoApp.getUID();
	}
	
	/**
	 * Keeps the given list reference without copying it, so later changes by the caller show up on
	 * the next redraw; the list must not be null because getCount calls size on it directly.
	 */
	public void setData(List<AccountInfoNew> mList){
		this.mList = mList;
		notifyDataSetChanged();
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
		// Lookups run only when a row is first inflated; recycled rows get their holder back from
		// the tag, so every view below is rebound on each call.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_account, null);
			viewHolder.ll_set_default = (RelativeLayout) convertView.findViewById(R.id.ll_set_default);
			viewHolder.tv_account_name  = (TextView) convertView.findViewById(R.id.tv_account_name);
			viewHolder.tv_real_name = (TextView) convertView.findViewById(R.id.tv_real_name);
			viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			viewHolder.iv_set_def = (ImageView) convertView.findViewById(R.id.iv_set_def);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_account_name.setText(mList.get(position).getAccountNumber());
		viewHolder.tv_real_name.setText(mList.get(position).getName());
		// Both branches set an icon, so a recycled row never keeps the previous account's marker.
		if(mList.get(position).isIsDefault()){
			viewHolder.iv_set_def.setImageResource(R.mipmap.ic_arrow);
		}else{
			viewHolder.iv_set_def.setImageResource(R.mipmap.ic_arrow_not);
		}
		viewHolder.ll_set_default.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the account that is already the default sends nothing.
				if(!mList.get(position).isIsDefault() && !TextUtils.isEmpty(uid)){
					mView.setDefaultAccount(uid, mList.get(position).getId(),position);
				}
			}
		});
		viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(uid)){
					// The single-account check comes first, so a lone default account gets the
					// only-account message rather than the default-account one; with three
					// accounts where the tapped one is not default, deleteAccount(uid, id,
					// position) is called.
					if(mList.size() == 1){
						ToastUtils.showShort(TangoApp.getContext(), "当前帐号是唯一的支付宝帐号，无法删除");
					}else if(mList.get(position).isIsDefault()){
						ToastUtils.showShort(TangoApp.getContext(), "默认收款的支付宝帐号无法删除");
					}else{
						mView.deleteAccount(uid,mList.get(position).getId(), position);
					}
				}
		}
		});
		return convertView;
	}
	
	class ViewHolder {
		RelativeLayout ll_set_default;
		TextView tv_account_name;
		TextView tv_real_name;
		TextView tv_delete;
		ImageView iv_set_def;
	}
}
