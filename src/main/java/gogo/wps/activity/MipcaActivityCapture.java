/*
 * Runs the camera scanner screen, which works in one of two modes chosen by launch extras: store
 * sign-in, where a QR code is scanned, or goods lookup, where a numeric barcode is scanned. The
 * lifecycle methods and the SurfaceHolder callbacks together open the camera through CameraManager
 * and create a CaptureActivityHandler once a surface exists. Each decoded result goes to
 * handleDecode, which sorts it by select_store and mMark and then calls signsuccess, signsuccess1
 * or requestdata. Those three methods post to the server through PostObjectRequest and decode the
 * reply with Gson. They share the store_id saved in the "frist_pref" preferences, and they either
 * open another screen or relaunch this one with new extras.
 */
package gogo.wps.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import gogo.wps.R;
import gogo.wps.application.Dapplacation;
import gogo.wps.bean.DataScan;
import gogo.wps.bean.Datacheck;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DatagoodsInfo;
import gogo.wps.bean.newbean.DatascanSign;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.BadgeView;
import gogo.wps.utils.SystemBarTintManager;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.OneButtonDialog;
import gogo.wps.widget.TwoButtonDialog;
import gogo.wps.zxing.camera.CameraManager;
import gogo.wps.zxing.decoding.CaptureActivityHandler;
import gogo.wps.zxing.decoding.InactivityTimer;
import gogo.wps.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能：二维码扫描界面
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback {

    /**
     * Static handle to the instance created most recently, assigned in onCreate.
     */
    public static MipcaActivityCapture instance;
    /**
     * Null whenever the camera is not running; onPause clears it so the next initCamera builds a
     * new one.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Tracks whether the preview surface exists, so onResume knows whether to open the camera now
     * or wait for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Reset to null in each onResume and passed as-is to the CaptureActivityHandler constructor,
     * together with characterSet.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * False when the ringer is not in normal mode; it then stops both the player setup and the
     * beep playback.
     */
    private boolean playBeep;
    /**
     * Volume passed to MediaPlayer.setVolume for both channels, on its 0.0 to 1.0 scale.
     */
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Set to true in each onResume; playBeepSoundAndVibrate checks it before each vibration.
     */
    private boolean vibrate;
    /**
     * Parsed from the "mark" extra; handleDecode checks for 1, 2 and 3, and signsuccess1 sets it
     * to 1 before handing it to MainActivity.
     */
    private int mMark;// 用户操作标签
    private TextView mTitle;
    private TextView mHeading;
    private RelativeLayout mBack;
    private TextView scan_text;
    private ImageView mBack1;
    /**
     * Holds the part of the decoded text after the first '?'; this is what the sign-in requests
     * send.
     */
    private String mResultString;
    private String store_type;
    /**
     * The string "1" selects store sign-in mode; any other value selects goods scanning mode.
     */
    private String select_store;
    private ImageView im_shopping_car;
    private BadgeView badge_shop;
    private TextView tv_settle_accounts, tv_shopping;
    private RelativeLayout ll_tool;
    private String mCode;
    private TextView tv_capture_name;
    /**
     * Holds the full decoded text; requestdata sends it unchanged as the barcode.
     */
    private String mResultStrings;
    private TextView scan_records;
    private DataScan mDatascan;
    private Datacheck mDatacheck;
    /**
     * Obtained from Utils in onCreate and handed to each PostObjectRequest built here.
     */
    private RequestQueue queue;


    /**
     * Sets up the window, the views and the mode from the launch Intent. The Intent must carry
     * "select_store" and an integer string under "mark", otherwise the equals call or
     * Integer.valueOf throws here.
     */
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this call comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // Records this screen in the static field and with Dapplacation; the dialogs built later
        // use Dapplacation.getActivity() as their context.
        instance = this;
        queue = Utils.getQueue(MipcaActivityCapture.this);
        Dapplacation.setActivity(this);

        // Runs only when either Utils light-status-bar call returns true; otherwise the status bar
        // is left as it is.
        if (Utils.FlymeSetStatusBarLightMode(this.getWindow(), true)
                || Utils.MIUISetStatusBarLightMode(this.getWindow(), true)) {
            SystemBarTintManager.setTranslucentStatus(this, true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);

            // The ARGB value has alpha zero, so the tint is fully transparent.
            tintManager.setStatusBarTintColor(0x00FFFFFF);
            tintManager.setStatusBarAlpha(50f);
            View framlayout = findViewById(R.id.framelayout);
            // Top padding equal to the status bar height keeps the content below the translucent
            // bar.
            framlayout.setPadding(0, SystemBarTintManager.getStatusHeight(this), 0, 0);

        }
        // Asks for the camera permission. The request is asynchronous and onCreate does not wait
        // for its answer.
        onPhoto();

        // CameraManager is initialised here, before onResume and the surface callbacks call
        // CameraManager.get().
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        mHeading = (TextView) findViewById(R.id.iv_title_store);
        mBack1 = (ImageView) findViewById(R.id.iv_title_search);
        im_shopping_car = (ImageView) findViewById(R.id.im_shopping_car);
        badge_shop = (BadgeView) findViewById(R.id.badge_shop);
        tv_settle_accounts = (TextView) findViewById(R.id.tv_settle_accounts);
        ll_tool = (RelativeLayout) findViewById(R.id.ll_tool);
        tv_capture_name = (TextView) findViewById(R.id.tv_capture_name);
        tv_shopping = (TextView) findViewById(R.id.tv_shopping);


        mBack1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title icon goes back to MainActivity with "car" = "0" and closes the
                // scanner.
                Intent intent = new Intent(MipcaActivityCapture.this, MainActivity.class);
                intent.putExtra("car", "0");
                startActivity(intent);
                finish();
            }
        });

        // The saved store_name decides the heading text, and in store mode it also decides the
        // location message.
        SharedPreferences sp = getSharedPreferences("frist_pref", MODE_PRIVATE);
        String store_name = sp.getString("store_name", "");
        Intent mintient = getIntent();
        store_type = mintient.getStringExtra("store_type");
        select_store = mintient.getStringExtra("select_store");

        // Store mode hides the cart and toolbar and prompts for the store QR code; goods mode
        // shows them and prompts for a barcode.
        if (select_store.equals("1")) {
            ll_tool.setVisibility(View.INVISIBLE);
            im_shopping_car.setVisibility(View.INVISIBLE);
            badge_shop.setVisibility(View.INVISIBLE);
            tv_capture_name.setText("请扫描店铺二维码确认到店");
            tv_shopping.setVisibility(View.VISIBLE);
            // A missing key reads as "", which counts here the same as an empty stored name.
            if (store_name != null && !store_name.equals("")) {
                tv_shopping.setText("定位成功,当前店铺" + store_name);
            } else {
                tv_shopping.setText("定位失败,请选择店铺");
            }
        } else {
            badge_shop.setVisibility(View.VISIBLE);
            im_shopping_car.setVisibility(View.VISIBLE);
            ll_tool.setVisibility(View.VISIBLE);
            tv_capture_name.setText("请扫描商品条码");
            tv_shopping.setVisibility(View.GONE);
        }

        String mark = mintient.getStringExtra("mark");
        // For example, "2" becomes 2. A non-numeric string makes Integer.valueOf throw a
        // NumberFormatException.
        mMark = Integer.valueOf(mark);
        Log.e("mark", "intent得到的mark:" + mMark);


        if (Dapplacation.isload == true) {

        }

        if (store_name != null && !store_name.equals("")) {

            mHeading.setText(store_name);
        } else {
            mHeading.setText("请扫描店铺二维码");
        }

        // Every new instance starts without a surface, so the first onResume registers the
        // callback and does not open the camera yet.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        im_shopping_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


    }

    /**
     * A back press that reaches this method runs the default back handling and then finishes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("page", 0);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Cleared on each resume, so a new handler always gets null formats and charset.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(Activity.AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off for this session, but vibration stays
        // on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Creates the player only while mediaPlayer is still null, so repeated resumes reuse the
        // first one.
        initBeepSound();
        vibrate = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The decode handler is stopped before the camera driver closes, and the field is nulled
        // so initCamera creates a fresh handler on the next resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // The timer is shut down only here; pause and resume leave it running.
        inactivityTimer.shutdown();
        super.onDestroy();
    }


    /**
     * Reacts to a decoded scan: it beeps and vibrates, then branches by mode. In store mode, text
     * that is not digits is treated as a QR code and sent to signsuccess, while digits bring up an
     * error dialog. In goods mode, digits go to requestdata and anything else brings up an error
     * dialog. After that branch, the mMark checks below may also run.
     */
    public void handleDecode(Result result, Bitmap barcode) {

        // Tells the inactivity timer that a scan has just happened.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        mResultStrings = result.getText();
        Log.e("扫码结果", "mResultStrings:" + mResultStrings);
        // An empty decoded string only shows a toast, and none of the dispatch below runs.
        if (mResultStrings.equals("")) {
            ToastUtils.showLongToastSafe("扫失败！");
        } else {
            Log.e("mark", "ma:" + mMark);
            Log.i("mark","扫描结果吗:"+mResultStrings);
            // Store sign-in mode.
            if (select_store.equals("1")) {
                // isNumeric separates barcodes (digits only) from QR text.
                boolean numeric = isNumeric(mResultStrings);
                if (!numeric) {
                    Log.i("mark", "扫描二维码");
                    //是扫描二维码
                    try {
                        // Takes the text after the first '?'. For "a?b?c", split gives
                        // ["a","b","c"] and mResultString becomes "b". Text without '?' makes
                        // split[1] throw; the catch then prints it and sends no request.
                        String[] split = mResultStrings.split("\\?");
                        for (int i = 0; i < split.length; i++) {
                            mResultString = split[1];
                        }
                        // The request starts only after mResultString has been set from the split.
                        signsuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The dialog's confirm action launches a new capture screen in store mode with
                    // mark "1".
                    OneButtonDialog oneButtonDialog = new OneButtonDialog(Dapplacation.getActivity());
                    oneButtonDialog.setContext("请扫描正确的二维码进行选择店铺");
                    oneButtonDialog.setSure("确定");
                    oneButtonDialog.setOnclick(new OneButtonDialog.OneButtonDialogOnclick() {
                        @Override
                        public void onClickSure(View view) {
                            //确定
                            Intent intent = new Intent(MipcaActivityCapture.this,MipcaActivityCapture.class);
                            intent.putExtra("mark","1");
                            intent.putExtra("select_store","1");
                            // This screen is not finished, so it stays on the back stack under the
                            // new scanner.
                            startActivity(intent);
                        }
                    });
                    oneButtonDialog.show();
                }
            } else {
                // Goods scanning mode: only a digit-only code reaches requestdata.
                boolean numeric = isNumeric(mResultStrings);
                if (!numeric) {
                    //如果不是条码
                    OneButtonDialog oneButtonDialog = new OneButtonDialog(Dapplacation.getActivity());
                    oneButtonDialog.setContext("请扫描正确的条码");
                    oneButtonDialog.setSure("确定");
                    oneButtonDialog.setOnclick(new OneButtonDialog.OneButtonDialogOnclick() {
                        @Override
                        public void onClickSure(View view) {
                            //确定
                            Intent intent = new Intent(MipcaActivityCapture.this,MipcaActivityCapture.class);
                            intent.putExtra("mark","1");
                            intent.putExtra("select_store","2");
                            startActivity(intent);
                        }
                    });
                    oneButtonDialog.show();

                } else {
                    try {
                        Log.i("mark", "扫描商品");
                        // Any exception thrown while setting up the request is printed, and
                        // scanning gives no other feedback.
                        requestdata();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            // This mark-based dispatch runs in addition to the select_store branch above, not
            // instead of it. Both checks look at the same decoded text; mark 2 signs in only where
            // that branch has not already done so.
            if (mMark != 1) {
                //进行确认到店
                if (mMark == 2 && !select_store.equals("1")) {
                    //扫二维码成功 就要签到
                    try {
                        // Same '?' split as in store mode. For mark 2 it runs only in goods mode,
                        // so the same scan can send both a barcode lookup and a sign-in.
                        String[] split = mResultStrings.split("\\?");
                        for (int i = 0; i < split.length; i++) {
                            mResultString = split[1];
                        }
                        signsuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mMark == 3) {
                    try {
                        // Mark 3 runs no matter which mode is active, and it uses signsuccess1,
                        // which sends "shop" and a saved token in place of "sign" and version.
                        String[] split = mResultStrings.split("\\?");
                        for (int i = 0; i < split.length; i++) {
                            mResultString = split[1];
                        }
                        signsuccess1();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Posts the QR payload to the CHECK endpoint. On errcode 0 it saves the returned store_id and
     * confirms the sign-in; on 402 it reports a closed store; on any other code it shows the
     * server message.
     */
    private void signsuccess() throws Exception {
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("sign", mResultString);
        stringStringMap.put("version", ConstantUtill.VERSION);

        Log.e("扫码结果:", mResultString);
        // PostObjectRequest.paramsmap turns the plain map into the parameters that are actually
        // sent.
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(stringStringMap);
        // The reply is parsed as Datanewpost, and its listener handles both the network-failure
        // path and the data path.
        PostObjectRequest postObjectRequest = new PostObjectRequest(ConstantUtill.CHECK, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后重试");
            }

            @Override
            public void onResponse(Object response) {
                // The cast relies on Datanewpost.class being the response type passed to the
                // constructor.
                Datanewpost datanewpost = (Datanewpost) response;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    // When check returns false, nothing happens: no dialog and no toast.
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        // PostObjectRequest.data extracts the inner JSON, which Gson maps onto
                        // DatascanSign.
                        DatascanSign datascanSign = gson.fromJson(data1, DatascanSign.class);
                        // errcode 0 means the sign-in succeeded and the reply carries a store id.
                        if (datascanSign.getErrcode() == 0) {
                            DatascanSign.DataBean data2 = datascanSign.getData();
                            String store_id = data2.getStore_id();

                            SharedPreferences frist_pref = MipcaActivityCapture.this.getSharedPreferences("frist_pref", MODE_PRIVATE);
                            SharedPreferences.Editor edit = frist_pref.edit();
                            edit.putString("store_id", store_id);
                            // commit writes synchronously, so requestdata can read this store_id
                            // as soon as the next scan arrives.
                            edit.commit();
                            OneButtonDialog oneButtonDialog = new OneButtonDialog(Dapplacation.getActivity());
                            oneButtonDialog.setContext("签到成功");
                            oneButtonDialog.setSure("确定");
                            oneButtonDialog.setOnclick(new OneButtonDialog.OneButtonDialogOnclick() {
                                @Override
                                public void onClickSure(View view) {
                                    //确定
                                    SharedPreferences frist_pref = MipcaActivityCapture.this.getSharedPreferences("frist_pref", MODE_PRIVATE);
                                    SharedPreferences.Editor edit = frist_pref.edit();
                                    // Confirming the dialog stores "GPS" = "0" before MainActivity
                                    // opens.
                                    edit.putString("GPS","0");
                                    edit.commit();
                                    Intent intent = new Intent(MipcaActivityCapture.this, MainActivity.class);
                                    // This path uses the extra key "cars", while the other
                                    // MainActivity launches in this class use "car".
                                    intent.putExtra("cars","0");
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            oneButtonDialog.show();

                        } else if (datascanSign.getErrcode() == 402) {
                            // errcode 402 means the store is closed; confirming goes back to
                            // MainActivity and closes the scanner.
                            OneButtonDialog oneButtonDialog = new OneButtonDialog(Dapplacation.getActivity());
                            oneButtonDialog.setContext("店铺已关闭");
                            oneButtonDialog.setSure("确定");
                            oneButtonDialog.setOnclick(new OneButtonDialog.OneButtonDialogOnclick() {
                                @Override
                                public void onClickSure(View view) {
                                    //确定
                                    Intent intent = new Intent(MipcaActivityCapture.this, MainActivity.class);
                                    intent.putExtra("car", "0");
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            oneButtonDialog.show();

                        } else {
                            // Any other errcode shows the server's errmsg as a toast.
                            ToastUtils.showShortToast(datascanSign.getErrmsg());

                        }
                    }
                } catch (Exception e) {
                    // Parsing failures, and a null data object on errcode 0, end here and are only
                    // printed.
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * A sign-in variant for mark 3. It posts "shop" and the saved token to the same CHECK endpoint
     * and decodes the reply the same way, but on success it shows a toast and goes straight to
     * MainActivity instead of showing a dialog.
     */
    private void signsuccess1() throws Exception {
        SharedPreferences sp = getSharedPreferences("frist_pref", MODE_PRIVATE);
        // A missing token reads as "", and the request is still sent.
        String token = sp.getString("token", "");
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("shop", mResultString);
        stringStringMap.put("token", token);

        Log.e("扫码结果:", mResultString);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(stringStringMap);
        // The response handling follows signsuccess, except for what happens after success and
        // after errcode 402.
        PostObjectRequest postObjectRequest = new PostObjectRequest(ConstantUtill.CHECK, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后重试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost datanewpost = (Datanewpost) response;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DatascanSign datascanSign = gson.fromJson(data1, DatascanSign.class);
                        if (datascanSign.getErrcode() == 0) {
                            ToastUtils.showShortToast("签到成功");
                            String store_id = datascanSign.getData().getStore_id();
                            SharedPreferences frist_pref = MipcaActivityCapture.this.getSharedPreferences("frist_pref", MODE_PRIVATE);
                            SharedPreferences.Editor edit = frist_pref.edit();
                            edit.putString("store_id", store_id);
                            edit.commit();
                            // mMark is set to 1 before it is turned into the string "1" for
                            // MainActivity's "mark" extra.
                            mMark = 1;
                            Intent intent = new Intent(MipcaActivityCapture.this, MainActivity.class);
                            intent.putExtra("mark", mMark + "");
                            startActivity(intent);
                            finish();

                        } else if (datascanSign.getErrcode() == 402) {
                            // On errcode 402, confirming opens StoreMapActivity instead of
                            // MainActivity.
                            OneButtonDialog oneButtonDialog = new OneButtonDialog(Dapplacation.getActivity());
                            oneButtonDialog.setContext("店铺已关闭");
                            oneButtonDialog.setSure("确定");
                            oneButtonDialog.setOnclick(new OneButtonDialog.OneButtonDialogOnclick() {
                                @Override
                                public void onClickSure(View view) {
                                    //确定
                                    Intent intent = new Intent(MipcaActivityCapture.this, StoreMapActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            oneButtonDialog.show();


                        } else {
                            ToastUtils.showShortToast(datascanSign.getErrmsg());

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 扫描结果响应
     *
     * @throws Exception
     */
    private void requestdata() throws Exception {

        // Looks up the scanned barcode for the signed-in store. Without a saved store_id it asks
        // for sign-in first; otherwise it posts to SCAN and handles errcodes 0, 401, 402 and 1.
        SharedPreferences sp = getSharedPreferences("frist_pref", MODE_PRIVATE);
        String store_id = sp.getString("store_id", "");
        // No store_id saved yet means no sign-in has happened, so the user is sent to a store-mode
        // scanner that keeps the current mark.
        if ("".equals(store_id)) {
            OneButtonDialog oneButtonDialog = new OneButtonDialog(Dapplacation.getActivity());
            oneButtonDialog.setContext("请先签到");
            oneButtonDialog.setSure("确定");
            oneButtonDialog.setOnclick(new OneButtonDialog.OneButtonDialogOnclick() {
                @Override
                public void onClickSure(View view) {
                    Intent intent = new Intent(MipcaActivityCapture.this, MipcaActivityCapture.class);
                    intent.putExtra("mark", mMark + "");
                    intent.putExtra("select_store", "1");
                    startActivity(intent);
                }
            });
            oneButtonDialog.show();
            // Returning here means no SCAN request is built without a store id.
            return;
        }
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("version", ConstantUtill.VERSION);
        stringStringMap.put("store_id", store_id);
        // The full decoded text is sent, not the part after '?' that the sign-in calls use.
        stringStringMap.put("goods_barcode", mResultStrings);
        Log.e("扫码结果:", mResultStrings);
        Log.e("扫码结果:", "url" + ConstantUtill.SCAN);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(stringStringMap);
        // The reply uses the same Datanewpost wrapper and the same check/data steps as the sign-in
        // calls.
        PostObjectRequest postObjectRequest = new PostObjectRequest(ConstantUtill.SCAN, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");

            }

            @Override
            public void onResponse(Object response) {

                Datanewpost datanewpost = (Datanewpost) response;
                String data = datanewpost.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    if (check) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DatagoodsInfo datagoodsInfo = gson.fromJson(data1, DatagoodsInfo.class);
                        // errcode 0 opens product details when data is present, and otherwise
                        // offers a rescan.
                        if (datagoodsInfo.getErrcode() == 0) {
                            DatagoodsInfo.DataBean data2 = datagoodsInfo.getData();
//                            摄像头进来的 跳转到 详情界面
                            if (data2 != null) {
                                Intent intent = new Intent(MipcaActivityCapture.this, ProductDetailsActivity.class);
                                // ProductDetailsActivity fetches the goods itself by store and barcode.
                                intent.putExtra("store_id", store_id);
                                intent.putExtra("goods_barcode", mResultStrings);
                                startActivity(intent);
                            } else {
                                // An empty data object on success is treated as a failed scan and
                                // relaunches goods mode.
                                OneButtonDialog oneButtonDialog = new OneButtonDialog(Dapplacation.getActivity());
                                oneButtonDialog.setContext("扫描失败,请重新扫描");
                                oneButtonDialog.setSure("确定");
                                oneButtonDialog.setOnclick(new OneButtonDialog.OneButtonDialogOnclick() {
                                    @Override
                                    public void onClickSure(View view) {
                                        //确定

                                        Intent intent = new Intent(MipcaActivityCapture.this, MipcaActivityCapture.class);
                                        intent.putExtra("mark","1");
                                        intent.putExtra("select_store", "2");
                                        startActivity(intent);
                                    }
                                });
                                oneButtonDialog.show();
                            }


                        } else if (datagoodsInfo.getErrcode() == 401) {
                            //未签到
                            TwoButtonDialog twoButtonDialog = new TwoButtonDialog(Dapplacation.getActivity());
                            // errcode 401 means the server found no sign-in; confirming relaunches
                            // in store mode, and cancelling leaves the scanner as it is.
                            twoButtonDialog.setContext("请先确认到店");
                            twoButtonDialog.setOnclick(new TwoButtonDialog.TwoButtonDialogOnclick() {
                                @Override
                                public void onClickSure(View view) {
                                    Intent intent = new Intent();
                                    intent.setClass(MipcaActivityCapture.this, MipcaActivityCapture.class);
                                    intent.putExtra("mark", mMark + "");
                                    intent.putExtra("select_store", "1");
                                    Log.i("model", "跳转到签到界面:" + mMark);
                                    startActivity(intent);
                                }

                                @Override
                                public void onClickCancle(View view) {

                                }
                            });
                            twoButtonDialog.show();

                        } else if (datagoodsInfo.getErrcode() == 402) {
                            // errcode 402 uses the same two-button flow as 401 and also leads to
                            // store mode.
                            TwoButtonDialog twoButtonDialog = new TwoButtonDialog(Dapplacation.getActivity());
                            twoButtonDialog.setContext("店铺已关闭");
                            twoButtonDialog.setOnclick(new TwoButtonDialog.TwoButtonDialogOnclick() {
                                @Override
                                public void onClickSure(View view) {
                                    //确定
                                    Intent intent = new Intent();
                                    intent.setClass(MipcaActivityCapture.this, MipcaActivityCapture.class);
                                    intent.putExtra("mark", mMark + "");
                                    intent.putExtra("select_store", "1");
                                    startActivity(intent);
                                }

                                @Override
                                public void onClickCancle(View view) {

                                }
                            });
                            twoButtonDialog.show();

                        } else if (datagoodsInfo.getErrcode() == 1) {
                            //未找到商品
                            OneButtonDialog oneButtonDialog = new OneButtonDialog(Dapplacation.getActivity());
                            // errcode 1 means the goods were not found; confirming relaunches
                            // goods mode. Codes not handled above give no feedback at all.
                            oneButtonDialog.setContext("未找到该商品");
                            oneButtonDialog.setSure("确定");
                            oneButtonDialog.setOnclick(new OneButtonDialog.OneButtonDialogOnclick() {
                                @Override
                                public void onClickSure(View view) {
                                    //确定
                                    Intent intent = new Intent(MipcaActivityCapture.this, MipcaActivityCapture.class);
                                    intent.putExtra("mark", "1");
                                    intent.putExtra("select_store", "2");
                                    startActivity(intent);
                                }
                            });
                            oneButtonDialog.show();

                        }

                    }
                } catch (Exception e) {
                    // Exceptions here, including a Gson parse failure, are only printed.
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Opens the camera driver on the given surface, then creates the decode handler if none
     * exists.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // If opening throws an IOException or a RuntimeException, the method returns early, so
            // no handler is created and no decoding starts.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // Guards against replacing a running handler when both onResume and surfaceCreated reach
        // this method.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * The hasSurface check stops a second initCamera call for a surface this screen already knows
     * about.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    /**
     * Clearing the flag makes the next onResume wait for a new surface.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Null while paused or before the camera opens, so callers must check for null.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Passes the request straight to the ViewfinderView.
     */
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * Prepares the beep clip from R.raw.beep on the music stream, once per instance and only when
     * playBeep is true.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            // The descriptor gives a start offset and length inside the APK, and setDataSource
            // uses those to read only the clip.
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // When preparation fails, mediaPlayer is set back to null, which stops
                // playBeepSoundAndVibrate from starting it.
                mediaPlayer = null;
            }
        }
    }

    /**
     * Both effects are optional: the beep needs playBeep and a prepared player, and the vibration
     * needs the vibrate flag.
     */
    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrator.vibrate takes milliseconds, so this buzzes for 200 ms.
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        // Registered in initBeepSound before the first start, so each later scan plays the clip
        // from the beginning.
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Duration in milliseconds passed to Vibrator.vibrate.
     */
    private static final long VIBRATE_DURATION = 200L;

    /**
     * Asks for CAMERA with request code 111 if it is not granted yet; the answer arrives in
     * onRequestPermissionsResult.
     */
    public void onPhoto() {
        //判断是否有权限
        int checkSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // When the permission is already granted, nothing is requested.
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            //没有权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 111);
        }

    }

    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The super call runs before the code is handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    /**
     * Reacts only to request code 111 with a first result of GRANTED; that branch does nothing,
     * and camera opening is left to the surface flow.
     */
    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //已授权
            }
        }
    }

    private static Camera camera = null;

    /**
     * Catches the first Back key-down, ignoring auto-repeats, and returns to MainActivity with
     * "car" = "0".
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断触发的按键点击事件是否是Back键
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            // Repeated key events, where getRepeatCount is above 0, fall through to the default
            // handling.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("car", "0");
            startActivity(intent);
            finish();
            // Returning true consumes the key event.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Returns true when the whole string is made of the digits 0 to 9. For example, "6901234567"
     * gives true, and "a?b" gives false.
     */
    public boolean isNumeric(String str) {
        // 只含数字（条码）
        Pattern pattern = Pattern.compile("[0-9]*");
        // The '*' quantifier means "" would also match; handleDecode rejects empty text before
        // calling this.
        Matcher isNum = pattern.matcher(str);
        // matches() checks the whole input, so a single letter anywhere in it gives false.
        return isNum.matches();
    }

}
