/*
 * Shows a door-opening screen for a nearby store. onCreate reads the saved latitude, longitude and
 * token from the "frist_pref" preferences. If a latitude is stored, Supermarket_nearBy posts them
 * and fills the store name, address and picture from the reply. Icons lead home, to a store map or
 * to a help screen. When the slide lock reports success, the two door panels slide apart over 2000
 * ms, and then MemberCarActivity replaces this screen. On API 19 and above, a spacer bar is sized
 * to the status bar height so the header sits below it.
 */
package gogo.wps.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import gogo.wps.R;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.OpenBearStoreBean;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.SlideLockView;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class OpenActivity extends Activity{
	/**
	 * Preferences file shared across screens. It is read here for location and token, and written
	 * when the home icon sets "cars".
	 */
	private SharedPreferences frist_pref;
	private RequestQueue queue;
	/**
	 * Both coordinates are kept as stored strings and are "" if never saved. An empty latitude
	 * stops the nearby-store request.
	 */
	private String locationLatitude;
	private String locationLongitude;
	private String mToken;
	private TextView shop_stroe;
	private TextView shop_dizhi;
	private AnimationSet mSet;
	private int height1;
	private int height;
	private RelativeLayout open_one;
	private RelativeLayout open_two;
	private ImageView erweima;
	private ImageView wenhao;
	private ImageView home_wrcs_shop;
	private RelativeLayout rl_play;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
		// requestWindowFeature must run before setContentView, because Android throws once content
		// has been added.
		setContentView(R.layout.activity_open);
		// The queue is handed to PostObjectRequest in Supermarket_nearBy.
		queue = Utils.getQueue(this);
		frist_pref = getSharedPreferences("frist_pref",MODE_PRIVATE);

		locationLatitude = frist_pref.getString("LocationLatitude", "");
		locationLongitude = frist_pref.getString("LocationLongitude", "");
		mToken = frist_pref.getString("token", "");

		SlideLockView mSlideLockView = (SlideLockView) findViewById(R.id.slideLockView);
		shop_stroe = (TextView) findViewById(R.id.shop_stroe);
		shop_dizhi = (TextView) findViewById(R.id.shop_dizhi);
		wenhao = (ImageView) findViewById(R.id.wenhao);
		home_wrcs_shop = (ImageView) findViewById(R.id.home_wrcs_shop);
		rl_play = (RelativeLayout) findViewById(R.id.rl_play);
		ImageView open_shouye_iv = (ImageView) findViewById(R.id.open_shouye_iv);
		ImageView open_store_tv = (ImageView) findViewById(R.id.open_store_iv);
		erweima = (ImageView) findViewById(R.id.erweima);
		open_one = (RelativeLayout) findViewById(R.id.open_one);
		open_two = (RelativeLayout) findViewById(R.id.open_two);
		//设置沉浸式状态栏
		initState();
		// Only the latitude is tested, so a stored latitude with an empty longitude still sends
		// the request.
		if (locationLatitude==null||locationLatitude.equals("")) {
			ToastUtils.showShortToast("请开启定位系统");
		}else {
			// Any exception while building the request is printed, and the store fields stay as
			// laid out.
			try {
				Supermarket_nearBy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//返回首页
		open_shouye_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(OpenActivity.this, MainActivity.class);
				// commit() writes synchronously, so "cars" is already "0" on disk before
				// MainActivity starts. finish() then drops this screen from the back stack.
				frist_pref.edit().putString("cars", "0").commit();
				startActivity(intent);
				finish();
			}
		});
		//进入附近商家
		open_store_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(OpenActivity.this, TwoStoreMapssActivity.class);
				//放入  页面进入地图的   标识
				intent.putExtra("wuren", "wuren");
				startActivity(intent);
			}
		});
		//问号的图标 ,进入 解说的页面
		rl_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(OpenActivity.this, HowPlayActivity.class);
				startActivity(intent);
			}
		});

		//滑动开锁后播放开门动画并进入购物车页面
		mSlideLockView.setLockListener(new SlideLockView.OnLockListener() {
			@Override
			public void onOpenLockSuccess() {
				// open_one moves 800 px up and open_two 1000 px down, each over 2000 ms.
				// setFillAfter keeps both at their end positions instead of snapping back.
				TranslateAnimation tr = new TranslateAnimation(0,0,0,-800);
				tr.setDuration(2000);
				tr.setFillAfter(true);
				TranslateAnimation tr1 = new TranslateAnimation(0,0,0,1000);
				tr1.setDuration(2000);
				tr1.setFillAfter(true);
				open_one.startAnimation(tr);
				open_two.startAnimation(tr1);
				// The next screen opens once the doors are open.
				open_one.postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(OpenActivity.this, MemberCarActivity.class);
						startActivity(intent);
						finish();
					}
				}, 2000);
			}
		});
	}
	/**
	 * 设置沉浸式
	 */
	private void initState() {
		// 判断当前版本是否为 4.4 及以上
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Below API 19 the ll_basrs spacer keeps whatever visibility and height the layout
			// gives it.
			LinearLayout linear_bar = (LinearLayout) findViewById(R.id.ll_basrs);
			linear_bar.setVisibility(View.VISIBLE);
			//获取状态栏高度
			int statusHeight = getStatusBarHeight();
			//获取相应的linearyout
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) linear_bar.getLayoutParams();
			//设置高度，这样就把状态栏的颜色和标题栏的颜色融为一体了
			linearParams.height = statusHeight;
			linear_bar.setLayoutParams(linearParams);

		}
	}
	/**
	 *   获得状态栏的高度
	 */
	private int getStatusBarHeight() {
		// Stays 0 if any reflective step fails, which gives the spacer zero height.
		int result = 0;
		try {
			// Loads the platform's internal dimension resource class, whose static
			// status_bar_height field holds a resource id.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			// The field value is the int resource id. getDimensionPixelSize turns that dimension
			// into pixels for this device's density.
			int x = Integer.parseInt(field.get(o).toString());
			result = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Grows the view from zero to full size around its centre while fading it from transparent to
	 * opaque, both over 2000 ms, and keeps the end state. AnimationSet(false) lets each child keep
	 * its own interpolator, and the set is kept in mSet.
	 */
	private void initAnimation(ImageView rl_root) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(2000);
		scaleAnimation.setFillAfter(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(2000);
		alphaAnimation.setFillAfter(true);
		mSet = new AnimationSet(false);
		mSet.addAnimation(scaleAnimation);
		mSet.addAnimation(alphaAnimation);
		rl_root.startAnimation(mSet);
	}

	//附近店铺
	private void Supermarket_nearBy() throws Exception {
		// Request fields are version, apptoken and both coordinates. PostObjectRequest.paramsmap
		// turns this raw map into the parameters actually posted.
		final Map<String, String> map = new HashMap<>();

		map.put("version", ConstantUtill.VERSION);
		map.put("apptoken", mToken);
		map.put("locationLatitude", locationLatitude);
		map.put("locationLongitude", locationLongitude);
		Log.i("20171006", locationLatitude  + "   " +locationLongitude);
		Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
		PostObjectRequest postObjectRequest = new PostObjectRequest(ConstantUtill.Supermarket_nearBy, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ToastUtils.showShortToast("网络连接失败,请稍后再试");
			}

			@Override
			public void onResponse(Object o) {
				// The reply's data string goes through PostObjectRequest.check and
				// PostObjectRequest.data before Gson maps it. If check returns false, nothing is
				// shown.
				Datanewpost response = (Datanewpost) o;
				String data = response.getData();
				Log.i("model", "data:" + data);
				try {
					boolean check = PostObjectRequest.check(data);
					Log.i("model", "check:" + check);
					if (check) {
						String data1 = PostObjectRequest.data(data);
						Log.i("model20171006", "data1红包:" + data1);
						Gson gson = new Gson();
						OpenBearStoreBean openBearStoreBean = gson.fromJson(data1, OpenBearStoreBean.class);
						int errcode = openBearStoreBean.getErrcode();
						// The store is shown only when errcode is 0 and data is present. A null
						// data object or a non-zero errcode shows the server's errmsg as a toast.
						if (errcode ==0) {
							OpenBearStoreBean.DataBean dataBean = openBearStoreBean.getData();
							if (dataBean != null) {
								String address = dataBean.getAddress();
								String img = dataBean.getImg();
								String name = dataBean.getName();
								shop_stroe.setText(name);
								shop_dizhi.setText(address);

								// A null or empty img leaves home_wrcs_shop as it is. If loading
								// fails, Picasso shows the no_orders image instead.
								if (img != null && !img.equals("")) {
									Picasso.with(OpenActivity.this).load(img).error(R.mipmap.no_orders).into(home_wrcs_shop);
								}

							}else {
								Toast.makeText(OpenActivity.this, openBearStoreBean.getErrmsg(), Toast.LENGTH_SHORT).show();
							}
						}else {
							Toast.makeText(OpenActivity.this, openBearStoreBean.getErrmsg(), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
