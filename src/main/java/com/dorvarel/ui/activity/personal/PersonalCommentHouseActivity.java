/*
 * Lists the houses returned by CommentHousePresenter for the current user, 15 per page, with
 * pull-to-refresh restarting at page 1 and load-more asking for the next page. The presenter calls
 * back setData, setListIsLoad and the loading and toast methods. Tapping a row opens
 * PersonalCommentFilterActivity with that house's id and title, which that screen reads as
 * "houseId" and "houseName".
 */
package com.dorvarel.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.CommentHouse;
import com.dorvarel.presenter.personal.CommentHousePresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.PersonalCommentHouseAdapter;
import com.dorvarel.ui.view.XListView;
import com.dorvarel.utils.ToastUtils;

import java.util.List;

/**
 * 
 * Function: 个人中心评论的房源列表
 *
 */
public class PersonalCommentHouseActivity extends BaseActivity implements ICommentHouseView {
	private XListView lv_comment_house;
	private List<CommentHouse> mList;

	private CommentHousePresenter mHousePresenter;
	private PersonalCommentHouseAdapter mAdapter;

	private RelativeLayout rl_empty;
	/**
	 * Page number for requests. It is reset to 1 on refresh and incremented on load-more.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_house);
		initTitle();
		initView();
	}

	private void initView() {
		rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
		lv_comment_house = (XListView) findViewById(R.id.lv_comment_house);
		lv_comment_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表带有头部，位置需减一
				Intent intent = new Intent(PersonalCommentHouseActivity.this, PersonalCommentFilterActivity.class);
				// Because of the header, tapping the first house row gives position 1, which maps
				// to mList index 0.
				intent.putExtra("houseId", mList.get(position - 1).getHouseId());
				intent.putExtra("houseName", mList.get(position - 1).getTitle());
				startActivity(intent);
			}
		});
		mHousePresenter = new CommentHousePresenter(this);
		// The first load passes true as the last argument, while pull gestures pass false.
		mHousePresenter.getHouse(TangoApp.getUID(), page, 15, true);
		lv_comment_house.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				mHousePresenter.getHouse(TangoApp.getUID(), page, 15, false);
			}

			@Override
			public void onLoadMore() {
				page++;
				mHousePresenter.getHouse(TangoApp.getUID(), page, 15, false);
			}
		});
	}

	private void initTitle() {
		setTitleStr(getResources().getString(R.string.comment_house));
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setData(List<CommentHouse> houseList) {
		// A non-empty list replaces mList, and the adapter is created on the first call and
		// notified after that. A null or empty list shows the empty view and keeps mList as it
		// was.
		if (houseList != null && houseList.size() > 0) {
			lv_comment_house.setVisibility(View.VISIBLE);
			rl_empty.setVisibility(View.GONE);
			mList = houseList;
			if (mAdapter == null) {
				mAdapter = new PersonalCommentHouseAdapter(this, mList);
				lv_comment_house.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		} else {
			lv_comment_house.setVisibility(View.GONE);
			rl_empty.setVisibility(View.VISIBLE);
		}
		// Both pull indicators are stopped whatever the result, so a refresh or load-more never
		// stays spinning.
		lv_comment_house.stopLoadMore();
		lv_comment_house.stopRefresh();
	}

	@Override
	public void showLoadingDialog() {
		showLoading();
	}

	@Override
	public void hideLoadingDialog() {
		disLoading();
	}

	@Override
	public void toast(String msg) {
		ToastUtils.showShort(this, msg);
	}

	@Override
	public void setListIsLoad(boolean isLoad) {
		// The presenter decides whether more pages exist, and this turns load-more on or off.
		lv_comment_house.setPullLoadEnable(isLoad);
	}
}
