/*
 * Shows an intro of three full-screen images in a ViewPager, each page built on demand from the
 * PAGES array, with a start button that calls BaseActivity's startActivity(Class, boolean) for
 * MainActivity.
 */
package gogo.wps.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;

/**
 * 引导页: shown once, on the first launch (SplashActivity.goHome). "立即体验" opens MainActivity.
 */
public class GuidanceActivity extends BaseActivity {
    /**
     * The number and order of pages come only from this array, so adding a drawable here adds a
     * page with no other change.
     */
    private static final int[] PAGES = {R.mipmap.guidance_1, R.mipmap.guidance_2, R.mipmap.guidance_3};

    private ViewPager mViewPager;
    private Button mStart;

    @Override
    protected int contentView() {
        return R.layout.activity_guidance;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewPager = (ViewPager) findViewById(R.id.vp_guidance);
        mStart = (Button) findViewById(R.id.btn_guidance);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // This test works because instantiateItem returns the ImageView itself as the page
                // key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh ImageView is built whenever a page is needed and is removed again in
                // destroyItem, so page views are never reused.
                ImageView imageView = new ImageView(GuidanceActivity.this);
                // CENTER_CROP fills the whole page and trims the overflow instead of leaving bars.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(PAGES[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MainActivity.class, true);
            }
        });
    }
}
