/*
 * Presenter for the excess maintenance fee screen. A click on the fee state row opens a
 * HouseTypePop with three state labels. The pop calls back onSelect, which forwards the chosen
 * index to the view.
 */
package com.dorvarel.presenter.landlor;

import android.content.Context;
import android.view.View;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.ui.activity.landlor.IHouseSupplementOverFeeView;
import com.dorvarel.ui.view.HouseTypePop;

/**
 * 房源-超额维护费
 */
public class HouseSupplementOverFeePresenter implements IHouseSupplementOverFeePresenter, HouseTypePop.OnBindClick {

	private IHouseSupplementOverFeeView iHouseSupplementOverFeeView;
	private HouseTypePop houseTypePop;
	private Context context;

	public HouseSupplementOverFeePresenter(IHouseSupplementOverFeeView iHouseSupplementOverFeeView) {
		this.iHouseSupplementOverFeeView = iHouseSupplementOverFeeView;
		context = TangoApp.getContext();
	}


	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.rl_over_fee_state) {
			// The three labels come from string resources through the application context.
			String[] items = {context.getString(R.string.house_over_fee_state1), context.getString(R.string.house_over_fee_state2), context.getString(R.string.house_over_fee_state3)};
			houseTypePop = new HouseTypePop(view, 2, this, null, 0, items);
		}
	}

	@Override
	public void onSelect(int index, String text, int tag) {
		// Index 4 is skipped and every other index is passed to refreshView.
		if (4 != index) {
			iHouseSupplementOverFeeView.refreshView(index);
		}
	}
}
