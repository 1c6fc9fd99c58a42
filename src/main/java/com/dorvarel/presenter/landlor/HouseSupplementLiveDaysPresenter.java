/*
 * Presenter for the minimum and maximum stay days screen. It stores the view and the application
 * context, but onClick, initData and submit have empty bodies, so calling any of them changes
 * nothing.
 */
package com.dorvarel.presenter.landlor;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.dorvarel.TangoApp;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landlor.IHouseSupplementLiveDaysView;

/**
 * 房源-住宿天数
 */
public class HouseSupplementLiveDaysPresenter extends BasePresenter implements IHouseSupplementLiveDaysPresenter {

	private IHouseSupplementLiveDaysView iHouseSupplementLiveDaysView;
	private Context context;

	/**
	 * The context comes from the application, not from the view's activity.
	 */
	public HouseSupplementLiveDaysPresenter(IHouseSupplementLiveDaysView iHouseSupplementLiveDaysView) {
		this.iHouseSupplementLiveDaysView = iHouseSupplementLiveDaysView;
		context = TangoApp.getContext();

	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void initData(EditText etMinDay, EditText etMaxDay) {

	}

	@Override
	public void submit(String str_minDay, String str_maxDay) {

	}
}
