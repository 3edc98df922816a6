/*
 * Builds a themed Dialog from onebuttonfristdialog_layout that shows two time and content pairs
 * above one confirm Button. The base constructor inflates and looks up the five views, then
 * attaches the confirm handler; the longer constructors fill the four texts, then set
 * cancelability and an optional error code. Confirm dismisses the dialog, calls the callback if
 * one is set, and finishes the owning Activity when errcode is 800. Setters return the Dialog so
 * callers can reach it.
 */
package gogo.wps.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import gogo.wps.R;

public class Onebuttonfristdialog {

    Activity context;
    Dialog dialog;
    View view;
    private TextView tv_time1;
    private TextView tv_content1;
    private TextView tv_time2;
    private TextView tv_content2;
    private Button sure;
    /**
     * Typed as OneButtonDialog's callback interface, so setOnclick accepts the same listener
     * objects as OneButtonDialog.
     */
    OneButtonDialog.OneButtonDialogOnclick onclick;
    int errcode;

    public Onebuttonfristdialog(Activity context) {
        this.context = context;
        // 这里设置自定义对话框样式
        dialog = new Dialog(context, R.style.myButtonDialogTheme);
        view =  LayoutInflater.from(context).inflate(R.layout.onebuttonfristdialog_layout, null);
        dialog.setContentView(view);
        inintView();
        // Must follow inintView, because the listener goes on sure, which inintView assigns.
        onclick();
    }

    public Onebuttonfristdialog(Activity context, String time1, String content1,String time2, String content2) {
        this(context);
        setTime1(time1);
        setcontent1(content1);
        setTime2(time2);
        setcontent2(content2);
    }

    public Onebuttonfristdialog(Activity context, String time1, String content1,String time2, String content2, boolean isCancel) {
        this(context, time1, content1, time2, content2);
        setCancelable(isCancel);
    }

    public Onebuttonfristdialog(Activity context, String time1, String content1,String time2, String content2, boolean isCancel,
                           int errcode) {
        // Chains to the five-argument constructor, so the four texts are set before errcode and
        // cancelability.
        this(context, time1, content1, time2, content2);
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
                // errcode is read at click time, so setting it after onclick() in the constructor
                // still takes effect; any code other than 800 leaves the Activity open.
                if (errcode == 800) {
                    context.finish();
                }
            }
        });
        return dialog;
    }

    private void inintView() {
        tv_time1 = (TextView) view.findViewById(R.id.tv_time1);
        tv_content1 = (TextView) view.findViewById(R.id.tv_content1);
        tv_time2 = (TextView) view.findViewById(R.id.tv_time2);
        tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
        // The confirm control is a Button here, so the layout's btn_roger view must be a Button or
        // the cast throws ClassCastException.
        sure = (Button) view.findViewById(R.id.btn_roger);
    }

    public Dialog setOnclick(OneButtonDialog.OneButtonDialogOnclick onclick) {
        this.onclick = onclick;
        return dialog;
    }

    public Dialog setTime1(String string) {
        tv_time1.setText(string);
        return dialog;
    }

    public Dialog setcontent1(String string) {
        tv_content1.setText(string);
        return dialog;
    }

    public Dialog setTime2(String string) {
        tv_time2.setText(string);
        return dialog;
    }

    public Dialog setcontent2(String string) {
        tv_content2.setText(string);
        return dialog;
    }
    public Dialog setSure(String string) {
        sure.setText(string);
        return dialog;
    }

    public Dialog setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        return dialog;
    }

    public interface OneButtonDialogOnclick {
        public abstract void onClickSure(View view);
    }
}
