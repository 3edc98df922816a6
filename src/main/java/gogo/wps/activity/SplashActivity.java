/*
 * Shows the launch screen: it asks for runtime permissions, warns when GPS is off, and posts the
 * app version to the advert endpoint. Any reply, success or error, starts a five-second countdown
 * on the skip label and schedules goHome after the same delay. A reply that passes the check and
 * parses with errcode 0 and data loads the ad image. Tapping the ad then opens group purchase for
 * type "2", or opens the main screen after setting "cars" to "1" for type "3". goHome sends a
 * first launch to the guide and later launches to the main screen.
 */
package gogo.wps.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import gogo.wps.R;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DatasplashBean;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.LogUtils;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 闪屏页
 */
public class SplashActivity extends Activity {
	/**
	 * Holds the delayed goHome post. Skip, the ad tap and onDestroy clear all its callbacks, so goHome
	 * cannot fire after they have already navigated or the screen is gone.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Used as both the countdown length and the goHome delay, so the label reaches its end when
	 * navigation fires.
	 */
	private static final long SPLASH_DELAY_MILLIS = 5000;

	private RequestQueue queue;
	private SharedPreferences frist_pref;
	private String new_version,download_url;
	public static String store_id;
	private ImageView iv_splash;
	private TextView tv_splash_tiaoguo;
	private CountDownTimer timer;
	private TextView cancle_xiazai, sure_xiazai;
	private RelativeLayout xiazai;
	private ProgressDialog progressDialog;
	/**
	 * Holds the last parsed advert reply; it stays null if the reply fails the check or parse.
	 */
	private DatasplashBean datasplashBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.init(false, false, 'v', "gogo: ");
		 queue = Utils.getQueue(this);
		frist_pref = getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
		setContentView(R.layout.activity_splash);
		// Runtime permissions exist only above API 22, so older devices skip all requests and the
		// GPS warning.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

			// The whole set under code 111 is requested only when coarse location is missing; a
			// missing camera grant is handled on its own below.
			if (getApplicationContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
								Manifest.permission.ACCESS_FINE_LOCATION,
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_PHONE_STATE},
						111);
			}

			//位置检测
			LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Only the GPS provider is checked, so a device with network location alone still gets
			// the warning.
			boolean enabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (!enabled) {
				Toast.makeText(getApplicationContext(), "亲爱的用户，记得打开GPS或者网络数据哦", Toast.LENGTH_SHORT).show();
			}

			// Camera is asked for separately with request code 1.
			if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
			}
		}

		tv_splash_tiaoguo = (TextView) findViewById(R.id.tv_splash_tiaoguo);
		//开屏广告
		iv_splash = (ImageView) findViewById(R.id.iv_splash);
		//获取启动页
		try {
			// If building the request throws, the exception is printed and no countdown or goHome
			// is scheduled, so only the skip label moves on.
			Splashcontent();
		} catch (Exception e) {
			e.printStackTrace();
		}

		tv_splash_tiaoguo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// timer is still null if skip is tapped before any reply arrives.
				if (timer != null) {
					timer.cancel();
				}
				// A null token clears every pending callback, dropping the scheduled goHome so
				// MainActivity is not started twice.
				mHandler.removeCallbacksAndMessages(null);
				Intent intent = new Intent(SplashActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/*
	 * 获取闪屏广告
	 */
	private void Splashcontent() throws Exception{
		final Map<String, String> map = new HashMap<>();
		map.put("version", ConstantUtill.VERSION);
		Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
		new PostObjectRequest(
				ConstantUtill.advertList, paramsmap, Datanewpost.class, queue,
				new PostObjectRequest.ResponseListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The failure path schedules the same countdown and goHome, so an offline
						// launch still leaves after five seconds.
						startCountDownTime(SPLASH_DELAY_MILLIS);
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								goHome();
							}
						}, SPLASH_DELAY_MILLIS);
						ToastUtils.showShortToast("网络连接失败,请稍后再试");
					}

					@Override
					public void onResponse(Object jsoncontent) {
						// The cast holds because Datanewpost.class was passed as the response
						// type.
						Datanewpost verisong = (Datanewpost) jsoncontent;
						final String content = verisong.getData();
						Log.i("model", "data:" + content);
						// Any answer, even one that fails the check or the parse, counts down and goes home.
						startCountDownTime(SPLASH_DELAY_MILLIS);
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								goHome();
							}
						}, SPLASH_DELAY_MILLIS);
						try {

							boolean check = PostObjectRequest.check(content);
							Log.i("model", "check:" + check);

							// Only a checked reply is parsed; otherwise the default layout image
							// stays and the scheduled goHome still runs.
							if (check) {
								String data = PostObjectRequest.data(content);

								Log.i("model", "data1引导页面:" + data);
								// 解析数据
								Gson gson = new Gson();
								// A parse failure lands in the catch below and leaves the ad
								// untapped, with the countdown already running.
								datasplashBean = gson.fromJson(data, DatasplashBean.class);
								//开屏广告
								if (datasplashBean.getErrcode() == 0) {
									if(datasplashBean.getData()!=null) {
										String imgurl = datasplashBean.getData().getImg_url();
										String url = ConstantUtill.IMAGE + imgurl;
										// R.mipmap.slogen is shown if the ad image fails to load.
										Picasso.with(SplashActivity.this).load(url).error(R.mipmap.slogen).into(iv_splash);
										final String type = datasplashBean.getData().getType();
										final String goods_id = datasplashBean.getData().getGoods_id();
										// Copied into finals so the click listener can capture
										// them; this local store_id shadows the static field.
										final String store_id = datasplashBean.getData().getStore_id();
										iv_splash.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v){
												// Only "2" and "3" react to a tap; any other type
												// does nothing, and a null type throws in the click.
												if (type.equals("2")) {
													if (timer != null) {
														timer.cancel();
													}
													mHandler.removeCallbacksAndMessages(null);
													Intent intent = new Intent(SplashActivity.this,
															GrouppurchaseActivity.class);
													intent.putExtra("store_id", store_id);
													intent.putExtra("goods_id", goods_id);
													// Tells GrouppurchaseActivity it was opened from the
													// splash screen.
													intent.putExtra("frist", "1");
													startActivity(intent);
													finish();

												} else if (type.equals("3")) {
													if (timer != null) {
														timer.cancel();
													}
													mHandler.removeCallbacksAndMessages(null);
													// Same "cars" key that ShareOrderActivity sets to
													// "2"; committed before MainActivity starts.
													frist_pref.edit().putString("cars","1").commit();
													Intent intent = new Intent(SplashActivity.this,
															MainActivity.class);
													startActivity(intent);

													finish();

												}

											}
										});
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}


					}
				});
	}
	private void goHome() {
		// Reads the preference file again into a local that shadows the field.
		SharedPreferences frist_pref = getSharedPreferences("frist_pref",
				Context.MODE_PRIVATE);
		/* 是否初次使用 */
		Boolean user_first = frist_pref.getBoolean("FIRST", true);
		// 清除data
		frist_pref.edit().putString("store_id", "").commit();
		/* 第一次安装后运行的初始化动作 */
		if (user_first) {
			// FIRST is written false before the guide opens, so the guide shows on the first run
			// only.
			frist_pref.edit().putBoolean("FIRST", false).commit();
			Intent intent = new Intent(SplashActivity.this,
					GuidanceActivity.class);
			startActivity(intent);

			finish();
		}

		else {

			String name = frist_pref.getString("name", "");
			Log.i("msg", "name    " + name);
			if (!name.equals("")) {
				Intent intent2 = new Intent(SplashActivity.this,
						MainActivity.class);
				startActivity(intent2);
				finish();
			} else {
				Intent intent3 = new Intent(SplashActivity.this,
						MainActivity.class);
				startActivity(intent3);
				finish();
			}

		}
	}

	private void startCountDownTime(long millisInFuture) {
		timer = new CountDownTimer(millisInFuture, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

				// Integer division truncates, so 4999 ms left shows as "跳过(4)".
				tv_splash_tiaoguo.setText("跳过(" + millisUntilFinished / 1000
						+ ")");
			}

			@Override
			public void onFinish() {

			}
		};
		timer.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Cancelling before super.onDestroy stops ticks from updating tv_splash_tiaoguo after the
		// screen is gone.
		if (timer != null) {
			timer.cancel();
		}
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}



}
