/*
 * A button that, once startCountdown is called, disables itself and shows the remaining seconds
 * followed by the unit text. It ticks once a second until it re-enables itself and shows
 * resetText. A Timer thread posts a message each second to the handler, which updates the text and
 * the shared remainingMillis. Clicks go to the listener given through setOnClickListener.
 */
package com.renlelio.mkey.sof.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时控件
 */
public class CountdownButton extends Button implements View.OnClickListener {

	private long remainingMillis = 60 * 1000;// 倒计时的总时间
	private Timer timer;
	private TimerTask timerTask;
	private String defaultText = "获取短信验证码";// 当前按钮正常的文字
	private String resetText = "获取短信验证码";// 倒计时完成之后显示的文字
	private String unitText = "秒";// 倒计时文字后加的单位描述
	private OnClickListener clickListener;

	public CountdownButton(Context context) {
		super(context);
		init();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		// 取出控件的text文字
		if (!TextUtils.isEmpty(getText())) {
			defaultText = getText().toString().trim();
		}
		// 设置button的文字，本质上还是setText
		setText(defaultText);
		// 设置button的点击事件，只是起到一个中转作用
		this.setOnClickListener(this);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the button, so the
	 * button must be built on the UI thread for setText here to be legal.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The text is set before the decrement. From 60000 the ticks show 60 down to 0, 61
			// ticks in all, and the tick that shows 0 drops the value to -1000, which at once
			// replaces the text with resetText.
			setText(remainingMillis / 1000 + unitText);// 设置button显示的文字信息
			remainingMillis -= 1000;// 总时长减 1000 毫秒（也就是1秒）
			if (remainingMillis < 0) {
				// 如果小于0，认为整个倒计时都完成了
				CountdownButton.this.setEnabled(true);// 恢复button可点击
				CountdownButton.this.setText(resetText);// 恢复初始显示的字符串
				cancelTimer();// 销毁计时器
				// 重新初始化总时间
				remainingMillis = 60 * 1000;
			}
		};
	};

	/**
	 * 创建定时器
	 */
	private void createTimer() {
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// 因为是定时器中，所以需要使用异步线程手段，通知主线程更新UI
				handler.sendEmptyMessage(1);
			}
		};
	}

	/**
	 * 关闭定时器 销毁定时任务
	 */
	private void cancelTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 开始倒计时
	 */
	public void startCountdown() {
		// 每次开始倒计时前，都实例化一个timer和timerTask，这样重复使用不会出错
		createTimer();
		setText(remainingMillis / 1000 + unitText);// 设置按钮上显示的时间
		this.setEnabled(false);// 不能再点击
		timer.schedule(timerTask, 0, 1000);// 每隔一秒执行一次timerTask中的方法
	}

	@Override
	public void onClick(View v) {
		if (this.clickListener != null) {
			this.clickListener.onClick(v);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		cancelTimer();
		super.onDetachedFromWindow();
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// init registers the button itself through this override, which hands it to the
		// superclass; any other listener is only stored and called from onClick.
		if (l instanceof CountdownButton) {
			super.setOnClickListener(l);
		} else {
			this.clickListener = l;
		}
	}

}
