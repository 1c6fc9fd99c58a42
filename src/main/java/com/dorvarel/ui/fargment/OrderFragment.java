/*
 * Shows the signed-in user's orders in a paged list that can be pulled to refresh or to load more,
 * split into three tabs: in progress (1), finished (2) and cancelled (3). OrderMainPresenter
 * fetches the pages and reports back through the IOrderFView methods here. Each request carries
 * the uid read from SPUtils, the current orderOpt tab, the page number and a page size of 15.
 * referView installs whatever list the presenter delivers and chooses between the list, the empty
 * layout and the no-network layout. Tapping a row opens OrderDetailActivity for a result, and an
 * "OK" result reloads page 1.
 */
package com.dorvarel.ui.fargment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.OrderListBean;
import com.dorvarel.presenter.order.OrderMainPresenter;
import com.dorvarel.ui.activity.order.OrderDetailActivity;
import com.dorvarel.ui.adapter.OrderAdapter;
import com.dorvarel.ui.view.XListView;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment implements IOrderFView, View.OnClickListener{
	/**
	 * Request code that onActivityResult matches to recognise a return from the order detail
	 * screen.
	 */
	private static final int CODE_REQUEST_ACTIVITY = 2002;
	private View view;
	private XListView lv_order;
	/**
	 * Page number sent with each request. Refresh, a tab change, the no-network retry layout and a
	 * return from the detail screen set it back to 1; load-more raises it by one before
	 * requesting.
	 */
	private int page = 1;
	private OrderAdapter orderAdapter;
	/**
	 * Holds the list most recently passed to referView. Row clicks read order ids from it, so it
	 * has to stay in step with what the adapter shows.
	 */
	private List<OrderListBean> mList = new ArrayList<>();
	private TextView tv_message_note,tv_order_underway,tv_order_finish,tv_order_cancel;
	private ImageView iv_failure;
	private RelativeLayout iv_order_no_net;
	private RelativeLayout rl_no_order;
	private OrderMainPresenter orderMainPresenter;
	private String uid;
	private int orderOpt = 1; //进行中： 1，代表完成： 2，代表取消： 3
	private View view_line_underway,view_line_finish,view_line_cancel;
	/**
	 * Index into mList of the order last opened in the detail screen.
	 */
	private int clickPos;
	private String orderId = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_order, null);
		SPUtils spUtils = SPUtils.newInstance(TangoApp.getContext());
		// uid has to be read before initView runs, because initView sends the first request only
		// when uid is non-empty.
		uid = spUtils.getUID();
		setTitle();
		initView();
		return view;
	}

	private void initView() {
		tv_order_underway = (TextView)view.findViewById(R.id.tv_order_underway);
		tv_order_finish = (TextView)view.findViewById(R.id.tv_order_finish);
		tv_order_cancel = (TextView)view.findViewById(R.id.tv_order_cancel);
		view_line_underway = view.findViewById(R.id.view_line_underway);
		view_line_finish = view.findViewById(R.id.view_line_finish);
		view_line_cancel = view.findViewById(R.id.view_line_cancel);

		tv_order_underway.setOnClickListener(this);
		tv_order_finish.setOnClickListener(this);
		tv_order_cancel.setOnClickListener(this);
		
		iv_order_no_net = (RelativeLayout)view.findViewById(R.id.iv_order_no_net);
		iv_order_no_net.setOnClickListener(this);
		tv_message_note = (TextView)view.findViewById(R.id.tv_message_note);
		iv_failure = (ImageView)view.findViewById(R.id.iv_failure);
		rl_no_order = (RelativeLayout)view.findViewById(R.id.rl_no_order);
		lv_order = (XListView)view.findViewById(R.id.lv_order);
		//初始化XListView控件
		lv_order.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if(!TextUtils.isEmpty(uid)){
					page = 1;
					orderMainPresenter.getOrderData(uid,"" + orderOpt , "" + page,"15",false);
				}
			}

			@Override
			public void onLoadMore() {
				if(!TextUtils.isEmpty(uid)){
					// page is raised before the request. After the first load (page 1), a pull-up
					// asks for page 2.
					page ++;
					orderMainPresenter.getOrderData(uid,"" + orderOpt,""+ page,"15",false);
				}
			}
		});

		// The presenter is built after the refresh listener is attached but before any request.
		// The listeners read the field only when a gesture fires, so by then it is set.
		orderMainPresenter = new OrderMainPresenter(getContext(),this);
		if(!TextUtils.isEmpty(uid)){
			orderMainPresenter.getOrderData(uid,"" + orderOpt,""+page,"15",true);
		}

		//订单跳转
		lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
				// The clicked row position is one more than the mList index: row 1 opens
				// mList.get(0), and clickPos records the same index.
				intent.putExtra("order",""+mList.get(position - 1).getOrderId());
				clickPos = position - 1;
				startActivityForResult(intent,CODE_REQUEST_ACTIVITY);
			}
		});
	}

	private void setTitle(){
		setTitleStr(view,getResources().getString(R.string.tab_order));
	}

	@Override
	public void referView(List<OrderListBean> orderInfoList) {
		iv_order_no_net.setVisibility(View.GONE);
		// The delivered list, even null or empty, becomes mList, and on the first delivery it is
		// also the list the adapter is built on.
		mList = orderInfoList;
		if (null == orderInfoList || orderInfoList.size() < 1){
			rl_no_order.setVisibility(View.VISIBLE);
			lv_order.setVisibility(View.GONE);
		}else {
			rl_no_order.setVisibility(View.GONE);
			lv_order.setVisibility(View.VISIBLE);
		}

		// The adapter is created on the first delivery with the current tab type. Later deliveries
		// only swap its data through setData.
		if (orderAdapter == null){
			orderAdapter = new OrderAdapter(getActivity(), mList, this);
			orderAdapter.setType(orderOpt);
			lv_order.setAdapter(orderAdapter);
		}else {
			orderAdapter.setData(orderInfoList);
		}
		//停止刷新
		lv_order.stopLoadMore();
		lv_order.stopRefresh();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case CODE_REQUEST_ACTIVITY://自动刷新列表
				page = 1;
				// The page always resets to 1, but the list reloads only when the detail screen
				// returns an "opt" extra equal to "OK".
				if (null != data && !TextUtils.isEmpty(data.getStringExtra("opt")) && TextUtils.equals("OK", data.getStringExtra("opt"))) {
					orderMainPresenter.getOrderData(uid,"" + orderOpt , "" + page,"15",true);
				}
				break;
		}
	}

	@Override
	public void stopLoad() {
		// Called by the presenter to turn off pull-up loading, so onLoadMore can no longer fire;
		// startLoad turns it back on.
		lv_order.setPullLoadEnable(false);
	}

	@Override
	public void startLoad() {
		lv_order.setPullLoadEnable(true);
	}

	@Override
	public void noNetLinked() {
		// Hides both the list and the empty layout and shows only the no-network layout with its
		// message.
		lv_order.stopRefresh();
		lv_order.setPullLoadEnable(false);
		lv_order.setVisibility(View.GONE);
		rl_no_order.setVisibility(View.GONE);
		iv_order_no_net.setVisibility(View.VISIBLE);
		iv_failure.setBackgroundResource(R.mipmap.img_failure);
		tv_message_note.setText(getResources().getString(R.string.nonetwork_text));
		// The listener is set again on every call. Tapping the message retries with the current
		// page rather than resetting it to 1.
		tv_message_note.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(uid)){
					orderMainPresenter.getOrderData(uid,"" + orderOpt , "" + page,"15",false);
				}
			}
		});
	}

	@Override
	public void showProgressDialog() {
		showLoading();
	}

	@Override
	public void hideProgressDialog() {
		disLoading();
	}

	@Override
	public void sureOrder() {
	}

	@Override
	public void error(String errorMsg,int errorCode) {
		ToastUtils.showShort(getContext(),errorMsg);
	}

	@Override
	public void onClick(View v) {
		// Each tab case highlights its own label and underline, greys the other two, sets
		// orderOpt, resets page to 1, passes the type to the adapter and reloads.
		switch (v.getId()){
			case R.id.tv_order_underway:
				tv_order_underway.setTextColor(getResources().getColor(R.color.color_1dbe72));
				tv_order_finish.setTextColor(getResources().getColor(R.color.color_333333));
				tv_order_cancel.setTextColor(getResources().getColor(R.color.color_333333));
				view_line_underway.setVisibility(View.VISIBLE);
				view_line_finish.setVisibility(View.GONE);
				view_line_cancel.setVisibility(View.GONE);
				orderOpt = 1;
				page = 1;
				setType();
				orderMainPresenter.getOrderData(uid,"" + orderOpt , "" + page,"15",true);
				break;
			case R.id.tv_order_finish:
				tv_order_underway.setTextColor(getResources().getColor(R.color.color_333333));
				tv_order_finish.setTextColor(getResources().getColor(R.color.color_1dbe72));
				tv_order_cancel.setTextColor(getResources().getColor(R.color.color_333333));
				view_line_underway.setVisibility(View.GONE);
				view_line_finish.setVisibility(View.VISIBLE);
				view_line_cancel.setVisibility(View.GONE);
				orderOpt = 2;
				page = 1;
				setType();
				orderMainPresenter.getOrderData(uid,"" + orderOpt , "" + page,"15",true);
				break;
			case R.id.tv_order_cancel:
				tv_order_underway.setTextColor(getResources().getColor(R.color.color_333333));
				tv_order_finish.setTextColor(getResources().getColor(R.color.color_333333));
				tv_order_cancel.setTextColor(getResources().getColor(R.color.color_1dbe72));
				view_line_underway.setVisibility(View.GONE);
				view_line_finish.setVisibility(View.GONE);
				view_line_cancel.setVisibility(View.VISIBLE);
				orderOpt = 3;
				page = 1;
				setType();
				orderMainPresenter.getOrderData(uid,"" + orderOpt , "" + page,"15",true);
				break;
			// Tapping the no-network layout restarts from page 1 of the current tab.
			case R.id.iv_order_no_net:
				page = 1;
				orderMainPresenter.getOrderData(uid,"" + orderOpt , "" + page,"15",true);
				break;
		}
	}

	private void setType(){
		// The adapter stays null until referView has run once, so a tab tap before the first
		// delivery only changes orderOpt.
		if (orderAdapter != null){
			orderAdapter.setType(orderOpt);
		}
	}

	private int opt = 0;
	private int position = 0;
}
