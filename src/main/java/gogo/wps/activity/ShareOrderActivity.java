/*
 * Lets the user share a WeChat link, then leaves by one of two routes. A share button swaps itself
 * for a panel with friends and moments icons, and cancel swaps them back. The title-bar icon and
 * the back key use the same branch. If the "is" extra equals "1", GogoVerifyActivity opens and the
 * "order" extra is passed on. Otherwise "cars" is set to "2" in frist_pref and MainActivity opens.
 */
package gogo.wps.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.utils.UmengShareDal;

public class ShareOrderActivity extends BaseActivity {
	private int mIv_share_hy;
	private ImageView mIv_share_hy1;
	private ImageView mIv_share_pyq;
	private ImageView iv_title_search;
	private TextView iv_title_store;
	private Button btn_share;
	private RelativeLayout mShare_weixin;
	private TextView mTv_cancel;
	private SharedPreferences frist_pref;
	/**
	 * Both come from the starting intent's extras; is must be non-null when the title icon or back
	 * key is used, since is.equals is called on it.
	 */
	private String  is,order;
	@Override
	protected int contentView() {
		is = getIntent().getStringExtra("is");
		order = getIntent().getStringExtra("order");
		// Same preference file that SplashActivity reads and writes, including the "cars" key set
		// here.
		frist_pref = getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
		return R.layout.activity_share_order;
	}
	@Override
	protected void initViews() {
		super.initViews();
		iv_title_search = (ImageView) findViewById(R.id.iv_title_search);
		iv_title_store = (TextView) findViewById(R.id.iv_title_store);
		btn_share = (Button) findViewById(R.id.btn_share);
		mShare_weixin = (RelativeLayout) findViewById(R.id.share_weixin);
		mTv_cancel = (TextView) findViewById(R.id.tv_cancel);
		mIv_share_hy1 = (ImageView) findViewById(R.id.iv_share_hy);
		mIv_share_pyq = (ImageView) findViewById(R.id.iv_share_pyq);
		mTv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Undoes what btn_share's listener in initEvents does: the panel hides and the
				// button returns.
				mShare_weixin.setVisibility(View.GONE);
				btn_share.setVisibility(View.VISIBLE);
			}
		});
		mIv_share_hy1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Shares the ConstantUtill.WEIXIN link to a WeChat friend, with one string used
				// for both title and text.
				UmengShareDal.shareUrl(ShareOrderActivity.this, SHARE_MEDIA.WEIXIN, ConstantUtill.WEIXIN,"gogo便利红包来了","gogo便利红包来了");
			}
		});
		mIv_share_pyq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Same link and strings as the friends icon, sent to WeChat moments instead.
				UmengShareDal.shareUrl(ShareOrderActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, ConstantUtill.WEIXIN,"gogo便利红包来了","gogo便利红包来了");
			}
		});

		iv_title_search.setVisibility(View.VISIBLE);
		iv_title_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				  // "1" sends the user back to verification with the same order; any other value,
				  // including an empty string, takes the main-screen route.
				  if(is.equals("1")){
					  Intent intent = new Intent(ShareOrderActivity.this,
								GogoVerifyActivity.class);
					   intent.putExtra("order", order);
						startActivity(intent);
						finish();  
				  }else{
					  // commit writes synchronously, so "cars" is stored before MainActivity is
					  // started.
					  frist_pref
					    .edit()
					    .putString("cars", "2")
					    .commit();
						Intent intent = new Intent(ShareOrderActivity.this,
								MainActivity.class);
						startActivity(intent);
						finish();  
				  }

			}
		});
		iv_title_store.setText("分享得红包");

	}

	@Override
	protected void initEvents() {
		super.initEvents();
		// Clicking hides the button and shows the share panel until cancel is tapped.
		btn_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mShare_weixin.setVisibility(View.VISIBLE);
				btn_share.setVisibility(View.GONE);

			}
		});

	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first, and the branch below still starts the next screen and
		// calls finish.
		super.onBackPressed();
		// Mirrors the title-icon listener so back and the icon lead to the same place.
		if(is.equals("1")) {
			Intent intent = new Intent(ShareOrderActivity.this,
					GogoVerifyActivity.class);
			intent.putExtra("order", order);
			startActivity(intent);
			finish();
		}
		else{
			frist_pref
					.edit()
					.putString("cars", "2")
					.commit();
			Intent intent = new Intent(ShareOrderActivity.this,
					MainActivity.class);
			startActivity(intent);
			finish();
		}
	};

}
