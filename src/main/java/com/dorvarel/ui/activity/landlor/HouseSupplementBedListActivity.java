/*
 * Lists the bed types of one house in pages and routes to HouseSupplementAddBedActivity for adding
 * or editing a bed. HouseSupplementBedListPresenter fetches pages by houseId and calls
 * refreshData, and an empty first page swaps the list for a standalone add button. A delete goes
 * through the presenter, and onSuccess reloads from page 1, as does onResume after returning from
 * the add-bed screen. Leaving by the back icon or the back key returns the current bed count to
 * the caller as the "houseBeds" extra.
 */
package com.dorvarel.ui.activity.landlor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.landlor.HouseSupplementBedListPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.HouseSupplementBedListAdapter;
import com.dorvarel.ui.view.XListView;
import com.dorvarel.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新增房源，床型信息列表界面
 */
public class HouseSupplementBedListActivity extends BaseActivity implements View.OnClickListener, IHouseSupplementBedTypeView {

	private TextView tv_right;
	
	private Button bton_add_bed;

	private XListView ls_bed;
	private HouseSupplementBedListAdapter houseSupplementBedTypeAdapter;
	/**
	 * Rows on screen: replaced by the first page, appended by later ones, and cleared when the
	 * first page is empty. Its size is the count returned to the caller.
	 */
	private List<HouseInfo.HouseInfoBean.HouseBedsBean> bedList = new ArrayList<HouseInfo.HouseInfoBean.HouseBedsBean>();
	/**
	 * Current page; refreshData treats any value above 1 as a load-more response.
	 */
	private int pageNum = 1;

	private HouseSupplementBedListPresenter houseSupplementBedTypePresenter;

	private HouseInfo houseInfo = new HouseInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_bed_type);

		initIntent();
		initTitle();
		initView();
	}

	private void initIntent() {
		houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 when coming back from the add-bed screen so new or edited beds show up;
		// guarded because houseInfo may be missing from the intent.
		if (houseSupplementBedTypePresenter != null && houseInfo != null) {
			pageNum = 1;
			houseSupplementBedTypePresenter.getBedList(houseInfo.getHouseId(), pageNum + "", true);
		}
	}

	private void initView() {
		ls_bed = (XListView) findViewById(R.id.ls_bed);
		ls_bed.setPullRefreshEnable(false);
		ls_bed.setXListViewListener(xListViewListener);
		ls_bed.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HouseSupplementBedListActivity.this, HouseSupplementAddBedActivity.class);
				// Row positions run one ahead of bedList indices, so position 1 opens
				// bedList.get(0).
				intent.putExtra("houseBedBean", (Serializable) bedList.get(position - 1));
				startActivity(intent);
			}
		});
		
		bton_add_bed = (Button) findViewById(R.id.bton_add_bed);
		bton_add_bed.setOnClickListener(this);

		houseSupplementBedTypePresenter = new HouseSupplementBedListPresenter(this);
		// Without a houseId no beds can be fetched, so the first load is skipped.
		if (houseInfo != null && !TextUtils.isEmpty(houseInfo.getHouseId())) {
			houseSupplementBedTypePresenter.getBedList(houseInfo.getHouseId(), pageNum + "", true);
		}
	}

	private void initTitle() {
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The count is sent as a String, for example "3".
				intent.putExtra("houseBeds", bedList.size() + "");
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		setTitleStr("床型信息");
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText("添加");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setTextColor(getResources().getColor(R.color.color_default));
		tv_right.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key, it sets the same result and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("houseBeds", bedList.size() + "");
			setResult(RESULT_OK, intent);
			finish();
		}
		// The super call still runs after finish(), for the back key and for every other key.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bton_add_bed:
			Intent intent = new Intent(HouseSupplementBedListActivity.this, HouseSupplementAddBedActivity.class);
			intent.putExtra("houseId", houseInfo.getHouseId());
			startActivity(intent);
			
			break;
		case R.id.tv_right:
			Intent intent2 = new Intent(HouseSupplementBedListActivity.this, HouseSupplementAddBedActivity.class);
			intent2.putExtra("houseId", houseInfo.getHouseId());
			startActivity(intent2);
			break;
		
		case R.id.tv_delete:
			// The tapped delete view must carry its HouseBedsBean as its tag; the presenter
			// reports success through onSuccess.
			startLoading();
			HouseInfo.HouseInfoBean.HouseBedsBean houseBedsBean = (HouseInfo.HouseInfoBean.HouseBedsBean) v.getTag();

			houseSupplementBedTypePresenter.delete(houseBedsBean);
			break;

		default:
			break;
		}
	}

	// 上拉&下拉
	XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {

		}

		@Override
		public void onLoadMore() {
			// Advanced before the request, so refreshData sees pageNum > 1 and appends.
			pageNum++;
			houseSupplementBedTypePresenter.getBedList(houseInfo.getHouseId(), pageNum + "", false);
		}
	};

	@Override
	public void refreshData(List<HouseInfo.HouseInfoBean.HouseBedsBean> list) {
		// The page size is taken as 10: a shorter or empty page ends pull-up loading, and an empty
		// later page also shows a no-more-beds toast.
		if (pageNum > 1) {
			if (list != null && list.size() > 0) {
				bedList.addAll(list);
				houseSupplementBedTypeAdapter.notifyDataSetChanged();

				if (list.size() < 10) {
					ls_bed.setPullLoadEnable(false);
				} else {
					ls_bed.setPullLoadEnable(true);
				}
			} else {
				ToastUtils.showShort(TangoApp.getContext(), getString(R.string.house_no_more_bed));
				ls_bed.setPullLoadEnable(false);
			}
		} else {
			if (list != null && list.size() > 0) {
				// bedList becomes the same list object that is given to the new adapter.
				bedList = list;
				
				bton_add_bed.setVisibility(View.GONE);
				ls_bed.setVisibility(View.VISIBLE);
				
				houseSupplementBedTypeAdapter = new HouseSupplementBedListAdapter(this, list, this);
				ls_bed.setAdapter(houseSupplementBedTypeAdapter);
				if (list.size() < 10) {
					ls_bed.setPullLoadEnable(false);
				} else {
					ls_bed.setPullLoadEnable(true);
				}
			} else {
				// Empty first page: the list is hidden and the add button shown in its place, and
				// the count returned to the caller drops to 0.
				bedList.clear();
				
				bton_add_bed.setVisibility(View.VISIBLE);
				ls_bed.setVisibility(View.GONE);
			}
		}

		stopLoading();
	}

	@Override
	public void onSuccess() {
		// Hides the delete spinner and reports success, then shows the spinner again for the
		// reload; the refreshData call that follows hides it.
		stopLoading();
		ToastUtils.showShort(TangoApp.getContext(), getString(R.string.delete_finish));
		startLoading();
		// After a delete, the bed list is fetched again from page 1.
		pageNum = 1;
		houseSupplementBedTypePresenter.getBedList(houseInfo.getHouseId(), pageNum + "", true);
	}

	@Override
	public void startLoading() {
		showLoading();
	}

	@Override
	public void stopLoading() {
		disLoading();
	}
}
