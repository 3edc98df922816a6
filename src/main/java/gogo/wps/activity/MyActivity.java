/*
 * Personal profile screen, a plain Activity that registers itself with Dapplacation before
 * inflating activity_my. If light status-bar mode can be set, it first tints the status bar.
 * initView finds the phone, sex, birthday and avatar views and sets the title. initEvent then
 * attaches the click handlers, so it must run after initView. Sex is chosen from a two-item list
 * and birthday from a date picker, and both write straight into their TextViews. The back icon
 * clears cached user fields, stores isFristIn as false and opens MainActivity with page 3.
 */
package gogo.wps.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;

import gogo.wps.R;
import gogo.wps.application.Dapplacation;
import gogo.wps.utils.SystemBarTintManager;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;

/**
 * 个人资料页面
 */
public class MyActivity extends Activity {
    private EditText edPhone;
    private TextView sex;
    private TextView sr1;
    private ImageView iv;
    private RequestQueue queue;
    private LoadDialog dialog;
    private ImageView mBack;
    private TextView mHeading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dapplacation.setActivity(this);
        queue = Utils.getQueue(this);
        dialog = new LoadDialog(this, false);
        // 状态栏亮色模式设置成功时，为状态栏着色
        if (Utils.FlymeSetStatusBarLightMode(MyActivity.this.getWindow(), true) || Utils.MIUISetStatusBarLightMode(MyActivity.this.getWindow(), true)) {
            SystemBarTintManager.setTranslucentStatus(this, true);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(0xa0E5E5E5);
            tintManager.setStatusBarAlpha(50);
            View viewById = findViewById(R.id.relative_title);
        }
        setContentView(R.layout.activity_my);
        initView();
        initEvent();

    }

    //初始化事件
    private void initEvent() {
        edPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cursor becomes visible only once the phone field is tapped. The sex,
                // birthday and back handlers hide it again.
                edPhone.setCursorVisible(true);
            }
        });

        sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edPhone.setCursorVisible(false);
                // Any trimmed length other than exactly 11 shows the toast; for example, "1380013"
                // has 7 characters. It is only a warning, and the list dialog still opens
                // afterwards.
                if (edPhone.getText().toString().trim().length() < 11 || edPhone.getText().toString().trim().length() > 11) {
                    Toast.makeText(MyActivity.this, "请您输入正确的电话号码", Toast.LENGTH_SHORT).show();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(MyActivity.this);//获取AlertDialog.Builder的实例
                String[] strarr = {"男", "女"}; // 建立数组
                builder.setItems(strarr, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Index 0 is the first item, 男. Any other index, which here can only be 1,
                        // sets 女.
                        if (arg1 == 0) {
                            sex.setText("男");
                        } else {
                            sex.setText("女");
                        }
                    }
                });
                builder.show();//创建对话框

            }
        });

        sr1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edPhone.setCursorVisible(false);
                if (edPhone.getText().toString().trim().length() < 11 || edPhone.getText().toString().trim().length() > 11) {
                    Toast.makeText(MyActivity.this, "请您输入正确的电话号码", Toast.LENGTH_SHORT).show();
                }
                // The same phone-length warning precedes this dialog. DatePickerDialog months are
                // zero-based, so the initial month value 1 is the second month. onDateSet adds 1
                // back, and a month index of 1 is written as 2 in the year-month-day text.
                new DatePickerDialog(MyActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year, int month, int day) {
                        // 输出年，月，日的值
                        sr1.setText(String.format("%d-%d-%d", year, month + 1, day));
                    }
                    // 设置初始日期
                }, 2000, 1, 2).show();
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edPhone.setCursorVisible(false);
                // Clears Dapplacation's isload flag and its cached user name, password and id
                // before the preference edit.
                Dapplacation.isload = false;
                /**
                 * 首先使用getSharedPreferences获得SharedPreferences对象
                 */
                SharedPreferences preferences = getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
                Dapplacation.User_name = "";
                Dapplacation.User_password = "";
                Dapplacation.User_id = "";
                /**
                 * 使用preferences.edit()方法获得这个Preferences对应的编辑器
                 */
                SharedPreferences.Editor editor = preferences.edit();
                /**
                 * 使用putBoolean方法，并且以”isFristIn”的名存关了一个布尔变量
                 */
                editor.putBoolean("isFristIn", false);
                /**
                 * commit方法提交修改，执行完后就会将”isFristIn”的布尔变量存入到Preferneces中了
                 */
                editor.commit();
                Intent j = new Intent(MyActivity.this, MainActivity.class);
                // page is passed as the int 3, and MainActivity is started before this screen
                // finishes.
                j.putExtra("page", 3);
                startActivity(j);
                finish();
            }
        });

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MyActivity.this, "等接口，走开，别碰我", Toast.LENGTH_SHORT).show();
            }
        });

    }

    //初始化控件
    private void initView() {
        edPhone = (EditText) findViewById(R.id.ed_phone);
        sex = (TextView) findViewById(R.id.ed_sex);
        sr1 = (TextView) findViewById(R.id.my_sr1);
        iv = (ImageView) findViewById(R.id.my_iv);

        // The phone field starts without a visible cursor; the field's click handler in initEvent
        // turns it on.
        edPhone.setCursorVisible(false);
        mBack = (ImageView) findViewById(R.id.iv_title_search);
        mHeading = (TextView) findViewById(R.id.iv_title_store);
        mBack.setVisibility(View.VISIBLE);
        mHeading.setText("个人资料");

    }
}
