/*
 * Shows a group-purchase goods detail screen. On entry it posts the goods and store ids from the
 * launching intent to the goods-info endpoint, and fills the prices, name, description, group
 * count and a looping image pager from the reply; it then shows either a countdown to the group
 * start or the cart and buy buttons. A second tab asks a separate endpoint for HTML intro text,
 * widens its images with Jsoup and shows it in a WebView. The quantity lives as text in tv_num and
 * is read when adding to the cart or buying directly; the numeric goods id both actions send is
 * set only after the goods-info reply is parsed. Every request goes through
 * PostObjectRequest.paramsmap, and every reply is checked and unwrapped by check and data before
 * Gson parses it.
 */
package gogo.wps.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.DataScan;
import gogo.wps.bean.Dataensure;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.goodsbean;
import gogo.wps.bean.newbean.DataAddcart;
import gogo.wps.bean.newbean.DatagoodsInfo;
import gogo.wps.bean.newbean.DatagoodsSubmitOrder;
import gogo.wps.bean.newbean.DatagoodsXiangqingInfo;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ConstUtils;
import gogo.wps.utils.TimeCount;
import gogo.wps.utils.TimeUtils;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.CicleAddAndSubView;
import gogo.wps.widget.LoadDialog;
import gogo.wps.widget.TwoButtonDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 详情：拼团页面
 */
public class GrouppurchaseActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mGoodsimage;
    private TextView mGoodsname;
    private TextView mGoodscomment;
    private ImageView mBack;
    private TextView mGoodsmoney;
    /**
     * Goods id as a string from the launching intent; it is sent to the info and intro endpoints,
     * while cart and buy use mGoods_id parsed from the reply.
     */
    private String goods_id;
    private String store_id;
    private Button mClearing;
    private Button mGoodscontinue;
    private GoogleApiClient mClient;
    private TextView goods_people_num;
    /**
     * Intent extra "frist"; when it is "1", leaving the screen resets the "cars" preference and
     * opens MainActivity instead of just finishing.
     */
    private String Splashfrist;
    /**
     * The private "frist_pref" file: "token" is read from it for apptoken, and "cars" is written
     * to it on the "frist" exit path.
     */
    private SharedPreferences frist_pref;
    private TextView goods_xiangqing;
    private TextView goods;
    private TextView tv_subtract;
    private TextView tv_jia_add;
    private TextView tv_num;
    private TextView tv_activity_time;
    private TextView tv_money2;
    private ArrayList<ImageView> mImageViews;
    private CicleAddAndSubView mAndorsub;
    private String mTrim;
    private String mPicture1;
    private TextView mMarkmoney;
    private TextView tvSubTotal;
    private goodsbean goodsbeans;
    private RequestQueue queue;
    private Dataensure mDataensure;
    private String balance = "1";
    private String shop = "0";
    /**
     * Numeric goods id from the goods-info reply; it stays 0 until that reply has been parsed, and
     * cart and buy requests send whatever it holds.
     */
    private int mGoods_id;
    /**
     * Intent extra; when it is "1", the cart and buy buttons only show a toast instead of sending
     * a request.
     */
    private String isactivity;
    private ScrollView scrollview_olin;
    private WebView goods_webview;
    private RelativeLayout re_all_web;
    private Button web_goumai;
    private ImageView iv_goodspicture;
    /**
     * Countdown view started by initIsActivity when the group has not begun yet.
     */
    private TimeCount mClock;
    private LinearLayout ll_activity_time;
    private RelativeLayout mRl_car;
    private Intent mIntent;
    private String mIs;
    private DataScan.DataBean mDataBean;
    private long startTime;
    /**
     * Image paths from the goods-info reply; null until then, and read by the page-change listener
     * to map the wrap-around pages.
     */
    private List<String> mBanner;
    private BoardPageAdapter boardPageAdapter;
    private AutoScrollTask mAutoScrollTask;
    /**
     * Shared by AutoScrollTask and the pager touch listener; each clears it with
     * removeCallbacksAndMessages(null), which drops everything posted on it, not only one task.
     */
    private Handler handler;

    /**
     * Besides returning the layout id, creates the Volley queue and opens the preference file that
     * the request and exit code use later.
     */
    @Override
    protected int contentView() {
        queue = Utils.getQueue(this);
        frist_pref = getSharedPreferences("frist_pref", MODE_PRIVATE);
        return R.layout.activity_group_purch;
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initViews() {
        super.initViews();
        scrollview_olin = (ScrollView) findViewById(R.id.scrollview_olin);
        mRl_car = (RelativeLayout) findViewById(R.id.rl_car);

        mBack = (ImageView) findViewById(R.id.iv_title_search1);
        goods = (TextView) findViewById(R.id.goods);
        goods_xiangqing = (TextView) findViewById(R.id.goods_xiangqing);
        goods_webview = (WebView) findViewById(R.id.goods_webview);
        re_all_web = (RelativeLayout) findViewById(R.id.re_all_web);
        web_goumai = (Button) findViewById(R.id.web_goumai);
        iv_goodspicture = (ImageView) findViewById(R.id.iv_goodspicture);
        tv_activity_time = (TextView) findViewById(R.id.tv_activity_time);
        mClock = (TimeCount) findViewById(R.id.clock);
        ll_activity_time = (LinearLayout) findViewById(R.id.ll_activity_time);
        tv_money2 = (TextView) findViewById(R.id.tv_money2);//第二个价钱
        tv_subtract = (TextView) findViewById(R.id.tv_subtract);//-
        tv_jia_add = (TextView) findViewById(R.id.tv_jia_add);//+
        tv_num = (TextView) findViewById(R.id.tv_num);//数字
        mGoodsimage = (ViewPager) findViewById(R.id.goods_image);
        mGoodsname = (TextView) findViewById(R.id.tv_name);
        mGoodscomment = (TextView) findViewById(R.id.tv_comment);
        mGoodsmoney = (TextView) findViewById(R.id.tv_money);
        mClearing = (Button) findViewById(R.id.bt_clearing);
        mGoodscontinue = (Button) findViewById(R.id.bt_continue);
        mAndorsub = (CicleAddAndSubView) findViewById(R.id.and_or_sub);
        mMarkmoney = (TextView) findViewById(R.id.tv_mark_money);
        tvSubTotal = (TextView) findViewById(R.id.tv_subtotal);
        goods_people_num = (TextView) findViewById(R.id.goods_people_num);


        // Missing extras come back null and go into the request maps as they are; startTime falls
        // back to -1 when absent.
        Intent intent = getIntent();
        goods_id = intent.getStringExtra("goods_id");
        store_id = intent.getStringExtra("store_id");
        Splashfrist = intent.getStringExtra("frist");
        isactivity = intent.getStringExtra("isactivity");
        startTime = intent.getLongExtra("startTime", -1L);

        // Kept invisible until a goods-info reply with errcode 0 and data makes it visible; a
        // failed check or a non-zero errcode leaves it hidden.
        scrollview_olin.setVisibility(View.INVISIBLE);
        // The request is asynchronous, so this catch only covers building and queueing it; the
        // reply is handled later in its listener.
        try {
            getgoods();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Quantity starts at 1; the minus and plus handlers below parse this text, so only digits
        // may ever be written to it.
        tv_num.setText("1");
        // Never goes below 1: "3" becomes "2", while "1" stays "1".
        tv_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = tv_num.getText().toString().toString();
                int s1 = Integer.parseInt(s);
                if (s1 <= 1) {
                    tv_num.setText("1");
                } else {
                    s1 = s1 - 1;
                    tv_num.setText(s1 + "");
                }
            }
        });
        // Has no upper bound; each tap adds one, so "1" becomes "2".
        tv_jia_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = tv_num.getText().toString().toString();
                int s1 = Integer.parseInt(s);
                s1 = s1 + 1;
                tv_num.setText(s1 + "");
            }
        });

        // Created with no looper argument, so it posts to the looper of the thread that runs
        // initViews.
        handler = new Handler();

        mImageViews = new ArrayList<ImageView>();
        // mImageViews is created empty just above, so this evaluates to 0 and the pager starts at
        // page 0 before any adapter is set. The goods response moves it to the middle once the
        // images are known: with 3 images 3 × 1,000,000 / 2 = 1,500,000.
        int position = mImageViews.size() * 1000 * 1000 / 2;//起始位置:要保证获取getCount的正确性
        mGoodsimage.setCurrentItem(position);
        // Created once; stop() clears every callback and message pending on the shared handler, of
        // which there are none yet.
        if (mAutoScrollTask == null) {
            mAutoScrollTask = new AutoScrollTask();
            mAutoScrollTask.stop();
        }

        mGoodsimage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Maps the edge pages onto real ones. With 3 images, landing on page 0 jumps to page
            // 3, and landing on page 4 jumps to page 1; the pager starts near 1,500,000, so these
            // cases only occur at the low end.
            @Override
            public void onPageSelected(int position) {

                //再次校准,可能有这样的情况：从第一页滑到图片1,由于不断的去校准,或者不停的滑动都会导致图片列表卡住不能回到图片1
                int realPosition = position;
                if (position == 0) {
                    realPosition = mBanner.size();
                } else if (position == (mBanner.size() + 1)) {
                    realPosition = 1;
                }

                // The jump is made without animation, and only when the page was remapped. The
                // resulting second call sees position equal to realPosition, so it does not
                // recurse again.
                if (position != realPosition) {
                    mGoodsimage.setCurrentItem(realPosition, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Opens MainActivity with "car" set to "1" and closes this screen; the goods-info reply
        // later installs an identical listener.
        mRl_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GrouppurchaseActivity.this, MainActivity.class);
                intent.putExtra("car", "1");
                startActivity(intent);
                finish();
            }
        });

        // Goods tab: highlights itself, hides the web area and shows the scroll view, even if no
        // goods reply has arrived yet.
        goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goods.setTextColor(Color.parseColor("#FEDE4B"));
                goods_xiangqing.setTextColor(Color.parseColor("#000000"));
                re_all_web.setVisibility(View.GONE);
                scrollview_olin.setVisibility(View.VISIBLE);
            }
        });
        // Details tab: switches to the web area and sends a new intro request on every tap.
        goods_xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goods_xiangqing.setTextColor(Color.parseColor("#FEDE4B"));
                goods.setTextColor(Color.parseColor("#000000"));
                re_all_web.setVisibility(View.VISIBLE);
                scrollview_olin.setVisibility(View.GONE);
                try {
                    Goods_goodsIntro();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The button in the web area only switches back to the goods tab; it sends no order.
        web_goumai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goods.setTextColor(Color.parseColor("#FEDE4B"));
                goods_xiangqing.setTextColor(Color.parseColor("#000000"));
                re_all_web.setVisibility(View.GONE);
                scrollview_olin.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 当是活动的时候的操作
     * 1.计时
     *
     * @param when
     */
    private void initIsActivity(long when, long nowTime) {
        // The caller passes when in seconds and nowTime in milliseconds, so nowTime is divided by
        // 1000 to match units before the span is asked for in the MSEC unit.
        long timeSpan = TimeUtils.getTimeSpan(when, nowTime / 1000, ConstUtils.TimeUnit.MSEC);
        tv_activity_time.setText("据离活动开始: ");
        mClock.setTimeEnd(timeSpan);
        mClock.start();
    }

    @Override
    public void onBackPressed() {
        // Same exit rule as the title back button: with "frist" set to "1", "cars" is written as
        // "0" synchronously by commit() and MainActivity is opened. In both branches
        // super.onBackPressed runs after finish().
        if (Splashfrist != null && Splashfrist.equals("1")) {
            frist_pref.edit().putString("cars", "0").commit();
            Intent intent = new Intent(GrouppurchaseActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
        super.onBackPressed();
    }


    /**
     * Fetches the HTML intro for the same store and goods ids. A reply with errcode 0 and data is
     * loaded into the WebView; a missing intro, missing data or non-zero errcode shows a toast; a
     * failed check shows nothing.
     */
    private void Goods_goodsIntro() throws Exception {

        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("store_id", store_id);
        map.put("goods_id", goods_id);
        Log.i("model", "store_id  :" + store_id + "    goods_id :" + goods_id);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.Goods_goodsIntro, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost bean1 = (Datanewpost) response;
                String data = bean1.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean checkresult = PostObjectRequest.check(data);
                    Log.i("model", "check:" + checkresult);
                    if (checkresult) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DatagoodsXiangqingInfo banners = gson.fromJson(data1, DatagoodsXiangqingInfo.class);
                        int errcode = banners.getErrcode();
                        if (errcode == 0) {
                            DatagoodsXiangqingInfo.DateBean date = banners.getData();
                            if (date == null) {
                                ToastUtils.showLongToast(banners.getErrmsg());
                            } else {
                                date.getGoods_id();
                                date.getStore_id();
                                String intro = date.getIntro();
                                // Only a non-null, non-empty intro is loaded; an empty one falls
                                // through to the "no details" toast.
                                if (intro != null && !intro.equals("") && intro.length() >= 0) {
                                    // The Jsoup-rewritten HTML is used when getNewContent returns
                                    // one; otherwise the raw intro is loaded unchanged.
                                    String newContent = getNewContent(intro);
                                    if (newContent != null && newContent.length() > 0) {
                                        // Loads the string as UTF-8 text/html with no base URL and
                                        // no history URL.
                                        goods_webview.loadDataWithBaseURL(null, newContent, "text/html", "utf-8", null);
                                    } else {
                                        goods_webview.loadDataWithBaseURL(null, intro, "text/html", "utf-8", null);

                                    }
                                } else {
                                    ToastUtils.showLongToast("该商品暂未获取到详情信息");
                                }
                            }
                        } else {
                            ToastUtils.showLongToast(banners.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Returns the intro with every img tag set to width 100% and height auto, or null for null or
     * empty input or input without "img". For example, "<p><img src=a.jpg></p>" gains width="100%"
     * height="auto" on the img. The test is a case-sensitive substring match, so any text
     * containing "img" is parsed even when it holds no img element.
     */
    private String getNewContent(String htmltext) {

        if (htmltext != null && htmltext.length() > 0) {
            if (htmltext.contains("img")) {
                Document doc = Jsoup.parse(htmltext);
                Elements elements = doc.getElementsByTag("img");
                for (Element element : elements) {
                    element.attr("width", "100%").attr("height", "auto");
                }
                // Jsoup.parse wraps a fragment in html, head and body, so the whole document is
                // returned, not just the fragment.
                return doc.toString();
            } else {
                return null;
            }
        }
        return null;

    }


    /**
     * Loads the goods shown on this screen; its reply also sets mBanner, mGoods_id and the pager
     * adapter, which the pager listeners and the cart and buy actions depend on.
     */
    private void getgoods() throws Exception {

        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        map.put("store_id", store_id);
        map.put("goods_id", goods_id);
        Log.i("model", "store_id  :" + store_id + "    goods_id :" + goods_id);
        Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        new PostObjectRequest(ConstantUtill.GOODSINFO, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response) {
                Datanewpost bean1 = (Datanewpost) response;
                String data = bean1.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean checkresult = PostObjectRequest.check(data);
                    Log.i("model", "check:" + checkresult);
                    if (checkresult) {
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model", "data1:" + data1);
                        Gson gson = new Gson();
                        DatagoodsInfo banners = gson.fromJson(data1, DatagoodsInfo.class);
                        int errcode = banners.getErrcode();
                        if (errcode == 0) {
                            if (banners.getData() != null) {
                                //开始时间
                                String group_start_time = banners.getData().getGroup_start_time();
                                // The content appears only on this path: a passed check, errcode 0
                                // and a non-null data object.
                                scrollview_olin.setVisibility(View.VISIBLE);
                                int count = banners.getData().getCount();
                                goods_people_num.setText("已团人数:" + count + "人");
                                // Offline price goes to the struck-through mGoodsmoney, and online
                                // price to tv_money2.
                                String last_price = banners.getData().getOffline_price();
                                //在线价格
                                String goods_market_price = banners.getData().getOnline_price();
                                mGoodsmoney.setText("¥ " + last_price);
                                //删除线
                                mGoodsmoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                tv_money2.setText("¥ " + goods_market_price);
                                // Both quantity holders are reset to 1: cart and buy check
                                // mAndorsub.getNum() for zero, but they send the text of tv_num.
                                tv_num.setText("1");//第一次进入，数量默认为1
                                mAndorsub.setNum(1);//第一次进入，数量默认为1
                                mAndorsub.setOnNumChangeListener(new CicleAddAndSubView.OnNumChangeListener() {
                                    @Override
                                    public void onNumChange(View view, int num) {

                                    }
                                }, 1);

                                String goods_name = banners.getData().getGoods_name();
                                mGoodsname.setText(goods_name);
                                banners.getData().getOnline_pre_price();
                                String description = banners.getData().getDescription();
                                mGoodscomment.setText(description);

                                // Assigned before the adapter is set, so the page-change listener
                                // sees the list by the time pages can be selected.
                                mBanner = banners.getData().getGoods_details_image();
                                if (mBanner != null && mBanner.size() > 0) {
                                    mGoodsimage.setVisibility(View.VISIBLE);
                                    // Built with the application-wide Utils.context, which the
                                    // adapter passes to Picasso.
                                    boardPageAdapter = new BoardPageAdapter(Utils.context, mBanner);
                                    if (mBanner != null && mBanner.size() != 0) {
                                        mGoodsimage.setAdapter(boardPageAdapter);
                                        boardPageAdapter.setBroads(mBanner);
                                        // Starts in the middle of the virtual page range: with 3
                                        // images, page 1,500,000, and 1,500,000 % 3 = 0 shows the
                                        // first image. With one image getCount is 1, so ViewPager
                                        // clamps 500,000 down to page 0.
                                        mGoodsimage.setCurrentItem(mBanner.size() * 1000 * 1000 / 2);//起始位置:要保证获取getCount的正确性
                                    }
                                } else {
                                    mGoodsimage.setVisibility(View.INVISIBLE);
                                }

                                String goodsId = banners.getData().getGoods_id();
                                // A non-numeric goods id throws here; the catch below then skips
                                // the cart listener and the start-time branch.
                                mGoods_id = Integer.parseInt(goodsId);
                                mRl_car.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(GrouppurchaseActivity.this, MainActivity.class);
                                        intent.putExtra("car", "1");
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                // group_start_time is compared in seconds with the current time. A
                                // start at or after now shows the countdown and hides cart, buy
                                // and group count; an empty value or a past start shows the
                                // buttons. Non-numeric text throws and lands in the catch.
                                if (!TextUtils.isEmpty(group_start_time) && (Long.parseLong(group_start_time) >= (System.currentTimeMillis() / 1000))) {
                                    ll_activity_time.setVisibility(View.VISIBLE);
                                    mGoodscontinue.setVisibility(View.GONE);
                                    goods_people_num.setVisibility(View.GONE);
                                    mClearing.setVisibility(View.GONE);
                                    tvSubTotal.setText("抢购价: ");
                                    tvSubTotal.setTextColor(Color.parseColor("#FF5F5F"));

                                    initIsActivity(Long.parseLong(group_start_time), System.currentTimeMillis());
                                } else {
                                    ll_activity_time.setVisibility(View.GONE);
                                    mGoodscontinue.setVisibility(View.VISIBLE);
                                    mClearing.setVisibility(View.VISIBLE);
                                    goods_people_num.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A non-zero errcode keeps the content hidden and shows the server
                            // message.
                            scrollview_olin.setVisibility(View.INVISIBLE);
                            ToastUtils.showShortToast(banners.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void loadDatas(Intent intent) {
        // Wires the title back button and both action buttons to this activity's onClick.
        super.loadDatas(intent);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        mClearing.setOnClickListener(this);
        mGoodscontinue.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.iv_title_search1:
                // Same exit rule as onBackPressed, but without the super call.
                if (Splashfrist != null && Splashfrist.equals("1")) {
                    frist_pref.edit().putString("cars", "0").commit();
                    Intent intent = new Intent(GrouppurchaseActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            //加入购物车
            case R.id.bt_continue:
                //活动未开始时不可操作
                if (isactivity != null && isactivity.equals("1")) {
                    ToastUtils.showShortToast("活动还未开始");
                    return;
                }
                try {
                    continuegoods();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //直接购买
            case R.id.bt_clearing:
                if (isactivity != null && isactivity.equals("1")) {
                    ToastUtils.showShortToast("活动还未开始");
                    return;
                }
                try {
                    goodsaffirm();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    //加入购物车
    private void continuegoods() throws Exception {

        // Adds the goods to the cart with the quantity from tv_num. On errcode 0 it shows a toast
        // and leaves the screen; 100, 101 or 102 offers a login dialog; any other code shows the
        // server message.
        int andsub_num = mAndorsub.getNum();
        // Zero is tested on mAndorsub's count, while the qty sent below comes from tv_num.
        if (andsub_num == 0) {
            ToastUtils.showShortToast("请选择商品数量");
        } else {
            // An absent token is sent as an empty apptoken; the server then answers with one of
            // the login codes handled below.
            String token = frist_pref.getString("token", "");
            Map<String, String> map = new HashMap<>();
            map.put("version", ConstantUtill.VERSION);
            map.put("goods_id", mGoods_id + "");
            map.put("store_id", store_id);
            map.put("qty", tv_num.getText().toString().toString() + "");
            map.put("apptoken", token);
            map.put("add_way", "2");
            Log.i("model", "store_id:" + store_id + " goods_id:" + mGoods_id);

            Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
            new PostObjectRequest(ConstantUtill.GOODSCART, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtils.showShortToast("网络连接失败,请稍后再试");
                }

                @Override
                public void onResponse(Object response) {
                    Datanewpost bean1 = (Datanewpost) response;
                    String data = bean1.getData();
                    Log.i("model", "data:" + data);
                    try {
                        boolean checkresult = PostObjectRequest.check(data);
                        Log.i("model", "check:" + checkresult);
                        if (checkresult) {
                            String data1 = PostObjectRequest.data(data);
                            Log.i("model", "data1:" + data1);
                            Gson gson = new Gson();
                            DataAddcart banners = gson.fromJson(data1, DataAddcart.class);
                            if (banners.getErrcode() == 0) {
                                ToastUtils.showShortToast("添加成功");

                                // After a successful add it exits the same way as the back button.
                                if (Splashfrist != null && Splashfrist.equals("1")) {
                                    frist_pref.edit().putString("cars", "0").commit();
                                    Intent intent = new Intent(GrouppurchaseActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    finish();
                                }
                            } else if (banners.getErrcode() == 100 || banners.getErrcode() == 101 || banners.getErrcode() == 102) {
                                // The three codes share one branch that offers a login screen;
                                // cancelling does nothing.
                                TwoButtonDialog t = new TwoButtonDialog(GrouppurchaseActivity.this);
                                t.setCanle("取消");
                                t.setSure("登录");
                                t.setContext("未登录");
                                t.setOnclick(new TwoButtonDialog.TwoButtonDialogOnclick() {
                                    @Override
                                    public void onClickSure(View v) {
                                        // Login receives goods_str "0" and ismark "1" here, unlike
                                        // the buy path, which passes the real goods string.
                                        Intent intent = new Intent(GrouppurchaseActivity.this, LoginActivity.class);
                                        intent.putExtra("goods_str", "0");
                                        intent.putExtra("ismark", "1");
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onClickCancle(View v) {

                                    }
                                });
                                t.show();
                            } else {
                                ToastUtils.showShortToast(banners.getErrmsg());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    //直接购买
    private void goodsaffirm() throws Exception {

        // Sends a direct order and, on errcode 0 with a non-empty list, opens GrouporderActivity
        // with that list. The codes 100 to 102 offer login, and other codes show the server
        // message.
        int andsub_num = mAndorsub.getNum();
        if (andsub_num == 0) {
            ToastUtils.showShortToast("请选择商品数量");
        } else {
            // Reads the same "frist_pref" file as the frist_pref field.
            String token = getSharedPreferences("frist_pref", MODE_PRIVATE).getString("token", "");
            Map<String, String> map = new HashMap<>();
            map.put("version", ConstantUtill.VERSION);
            // Built as "<goods id>,<quantity>": goods 57 with tv_num "2" gives "57,2".
            map.put("goods_str", mGoods_id + "," + tv_num.getText().toString().toString());
            map.put("apptoken", token);
            map.put("store_id", store_id);
            map.put("type", "2");
            map.put("device", "1");
            Log.i("model", "goods_str " + mGoods_id + "," + andsub_num + "   store_id " + store_id + "    " + ConstantUtill.VERSION);

            Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);

            // Shown before sending and dismissed first in both the error and the response
            // callback, so it closes whatever the outcome.
            LoadDialog loadDialog = LoadDialog.showDialog(this);
            // The goods_str handed to login after a 100–102 error is the one just sent.
            final String finalS = mGoods_id + "," + tv_num.getText().toString();
            new PostObjectRequest(ConstantUtill.GOODSENSURE, paramsmap, Datanewpost.class, queue, new PostObjectRequest.ResponseListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    loadDialog.dismiss();
                    ToastUtils.showShortToast("网络连接失败,请稍后再试");
                }

                @Override
                public void onResponse(Object response) {
                    loadDialog.dismiss();
                    Datanewpost bean1 = (Datanewpost) response;
                    String data = bean1.getData();
                    Log.i("model", "data:" + data);
                    try {
                        boolean checkresult = PostObjectRequest.check(data);
                        Log.i("model", "check:" + checkresult);
                        if (checkresult) {
                            String data1 = PostObjectRequest.data(data);
                            Log.i("model", "data1:" + data1);
                            Gson gson = new Gson();
                            DatagoodsSubmitOrder banners = gson.fromJson(data1, DatagoodsSubmitOrder.class);
                            if (banners.getErrcode() == 0) {
                                List<DatagoodsSubmitOrder.DataBean> data2 = banners.getData();
                                // An errcode of 0 with a null or empty list opens nothing and
                                // shows no message.
                                if (data2 != null && data2.size() > 0) {

                                    Intent intent = new Intent(GrouppurchaseActivity.this, GrouporderActivity.class);
                                    Bundle bundle = new Bundle();
                                    // Gson fills List fields with an ArrayList, which is
                                    // Serializable, so this cast succeeds; the bundle also has to
                                    // serialize the bean elements.
                                    bundle.putSerializable("order_str", (Serializable) data2);
                                    intent.putExtras(bundle);
                                    intent.putExtra("tip", "1");
                                    intent.putExtra("Splashfrist", "1");
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (banners.getErrcode() == 100 || banners.getErrcode() == 101 || banners.getErrcode() == 102) {
                                TwoButtonDialog t = new TwoButtonDialog(GrouppurchaseActivity.this);
                                t.setCanle("取消");
                                t.setSure("登录");
                                t.setContext("未登录");
                                t.setOnclick(new TwoButtonDialog.TwoButtonDialogOnclick() {
                                    @Override
                                    public void onClickSure(View v) {
                                        Intent intent = new Intent(GrouppurchaseActivity.this, LoginActivity.class);
                                        // Hands the login screen the same goods_str, store_id and
                                        // type "2" that this request sent.
                                        intent.putExtra("goods_str", finalS);
                                        intent.putExtra("ismark", "1");
                                        intent.putExtra("store_id", store_id);
                                        intent.putExtra("type", "2");
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onClickCancle(View v) {

                                    }
                                });
                                t.show();
                            } else {
                                ToastUtils.showShortToast(banners.getErrmsg());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here and connected in onStart; the lifecycle runs onCreate first, so mClient is
        // never null when onStart uses it.
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Builds a VIEW action with completed status around a fixed Thing; onStart and onStop each
     * build a new one.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Onlinedetails Page") // TODO: Define a title for the content shown.
                // TODO: Make sure this URL is correct.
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

        // The client must be connected before the index API is started with it.
        mClient.connect();
        AppIndex.AppIndexApi.start(mClient, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // The index action is ended while the client is still connected, and only then is it
        // disconnected.
        AppIndex.AppIndexApi.end(mClient, getIndexApiAction());
        mClient.disconnect();
    }

    /**
     * viewpager的Adapter
     */
    public class BoardPageAdapter extends PagerAdapter {

        /**
         * Used only for Picasso; item views are inflated with the activity itself.
         */
        private Context context;
        /**
         * The image path list shared with mBanner; setBroads replaces it and refreshes the pager.
         */
        private List<String> broads;


        /**
         * Keeps the context and path list; a null list would make getCount fail, and the activity
         * creates this only for non-empty lists.
         */
        public BoardPageAdapter(Context context, List<String> banner) {
            this.context = context;
            broads = banner;
        }


        /**
         * Replaces the list and calls notifyDataSetChanged so the pager asks again for the count
         * and its pages.
         */
        public void setBroads(List<String> broads) {
            this.broads = broads;
            notifyDataSetChanged();
        }

        /**
         * One image gives a single page with no looping; n images give n × 1,000,000 virtual
         * pages, such as 3,000,000 for 3. The int product stays in range only up to 2,147 images,
         * and an empty list returns 0.
         */
        @Override
        public int getCount() {
            if (broads.size() == 1) {
                return 1;
            } else
                return broads.size() * 1000 * 1000;
        }

        /**
         * instantiateItem returns the inflated view itself as the page key, so identity comparison
         * is enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Maps the virtual page to an image by modulo: with 3 images, page 1,500,001 gives
         * 1,500,001 % 3 = 1, the second path. That path is appended to ConstantUtill.IMAGE, and
         * Picasso falls back to no_orders on error.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(GrouppurchaseActivity.this, R.layout.adapter_viewpager, null);

            ImageView imageView = (ImageView) view.findViewById(R.id.image_viewpager);
            String banner = broads.get(position % broads.size());
            String image = ConstantUtill.IMAGE + banner;
            Log.i("image", "图片地址:" + image);
            Picasso.with(context).load(image).error(R.mipmap.no_orders).into(imageView);
            // The page view has to be added to the container here; destroyItem removes the same
            // object.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 开始详情界面自动播放
     */
    class AutoScrollTask implements Runnable {


        /**
         * Calls stop first so at most one run is pending, then schedules the next page turn 3000
         * ms later.
         */
        public void start() {
            stop();
            handler.postDelayed(this, 3000);
        }

        /**
         * The null token removes every callback and message on the shared handler.
         */
        public void stop() {
            handler.removeCallbacksAndMessages(null);
        }

        /**
         * Moves one page forward with animation and reschedules itself, so once started it keeps
         * turning pages every 3 seconds until stop is called.
         */
        @Override
        public void run() {
            int currentItem = mGoodsimage.getCurrentItem();
            currentItem++;
            mGoodsimage.setCurrentItem(currentItem);
            start();
        }
    }


    /**
     * 触摸的ViewPager
     *
     * @param container
     * @param position
     */
    private void onTouchViewPager(ViewGroup container, final int position) {

        // position is fixed when the listener is installed, so every tap reports that same value.
        mGoodsimage.setOnTouchListener(new View.OnTouchListener() {
            // X coordinate at ACTION_DOWN, used on release to measure how far the finger moved.
            private int downX;
            // Time of ACTION_DOWN, used on release to tell a tap from a press.
            private long downTime;

            //                    ViewPager的触摸事件不消费,不影响轮播和滑动viewPaper
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each branch stops auto-scroll; ACTION_DOWN clears the handler directly, which
                // has the same effect as stop().
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        //按下的时候，就停止自动轮播
                        handler.removeCallbacksAndMessages(null);
                        downX = (int) event.getX();
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mAutoScrollTask.stop();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap is a release within 500 ms and less than 30 px of the down point:
                        // down at x = 100 and up at x = 120 after 200 ms counts, while up at x =
                        // 140 does not.
                        long upTime = System.currentTimeMillis() - downTime;
                        //按键在500毫秒之内,移动距离在30以内算点击
                        if (upTime < 500 && Math.abs(downX - event.getX()) < 30) {
                            //				发送点击事件
                            ToastUtils.showShortToast("点击事件" + position);
                            switch (position) {
                                default:
                                    break;

                            }
                        }
                        mAutoScrollTask.stop();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still receives it
                // and can swipe.
                return false;
            }
        });
    }
}
