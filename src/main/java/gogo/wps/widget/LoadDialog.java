/*
 * Wraps a themed Dialog whose content is loaddialog_layout; the static showDialog helpers
 * construct one, call show and return it so the caller can dismiss it later. show displays the
 * dialog only when Utils.isTopActivity(context) returns true, but always returns the Dialog.
 */
package gogo.wps.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import gogo.wps.R;
import gogo.wps.utils.Utils;

public class LoadDialog {
	Activity context;
	Dialog dialog;

	public LoadDialog(Activity context) {
		this.context = context;
		// 这里设置自定义对话框样式
		dialog = new Dialog(context, R.style.myButtonDialogTheme2);
		View view = LayoutInflater.from(context).inflate(
				R.layout.loaddialog_layout, null);
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		dialog.setContentView(view);
	}

	/**
	 * This constructor leaves the Activity field null, and show passes that value to
	 * Utils.isTopActivity.
	 */
	public LoadDialog(Context context) {
		// 这里设置自定义对话框样式
		dialog = new Dialog(context, R.style.myButtonDialogTheme2);
		View view = LayoutInflater.from(context).inflate(
				R.layout.loaddialog_layout, null);
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		dialog.setContentView(view);
	}

	public LoadDialog(Activity context, boolean isCanCel) {
		// An Activity argument selects the Activity constructor, so context is set here.
		this(context);
		dialog.setCancelable(isCanCel);
	}

	public LoadDialog(Context context, boolean isCanCel) {
		this(context);
		dialog.setCancelable(isCanCel);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public Dialog show() {
		if (Utils.isTopActivity(context)) {
			dialog.show();
		}
		return dialog;
	}

	public static LoadDialog showDialog(Activity context) {
		LoadDialog load = new LoadDialog(context);
		load.show();
		return load;
	}

	public static LoadDialog showDialog(Activity context, boolean isCanCel) {
		LoadDialog load = new LoadDialog(context, isCanCel);
		load.show();
		return load;
	}

	public static LoadDialog showDialog(Context context, boolean isCanCel) {
		LoadDialog load = new LoadDialog(context, isCanCel);
		load.show();
		return load;
	}
}
