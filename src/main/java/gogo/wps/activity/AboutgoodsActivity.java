/*
 * Shows one product's details, parsed from the JSON string in the launching intent's "data" extra.
 * contentView fetches the Volley queue and returns the product layout. initViews calls
 * super.initViews first, then binds the views and hides the checkout, continue and quantity
 * widgets. It then fills the name, struck-through market price, brief, shop price and image from
 * the parsed DataBean. The title arrow returns to MainActivity and closes this screen.
 */
package gogo.wps.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.DataScan;
import gogo.wps.utils.Utils;
import gogo.wps.widget.CicleAddAndSubView;

import java.util.List;

public class AboutgoodsActivity extends BaseActivity {

    private RequestQueue queue;
    private ImageView mGoodsimage;
    private TextView mGoodsname;
    private TextView mGoodsmoney;
    private RelativeLayout mProduct;
    private ImageView mBack;
    private TextView mStore;
    private TextView mMessage;
    private CicleAddAndSubView mAndorsub;
    private Button mClearing;
    private Button mGoodscontinue;
    /**
     * Parsed product record; set once in initViews, and every displayed field is read from it.
     */
    private DataScan.DataBean mDataBean;
    private TextView mGoodscomment;
    private TextView mMarkmoney;
    private Intent mIntent;
    /**
     * Ends up holding the URL of the last picture handled by the loop in initViews.
     */
    private String mPicture1;
    /**
     * Product id copied from the parsed record at the end of initViews; it is not displayed.
     */
    private String mGoods_id;
    private String mTrim;


    @Override
    protected int contentView() {
        queue = Utils.getQueue(this);
        return R.layout.activity_product;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mProduct = (RelativeLayout) findViewById(R.id.product);
        mBack = (ImageView) findViewById(R.id.iv_title_search);
        mStore = (TextView) findViewById(R.id.iv_title_store);
        mMessage = (TextView) findViewById(R.id.iv_title_message);
        mGoodsimage = (ImageView) findViewById(R.id.iv_goodspicture);
        mGoodsname = (TextView) findViewById(R.id.tv_name);
        mGoodscomment = (TextView) findViewById(R.id.tv_comment);
        mGoodsmoney = (TextView) findViewById(R.id.tv_money);
        mClearing = (Button) findViewById(R.id.bt_clearing);
        mGoodscontinue = (Button) findViewById(R.id.bt_continue);
        mAndorsub = (CicleAddAndSubView) findViewById(R.id.and_or_sub);
        mMarkmoney = (TextView) findViewById(R.id.tv_mark_money);

        // INVISIBLE rather than GONE, so these three widgets still take up their layout space.
        mClearing.setVisibility(View.INVISIBLE);
        mGoodscontinue.setVisibility(View.INVISIBLE);
        mAndorsub.setVisibility(View.INVISIBLE);
        //返回主界面
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity explicitly and then finishes this screen, so it is removed
                // from the back stack.
                Intent intent = new Intent(AboutgoodsActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        //设置标题
        mStore.setText("产品简介");

        /***************获取扫描数据****************/
        String data = getIntent().getStringExtra("data");
        Gson gson = new Gson();
        // The "data" extra must hold a DataBean JSON object; Gson returns null for a null string,
        // and the getters below would then fail.
        mDataBean = gson.fromJson(data, DataScan.DataBean.class);
        String goods_name = mDataBean.getGoods_name();

        //产品名字；
        mGoodsname.setText(goods_name);

        /**********设置删除线*****************************************/
        String goods_market_price = mDataBean.getGoods_market_price();
        // 复用原有的TextView，用setFlags()方式添加删除线
        mMarkmoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //设置原价
        mMarkmoney.setText("¥ "+goods_market_price);

       /*******************设置购物车商品数量显示***************/
        mAndorsub.setNum(1);

        /****************设置产品简介***********************/
        Object goods_brief = mDataBean.getGoods_brief();
        // The brief is typed as Object; when present its toString() is shown, otherwise the view
        // is hidden but keeps its space.
        if (goods_brief != null){
            mGoodscomment.setText(goods_brief.toString());
        }else {
            mGoodscomment.setVisibility(View.INVISIBLE);
        }

        //设置现价；
        String goods_shop_price = mDataBean.getGoods_shop_price();
        // Prices are shown exactly as received with a "¥ " prefix, e.g. "99.00" becomes "¥ 99.00";
        // no number formatting is applied.
        mGoodsmoney.setText("¥ "+goods_shop_price);

        /*************设置图片***********************/
        List<DataScan.DataBean.PictureBean> picture = mDataBean.getPicture();

        // Every picture is loaded into the same ImageView, so later loads replace earlier ones,
        // e.g. three pictures leave the third shown. The launcher icon appears while loading and
        // on error. An empty list leaves the view unchanged, and getPicture must not return null.
        for (int i = 0; i < picture.size(); i++) {
            DataScan.DataBean.PictureBean pictureBean = picture.get(i);
            mPicture1 = pictureBean.getPicture();
            Picasso.with(this)
                    .load(mPicture1)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(mGoodsimage);
        }
        mGoods_id = mDataBean.getGoods_id();

    }
}
