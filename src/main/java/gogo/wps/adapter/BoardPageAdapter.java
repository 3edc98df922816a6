/*
 * Supplies banner pages for a ViewPager and repeats the banner list so that swiping appears to
 * loop. Each page is a RatioLayout holding an ImageView loaded by Picasso. destroyItem removes
 * exactly the layout that instantiateItem returned, which isViewFromObject matches by identity.
 */
package gogo.wps.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import gogo.wps.R;
import gogo.wps.bean.Datahomepage;
import gogo.wps.widget.RatioLayout;

import java.util.List;

public class BoardPageAdapter extends PagerAdapter {
    private List<Datahomepage.DataBean.BannerBean> broads;
    private Context context;

    public BoardPageAdapter(Context context, List<Datahomepage.DataBean.BannerBean> broads) {
        this.broads = broads;
        this.context = context;
    }

    /**
     * Replacing the list and notifying lets the pager rebuild its pages with the new banners.
     */
    public void setBroads(List<Datahomepage.DataBean.BannerBean> broads) {
        this.broads = broads;
        notifyDataSetChanged();

    }

    /**
     * Example: 3 banners give 3,000,000 pages; an empty list gives 0 pages.
     */
    @Override
    public int getCount() {
        // 放大数量，实现循环轮播
        return broads.size() * 1000 * 1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //动态创建一个imageview对象

        int index = position % broads.size();
        // Positions map back onto the list by remainder: with 3 banners, position 7 shows banner
        // 1.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        //用RatioLayout对imageview做一个包装
        RatioLayout ratioLayout = new RatioLayout(context);
        // The wrapper uses ratio 2.3 with setRelative(0) and is added at the full screen width
        // with wrap-content height.
        ratioLayout.setRelative(0);
        ratioLayout.setPicRatio(2.3f);
        ratioLayout.addView(imageView);

        int width = context.getResources().getDisplayMetrics().widthPixels * 1 / 1;
        ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
        layoutParams.width = width;
        layoutParams.height = ViewPager.LayoutParams.WRAP_CONTENT;
        container.addView(ratioLayout, layoutParams);


        // Picasso shows R.mipmap.no_orders if the image fails to load.
        Picasso.with(context).load(broads.get(index).getImgurl()).error(R.mipmap.no_orders).into(imageView);


        return ratioLayout;


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
