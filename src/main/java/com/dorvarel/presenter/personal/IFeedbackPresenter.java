/*
 * Contract for submitting feedback text for a user along with a way value.
 */
package com.dorvarel.presenter.personal;

/**
 * 意见反馈
 */

public interface IFeedbackPresenter {

    void feedback(String uid, String content,String way);
}
