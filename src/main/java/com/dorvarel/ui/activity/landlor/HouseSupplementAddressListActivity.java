/*
 * Lists the landlord's saved house addresses page by page and lets the user pick one for the house
 * being added or edited. The activity requests pages from HouseSupplementAddressListPresenter,
 * which calls back into refreshData. A row tap or the adapter's OnSelectItem callback reveals the
 * top-right button. The houseInfo extra decides the mode: with a non-empty houseId the button
 * saves the chosen address through HouseSupplementEditPresenter and the screen closes in
 * setHouseInfoDetail; otherwise it forwards the address id and houseInfo to
 * HouseSupplementTypeActivity. The add-address row hands off to the map screen and closes this
 * one.
 */
package com.dorvarel.ui.activity.landlor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.HouseAddress;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.landlor.HouseSupplementAddressListPresenter;
import com.dorvarel.presenter.landlor.HouseSupplementEditPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.HouseSupplementAddressListAdapter;
import com.dorvarel.ui.view.XListView;
import com.dorvarel.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表界面
 */
public class HouseSupplementAddressListActivity extends BaseActivity implements IHouseSupplementEditView, IHouseSupplementAddressListView, View.OnClickListener, HouseSupplementAddressListAdapter.OnSelectItem {

	// 传给地图页面的地址操作类型
	public static String UPDATE_ADDRESS_TAG = "update_address_tag";
	/**
	 * Both tags are sent to the map screen under the "address_tag" extra: UPDATE_ADDRESS_TAG goes
	 * with the existing houseInfo when editing, and ADD_ADDRESS_TAG goes alone when adding.
	 */
	public static String ADD_ADDRESS_TAG = "add_address_tag";

	private XListView listview_address;
	/**
	 * Backing data for the adapter. The first page in refreshData replaces it and later pages grow
	 * it. It is indexed both by row position and by the adapter's getTemp() selection.
	 */
	private List<HouseAddress> addressList = new ArrayList<>();
	private HouseSupplementAddressListAdapter houseAddressListAdapter;

	private TextView tv_right;

	/**
	 * Page requested next from the presenter; onResume resets it to 1 and onLoadMore increments
	 * it.
	 */
	private int pageNum = 1;

	// 界面切换需要的houseInfo
	private HouseInfo houseInfo = null;
	// 添加地址按钮
	private LinearLayout ll_add_address;

	/**
	 * True once the selection animation has played, so repeated onSelecetItem(true) calls do not
	 * replay it until a deselect resets the flag.
	 */
	private boolean isStartAnim = false;
	private Animation scaleAnimation;

	private HouseSupplementAddressListPresenter houseAddressListPresenter;

	private HouseSupplementEditPresenter houseEditPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_address_list);

		initIntent();
		initTitle();
		initView();
	}

	/**
	 * A missing or unreadable extra leaves houseInfo null, and a null houseInfo means add mode
	 * everywhere on this screen.
	 */
	private void initIntent() {
		try {
			houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
		} catch (Exception e) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The presenter exists only after initView, and from then on every resume reloads from
		// page 1. With a houseInfo the current address id is passed along; otherwise an empty
		// string is passed.
		if (houseAddressListPresenter != null) {
			pageNum = 1;
			if (houseInfo != null) {
				houseAddressListPresenter.getAddressList(pageNum, houseInfo.getHouseResourceAddr().getId());
			} else {
				houseAddressListPresenter.getAddressList(pageNum, "");
			}

		}
	}

	private void initView() {
		startLoading();
		
		
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);

		ll_add_address = (LinearLayout) findViewById(R.id.ll_add_address);
		ll_add_address.setOnClickListener(this);

		listview_address = (XListView) findViewById(R.id.listview_address);
		// Only pull-up paging is used; pull-down refresh is turned off, which is why onRefresh
		// below is empty.
		listview_address.setPullLoadEnable(true);
		listview_address.setPullRefreshEnable(false);
		listview_address.setXListViewListener(xListViewListener);
		listview_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's ViewHolder is read from the view tag and its checkbox toggled. A check
				// only shows the button, while an uncheck goes through onSelecetItem(false) to
				// hide it and reset the animation flag.
				HouseSupplementAddressListAdapter.ViewHolder viewHolder = (HouseSupplementAddressListAdapter.ViewHolder) view.getTag();
				viewHolder.cb_house_address.toggle();

				if (viewHolder.cb_house_address.isChecked()) {
					tv_right.setVisibility(View.VISIBLE);
				} else {
					onSelecetItem(false);
				}
				
				// The button label follows the mode. Only in add mode are the tapped address's
				// fields copied into houseInfo, which is created first when none came with the
				// intent.
				if (houseInfo != null && !TextUtils.isEmpty(houseInfo.getHouseId())) {
					//编辑
					tv_right.setText(getString(R.string.house_img_finish));
				} else {
					//添加
					tv_right.setText(getString(R.string.house_supplement_map_next));
					
					if (houseInfo == null) {
						houseInfo = new HouseInfo();
						LogUtils.d("------------------new HouseInfo----------------------------");
						// Row positions run one ahead of addressList indices, so position 1 maps
						// to index 0. The modulo wraps any overshoot: position 6 in a 5-item list
						// gives (6-1)%5 = 0.
						HouseAddress houseAddress = addressList.get((position - 1) % addressList.size());
						houseInfo.getHouseResourceAddr().setNational(houseAddress.getNational());
						houseInfo.getHouseResourceAddr().setProvince(houseAddress.getProvince());
						houseInfo.getHouseResourceAddr().setCity(houseAddress.getCity());
						houseInfo.getHouseResourceAddr().setArea(houseAddress.getArea());
						houseInfo.getHouseResourceAddr().setLatitude(houseAddress.getLatitude());
						houseInfo.getHouseResourceAddr().setLongitude(houseAddress.getLongitude());
						houseInfo.getHouseResourceAddr().setBiotope(houseAddress.getBiotope());
						houseInfo.getHouseResourceAddr().setDoornum(houseAddress.getDoornum());
						houseInfo.getHouseResourceAddr().setVagueAddr(houseAddress.getVagueAddr());
						houseInfo.getHouseResourceAddr().setId(houseAddress.getId());
					} else {
						HouseAddress houseAddress = addressList.get((position - 1) % addressList.size());
						houseInfo.getHouseResourceAddr().setNational(houseAddress.getNational());
						houseInfo.getHouseResourceAddr().setProvince(houseAddress.getProvince());
						houseInfo.getHouseResourceAddr().setCity(houseAddress.getCity());
						houseInfo.getHouseResourceAddr().setArea(houseAddress.getArea());
						houseInfo.getHouseResourceAddr().setLatitude(houseAddress.getLatitude());
						houseInfo.getHouseResourceAddr().setLongitude(houseAddress.getLongitude());
						houseInfo.getHouseResourceAddr().setBiotope(houseAddress.getBiotope());
						houseInfo.getHouseResourceAddr().setDoornum(houseAddress.getDoornum());
						houseInfo.getHouseResourceAddr().setVagueAddr(houseAddress.getVagueAddr());
						houseInfo.getHouseResourceAddr().setId(houseAddress.getId());
					}
				}
			}
		});

		// Initial page-1 request; the results arrive in refreshData, which also stops the loading
		// indicator started at the top of initView.
		houseAddressListPresenter = new HouseSupplementAddressListPresenter(this);
		if (houseInfo != null) {
			houseAddressListPresenter.getAddressList(pageNum, houseInfo.getHouseResourceAddr().getId());
		} else {
			houseAddressListPresenter.getAddressList(pageNum, "");
		}

		// Used only by the edit branch of the top-right button; its success callback is
		// setHouseInfoDetail.
		houseEditPresenter = new HouseSupplementEditPresenter(this);
	}

	private void initTitle() {
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitleStr(getString(R.string.house_address_title));
	}

	/**
	 * moreTag 1 is a first page and replaces both the list and the adapter; moreTag 2 is a further
	 * page appended in place. A page shorter than 10 entries, or an empty one, is taken as the
	 * last and turns off pull-up loading: pages of 10 then 4 allow one more load and then stop.
	 */
	@Override
	public void refreshData(List<HouseAddress> list, int moreTag) {
		// 首次加载
		if (moreTag == 1) {
			if (list != null && list.size() > 0) {
				addressList = list;
				// The id of the address already on the house, if any, is handed to the adapter
				// together with this activity as its select listener.
				String addId = "";
				if (houseInfo != null && houseInfo.getHouseResourceAddr() != null) {
					addId = houseInfo.getHouseResourceAddr().getId();
				}
				houseAddressListAdapter = new HouseSupplementAddressListAdapter(addressList, this, this,addId);
				listview_address.setAdapter(houseAddressListAdapter);

				if (list.size() < 10) {
					listview_address.setPullLoadEnable(false);
				} else {
					listview_address.setPullLoadEnable(true);
				}
			} else {
				listview_address.setPullLoadEnable(false);
			}
		}
		// 加载更多
		if (moreTag == 2) {
			if (list != null && list.size() > 0) {
				addressList.addAll(list);
				houseAddressListAdapter.notifyDataSetChanged();
				if (list.size() < 10) {
					listview_address.setPullLoadEnable(false);
				} else {
					listview_address.setPullLoadEnable(true);
				}
			} else {
				listview_address.setPullLoadEnable(false);
			}
		}
		
		// Runs for either tag, so the spinner and the list's load-more state are cleared after
		// every response.
		stopLoading();
		listview_address.stopLoadMore();
	}

	@Override
	public void failure() {
	}

	// 上拉&下拉
	XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {

		}

		@Override
		public void onLoadMore() {
			// Advances the page before requesting it, with the same address id rule as the first
			// load.
			pageNum++;
			if (houseInfo != null) {
				houseAddressListPresenter.getAddressList(pageNum, houseInfo.getHouseResourceAddr().getId());
			} else {
				houseAddressListPresenter.getAddressList(pageNum, "");
			}
		}
	};

	// 有一个位置选中，显示也在动画
	@Override
	public void onSelecetItem(boolean isSelect) {

		// Called by the adapter as well as by row taps. Selecting shows the button in the default
		// color with the mode's label, and the scale animation starts only on the first select
		// after a hidden state.
		if (isSelect) {
			tv_right.setVisibility(View.VISIBLE);
			tv_right.setTextColor(getResources().getColor(R.color.color_default));
			
			if (houseInfo != null && !TextUtils.isEmpty(houseInfo.getHouseId())) {
				//编辑
				tv_right.setText(getString(R.string.house_img_finish));
			} else {
				//添加
				tv_right.setText(getString(R.string.house_supplement_map_next));
			}
			
			if (!isStartAnim) {
				scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
				tv_right.startAnimation(scaleAnimation);
			}
			isStartAnim = true;

		} else {
			tv_right.setVisibility(View.GONE);
			isStartAnim = false;
		}

	}

	// 添加地址、完成或下一步
	@Override
	public void onClick(View v) {
		// Both branches decide the mode the same way: a houseInfo with a non-empty houseId means
		// editing.
		switch (v.getId()) {
		case R.id.ll_add_address:
			Intent intent = new Intent(this, HouseSupplementWebViewMapActivity.class);
			if (houseInfo != null && !TextUtils.isEmpty(houseInfo.getHouseId())) {
				intent.putExtra("address_tag", UPDATE_ADDRESS_TAG);
				intent.putExtra("houseInfo", houseInfo);
			} else {
				intent.putExtra("address_tag", ADD_ADDRESS_TAG);
			}
			startActivity(intent);
			// The map screen takes over the flow, so this list is closed rather than kept on the
			// stack.
			finish();
			break;
		case R.id.tv_right:
			if (houseInfo != null && !TextUtils.isEmpty(houseInfo.getHouseId())) {
				//编辑完成回调
				startLoading();
				
				// This local HouseInfo shadows the field and carries only the chosen address id
				// plus the field's houseId.
				HouseInfo houseInfo = new HouseInfo();
				HouseInfo.HouseResourceAddrBean resourceAddrBean = new HouseInfo.HouseResourceAddrBean();
				// getTemp() serves as the selected index into addressList, so it must point at a
				// loaded row.
				resourceAddrBean.setId(addressList.get(houseAddressListAdapter.getTemp()).getId());
				houseInfo.setHouseResourceAddr(resourceAddrBean);
				houseInfo.setHouseId(this.houseInfo.getHouseId());
				
				houseEditPresenter.updataHouseSupplement(houseInfo,false);
			} else {
				//添加
				Intent intent2 = new Intent(this, HouseSupplementTypeActivity.class);
				// The chosen address id travels as its own extra, next to houseInfo with the
				// fields copied in by the row tap.
				intent2.putExtra("houseAddressId", addressList.get(houseAddressListAdapter.getTemp()).getId());
				intent2.putExtra("houseInfo", houseInfo);
				LogUtils.d("列表 = " +houseInfo.toString());
				startActivity(intent2);
				finish();
			}
			// The add branch closes this screen here; the edit branch closes it once the update
			// returns.
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the presenter and cancels any running scale animation; both steps sit under the
		// presenter null check, so a second call does nothing.
		super.onDestroy();

		if (houseAddressListPresenter != null) {
			houseAddressListPresenter.onDestroy();
			houseAddressListPresenter = null;

			if (scaleAnimation != null) {
				scaleAnimation.cancel();
				scaleAnimation = null;
			}
		}
	}

	@Override
	public void startLoading() {
		showLoading();
	}

	@Override
	public void stopLoading() {
		disLoading();
	}

	/**
	 * Success callback of the edit presenter after updataHouseSupplement; the returned house is
	 * not used and the screen simply closes.
	 */
	@Override
	public void setHouseInfoDetail(HouseInfo houseInfo) {
		finish();
	}
}
