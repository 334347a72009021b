/*
 * Passes a CountDownTimer's ticks and its finish on to a callback given at construction. A null
 * callback turns both events into no-ops.
 */
package com.jalvara.android.yabest.component;

import android.os.CountDownTimer;

/**
 * 倒计时工具, 将计时事件转交给回调
 * 
 */
public class MyTimeCount extends CountDownTimer {

	private onCallBack mCallBack = null;

	public MyTimeCount(long millisInFuture, long countDownInterval,
			onCallBack callBack) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		mCallBack = callBack;
	}

	@Override
	public void onFinish() {// 计时完毕时触发

		if (mCallBack != null) {
			mCallBack.onFinish();
		}

	}

	@Override
	public void onTick(long millisUntilFinished) {// 每个计时间隔触发
		if (mCallBack != null) {
			mCallBack.onTick(millisUntilFinished);
		}
	}

	/**
	 * Receives the forwarded events, and onTick gets the milliseconds still remaining.
	 */
	public interface onCallBack {
		public void onFinish();

		public void onTick(long millisUntilFinished);
	}
}
