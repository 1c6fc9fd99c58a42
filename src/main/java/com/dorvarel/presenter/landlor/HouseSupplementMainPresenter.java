/*
 * Presenter for the house supplement main page. Each public method starts a TangoApis request
 * tagged with one of the codes below and passes this presenter as the callback. onSuccess
 * dispatches on that code to parse the JSON and update the view. The loading animation is shown
 * before submit, detail and delete requests, and is hidden on success for those codes and on any
 * failure.
 */
package com.dorvarel.presenter.landlor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.HouseImg;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landlor.IHouseSupplementMainView;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房源补全主页面
 */
public class HouseSupplementMainPresenter extends BasePresenter implements IHouseSupplementMainPresenter {

	/**
	 * Request codes that tie each asynchronous response back to its call in onSuccess.
	 */
	private final static int CODE_GET_HOUSE_DETAIL = 1001;//获取房源详情
	private final static int CODE_HOUSE_SUPPLEMENT = 1002;//更新房源信息
	private final static int CODE_HOUSE_SUBMIT = 1003;//提交房源信息
	private final static int CODE_HOUSE_IMG_LIST = 1004;//获取房源图片列表
	private final static int CODE_HOUSE_DELETE = 1005;//删除房源
	private final static int CODE_HOUSE_NO_PASS = 1006;//获取房源未通过原因
	private Context context;
	private IHouseSupplementMainView iHouseSupplementMainView;

	public HouseSupplementMainPresenter(Context context, IHouseSupplementMainView iHouseSupplementMainView) {
		this.context = context;
		this.iHouseSupplementMainView = iHouseSupplementMainView;
	}

	@Override
	public void getHouseImageList(String houseId) {
		// No loading animation is shown here, and the success branch for this code does not hide
		// one.
		TangoApis.getHouseImg(houseId, CODE_HOUSE_IMG_LIST, this);
	}

	@Override
	public void submitHouseInfo(String houseId) {
		iHouseSupplementMainView.showLoadAnim();
		TangoApis.sumbitHouseInfo(houseId, CODE_HOUSE_SUBMIT, this);
	}

	@Override
	public void getHouseDetail(String houseId, String uid, String appSource) {
		// The matching hideLoadAnim runs in onSuccess, onFaile or onLinkedFailed.
		iHouseSupplementMainView.showLoadAnim();
		TangoApis.getHouseInfo(uid, houseId, appSource, CODE_GET_HOUSE_DETAIL, this);
	}

	@Override
	public void deleteHouse(String houseId) {
		iHouseSupplementMainView.showLoadAnim();
		TangoApis.houseDelete(houseId, CODE_HOUSE_DELETE, this);
	}

	@Override
	public void getNoPassReson(String houseId) {
		TangoApis.getRejectReason(houseId, CODE_HOUSE_NO_PASS, this);
	}

	@Override
	public void onSuccess(int code, JSONObject object) {
		super.onSuccess(code, object);
		switch (code) {

			case CODE_GET_HOUSE_DETAIL://获取房源详情
				iHouseSupplementMainView.hideLoadAnim();
				try {
					// The "data" object is mapped onto HouseInfo with Gson. A parse error is only
					// printed, so the view gets no detail, but the animation has already been
					// hidden.
					HouseInfo houseInfo = new Gson().fromJson(object.getJSONObject("data").toString(), HouseInfo.class);
					iHouseSupplementMainView.setHouseInfoDetail(houseInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case CODE_HOUSE_SUPPLEMENT:
				iHouseSupplementMainView.hideLoadAnim();
				ToastUtils.showShort(context, object.optString("msg"));
				iHouseSupplementMainView.finishActivity();

				break;
			case CODE_HOUSE_SUBMIT://提交房源信息
				iHouseSupplementMainView.hideLoadAnim();
				ToastUtils.showShort(context, object.optString("msg"));
				iHouseSupplementMainView.finishActivity();
				break;
			case CODE_HOUSE_IMG_LIST:
				try {
					// Images are read from pageInfo.list. Only JSONException is caught here,
					// unlike the detail branch, which catches any Exception.
					List<HouseImg> list = new Gson().fromJson(object.getJSONObject("pageInfo").getJSONArray("list").toString(), new TypeToken<List<HouseImg>>() {
					}.getType());
					iHouseSupplementMainView.setHouseImgList(list);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case CODE_HOUSE_DELETE:
				iHouseSupplementMainView.hideLoadAnim();
				ToastUtils.showLong(context, "房源删除成功");
				// The context given to the constructor must be an Activity for this cast. The
				// screen finishes with result code 0 and an empty intent.
				Intent intent = new Intent();
				((Activity) context).setResult(0, intent);
				((Activity) context).finish();
				break;
			case CODE_HOUSE_NO_PASS:
				try {
					// The keys "reson" and "detailReson" are read with optString, so a missing key
					// yields "" rather than an exception; a missing "data" object throws and is
					// only printed.
					String reason = object.getJSONObject("data").optString("reson");
					String detailReason = object.getJSONObject("data").optString("detailReson");
					iHouseSupplementMainView.setNoPass(reason, detailReason);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
		}
	}

	@Override
	public void onFaile(int statusCode, int code, String msg) {
		// Hides the loading animation even for requests that never showed it, then toasts the
		// server message.
		super.onFaile(statusCode, code, msg);
		LogUtils.e("detail:"+msg);
		iHouseSupplementMainView.hideLoadAnim();
		ToastUtils.showShort(context, msg);
	}

	@Override
	public void onLinkedFailed(int code) {
		super.onLinkedFailed(code);
		iHouseSupplementMainView.hideLoadAnim();
	}


}
