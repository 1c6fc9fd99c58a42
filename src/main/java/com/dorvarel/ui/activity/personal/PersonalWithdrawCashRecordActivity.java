/*
 * Lists the user's withdrawal records in a pull-to-refresh, load-more list. Both actions are
 * served by WithdrawCashRecordPresenter, which is built with the saved user id. The presenter
 * delivers the first page to getRecord, later pages to refreshRecord and failures to error.
 * pageNum tracks how many pages are loaded.
 */
package com.dorvarel.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.WithdrawCashRecordInfo;
import com.dorvarel.presenter.personal.WithdrawCashRecordPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.PersonalWithdrawCashRecordAdapter;
import com.dorvarel.ui.view.XListView;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalWithdrawCashRecordActivity extends BaseActivity implements
		IWithdrawCashRecordView {

	private WithdrawCashRecordPresenter withdrawCashRecordPresenter;

	private XListView lv_record;

	private PersonalWithdrawCashRecordAdapter withdrawCashRecordAdapter;

	private TextView tv_message_note;

	private RelativeLayout ll_empty;

	private SPUtils mSPUtils;

	/**
	 * Starts empty. getRecord replaces it with a non-empty first page, refreshRecord appends to
	 * it, and error checks it to decide whether to show the empty view.
	 */
	private List<WithdrawCashRecordInfo> recordList = new ArrayList<WithdrawCashRecordInfo>();

	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_cash_record);
		mSPUtils = SPUtils.newInstance(TangoApp.getContext());
		// The uid has to be read before initView, because the presenter is constructed with it
		// there.
		uid = mSPUtils.getUID();
		initView();
		setTitle();
	}

	private void setTitle() {
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitleStr(getResources()
				.getString(R.string.finance_withdraw_record));
	}

	private void initView() {
		ll_empty = (RelativeLayout) findViewById(R.id.ll_empty);
		lv_record = (XListView) findViewById(R.id.lv_record);
		lv_record.setPullLoadEnable(true);
		lv_record.setPullRefreshEnable(true);
		lv_record.setXListViewListener(xListViewListener);
		tv_message_note = (TextView) findViewById(R.id.tv_message_note);
		withdrawCashRecordPresenter = new WithdrawCashRecordPresenter(uid,
				PersonalWithdrawCashRecordActivity.this);
		// Requests the first page as soon as the list is set up.
		withdrawCashRecordPresenter.getRecord();
	}

	@Override
	public void getRecord(List<WithdrawCashRecordInfo> list) {
		// A non-empty first page gets a fresh adapter over that list. An empty one shows the empty
		// view with the no_data text and leaves any existing adapter in place.
		if (list.size() > 0) {
			ll_empty.setVisibility(View.GONE);
			recordList = list;
			withdrawCashRecordAdapter = new PersonalWithdrawCashRecordAdapter(
					PersonalWithdrawCashRecordActivity.this, recordList);
			lv_record.setAdapter(withdrawCashRecordAdapter);

		} else {
			ll_empty.setVisibility(View.VISIBLE);
			tv_message_note.setText(getString(R.string.no_data));

		}
		// Stops the refresh indicator after both the initial load and a pull-to-refresh, since
		// both arrive here.
		lv_record.stopRefresh();
	}

	@Override
	public void startLoading() {
		showLoading();
	}

	@Override
	public void stopLoading() {
		disLoading();
	}

	@Override
	public void refreshRecord(List<WithdrawCashRecordInfo> list) {
		if (list.size() > 0) {
			recordList.addAll(list);
			// A null adapter means no non-empty first page has been shown yet, so this is where
			// the list first appears and the empty view hides.
			if (withdrawCashRecordAdapter == null) {
				ll_empty.setVisibility(View.GONE);
				withdrawCashRecordAdapter = new PersonalWithdrawCashRecordAdapter(
						PersonalWithdrawCashRecordActivity.this, recordList);
				lv_record.setAdapter(withdrawCashRecordAdapter);
			} else {
				withdrawCashRecordAdapter.notifyDataSetChanged();
			}
		} else {
			ToastUtils.showLong(
					PersonalWithdrawCashRecordActivity.this,
					getResources()
							.getString(R.string.no_more_data));
		}
		lv_record.stopLoadMore();
	}

	/**
	 * Counts the pages requested so far. After two load-mores it is 3, and error steps it back by
	 * one so a failed page is asked for again under the same number.
	 */
	int pageNum = 1;

	XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// A refresh resets the counter and reloads through getRecord, which replaces the list
			// rather than appending to it.
			pageNum = 1;
			withdrawCashRecordPresenter.getRecord();
		}

		@Override
		public void onLoadMore() {
			pageNum++;
			withdrawCashRecordPresenter.refreshData(pageNum);
		}
	};

	@Override
	public void error(String errorMsg, int errorCode) {
		// Only errorCode 0 gets the network toast. An error shows the empty view when no records
		// are listed, steps back a failed load-more page, and stops both list indicators.
		if (errorCode == 0) {
			ToastUtils
					.showLong(PersonalWithdrawCashRecordActivity.this,
							getString(R.string.net_not));
		}
		if (recordList.isEmpty()) {
			ll_empty.setVisibility(View.VISIBLE);
		}
		if (pageNum > 1) {
			pageNum--;
		}
		stopLoading();
		lv_record.stopRefresh();
		lv_record.stopLoadMore();
	}

}
