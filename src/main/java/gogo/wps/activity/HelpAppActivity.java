/*
 * Shows help text in a WebView through two chained requests. First it asks the group store
 * endpoint for a store id, sending an empty token. Then it posts that id to the help endpoint and
 * loads the returned HTML. A loading dialog covers only the first request. Before loading,
 * getNewContent stretches any img tags to full width, and when that yields nothing the raw HTML is
 * loaded as is.
 */
package gogo.wps.activity;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.Datahelpbean;
import gogo.wps.bean.newbean.TGDianpuBean;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.LoadDialog;

import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HelpAppActivity extends BaseActivity {

    private ImageView iv_title_search;
    private TextView tv_help_app;
    private WebView webview;
    private RequestQueue queue;
    private String store_id;
    private TextView iv_title_store;

    @Override
    protected int contentView() {
        queue = Utils.getQueue(this);
        return R.layout.activity_help_app;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The shared title view id is looked up here and kept as tv_help_app for the help title.
        tv_help_app = (TextView) findViewById(R.id.iv_title_store);

        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);

        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings();

        tv_help_app.setText("帮助");

        // Both branches make the same call, so whether or not the extra is empty, the page uses
        // the store id the server returns.
        store_id = getIntent().getStringExtra("store_id");
        if (store_id==null||store_id.equals("")){
            try {
                GetStoreid();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            try {
                GetStoreid();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        iv_title_search.setVisibility(View.VISIBLE);
        iv_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
//请求门店的storeid
    private void GetStoreid() throws Exception {
        //设置网络集合
        Map<String, String> map = new HashMap<>();
        map.put("version", ConstantUtill.VERSION);
        // This lookup sends an empty token and does not read the saved one.
        map.put("apptoken","");

//       中转门店 的网络请求
        final Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
        // The dialog is dismissed on both error and success, before any parsing, so a parse
        // failure still clears it.
        final LoadDialog loadDialog = LoadDialog.showDialog(this);
        new PostObjectRequest(ConstantUtill.getGroupStoreId,paramsmap,Datanewpost.class,queue,new PostObjectRequest.ResponseListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                loadDialog.dismiss();
                ToastUtils.showShortToast("网络连接失败,请稍后再试");
            }
            @Override
            public void onResponse(Object response) {
                loadDialog.dismiss();
                Datanewpost mModel =(Datanewpost) response;
                String data = mModel.getData();
                Log.i("model", "data:" + data);
                try {
                    boolean check = PostObjectRequest.check(data);
                    Log.i("model", "check:" + check);
                    // A reply that fails check ends the chain silently, with no toast and no help
                    // request.
                    if (check){
                        String data1 = PostObjectRequest.data(data);
                        Log.i("model20171011", "data1 :" + data1);
                        Gson gson=new Gson();

                        TGDianpuBean mTGDianpuBean = gson.fromJson(data1, TGDianpuBean.class);

                        int errcode = mTGDianpuBean.getErrcode();
                        // Here errcode is an int; on 0 the id from the reply, not the intent
                        // extra, is passed to the help request.
                        if (errcode==0){
                            TGDianpuBean.DataBean data2 = mTGDianpuBean.getData();
                            if (data2!=null){
                                String store_id = data2.getStore_id();
                               // helpContent declares Exception, and any exception it throws lands
                               // in the catch below.
                               helpContent(store_id);
                            }
                        }else {
                            // A non-zero code shows the server message as a long toast and stops
                            // the chain.
                            ToastUtils.showLongToast(mTGDianpuBean.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

//请求帮助
private void helpContent(String store_id) throws Exception {
    //设置网络集合
    Map<String, String> map = new HashMap<>();
    map.put("version", ConstantUtill.VERSION);
    // The key here is "storeId"; a null id from the store reply is put into the map as null.
    map.put("storeId", store_id);

//       通过storeid请求帮助和说明
    final Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
    new PostObjectRequest(ConstantUtill.helpExplain,paramsmap,Datanewpost.class,queue,new PostObjectRequest.ResponseListener(){
        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtils.showShortToast("网络连接失败,请稍后再试");
        }
        @Override
        public void onResponse(Object response) {
            Datanewpost mModel =(Datanewpost) response;
            String data = mModel.getData();
            Log.i("model", "data:" + data);
            try {
                boolean check = PostObjectRequest.check(data);
                Log.i("model", "check:" + check);
                if (check){
                    String data1 = PostObjectRequest.data(data);
                    Log.i("model", "data1:" + data1);
                    Gson gson=new Gson();
                    final Datahelpbean mDatahelpbean = gson.fromJson(data1, Datahelpbean.class);
                    // Unlike the store lookup, errcode is compared as the string "0"; a null
                    // errcode throws and is caught below.
                    if (mDatahelpbean.getErrcode().equals("0")){
                        if (mDatahelpbean.getData()!=null){
                            String content = mDatahelpbean.getData().getContent();
                            // Null or empty content shows a "no data" toast and leaves the WebView
                            // blank.
                            if (content!=null&&content.length()>0){
                                // getNewContent returns null when the text has no "img", so plain
                                // HTML falls through to the raw load in the else branch.
                                String newContent = getNewContent(content);
                                if (newContent!=null&&newContent.length()>0){
                                    // With a null base URL the HTML is loaded as if from
                                    // about:blank, so relative links and images in it have no site
                                    // to resolve against.
                                    webview.loadDataWithBaseURL(null,newContent, "text/html", "utf-8", null);
                                }else {
                                    webview.loadDataWithBaseURL(null,content, "text/html", "utf-8", null);
                                }
                            }else {
                                ToastUtils.showShortToast("暂无数据");
                            }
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
     * 替换
     *
     * @param htmltext
     * @return
     */
    private String getNewContent(String htmltext) {
        Document doc = null;
        String strcomment = null;
        // Rewrites only text containing "img" anywhere, even as plain words, e.g. "<p>hi</p>"
        // returns null while "<p>img</p>" is parsed and returned.
        if (htmltext != null && htmltext.length() > 0&&htmltext.contains("img")) {
            doc = Jsoup.parse(htmltext);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                // Every img gets width 100% and height auto, so wide pictures scale to the WebView
                // width and keep their proportions.
                element.attr("width", "100%").attr("height", "auto");
            }
            // The parsed document prints with html, head and body wrappers added around the
            // original fragment.
            strcomment = doc.toString();
        }
        return strcomment;
    }
}
