/*
 * Builds a themed single-button Dialog from onebuttondialog_layouts, with an image view and a
 * confirm text view. The constructor inflates, looks up the views and then attaches the confirm
 * handler, in that order, since the handler is set on a looked-up view. Pressing confirm dismisses
 * the dialog, runs the optional callback and, when errcode is 800, finishes the hosting Activity;
 * the setters return the Dialog.
 */
package gogo.wps.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gogo.wps.R;

public class NewOneButtonDialog {

    Activity context;
    Dialog dialog;
    View view;
    ImageView content;
    TextView sure;
    OneButtonDialogOnclick onclick;
    /**
     * Defaults to 0; only the four-argument constructor sets it.
     */
    int errcode;

    public NewOneButtonDialog(Activity context) {
        this.context = context;
        // 这里设置自定义对话框样式
        dialog = new Dialog(context, R.style.myButtonDialogTheme);
        view =  LayoutInflater.from(context).inflate(R.layout.onebuttondialog_layouts, null);
        dialog.setContentView(view);
        // inintView must come first: onclick sets its listener on sure, which is null until the
        // lookup.
        inintView();
        onclick();
    }

    public NewOneButtonDialog(Activity context, String string) {
        this(context);
    }

    public NewOneButtonDialog(Activity context, String string, boolean isCancel) {
        this(context, string);
        setCancelable(isCancel);
    }

    public NewOneButtonDialog(Activity context, String string, boolean isCancel,
                              int errcode) {
        this(context, string);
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
                    // Without a callback set, confirm only dismisses, plus finishing the Activity
                    // for errcode 800.
                    if (onclick != null) {
                        onclick.onClickSure(v);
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
        sure = (TextView) view.findViewById(R.id.sure_onebuttondialog);
    }

    public Dialog setOnclick(OneButtonDialogOnclick onclick) {
        this.onclick = onclick;
        return dialog;
    }

    public Dialog setSure(String string) {
        sure.setText(string);
        return dialog;
    }

    public Dialog setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        // The same flag governs the back key and touches outside the dialog.
        dialog.setCanceledOnTouchOutside(isCancelable);
        return dialog;
    }

    public interface OneButtonDialogOnclick {
        public abstract void onClickSure(View view);
    }
}
