/*
 * Shows a two-button confirmation dialog that displays a store name. The constructor inflates the
 * layout, finds its views, then attaches the click listeners. Either button dismisses the dialog,
 * calls the matching OneButtonDialogOnclick method (onClickSure for the question button, onproblem
 * for the no-problem button) and, when errcode is 800, finishes the host activity. Checking the
 * checkbox stores ishint as false in the "frist_pref" preferences.
 */
package gogo.wps.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import gogo.wps.R;

public class AffirmlocationDialog {
    private boolean ishint;
    private SharedPreferences frist_pref;
    private Button btn_question,btn_no_problem;
    private TextView tv_store_name,tv_absent;
    View view;
    Activity context;
    TextView sure;
    Dialog dialog;
    ImageView content;
    private CheckBox cb_absent;
    OneButtonDialogOnclick onclick;
    /**
     * Stays 0 unless the four-argument constructor sets it, and the value 800 makes either button
     * finish the activity.
     */
    int errcode;

    public AffirmlocationDialog(Activity context) {
        this.context = context;
        dialog = new Dialog(context, R.style.myButtonDialogTheme);
        view = LayoutInflater.from(context).inflate(R.layout.affirmbuttondialog_layouts, null);
        dialog.setContentView(view);
        // inintView must run before onclick, because the listeners attach to buttons that
        // inintView looks up, and before setContext in the chained constructors.
        inintView();
        onclick();
    }
    public AffirmlocationDialog(Activity context, String text) {
        this(context);
        setContext(text);
    }

    public AffirmlocationDialog(Activity context, String text, boolean cancelable) {
        this(context, text);
        setCancelable(cancelable);
    }

    public AffirmlocationDialog(Activity context, String text, boolean cancelable, int errcode) {
        this(context, text);
        this.errcode = errcode;
        setCancelable(cancelable);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    private Dialog onclick() {
        btn_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs after the dismissal, and only if setOnclick has supplied one.
                if (dialog != null) {
                    dialog.dismiss();
                    if (onclick != null) {
                        onclick.onClickSure(v);
                    }
                }
                // The activity is finished even when no listener was set.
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
        return dialog;
    }

    private void inintView() {
        content = (ImageView) view.findViewById(R.id.content_onebuttondialog);
        tv_store_name = (TextView) view.findViewById(R.id.tv_store_name);
        btn_question = (Button) view.findViewById(R.id.btn_question);
        btn_no_problem= (Button) view.findViewById(R.id.btn_no_problem);
        cb_absent = (CheckBox) view.findViewById(R.id.cb_absent);
        tv_absent = (TextView) view.findViewById(R.id.tv_absent);
        sure = (TextView) view.findViewById(R.id.sure_onebuttondialog);

        // The box starts unchecked every time a dialog is built, whatever the stored preference
        // holds.
        cb_absent.setChecked(false);
        cb_absent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // once checked, the hint is no longer shown
                if (isChecked) {
                    // ishint keeps the value read before the write, so it is true on the first
                    // check. Unchecking the box never writes the flag back.
                    frist_pref = context.getSharedPreferences("frist_pref",Context.MODE_PRIVATE);
                    ishint =frist_pref.getBoolean("ishint", true);
                    frist_pref.edit().putBoolean("ishint",false).commit();
                }
            }
        });
    }

    /**
     * Like the other setters, this returns the wrapped Dialog rather than this object.
     */
    public Dialog setOnclick(OneButtonDialogOnclick onclick) {
        this.onclick = onclick;
        return dialog;
    }

    /**
     * Despite the name, this sets the store-name text, not a Context.
     */
    public Dialog setContext(String text) {
        tv_store_name.setText(text);
        return dialog;
    }

    public Dialog setSure(String text) {
        sure.setText(text);
        return dialog;
    }

    /**
     * A single flag controls both back-button cancelling and cancelling on an outside touch.
     */
    public Dialog setCancelable(boolean isCancel) {
        dialog.setCancelable(isCancel);
        dialog.setCanceledOnTouchOutside(isCancel);
        return dialog;
    }

    public interface OneButtonDialogOnclick {
        void onClickSure(View v);
        void onproblem(View v);
    }


}
