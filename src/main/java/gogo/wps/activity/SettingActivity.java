/*
 * Runs the settings screen, which opens the profile, GOGO and change-password screens, checks for
 * a newer app version and logs the user out. onCreate sets the layout and, on Flyme or MIUI
 * devices, tints the status bar; it then binds the views and attaches the click handlers. Both
 * network actions send a form through PostObjectRequest.paramsmap and unwrap the reply with
 * PostObjectRequest.check and PostObjectRequest.data before Gson parses it. State is shared with
 * other screens through static fields on Dapplacation and the "frist_pref" preferences. The App
 * Indexing client is connected and disconnected in step with onStart and onStop.
 */
package gogo.wps.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.application.Dapplacation;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DataVersions;
import gogo.wps.bean.newbean.Dataexit;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.CleanUtils;
import gogo.wps.utils.DataCleanManager;
import gogo.wps.utils.DeviceUtils;
import gogo.wps.utils.SystemBarTintManager;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;
import gogo.wps.widget.TwoButtonDialog;
import gogo.wps.widget.flym.Eyes;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends Activity {


    private TextView my, go, setWord,newversion;
    private Button login;
    private ImageView mBack;
    private TextView mHeading;
    private RequestQueue queue;

    /**
     * Hold the values from the last version check that returned errcode 200. They stay null until
     * such a reply arrives.
     */
    private String new_version;
    private String download_url;
    private LoadDialog dialog;


    /**
     * Client for the App Indexing API.
     */
    private GoogleApiClient client;
    /**
     * Assigned in initEvent rather than onCreate. quitlogin reads it, so the logout request
     * depends on initEvent having run first.
     */
    private SharedPreferences mFrist_pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dapplacation.setActivity(this);
        queue = Utils.getQueue(this);
        dialog = new LoadDialog(this, false);

        Dapplacation.setActivity(this);
        setContentView(R.layout.activity_setting);


        //设置状态栏颜色
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        // The || short-circuits, so when the Flyme call returns true the MIUI call is never made.
        // The tint and padding are applied only when one of the two calls returns true.
        if (Utils.FlymeSetStatusBarLightMode(this.getWindow(), true) || Utils.MIUISetStatusBarLightMode(this.getWindow(), true)) {
            // 以下代码适用于小米和魅族手机
            //设置状态栏颜色
            SystemBarTintManager.setTranslucentStatus(this, true);
            SystemBarTintManager mamager = new SystemBarTintManager(this);
            mamager.setStatusBarTintEnabled(true);

            mamager.setStatusBarTintColor(0xffffff);
            mamager.setStatusBarAlpha(50);
            // The translucent status bar draws over the top of the window, so the root layout is
            // padded by the bar height to keep its content below it.
            LinearLayout view = (LinearLayout) findViewById(R.id.allsetting);
            int statusBarHeight = SystemBarTintManager.getStatusHeight(this);
            //为状态栏留出空间
            view.setPadding(0, statusBarHeight, 0, 0);
        }

        // initView must run before initEvent because the listeners are attached to fields that
        // initView fills. In the reverse order those fields are still null and initEvent throws a
        // NullPointerException.
        initView();
        initEvent();

        // Only built here; it is connected in onStart.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void initEvent() {
        mFrist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the static login fields and stores isFristIn as false before closing.
                // commit writes synchronously, so the flag is saved before finish runs.
                Dapplacation.isload = false;
                //清空登录状态所有数据
                SharedPreferences sp = getSharedPreferences("frist_pref", MODE_PRIVATE);
                Dapplacation.User_name = "";
                Dapplacation.User_password = "";
                Dapplacation.User_id = "";
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("isFristIn", false);
                edit.commit();
                SettingActivity.this.finish();

            }
        });
        my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, MyActivity.class);
                startActivity(intent);
            }
        });
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, GOGOActivity.class);
                startActivity(intent);
            }
        });
        setWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, SettingwordActivity.class);
                startActivity(intent);
            }


        });
                login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set to true on every tap, even when the confirmation dialog is not
                        // shown.
                        Dapplacation.isload = true;
                        // The dialog appears only when user info is loaded and its errcode is not
                        // 300. In any other case the tap has no further effect.
                        if (Dapplacation.dataUserinfo != null&&Dapplacation.dataUserinfo.getErrcode()!=300) {
                            final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(SettingActivity.this);
                            twoButtonDialog.setContext("是否退出登录");
                            twoButtonDialog.setSure("确定");
                            twoButtonDialog.setOnclick(new TwoButtonDialog.TwoButtonDialogOnclick() {

                                @Override
                                public void onClickSure(View v) {
                                    try {
                                        // Exceptions from building the request are caught and
                                        // printed here, so the dialog callback never throws.
                                        quitlogin();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onClickCancle(View v) {

                                }
                            });

                            twoButtonDialog.show();

                        }
                    }
                });
                newversion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            getinformation();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

    /**
     * Builds a form with device_type 2 and version "2.0.0", passes it through paramsmap and posts
     * it to ConstantUtill.MODEL. The result arrives in the listener. The device ID and model are
     * only logged and are not sent.
     */
    private void getinformation() throws Exception {

        String androidID = DeviceUtils.getAndroidID();
        String model = DeviceUtils.getModel();
        Log.i("model","设备编码:"+androidID+"-----------设备型号:"+model);

        Map<String, String> params = new HashMap<>();
        params.put("device_type", 2 + "");

        params.put("version", "2.0.0");

        Map<String, String> p = PostObjectRequest.paramsmap(params);
        PostObjectRequest postObjectRequest = new PostObjectRequest(ConstantUtill.MODEL, p, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showLongToast("网络连接失败");
            }

            @Override
            public void onResponse(Object response) {


                Datanewpost data = (Datanewpost) response;

                String datanew = data.getData();
                Log.i("model", "data:" + datanew);
                try {
                    // check tests the raw reply string. Only when it returns true does data
                    // extract the payload for Gson. A false result ends handling with no message
                    // to the user.
                    boolean check = PostObjectRequest.check(datanew);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(datanew);
                        Log.i("model", "data1:" + data1);

                        // 解析json数据
                        Gson gson = new Gson();
                        DataVersions datagetVersions = gson.fromJson(data1, DataVersions.class);
                        // Errcode 200 reads the version fields. 201 does nothing. 202 and any
                        // other code only log errmsg, so for example a 202 reply shows the user
                        // nothing.
                        if (datagetVersions.getErrcode() == 200) {
                            DataVersions.DataBean data2 = datagetVersions.getData();
                            // The unboxing cast throws if must_update is null or not a Boolean.
                            // The outer catch then skips the rest of this branch, so new_version
                            // and download_url are left unchanged.
                            boolean must_update = (Boolean) data2.getMust_update();
                            new_version = (String) data2.getNew_version();
                            download_url = (String) data2.getDownload_url();
                            // The toast appears only on an exact string match with
                            // ConstantUtill.VERSION. When the versions differ, only the two fields
                            // are updated and no feedback is shown.
                            if (new_version != null && new_version.equals(ConstantUtill.VERSION)){
                                ToastUtils.showShortToast("当前已是最新版本");
                            }
                        }
                        else if (datagetVersions.getErrcode() != 201) {
                            if (datagetVersions.getErrcode() == 202) {
                                Log.i("model" + "", datagetVersions.getErrmsg());
                            } else {
                                Log.i("model" + "", datagetVersions.getErrmsg());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * Sends the stored account name, ConstantUtill.VERSION and the stored token to
     * ConstantUtill.LOGOUT. These are read from the preferences before the success branch clears
     * them.
     */
    private void quitlogin() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("account", mFrist_pref.getString("name", ""));
        params.put("version", ConstantUtill.VERSION);
        params.put("apptoken", mFrist_pref.getString("token", ""));
        Log.i("登录","username"+mFrist_pref.getString("name", ""));
        Map<String, String> p = PostObjectRequest.paramsmap(params);
        PostObjectRequest postObjectRequest = new PostObjectRequest(ConstantUtill.LOGOUT, p, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost data = (Datanewpost) response;
                String datanew = data.getData();
                Log.i("model", "data:" + datanew);
                try {
                    boolean check = PostObjectRequest.check(datanew);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(datanew);
                        Log.i("model", "data1:" + data1);
                        // 解析json数据
                        Gson gson = new Gson();
                        Dataexit dataexit = gson.fromJson(data1, Dataexit.class);
                        // Codes 0, 101, 102 and 103 all lead to a local logout. Any other code
                        // shows the server's errmsg and leaves the stored login in place.
                        if (dataexit.getErrcode() == 0||dataexit.getErrcode() == 101||dataexit.getErrcode() == 102||dataexit.getErrcode() == 103) {

                            DataCleanManager dc = new DataCleanManager();
                            // clear() removes every key in frist_pref, including name and token.
                            // Later reads of those keys then get their defaults, which here are
                            // empty strings.
                            mFrist_pref.edit().clear().commit();

                            CleanUtils.cleanInternalCache();

                            Dapplacation.isload = false;
                            // LoginActivity is started with the extras goods_str "0" and ismark
                            // "110" before this screen finishes.
                            Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                            intent.putExtra("goods_str", "0");
                            intent.putExtra("ismark", "110");
                            startActivity(intent);
                            finish();
                            // Runs after finish() and adds whatever Dapplacation.getActivity()
                            // returns at that moment to the static activities list.
                            Dapplacation.activities.add(Dapplacation.getActivity());

                        } else {
                            ToastUtils.showShortToast(dataexit.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Binds the title bar and the row views, shows the back icon and sets the heading.
     */
    private void initView() {
        mBack = (ImageView) findViewById(R.id.iv_title_search);
        mHeading = (TextView) findViewById(R.id.iv_title_store);

        mBack.setVisibility(View.VISIBLE);
        mHeading.setText("设置");
        my = (TextView) findViewById(R.id.my);
        go = (TextView) findViewById(R.id.GOGO);
        setWord = (TextView) findViewById(R.id.SettingWord);
        login = (Button) findViewById(R.id.Loging);
        newversion = (TextView) findViewById(R.id.newversion);

    }

    /**
     * On API 19 and above, sets the height of ll_bar to the status bar height. If
     * getStatusBarHeight returns 0, the bar collapses to zero height.
     */
    private void initState() {
        // 是否4.4版本以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            LinearLayout linear_bar = (LinearLayout) findViewById(R.id.ll_bar);
            linear_bar.setVisibility(View.VISIBLE);
            int statusHeight = getStatusBarHeight();// 获得状态栏高度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linear_bar
                    .getLayoutParams();// 实现对该布局的控制，从而改变大小
            layoutParams.height = statusHeight;// 改变该layout的高度
            linear_bar.setLayoutParams(layoutParams);
        }

    }

    /**
     * Uses reflection on com.android.internal.R$dimen to read the resource id named
     * status_bar_height, then resolves that id to pixels. Any exception is printed and 0 is
     * returned.
     */
    private int getStatusBarHeight() {// 通过反射获得状态栏高度
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds an int resource id, and toString followed by parseInt recovers it.
            // getDimensionPixelSize then converts the stored dimension into device pixels.
            int x = Integer.parseInt(field.get(obj).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Builds the App Indexing action for this page.
     */
    public Action getIndexApiAction() {
        // A new Action is built on every call. onStart and onStop each build their own copy with
        // the same name, URL, type and status.
        Thing object = new Thing.Builder()
                .setName("Setting Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before start here and disconnected only after end in onStop, so
        // both App Indexing calls have a client to use.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
