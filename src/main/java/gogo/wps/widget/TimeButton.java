/*
 * A Button that starts a countdown when pressed: it forwards the click to any caller-registered
 * listener, disables itself and ticks once a second until the configured length (60000 ms by
 * default) runs out, then restores its starting label and look. A java.util.Timer fires on a
 * background thread and posts a message to a Handler created with the button, which updates the
 * label and lowers the remaining time. The onDestroy/onCreate pair saves the remaining time with a
 * timestamp in the shared Dapplacation.map, so a recreated button can resume the countdown.
 */
package gogo.wps.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import gogo.wps.R;
import gogo.wps.application.Dapplacation;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 这个类用于自定义倒计时按钮,防止判断错误传入Button 默认为提交时候进入60s倒计时,时间结束后恢复原始文字
 */

public class TimeButton extends Button implements View.OnClickListener {
	// 倒计时长度,默认为1分钟
	private long lenght = 60 * 1000;
	// 计时器
	private Timer t;
	private TimerTask tt;
	/**
	 * Remaining milliseconds, shown as whole seconds (time / 1000) and lowered by 1000 each tick.
	 */
	private long time;
	private String textafter = "秒后获取";
	private String textbefore = "获取验证码";

	private View.OnClickListener mOnclickListener;
	private boolean i;
	private final String TIME = "time";
	private final String CTIME = "ctime";

	@SuppressLint("HandlerLeak")
	Handler han = new Handler() {

		// With lenght 60000 the first tick shows 60 and leaves 59000; the tick that shows 0 leaves
		// -1000, which calls clearTimer, so 61 labels appear over about 60 seconds.
		public void handleMessage(Message msg) {
			TimeButton.this.setText(time / 1000 + textafter);
			time -= 1000;
			if (time < 0) {
				TimeButton.this.clearTimer();
			}
		};
	};

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnClickListener(this);
		this.setTextColor(0xff26252b);
		setText(textbefore);
		setBackgroundResource(R.drawable.button_getyzm);
	}

	public TimeButton(Context context) {
		super(context);
		setOnClickListener(this);
		setTextColor(0xff26252b);
		setText(textbefore);
		setBackgroundResource(R.drawable.button_getyzm);
	}

	/**
	 * Builds a new Timer and task each time because a cancelled Timer or TimerTask can't be
	 * scheduled again; also resets time to lenght, so setLenght takes effect on the next start.
	 */
	private void initTimer() {
		time = lenght;
		t = new Timer();
		tt = new TimerTask() {

			@Override
			public void run() {
				han.sendEmptyMessage(0x01);
			}
		};
	}

	/**
	 * The null checks let this run again after the timer is already gone; every call restores the
	 * enabled state, starting label, colour and background.
	 */
	public void clearTimer() {
		if (tt != null) {
			tt.cancel();
			tt = null;
		}
		if (t != null) {
			t.cancel();
			t = null;
		}
		setEnabled(true);
		setClickable(true);
		setText(textbefore);
		setTextColor(0xff26252b);
		setBackgroundResource(R.drawable.button_getyzm);

	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// The constructors pass this, which becomes the real View listener; any other listener is
		// stored and called from onClick, so a caller's listener never replaces the countdown.
		if (l instanceof TimeButton) {
			super.setOnClickListener(l);
		} else {
			this.mOnclickListener = l;
		}
	}

	@Override
	public void onClick(View v) {
		if (mOnclickListener != null) {
			mOnclickListener.onClick(v);
		}
		initTimer();
		setText(time / 1000 + textafter);
		setBackgroundResource(R.drawable.button_getyzm2);

		setTextColor(0xffFFFFFF);
		setEnabled(false);
		setClickable(false);

		// Delay 0 makes the first tick fire at once, then every 1000 ms.
		t.schedule(tt, 0, 1000);

	}

	/**
	 * 和activity的onDestroy()方法同步
	 */
	public void onDestroy() {
		if (Dapplacation.map == null) {
			Dapplacation.map = new HashMap<String, Long>();
		}
		// Saves remaining milliseconds plus the wall-clock time so onCreate can work out how much
		// ran out while the button was gone.
		Dapplacation.map.put(TIME, time);
		Dapplacation.map.put(CTIME, System.currentTimeMillis());
		this.clearTimer();
	}

	/**
	 * 和activity的onCreate()方法同步
	 */
	public void onCreate(Bundle savedInstanceState) {
		if (Dapplacation.map != null && Dapplacation.map.size() > 0) {
			// Elapsed time minus saved remaining time: 20000 ms left and 5000 ms away gives
			// -15000, so the countdown resumes with 15000 ms; a positive result means it would
			// have ended already, so nothing resumes. The map is cleared either way.
			long time = System.currentTimeMillis() - Dapplacation.map.get(CTIME)
					- Dapplacation.map.get(TIME);
			Dapplacation.map.clear();
			if (time > 0) {
				return;
			} else {
				initTimer();
				this.time = Math.abs(time);
				t.schedule(tt, 0, 1000);
				// 显示剩余秒数
				this.setText(this.time / 1000 + textafter);
				this.setEnabled(false);
			}
		}
	}

	/**
	 * 设置获取验证码的字样
	 * 
	 * @param textBefore
	 */
	public TimeButton setTextBefore(String textBefore) {
		this.textbefore = textBefore;
		setText(textbefore);
		return this;
	}

	/**
	 * 设置验证码点击后的字样
	 * 
	 * @param textAfter
	 */
	public TimeButton setTextAfter(String textAfter) {
		// Not applied to the current label; it shows from the next tick.
		this.textafter = textAfter;
		return this;
	}

	/**
	 * 设置时间
	 * 
	 * @param time usually millisecond
	 */
	public TimeButton setLenght(long time) {
		this.lenght = time;
		return this;
	}

}
