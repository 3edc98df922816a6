/*
 * Wraps a themed Dialog inflated from paymentialog_layouts, holding an image view and a single
 * button. The base constructor inflates the layout, finds the views and attaches the button
 * listener. The longer constructors chain to it and add cancelability and an error code. A press
 * on the button dismisses the dialog, calls the callback set through setOnclick, and finishes the
 * owning Activity when errcode is 800.
 */
package gogo.wps.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gogo.wps.R;

public class PaymentSucceedButtonDialog {
	Activity context;
	ImageView content;
	TextView sure;
	View view;
	Dialog dialog;
	/**
	 * Defaults to 0; only the four-argument constructor sets it, and only 800 has an effect.
	 */
	int errcode;

	public PaymentSucceedButtonDialog(Activity context) {
		this.context = context;
		dialog = new Dialog(context, R.style.myButtonDialogTheme);
		view = LayoutInflater.from(context).inflate(R.layout.paymentialog_layouts,
				null);
		dialog.setContentView(view);
		inintView();
		// Must follow inintView, since it attaches a listener to the sure view found there.
		onclick();
	}

	public PaymentSucceedButtonDialog(Activity context, String contentStr) {
		this(context);
	}

	public PaymentSucceedButtonDialog(Activity context, String contentStr,
			boolean iscancelable) {
		this(context, contentStr);
		setCancelable(iscancelable);
	}

	public PaymentSucceedButtonDialog(Activity context, String contentStr,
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
	 * Typed with the interface nested in this class; null until setOnclick, in which case a press
	 * only dismisses.
	 */
	OneButtonDialogOnclick onclick;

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
				// Evaluated even when no callback is set, so errcode 800 always finishes the
				// Activity on a press.
				if (errcode == 800) {
					context.finish();
				}

			}
		});
		return dialog;

	}

	private void inintView() {

		// The content view is an ImageView here, so the only text this class changes is the button
		// label through setSure.
		content = (ImageView) view.findViewById(R.id.content_onebuttondialog);
		sure = (TextView) view.findViewById(R.id.sure_onebuttondialog);

	}

	public Dialog setOnclick(OneButtonDialogOnclick onclick) {
		this.onclick = onclick;
		return dialog;

	}


	public Dialog setSure(String contentStr) {
		sure.setText(contentStr);
		return dialog;

	}

	/**
	 * A single flag controls both back-key and touch-outside cancelling.
	 */
	public Dialog setCancelable(boolean iscancelable) {
		// 是否点击dialog外围区域取消dialog
		dialog.setCancelable(iscancelable);
		dialog.setCanceledOnTouchOutside(iscancelable);

		return dialog;

	}

}
