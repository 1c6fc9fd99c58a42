/*
 * Lets the user choose which houses a local service covers, then either sends the new selection
 * for an existing service or hands it back to the calling screen. The selection arrives in the
 * launching intent and is copied into choosedHouse, with a snapshot kept in newHouseIds for
 * comparison. The presenter loads pages of 15 houses for the current user, passing the current
 * selection along. Row taps and the two select buttons keep each row's choose flag and
 * choosedHouse in step. The title's right-hand button decides between finishing unchanged, calling
 * the presenter's update, or returning a result.
 */
package com.dorvarel.ui.activity.landorlocalservice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.ServiceDetail;
import com.dorvarel.entity.ServiceHouse;
import com.dorvarel.presenter.landorlocalservice.ServiceHousePresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.ServiceHouseAdapter;
import com.dorvarel.ui.view.XListView;
import com.dorvarel.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 文件名：LocalServiceHouseActivity.java
 * 包名：com.dorvarel.ui.activity.landorlocalservice
 * 注释：服务信息提交房源
 */
public class LocalServiceHouseActivity extends BaseActivity implements ILocalServiceHouseView, View.OnClickListener{

	private ServiceHousePresenter mHousePresenter;
	private XListView lv_service_house;
	private ServiceHouseAdapter mHouseAdapter;
	private RelativeLayout rl_no_house;
	private Button bt_selete_all, bt_selete_null;
	/**
	 * Passed to setResult as the result code on every return path, not used as a request code.
	 */
	private final int CODE_REQUEST = 100000;
	private ServiceDetail mServiceDetail;
	private List<ServiceHouse> mList;
	/**
	 * choosedHouse is the live selection in tap order and never holds duplicates; newHouseIds is a
	 * copy of the incoming ids and stays null when the intent carried none.
	 */
	private List<String> newHouseIds, choosedHouse = new ArrayList<>();
	private int page = 1;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_house);
		getIntentData();
		initTitle();
		initView();
	};

	/**
	 * 初始化view
	 */
	private void initView() {
		TextView tv_right = (TextView) findViewById(R.id.title_service_house).findViewById(R.id.tv_right);
		tv_right.setTextColor(getResources().getColor(R.color.color_default));
		bt_selete_all = (Button) findViewById(R.id.bt_selete_all);
		bt_selete_all.setOnClickListener(this);
		bt_selete_null = (Button) findViewById(R.id.bt_selete_null);
		bt_selete_null.setOnClickListener(this);
		lv_service_house = (XListView) findViewById(R.id.lv_service_house);
		rl_no_house = (RelativeLayout) findViewById(R.id.rl_no_house);
		lv_service_house.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A pull-to-refresh restarts at page 1; refershData then replaces mList with
				// whatever list the presenter delivers.
				page = 1;
				mHousePresenter.getServiceHouse(TangoApp.getUID(), choosedHouse, page, 15);
			}

			@Override
			public void onLoadMore() {
				page ++;
				mHousePresenter.getServiceHouse(TangoApp.getUID(), choosedHouse, page, 15);
			}
		});
		lv_service_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position is shifted down by one to index mList, so row 0 of the list
				// is never treated as a house.
				if (mList.get(position - 1).isChoose()) {
					mList.get(position - 1).setChoose(false);
					// The contains checks keep the id list free of duplicates, so a single remove
					// drops the id completely.
					if (choosedHouse.contains(mList.get(position - 1).getHouseId())) {
						choosedHouse.remove(mList.get(position - 1).getHouseId());
					}
				} else {
					mList.get(position - 1).setChoose(true);
					if (!choosedHouse.contains(mList.get(position - 1).getHouseId())) {
						choosedHouse.add(mList.get(position - 1).getHouseId());
					}
				}
				mHouseAdapter.notifyDataSetChanged();
			}
		});
		// The presenter is created here, after the list listeners are set, so the first page
		// request runs only once the view is wired.
		mHousePresenter = new ServiceHousePresenter(this, this);
		mHousePresenter.getServiceHouse(TangoApp.getUID(), choosedHouse, page, 15);
	}

	/** 
	 *初始化title
	 */
	private void initTitle() {
		setTitleStr(getResources().getString(R.string.service_to));
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showRightWithText(getResources().getString(R.string.finish), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The lists are compared through toString, so order matters: starting with [a, b]
				// and ending with [b, a] counts as a change. With no incoming ids, newHouseIds is
				// null and this shortcut never applies.
				if (choosedHouse != null && newHouseIds != null 
						&& TextUtils.equals(choosedHouse.toString(), newHouseIds.toString())) {
					finish();
				} else {
					LogUtils.i("new == " + choosedHouse.toString());
					if (choosedHouse != null && choosedHouse.size() >0) {
						// An existing service (one with a serve id) sends an update holding only
						// that id and the selection, instead of returning a result.
						if (mServiceDetail != null && !TextUtils.isEmpty(mServiceDetail.getServeId())) {
							ServiceDetail serviceDetail = new ServiceDetail();
							serviceDetail.setServeId(mServiceDetail.getServeId());
							serviceDetail.setHouseIds(choosedHouse);
							mHousePresenter.updataService(serviceDetail);
							LogUtils.i("22222222222222 ");
						} else {
							// A service that is still being created gets the selection back
							// through the result, under the "serviceDetail" extra.
							Intent intent = new Intent();
							//将房源信息的id保存下来
							if (mServiceDetail == null) {
								mServiceDetail = new ServiceDetail();
							}
							mServiceDetail.setHouseIds(choosedHouse);
							intent.putExtra("serviceDetail", mServiceDetail);
							setResult(CODE_REQUEST, intent);
							finish();
							LogUtils.i("1111111111111 ");
						}
					} else {
						// An empty selection follows the same two paths, so removing every house
						// is still sent or returned rather than ignored.
						if (mServiceDetail != null && !TextUtils.isEmpty(mServiceDetail.getServeId())) {
							ServiceDetail serviceDetail = new ServiceDetail();
							serviceDetail.setServeId(mServiceDetail.getServeId());
							serviceDetail.setHouseIds(choosedHouse);
							mHousePresenter.updataService(serviceDetail);
							LogUtils.i("66666666666666666666  ");
						} else {
							Intent intent = new Intent();
							if (mServiceDetail == null) {
								mServiceDetail = new ServiceDetail();
							}
							mServiceDetail.setHouseIds(choosedHouse);
							intent.putExtra("serviceDetail", mServiceDetail);
							setResult(CODE_REQUEST, intent);
							finish();
							LogUtils.i("333333333333333333 ");
						}
					}
				}
			}
		});
	}

	/**
	 * 刷新数据
	 */
	@Override
	public void refershData(List<ServiceHouse> list) {
		if (mList == null) {
			mList = new ArrayList<>();
		}
		// The list is cleared and refilled in place, so an adapter already bound to mList picks up
		// the new rows on notifyDataSetChanged.
		mList.clear();
		if (list != null) {
			mList.addAll(list);
		}
		if (mList != null && mList.size() > 0) {
			rl_no_house.setVisibility(View.GONE);
			lv_service_house.setVisibility(View.VISIBLE);
			if (choosedHouse != null && choosedHouse.size() > 0) {
				for(ServiceHouse serviceHouse : mList) {
					// Rows whose ids are already selected get their flag set again, so selections
					// survive a reload; other rows keep the flag they arrived with.
					if (choosedHouse.contains(serviceHouse.getHouseId())) {
						serviceHouse.setChoose(true);
					}
				}
			}
			if (mHouseAdapter == null) {
				mHouseAdapter = new ServiceHouseAdapter(this, mList);
				lv_service_house.setAdapter(mHouseAdapter);
			} else {
				mHouseAdapter.notifyDataSetChanged();
			}
			// The refresh and load-more indicators are stopped only when rows came back; an empty
			// result just swaps in the empty-state view.
			lv_service_house.stopLoadMore();
			lv_service_house.stopRefresh();
		} else {
			rl_no_house.setVisibility(View.VISIBLE);
			lv_service_house.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置加载更多按钮
	 */
	@Override
	public void setXListLoad(boolean listLoad) {
		lv_service_house.setPullLoadEnable(listLoad);
	}

	@Override
	public void hideLoadAnim() {
		disLoading();
	}

	@Override
	public void showLoadAnim() {
		this.showLoading();
	}

	@Override
	public void activityFinish() {
		// The result carries the ids of the current selection, as sent in the update.
		Intent intent = new Intent();
		if (choosedHouse != null) {
			// The incoming ids arrive under "serviceDesc" but the result goes back under
			// "serviceDetail".
			mServiceDetail.setHouseIds(choosedHouse);
		}
		intent.putExtra("serviceDetail", mServiceDetail);
		setResult(CODE_REQUEST, intent);
		finish();
	}
	
	/**
	 * 获取传递进来的数据（id）
	 */
	public void getIntentData() {
		mServiceDetail = (ServiceDetail) getIntent().getSerializableExtra("serviceDesc");
		if (mServiceDetail != null) {
			List<String> temp = mServiceDetail.getHouseIds();
			if (temp != null) {
				choosedHouse.addAll(temp);
				// The snapshot is copied so that later taps on choosedHouse leave the original
				// selection intact for the unchanged check.
				newHouseIds = new ArrayList<>(choosedHouse);
			}
		}
	}

	/**
	 * 选中按钮点击监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_selete_all:
			if (mList == null || mHouseAdapter == null) {
				break;
			}
			// Select-all works on the loaded rows only; houses on pages that are not loaded are
			// not added.
			for (ServiceHouse serviceHouse : mList) {
				if (!serviceHouse.isChoose()) {
					serviceHouse.setChoose(true);
				}
				if (!choosedHouse.contains(serviceHouse.getHouseId())) {
					choosedHouse.add(serviceHouse.getHouseId());
				}
			}
			mHouseAdapter.notifyDataSetChanged();
			break;
		case R.id.bt_selete_null:
			if (mList == null || mHouseAdapter == null) {
				break;
			}
			for (ServiceHouse serviceHouse : mList) {
				if (serviceHouse.isChoose()) {
					serviceHouse.setChoose(false);
				}
				// Clearing removes only the ids of loaded rows, so selected ids for houses outside
				// mList stay in choosedHouse.
				choosedHouse.remove(serviceHouse.getHouseId());
			}
			mHouseAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHouseAdapter != null) {
			mHouseAdapter = null;
			lv_service_house = null;
		}
		if (mHousePresenter != null) {
			// The presenter is told to clean up before its reference is dropped.
			mHousePresenter.onDestroy();
			mHousePresenter = null;
		}
	}
}
