/*
 * Adapts CountDownTimer to an ICountDownTime callback. Every tick reports onFinish(false) and then
 * the milliseconds remaining, and the end of the countdown reports onFinish(true).
 */
package com.dorvarel.utils;

import android.os.CountDownTimer;

public class CountDownTime extends CountDownTimer {

    private ICountDownTime mCountDwonTimeImp;

    /**
     * @param millisInFuture    总时长
     * @param countDownInterval 计时的时间间隔
     */
    public CountDownTime(long millisInFuture, long countDownInterval, ICountDownTime mCountDwonTimeImp) {
        super(millisInFuture, countDownInterval);
        this.mCountDwonTimeImp = mCountDwonTimeImp;
    }

    @Override
    public void onTick(long l) {
        mCountDwonTimeImp.onFinish(false);
        mCountDwonTimeImp.progressUntilFinished(l);
    }

    @Override
    public void onFinish() {
        mCountDwonTimeImp.onFinish(true);
    }

    /**
     * The onFinish flag is false on every tick and true once at the end.
     */
    public interface ICountDownTime {
        void onFinish(boolean isFinish);

        void progressUntilFinished(long l);
    }
}
