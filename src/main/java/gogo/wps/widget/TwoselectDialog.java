/*
 * Wraps an Android Dialog built from the two_select_layouts layout and routes taps on its two
 * buttons and its bank row to a caller-supplied OneButtonDialogOnclick. Every constructor funnels
 * into the single-argument one, which builds the dialog, looks up the child views and then
 * attaches the listeners, so views must be found before listeners are set. Text setters return
 * this for chaining, while setOnclick and setCancelable return the underlying Dialog. The errcode
 * field is read only at click time and decides whether either button also finishes the host
 * activity.
 */
package gogo.wps.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gogo.wps.R;

/****
 *模态框
 */
public class TwoselectDialog {

    /**
     * Host activity, which is also what gets finished when errcode is 800.
     */
    Activity context;
    Dialog dialog;
    private Button btn_question;
    private Button btn_no_problem;
    private TextView tv_textview;
    private TextView tv_mantissa;
    private TextView tv_deposit;
    View view;
    OneButtonDialogOnclick onclick;
    private SharedPreferences frist_pref;
    private boolean ishint;
    /**
     * Defaults to 0; only the four-argument constructor sets it, and only the value 800 changes
     * button behaviour.
     */
    int errcode;
    private RelativeLayout rl_bank;
    private ImageView iv_imageview;

    public TwoselectDialog(Activity context, String string,boolean isCancel,int errcode) {
      // The click listeners are already attached inside this chain, but they read errcode when
      // tapped, so assigning it afterwards still takes effect.
      this(context, string);
        this.errcode = errcode;
        // One flag drives both the back key and touches outside the dialog; see setCancelable.
        setCancelable(isCancel);
    }

    public TwoselectDialog(Activity context, String string,boolean isCancel ) {
        this(context, string);
        setCancelable(isCancel);
    }

    public TwoselectDialog(Activity context, String string) {
        this(context);

    }

    public TwoselectDialog(Activity context) {
        this.context = context;
        dialog = new Dialog(context, R.style.myButtonDialogTheme);
        view = LayoutInflater.from(context).inflate(R.layout.two_select_layouts, null);
        dialog.setContentView(view);
        // inintView must run before onclick, which dereferences the view fields that inintView
        // fills.
        inintView();
        onclick();
    }

    /**
     * 佐关闭方法
     */
    public void dismiss() {
        dialog.dismiss();
    }


    /**
     * 出现的方法
     */
    public void show() {

        dialog.show();

    }

    /**
     * 这里处理点击事件
     */
    private Dialog onclick() {
        btn_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    // Dismissing before the callback means the callback runs on an already closed
                    // dialog.
                    dialog.dismiss();
                    if (onclick != null) {
                        onclick.onClickSure(view);
                    }
                }
                // With errcode 800 the activity is finished after the callback, whether or not a
                // listener is set; with the default 0 the activity stays open.
                if (errcode == 800) {
                    context.finish();
                }

            }

        });
        btn_no_problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dialog != null) {
                    dialog.dismiss();
                    if (onclick != null) {
                        onclick.onproblem(view);
                    }
                }
                if (errcode == 800) {
                    context.finish();
                }


            }

        });
        // The bank row only dismisses and notifies; unlike the two buttons it never finishes the
        // activity, even for errcode 800.
        rl_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onclick != null) {
                    onclick.onbank(view);
                }

            }

        });




        return dialog;
    }

    /**
     * 查找和定位控件
     */

    private void inintView() {

        btn_question = (Button) view.findViewById(R.id.btn_question);
        btn_no_problem = (Button) view.findViewById(R.id.btn_no_problem);
        rl_bank = (RelativeLayout) view.findViewById(R.id.rl_bank);
        iv_imageview = (ImageView) view.findViewById(R.id.iv_imageview);
        tv_textview = (TextView) view.findViewById(R.id.tv_textview);
        tv_mantissa = (TextView) view.findViewById(R.id.tv_mantissa);
        tv_deposit = (TextView) view.findViewById(R.id.tv_deposit);


    }

    /**
     * 对外公布监听方法
     */
    public Dialog setOnclick(OneButtonDialogOnclick onclick) {
        // Replaces any earlier listener; with null, taps only dismiss, plus finishing the activity
        // for errcode 800.
        this.onclick = onclick;
        return dialog;
    }

    /**
     * 尾号
     */
    public TwoselectDialog setmantissa(String str) {
        tv_mantissa.setText(str);
        return this;
    }

    public TwoselectDialog setdeposit(String str) {
        tv_deposit.setText(str);
        return this;
    }

    /**
     * Sets tv_textview, not the label of either button.
     */
    public TwoselectDialog setSure(String str) {
        tv_textview.setText(str);
        return this;
    }

    public TwoselectDialog setimage(String str) {

        return this;
    }
    /**
     * 能否关闭
     */
    public Dialog setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        // Both flags follow the same value, so false blocks the back key and outside touches
        // alike.
        dialog.setCanceledOnTouchOutside(isCancelable);
        return dialog;
    }

    /**
     * 监听接口
     */
    public interface OneButtonDialogOnclick {
        /**
         * Called after btn_question has dismissed the dialog.
         */
        void onClickSure(View v);

        /**
         * Called after btn_no_problem has dismissed the dialog.
         */
        void onproblem(View v);
        /**
         * Called after the rl_bank row has dismissed the dialog.
         */
        void onbank(View v);
    }
}
