/*
 * Shows a dialog with an amount text field and two actions, and notifies a TwoButtonDialogOnclick
 * caller when either is chosen. The constructor inflates yuebuttondialog_layout, finds the views
 * and only then attaches the listeners that use them. The confirm action closes the dialog only
 * when the field holds non-blank text; otherwise a toast asks for an amount and the dialog stays
 * open. Text setters and setCancelable return this so calls can be chained.
 */
package gogo.wps.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import gogo.wps.R;
import gogo.wps.utils.Utils;

/****
 *模态框
 */
public class YuEButtonDialog {

    Context context;
    Dialog dialog;
    TextView content;
    TextView sure;
    TextView cancle;
    View view;
    TwoButtonDialogOnclick onclick;
    private EditText yue_et;

    public YuEButtonDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.myButtonDialogTheme);
        view = LayoutInflater.from(context).inflate(R.layout.yuebuttondialog_layout, null);
        dialog.setContentView(view);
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
        // Does nothing unless Utils.isTopActivity reports true for the context, so a call to show
        // can leave nothing on screen.
        if (Utils.isTopActivity(context)) {
            dialog.show();
        }
    }

    /**
     * 这里处理点击事件
     */
    private void onclick() {
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Because of the trim, input such as three spaces becomes empty and takes the toast
               // branch.
               String jinE= yue_et.getText().toString().trim();
                if(jinE!=null&&!jinE.equals("")){
                    // Dismissed before the callback, which therefore runs on a closed dialog.
                    dialog.dismiss();
                    if (onclick != null) {
                        onclick.onClickSure(v);
                    }
                }else{
                    //提示用户输入金额
                    Toast.makeText(context,"请输入您的金额",Toast.LENGTH_SHORT).show();
                }

            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel needs no input and always dismisses, with or without a listener.
                dialog.dismiss();
                if (onclick != null) {
                    onclick.onClickCancle(v);
                }
            }
        });

    }

    /**
     * 查找和定位控件
     */

    private void inintView() {

        content = (TextView) view.findViewById(R.id.content_twobuttondialog);
        sure = (TextView) view.findViewById(R.id.sure_twobuttondialog);
        cancle = (TextView) view.findViewById(R.id.cancle_twobuttondialog);
        yue_et = (EditText) view.findViewById(R.id.yue_et);

    }

    /**
     * 对外公布监听方法
     */
    public Dialog setOnclick(TwoButtonDialogOnclick onclick) {
        this.onclick = onclick;
        return dialog;
    }

    /**
     * Sets the message text shown in the content view.
     */
    public YuEButtonDialog setContext(String str) {
        content.setText(str);
        return this;
    }

    public YuEButtonDialog setSure(String str) {
        sure.setText(str);
        return this;
    }

    public YuEButtonDialog setCanle(String str) {
        cancle.setText(str);

        return this;

    }
    /**
     * 能否关闭
     */
    public YuEButtonDialog setCancelable(boolean isCancelable) {
        // Covers only the back key; cancelling by touching outside is left at the Dialog's
        // default.
        dialog.setCancelable(isCancelable);

        return this;
    }

    /**
     * 监听接口
     */
    public interface TwoButtonDialogOnclick {
        void onClickSure(View v);

        void onClickCancle(View v);
    }


}
