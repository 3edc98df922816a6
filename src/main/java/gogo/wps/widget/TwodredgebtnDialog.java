/*
 * Wraps a themed Dialog inflated from twodredge_btn_layouts with two buttons and a clickable text
 * view, each routed to its own method of a callback interface. The base constructor inflates the
 * layout, looks up the views and attaches all three listeners; the longer constructors chain to it
 * to add cancelability and an error code. btn_question calls onClickSure and btn_no_problem calls
 * onproblem, both after dismissing, and both finish the owning Activity when errcode is 800.
 * tv_textview dismisses and calls onTextview but never finishes the Activity. setSure changes the
 * text view's label rather than either button.
 */
package gogo.wps.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import gogo.wps.R;

/**
 *
 * 辨证提示Dialog
 *
 */
public class TwodredgebtnDialog {
	Activity context;
	View view;
	Dialog dialog;
	/**
	 * Defaults to 0; only the four-argument constructor sets it, and only 800 makes the two
	 * buttons finish the Activity.
	 */
	int errcode;
	private SharedPreferences frist_pref;

	/* 商户名称 */
	private TextView tv_store_name;

	private TextView tv_absent;

	private boolean ishint;

	private Button btn_question;


	private Button btn_no_problem;
	private TextView tv_textview;

	public TwodredgebtnDialog(Activity context) {
		this.context = context;
		dialog = new Dialog(context, R.style.myButtonDialogTheme);
		view = LayoutInflater.from(context).inflate(R.layout.twodredge_btn_layouts,
				null);
		dialog.setContentView(view);
		inintView();
		// Must run after inintView, because it attaches listeners to the views that inintView
		// finds.
		onclick();
	}

	public TwodredgebtnDialog(Activity context, String contentStr) {
		this(context);
	}

	public TwodredgebtnDialog(Activity context, String contentStr,
			boolean iscancelable) {
		this(context, contentStr);
		setCancelable(iscancelable);
	}

	public TwodredgebtnDialog(Activity context, String contentStr,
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
	 * 点击按钮后面的回调
	 */
	public interface OneButtonDialogOnclick {

		public void onClickSure(View v);
		public void onTextview(View v);
		public void onproblem(View v);

	}

	/**
	 * Each clickable view maps to one method: btn_question to onClickSure, btn_no_problem to
	 * onproblem, tv_textview to onTextview. Null until setOnclick, in which case presses only
	 * dismiss.
	 */
	OneButtonDialogOnclick onclick;

	private Dialog onclick() {

		/* 点击确认 */
		btn_question.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
					if (onclick != null) {
						onclick.onClickSure(v);
					}
				}
				// Sits outside the dialog/callback block, so errcode 800 finishes the Activity
				// even with no callback set.
				if (errcode == 800) {
					context.finish();
				}

			}
		});
		
		/*确认无问题*/
		btn_no_problem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				if (dialog != null) {
					dialog.dismiss();
					if (onclick != null) {
						onclick.onproblem(clickedView);
					}
				}
				// Same rule as the question button: with errcode 800 this press also closes the
				// Activity.
				if (errcode == 800) {
					context.finish();
				}
			}
		});

		/*辨证提示*/
		tv_textview.setOnClickListener(new View.OnClickListener() {
			
			// Unlike the two buttons, this handler does not check errcode, so it never finishes
			// the Activity.
			@Override
			public void onClick(View clickedView) {
				dialog.dismiss();
				if (onclick != null) {
					onclick.onTextview(clickedView);
				}
				
			}
		});
		return dialog;

	}

	private void inintView() {

		btn_question = (Button) view.findViewById(R.id.btn_question);
		btn_no_problem = (Button) view.findViewById(R.id.btn_no_problem);
		tv_absent = (TextView) view.findViewById(R.id.tv_absent);
		tv_textview = (TextView) view.findViewById(R.id.tv_textview);

	}

	public Dialog setOnclick(OneButtonDialogOnclick onclick) {
		this.onclick = onclick;
		return dialog;

	}

	/**
	 * Writes the text view's label, not a button's, and returns this wrapper for chaining.
	 */
	public TwodredgebtnDialog setSure(String contentStr) {
		tv_textview.setText(contentStr);
		return this;

	}

	/**
	 * One flag sets both back-key and touch-outside cancelling.
	 */
	public Dialog setCancelable(boolean iscancelable) {
		// 是否点击dialog外围区域取消dialog
		dialog.setCancelable(iscancelable);
		dialog.setCanceledOnTouchOutside(iscancelable);

		return dialog;

	}

}
