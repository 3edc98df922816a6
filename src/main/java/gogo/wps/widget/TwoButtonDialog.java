/*
 * Wraps a themed Dialog inflated from twobuttondialog_layout with a message and two buttons,
 * confirm and cancel. The constructor inflates the layout, finds the three views and wires both
 * buttons; each press dismisses the dialog first and then calls the matching method of the
 * registered callback. show() displays the dialog only when Utils.isTopActivity(context) returns
 * true, otherwise the call does nothing. The text setters return this wrapper for chaining, while
 * setOnclick returns the Dialog itself.
 */
package gogo.wps.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import gogo.wps.R;
import gogo.wps.utils.Utils;

/**
 * 两个按钮的dialog
 */
public class TwoButtonDialog {
	Context context;
	TextView content;
	TextView sure;
	View view;
	TextView cancle;
	Dialog dialog;

	public TwoButtonDialog(Context context) {
		this.context = context;
		dialog = new Dialog(context, R.style.myButtonDialogTheme);
		view = LayoutInflater.from(context).inflate(
				R.layout.twobuttondialog_layout, null);
		dialog.setContentView(view);
		inintView();
		// Has to follow inintView, since it attaches listeners to the sure and cancle views found
		// there.
		onclick();

	}



	public void dismiss() {
		dialog.dismiss();
	}

	public void show() {
		// A false result silently skips showing, so callers can't assume the dialog is visible
		// after show().
		if(Utils.isTopActivity(context)){
			dialog.show();
		}
		

	}

	/**
	 * 点击确定后面的回调
	 */
	public interface TwoButtonDialogOnclick {

		public void onClickSure(View v);

		public void onClickCancle(View v);

	}

	/**
	 * Null until setOnclick; while null, both buttons only dismiss.
	 */
	TwoButtonDialogOnclick onclick;

	private void onclick() {
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing first means the dialog is already closed when onClickSure runs.
				dialog.dismiss();
				if (onclick != null) {
					onclick.onClickSure(v);
				}

			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (onclick != null) {
					onclick.onClickCancle(v);
				}

			}
		});
	}

	private void inintView() {
		content = (TextView) view.findViewById(R.id.content_twobuttondialog);
		sure = (TextView) view.findViewById(R.id.sure_twobuttondialog);
		cancle = (TextView) view.findViewById(R.id.cancle_twobuttondialog);

	}

	/**
	 * Returns the Dialog rather than this, so it ends a setter chain on the wrapper.
	 */
	public Dialog setOnclick(TwoButtonDialogOnclick onclick) {
		this.onclick = onclick;
		return dialog;

	}

	public TwoButtonDialog setContext(String contentStr) {
		content.setText(contentStr);

		return this;

	}

	public TwoButtonDialog setSure(String contentStr) {
		sure.setText(contentStr);
		return this;

	}

	public TwoButtonDialog setCanle(String contentStr) {
		cancle.setText(contentStr);
		return this;

	}

	/**
	 * Sets only back-key cancelling; touch-outside behaviour keeps the Dialog's setting.
	 */
	public TwoButtonDialog setCancelable(boolean iscancelable) {
		// 是否可以取消dialog
		dialog.setCancelable(iscancelable);

		return this;

	}

}
