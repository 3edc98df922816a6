/*
 * Shows a one-button dialog built from paymentialog_layouts. Tapping the sure view dismisses the
 * dialog, calls onClickSure if a listener is set, and finishes the host activity when errcode is
 * 800. The cancelable flag controls both back-button and outside-touch dismissal.
 */
package gogo.wps.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gogo.wps.R;

public class BindBankSucceedButtonDialog {
    View view;
    Activity context;
    TextView sure;

    Dialog dialog;
    ImageView content;
    OneButtonDialogOnclick onclick;
    /**
     * Stays 0 unless the four-argument constructor sets it, and only 800 makes the button finish
     * the activity.
     */
    int errcode;

    public BindBankSucceedButtonDialog(Activity context) {
        this.context = context;
        dialog = new Dialog(context, R.style.myButtonDialogTheme);
        view = LayoutInflater.from(context).inflate(R.layout.paymentialog_layouts, null);
        dialog.setContentView(view);
        inintView();
        // Must follow inintView, because the listener is attached to the sure view that inintView
        // looks up.
        onclick();
    }

    /**
     * The text argument is ignored, so nothing is shown from it.
     */
    public BindBankSucceedButtonDialog(Activity context, String text) {
        this(context);
    }

    public BindBankSucceedButtonDialog(Activity context, String text, boolean cancelable) {
        this(context, text);
        setCancelable(cancelable);
    }

    public BindBankSucceedButtonDialog(Activity context, String text, boolean cancelable, int errcode) {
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
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        return dialog;
    }

    private void inintView() {
        content = (ImageView) view.findViewById(R.id.content_onebuttondialog);
        sure = (TextView) view.findViewById(R.id.sure_onebuttondialog);
    }

    /**
     * Returns the wrapped Dialog rather than this object, so further calls cannot be chained on
     * the wrapper.
     */
    public Dialog setOnclick(OneButtonDialogOnclick onclick) {
        this.onclick = onclick;
        return dialog;
    }

    public Dialog setSure(String text) {
        sure.setText(text);
        return dialog;
    }

    public Dialog setCancelable(boolean isCancel) {
        dialog.setCancelable(isCancel);
        dialog.setCanceledOnTouchOutside(isCancel);
        return dialog;
    }

    public interface OneButtonDialogOnclick {
        void onClickSure(View v);
    }
}
