/*
 * Submits edited supplementary house information and, on success, gives the view a new HouseInfo
 * that holds the state returned by the server and the room size from the submitted data. Failures
 * and lost connections stop the loading indicator and show a toast.
 */
package com.dorvarel.presenter.landlor;

import android.content.Context;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landlor.IHouseSupplementEditView;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;

import org.json.JSONObject;

public class HouseSupplementEditPresenter extends BasePresenter implements
		IHouseSupplementEditPresenter {
	private IHouseSupplementEditView iHouseSupplementMainView;
	private Context mContext;
	private final int CODE_UPDATA_SUPPLEMENT = 1000;
	/**
	 * Both fields keep the values of the last submit for use in onSuccess; the success toast
	 * appears only when isUpdate is false.
	 */
	private boolean isUpdate=false;
	private HouseInfo houseInfo=null;

	public HouseSupplementEditPresenter(
			IHouseSupplementEditView iHouseSupplementMainView) {
		this.iHouseSupplementMainView = iHouseSupplementMainView;
		mContext = TangoApp.getContext();
	}

	/**
	 *
	 * @Title: updataHouseSupplement
	 * 描述:提交房源补充信息
	 * @param houseInfo
	 * @param isUpdate
	 */
	@Override
	public void updataHouseSupplement(HouseInfo houseInfo,boolean isUpdate) {
		this.isUpdate=isUpdate;
		this.houseInfo=houseInfo;
		iHouseSupplementMainView.startLoading();
		TangoApis.updataHouseSupplement(houseInfo, CODE_UPDATA_SUPPLEMENT, this);
	}

	@Override
	public void onSuccess(int action, JSONObject value) {
		super.onSuccess(action, value);
		LogUtils.e("================="+value.toString());
		if(!isUpdate){
			ToastUtils.showShort(mContext,"房源信息修改成功");
		}
		iHouseSupplementMainView.stopLoading();
		// The response supplies only the state, so the room size is carried over from the
		// submitted info when that info has a nested house info.
		HouseInfo houseModel=new HouseInfo();
		houseModel.setState(value.optString("data"));
		if(houseInfo.getHouseInfo()!=null)
			houseModel.getHouseInfo().setRoomsize(houseInfo.getHouseInfo().getRoomsize());
		iHouseSupplementMainView.setHouseInfoDetail(houseModel);
	}

	@Override
	public void onFaile(int code, int action, String msg) {
		super.onFaile(code, action, msg);
		LogUtils.e("error=="+msg);
		ToastUtils.showShort(mContext, msg);
		iHouseSupplementMainView.stopLoading();
	}

	@Override
	public void onLinkedFailed(int action) {
		super.onLinkedFailed(action);
		iHouseSupplementMainView.stopLoading();
		ToastUtils.showLong(mContext, TangoApp.getContext().getString(
				R.string.net_not));
	}
}
