/*
 * Sends one feedback submission and reports its outcome to the view, stopping the view's loading
 * state on success, server error and connection failure alike.
 */
package com.dorvarel.presenter.personal;

import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.personal.IFeedbackView;
import com.dorvarel.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 意见反馈
 */

public class FeedbackPresenter extends BasePresenter implements IFeedbackPresenter {

    //意见反馈接口
    private final int FEEDBACK = 1000;

    //报错信息
    private final int ERROR = 1001;
    private final int FAILED_CONNECT = 1002;
    private IFeedbackView iFeedbackView;
    private String uid,content;


    /**
     * 构造方法
     *
     * @param iFeedbackView
     */
    public FeedbackPresenter(IFeedbackView iFeedbackView) {
        this.iFeedbackView = iFeedbackView;
    }

    /**
     * 意见反馈
     */
    @Override
    public void feedback(String uidd, String contentt,String way) {
        iFeedbackView.startLoading();
        // The reply arrives in onSuccess, onFaile or onLinkedFailed with FEEDBACK as its action
        // code.
        TangoApis.feedback(uidd, contentt, way, FEEDBACK, this);
    }


    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iFeedbackView.stopLoading();
        iFeedbackView.feedback(true);
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        iFeedbackView.stopLoading();
        // The server message goes to the view together with the action code and is also shown as a
        // long toast.
        iFeedbackView.error(msg, action);
        ToastUtils.showLong(TangoApp.getContext(), msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iFeedbackView.stopLoading();
        // A connection failure carries no message and reports 0 instead of an action code.
        iFeedbackView.error("",0);
    }
}
