/*
 * Shows a title-less panel with WeChat friends and moments icons plus cancel. Cancel just finishes
 * the activity. Each icon shares the ConstantUtill.WEIXIN link with the same title and text
 * strings, differing only in the target.
 */
package gogo.wps.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.utils.UmengShareDal;

public class ShareweixinActivity extends BaseActivity {

	private ImageView iv_share_hy;
	private ImageView iv_share_pyq;
	private TextView tv_cancel;

	
	@Override
	protected int contentView() {
		 // A window feature must be requested before content is added, so it goes here with the
		 // layout choice rather than in initViews.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activity_share_weixin;
	}

	@Override
	protected void initViews() {
		super.initViews();
		iv_share_hy = (ImageView) findViewById(R.id.iv_share_hy);
		iv_share_pyq = (ImageView) findViewById(R.id.iv_share_pyq);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);

	}

	@Override
	protected void initEvents() {
		super.initEvents();
		// Cancel closes the whole activity rather than hiding a panel.
		tv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareweixinActivity.this.finish();
			}
		});
		iv_share_hy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the link to a single WeChat friend.
				UmengShareDal.shareUrl(ShareweixinActivity.this,
						SHARE_MEDIA.WEIXIN, ConstantUtill.WEIXIN,
						"分享得红包", "gogo遍历红包来le");
			}
		});
		iv_share_pyq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Friends and moments share the same title and text strings, separate from
				// ShareOrderActivity's.
				UmengShareDal.shareUrl(ShareweixinActivity.this,
						SHARE_MEDIA.WEIXIN_CIRCLE, ConstantUtill.WEIXIN,
						"分享得红包", "gogo遍历红包来le");
			}
		});
	}

	

	
	
}
