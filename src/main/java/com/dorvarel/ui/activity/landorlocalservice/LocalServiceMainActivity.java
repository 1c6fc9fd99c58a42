/*
 * Lists the current user's local services in two tabs, selected by status 0 and status 1, and lets
 * the user page through them, open one, add one, or preview one in a popup. The presenter fetches
 * pages of 15 for the current tab and pushes them back through refreshHouseList and setLoadMore.
 * The page and status fields are shared by pull-to-refresh, load-more, tab switches, refershData
 * and onResume, so each reload asks for the page and tab currently stored. The first onResume is
 * skipped because onCreate has already started the initial load.
 */
package com.dorvarel.ui.activity.landorlocalservice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.ServiceBean;
import com.dorvarel.presenter.landorlocalservice.ServiceMainPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.LocalServiceListAdapter;
import com.dorvarel.ui.adapter.ServiceImgVPAdater;
import com.dorvarel.ui.view.XListView;
import com.dorvarel.utils.UiUtils;

import java.util.List;

/**
 * 
 * 文件名：LocalServiceMainActivity.java
 * 包名：com.dorvarel.ui.activity.landorlocalservice
 * 注释：本地生活服务，主页面
 */
public class LocalServiceMainActivity extends BaseActivity implements
		View.OnClickListener, ILocalServiceMainView {
	private ServiceMainPresenter mMainPresenter;
	private XListView lv_service_main;
	private TextView tv_add,  tv_service_no_sell, tv_service_sell;
	private View view_service_no_sell, view_service_sell;
	private LocalServiceListAdapter mAdapter;
	private PopupWindow mPopupWindow;
	private List<ServiceBean> mList;
	/**
	 * status 0 is the tab behind tv_service_sell and is shown first; status 1 is the
	 * tv_service_no_sell tab.
	 */
	private int page = 1, status = 0;
	private RelativeLayout rl_alert;
	/**
	 * Set true at the end of the first onResume, so only later resumes (for example returning from
	 * the detail screen) reload.
	 */
	private boolean isLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_service_main);
		initTitle();
		initView();
	}

	private void initView() {
		showLoadAnim();
		TextView tv_right = (TextView) findViewById(R.id.title_local_service)
				.findViewById(R.id.tv_right);
		tv_right.setTextColor(getResources().getColor(R.color.color_default));
		rl_alert = (RelativeLayout) findViewById(R.id.rl_alert);
		lv_service_main = (XListView) findViewById(R.id.lv_service_main);
		tv_service_no_sell = (TextView) findViewById(R.id.tv_service_no_sell);
		tv_service_no_sell.setOnClickListener(this);
		tv_service_sell = (TextView) findViewById(R.id.tv_service_sell);
		tv_service_sell.setOnClickListener(this);
		view_service_no_sell = findViewById(R.id.view_service_no_sell);
		view_service_sell = findViewById(R.id.view_service_sell);
		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_add.setOnClickListener(this);
		// Pull gestures pass false as the last presenter argument, while the first load, tab
		// switches, refershData and resumes pass true.
		lv_service_main.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				page = 1;
				mMainPresenter.getServiceList(TangoApp.getUID(), status, page, 15, false);
			}
			
			@Override
			public void onLoadMore() {
				page ++;
				mMainPresenter.getServiceList(TangoApp.getUID(), status, page, 15, false);
			}
		});
		lv_service_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(LocalServiceMainActivity.this,
						LocalServiceDetailActivity.class);
				// The position is shifted by one to index mList; the serve id goes to the detail
				// screen as "serviceInfo", whereas the add paths start it with no extra.
				intent.putExtra("serviceInfo", mList.get(position - 1).getServeId());
				startActivity(intent);
			}
		});
		mMainPresenter = new ServiceMainPresenter(this);
		mMainPresenter.getServiceList(TangoApp.getUID(), status, page, 15, true);
	}

	/** 
	 *初始化title
	 */
	private void initTitle() {
		setTitleStr(getString(R.string.service_title));
		showRightWithText(getString(R.string.house_main_release),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(LocalServiceMainActivity.this,
								LocalServiceDetailActivity.class);
						startActivity(intent);
					}
				});
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void refreshHouseList(List<ServiceBean> houseInfos) {
		// The adapter is given the presenter's list reference directly; an empty or null list
		// shows the rl_alert view instead of the list.
		this.mList = houseInfos;
		if (houseInfos != null && houseInfos.size() >= 1) {
			rl_alert.setVisibility(View.GONE);
			lv_service_main.setVisibility(View.VISIBLE);
		} else {
			rl_alert.setVisibility(View.VISIBLE);
			lv_service_main.setVisibility(View.GONE);
		}
		if (mAdapter == null) {
			mAdapter = new LocalServiceListAdapter(this, mList, this);
			lv_service_main.setAdapter(mAdapter);
		} else {
			mAdapter.setData(mList);
		}
		// Both indicators are stopped whichever gesture started the load, including on an empty
		// result.
		lv_service_main.stopLoadMore();
		lv_service_main.stopRefresh();
	}

	@Override
	public void preLookService(ServiceBean bean) {
		// Any popup still showing is dismissed first, so only one preview is open at a time.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		LinearLayout ll_root_view = (LinearLayout) findViewById(R.id.ll_root_service);
		View popupView = getLayoutInflater().inflate(
				R.layout.popupwindow_service_look, null);
		TextView tv_pop_service_title = (TextView) popupView
				.findViewById(R.id.tv_pop_service_title);
		ViewPager iv_pop_service_img = (ViewPager) popupView.findViewById(R.id.iv_pop_service_img);
		TextView tv_pop_service_style = (TextView) popupView.findViewById(R.id.tv_popup_service_style);
		TextView tv_pop_service_price = (TextView) popupView.findViewById(R.id.tv_pop_service_price);
		TextView tv_pop_service_content = (TextView) popupView.findViewById(R.id.tv_pop_service_content);
		tv_pop_service_title.setText(bean.getServeName());
		tv_pop_service_style.setText(bean.getServeTypeName());
		tv_pop_service_price.setText(bean.getServePrice());
		tv_pop_service_content.setText(bean.getServeContent());
		// The image pager gets an adapter only when the bean has images; otherwise it is left
		// empty.
		if (bean.getServeImg() != null) {
			ServiceImgVPAdater adater = new ServiceImgVPAdater(this, bean.getServeImg());
			iv_pop_service_img.setAdapter(adater);
		}
		// The popup is 30 dp narrower than the screen; for example, if dip2px(30) returns 90 on a
		// 1080-px-wide screen, it is 990 px wide.
		int width = UiUtils.getScreenWidth(this) - UiUtils.dip2px(30);
		mPopupWindow = new PopupWindow(popupView, width,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable is set, even one with a null bitmap, because PopupWindow needs one
		// to dismiss on outside touches on older platform versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(this.getResources(), (Bitmap) null));
		// The window is dimmed to 0.4 while the popup is open, and the dismiss listener sets it
		// back to 1.
		backgroundAlpha(this, 0.4f);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(LocalServiceMainActivity.this, 1f);
			}
		});
		ImageView iv_service_pop_close = (ImageView) popupView.findViewById(R.id.iv_service_pop_close);
		iv_service_pop_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		mPopupWindow.showAtLocation(ll_root_view, Gravity.CENTER, 0, 0);
	}

	/**
	 * Changes the alpha of the whole activity window; FLAG_DIM_BEHIND is added on every call and
	 * never cleared here.
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add:
			Intent intent = new Intent(this, LocalServiceDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_service_sell:
			// A tap on the tab that is already active does nothing; a switch resets to page 1
			// before loading the other status.
			if (status != 0) {
				tv_service_sell.setTextColor(getResources().getColor(R.color.color_default));
				tv_service_no_sell.setTextColor(getResources().getColor(R.color.color_title));
				view_service_no_sell.setVisibility(View.GONE);
				view_service_sell.setVisibility(View.VISIBLE);
				view_service_sell.setBackgroundColor(Color.rgb(11, 170, 101));
				page = 1;
				status = 0;
				mMainPresenter.getServiceList(TangoApp.getUID(), status, page, 15, true);
			}
			break;
		case R.id.tv_service_no_sell:
			if (status != 1) {
				tv_service_no_sell.setTextColor(getResources().getColor(R.color.color_default));
				tv_service_sell.setTextColor(getResources().getColor(R.color.color_title));
				view_service_no_sell.setBackgroundColor(Color.rgb(11, 170, 101));
				view_service_sell.setVisibility(View.GONE);
				view_service_no_sell.setVisibility(View.VISIBLE);
				page = 1;
				status = 1;
				mMainPresenter.getServiceList(TangoApp.getUID(), status, page, 15, true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void hideLoadAnim() {
		disLoading();
	}

	@Override
	public void showLoadAnim() {
		showLoading();
	}

	@Override
	public void setLoadMore(boolean isCanLoad) {
		lv_service_main.setPullLoadEnable(isCanLoad);
	}

	@Override
	public void refershData() {
		// page is reset so that load-more after this reload continues from page 2.
		page = 1;
		mMainPresenter.getServiceList(TangoApp.getUID(), status, page, 15, true);
	}

	@Override
	public void setServiceOnline(String serviceId, int online) {
		// The presenter is recreated when it is null, for example after onDestroy has released it.
		if (mMainPresenter == null) {
			mMainPresenter = new ServiceMainPresenter(this);
		} 
		mMainPresenter.setServiceOnline(serviceId, online);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
		if (mAdapter != null) {
			mAdapter = null;
			// The list reference is cleared only when an adapter was created.
			lv_service_main =null;
		}
		if (mMainPresenter != null) {
			mMainPresenter.onDestroy();
			mMainPresenter = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isLoad) {
			// The reload reuses the stored page rather than page 1: after two load-mores page is
			// 3, so the resume asks for page 3 of the current tab.
			mMainPresenter.getServiceList(TangoApp.getUID(), status, page, 15, true);
		}
		isLoad = true;
	}

}
