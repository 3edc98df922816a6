/*
 * Wraps an Android Dialog, styled with myButtonDialogTheme and inflated from
 * onerechargebtndialog_layout, that shows a text message and one confirm button. The base
 * constructor inflates the view, looks up its child views and wires the button, so every other
 * constructor and setter can rely on those fields. The longer constructors chain to it and then
 * set the text, cancelability and error code. Pressing the button dismisses the dialog, runs the
 * registered callback, and finishes the owning Activity when errcode is 800.
 */
package gogo.wps.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import gogo.wps.R;

/**
 *
 * 充值提醒
 *
 */
public class OnerechargeBtnDialog {
	Activity context;
	TextView content;
	TextView sure;
	View view;
	Dialog dialog;
	/**
	 * Stays 0 unless the four-argument constructor sets it; only the value 800 changes what a
	 * button press does.
	 */
	int errcode;


	private EditText et_money;

	public OnerechargeBtnDialog(Activity context) {
		this.context = context;
		dialog = new Dialog(context, R.style.myButtonDialogTheme);
		view = LayoutInflater.from(context).inflate(
				R.layout.onerechargebtndialog_layout, null);
		dialog.setContentView(view);
		// inintView must run before onclick, because onclick attaches a listener to the sure view
		// that inintView looks up; in the other order sure is still null and the call throws.
		inintView();
		onclick();
	}

	public OnerechargeBtnDialog(Activity context, String contentStr) {
		this(context);
		setContext(contentStr);
	}

	public OnerechargeBtnDialog(Activity context, String contentStr,
			boolean iscancelable) {
		this(context, contentStr);
		setCancelable(iscancelable);
	}

	public OnerechargeBtnDialog(Activity context, String contentStr,
			boolean iscancelable, int errcode) {
		this(context, contentStr);
		this.errcode = errcode;
		setCancelable(iscancelable);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void show() {

		dialog.show();

	}

	/**
	 * 点击确定后面的回调
	 */
	public interface OneButtonDialogOnclick {

		public void onClickSure(View v);

	}

	/**
	 * Null until setOnclick is called; while null, a press only dismisses the dialog.
	 */
	OneButtonDialog.OneButtonDialogOnclick onclick;

	private Dialog onclick() {
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
					if (onclick != null) {
						onclick.onClickSure(v);
					}
				}
				// This check sits outside the dialog/callback block, so with errcode 800 the
				// Activity finishes even when no callback is registered.
				if (errcode == 800) {
					context.finish();
				}

			}
		});
		return dialog;

	}

	private void inintView() {

		content = (TextView) view.findViewById(R.id.content_onebuttondialog);
		sure = (TextView) view.findViewById(R.id.sure_onebuttondialog);
		et_money = (EditText) view.findViewById(R.id.et_money);

	}

	/**
	 * Like the other setters, this returns the underlying Dialog rather than this wrapper, so
	 * further wrapper setters can't be chained on the result.
	 */
	public Dialog setOnclick(OneButtonDialog.OneButtonDialogOnclick onclick) {
		this.onclick = onclick;
		return dialog;

	}

	public Dialog setContext(String contentStr) {
		content.setText(contentStr);
		return dialog;

	}

	public Dialog setSure(String contentStr) {
		sure.setText(contentStr);
		return dialog;

	}

	/**
	 * One flag drives both back-key cancelling and touch-outside cancelling, so false leaves the
	 * button or dismiss() as the way to close the dialog.
	 */
	public Dialog setCancelable(boolean iscancelable) {
		// 是否点击dialog外围区域取消dialog
		dialog.setCancelable(iscancelable);
		dialog.setCanceledOnTouchOutside(iscancelable);

		return dialog;

	}


	// 充值回调接口
	public interface OnerechargeLinstenrs {
		public void onRecharge();

	}


}
