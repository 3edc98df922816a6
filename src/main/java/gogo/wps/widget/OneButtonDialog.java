/*
 * Builds a themed Dialog from onebuttondialog_layout that shows a message string and one confirm
 * button. Constructors chain: the base one inflates the view, looks up content and sure, then
 * wires confirm; later ones add the message, cancelability and an error code. Confirm dismisses,
 * runs the optional OneButtonDialogOnclick and finishes the owning Activity when errcode is 800.
 * Each setter returns the Dialog.
 */
package gogo.wps.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import gogo.wps.R;

public class OneButtonDialog {

    Activity context;
    Dialog dialog;
    View view;
    TextView content;
    TextView sure;
    OneButtonDialogOnclick onclick;
    int errcode;

    public OneButtonDialog(Activity context) {
        this.context = context;
        // 这里设置自定义对话框样式
        dialog = new Dialog(context, R.style.myButtonDialogTheme);
        view =  LayoutInflater.from(context).inflate(R.layout.onebuttondialog_layout, null);
        dialog.setContentView(view);
        inintView();
        onclick();
    }

    public OneButtonDialog(Activity context, String string) {
        this(context);
        // setContext sets the message text, not an Android Context.
        setContext(string);
    }

    public OneButtonDialog(Activity context, String string, boolean isCancel) {
        this(context, string);
        setCancelable(isCancel);
    }

    public OneButtonDialog(Activity context, String string, boolean isCancel,
                           int errcode) {
        this(context, string);
        // Set after the chained constructor has wired the click handler; the handler reads errcode
        // at click time, so the value still applies.
        this.errcode = errcode;
        setCancelable(isCancel);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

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
                // Runs after the callback, and whether or not one is set.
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
    }

    public Dialog setOnclick(OneButtonDialogOnclick onclick) {
        this.onclick = onclick;
        return dialog;
    }

    public Dialog setContext(String string) {
        content.setText(string);
        return dialog;
    }

    public Dialog setSure(String string) {
        sure.setText(string);
        return dialog;
    }

    public Dialog setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        // A false value also stops back-key and outside-touch dismissal.
        dialog.setCanceledOnTouchOutside(isCancelable);
        return dialog;
    }

    public interface OneButtonDialogOnclick {
        public abstract void onClickSure(View view);
    }
}
