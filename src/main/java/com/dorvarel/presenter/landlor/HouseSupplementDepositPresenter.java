/*
 * Lets the user pick a deposit option from a two-entry popup and reports the chosen index to the
 * view.
 */
package com.dorvarel.presenter.landlor;

import android.app.Activity;
import android.view.View;

import com.dorvarel.R;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landlor.IHouseSupplementDepositView;
import com.dorvarel.ui.view.HouseTypePop;

public class HouseSupplementDepositPresenter extends BasePresenter implements
		IHouseSupplementDepositPresenter, HouseTypePop.OnBindClick {

	private IHouseSupplementDepositView iHouseSupplementDepositView;

	private HouseTypePop houseTypePop;

	private Activity activity;

	public HouseSupplementDepositPresenter(
			IHouseSupplementDepositView iHouseSupplementDepositView,
			Activity activity) {
		this.iHouseSupplementDepositView = iHouseSupplementDepositView;
		this.activity = activity;
	}

	@Override
	public void submit(String content) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping the deposit row builds a popup of the no-deposit and offline-payment options
		// from string resources, and passes this presenter so the popup can call onSelect.
		case R.id.rl_deposit_state:
			String[] deposit = new String[] {
					activity.getResources().getString(R.string.house_no_deposit),
					activity.getResources().getString(R.string.house_unonline_pay) };
			houseTypePop = new HouseTypePop(view,
					2, this, null, 1,
					deposit);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSelect(int index, String content, int type) {
      // Only the index is forwarded, for example 0 for the first option, no deposit; content and
      // type are not used.
      iHouseSupplementDepositView.refreshView(index);
	}
}
