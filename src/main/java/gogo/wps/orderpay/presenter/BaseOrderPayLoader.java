/*
 * Sends the order-pay screen's network requests and routes each reply back to the bound view's
 * callbacks. Four of its methods build a PostObjectRequest listener, then post the given parameter
 * map and response type to one endpoint constant through the shared PostObjectRequest instance.
 * Success and failure go to the matching pair of methods on the binder. setBinder must set the
 * binder before a reply arrives, or the reply is dropped.
 */
package gogo.wps.orderpay.presenter;

import gogo.wps.bean.newbean.DatamyOrderDetail;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.mvp.BasePresenter;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * function:订单支付
 */

public class BaseOrderPayLoader extends BasePresenter<IBaseOrderPayLoader.BaseOrderPayLoader> implements IBaseOrderPayLoader {
    /**
     * 加载信息
     */
    @Override
    public void loadGoodsInfo(Map<String, String> goodsInfo, Type type) {
        // The listener calls getBinder() when the reply arrives, so it reaches whichever binder is
        // set at that moment rather than at request time.
        PostObjectRequest.PostResponseListener mResponseListener = new PostObjectRequest.PostResponseListener() {

            @Override
            public void onPostResponse(Object response) {
                // The null check lets the view detach first; the cast assumes the reply is a
                // DatamyOrderDetail, and any other object throws ClassCastException here.
                if (getBinder() != null) getBinder().onLoadGoodsResponse((DatamyOrderDetail) response);
            }

            @Override
            public void onPostFailure(String msg) {
                if (getBinder() != null) getBinder().onLoadGoodsFailure(msg);
            }
        };
        // The map and type are passed on unchanged, and because this method returns nothing, the
        // listener is the only way the result comes back.
        PostObjectRequest.getInstance().doDefaultPost(ConstantUtill.ORDERDETAIL, goodsInfo, type, mResponseListener);
    }

    /**
     * 支付
     */
    @Override
    public void pay(Map<String, String> goodsInfo, Type type) {
        PostObjectRequest.PostResponseListener mResponseListener = new PostObjectRequest.PostResponseListener() {

            @Override
            public void onPostResponse(Object response) {
                // Unlike the order-detail reply, the payment reply is handed on uncast, so the
                // binder decides how to read it.
                if (getBinder() != null) getBinder().payResponse(response);
            }

            @Override
            public void onPostFailure(String msg) {
                if (getBinder() != null) getBinder().payFailure(msg);
            }
        };
        PostObjectRequest.getInstance().doDefaultPost(ConstantUtill.ALIPAY, goodsInfo, type, mResponseListener);
    }

    /**
     * 开门
     */
    @Override
    public void onOpenDoor(Map<String, String> goodsInfo, Type type) {
    }

    /**
     * 支付结果判断
     */
    @Override
    public void onPaymentResult(Map<String, String> goodsInfo, Type type) {
        PostObjectRequest.PostResponseListener mResponseListener = new PostObjectRequest.PostResponseListener() {

            @Override
            public void onPostResponse(Object response) {
                // A reply from the payment-result endpoint goes to its own callback pair, separate
                // from the payment request's pair.
                if (getBinder() != null) getBinder().onPaymentResultResponse(response);
            }

            @Override
            public void onPostFailure(String msg) {
                if (getBinder() != null) getBinder().onPaymentResultFailure(msg);
            }
        };
        PostObjectRequest.getInstance().doDefaultPost(ConstantUtill.PAYRESULT, goodsInfo, type, mResponseListener);
    }

    /**
     * 检查支付广告
     */
    @Override
    public void onCheckAdvertisement(Map<String, String> goodsInfo, Type type) {
        PostObjectRequest.PostResponseListener mResponseListener = new PostObjectRequest.PostResponseListener() {

            @Override
            public void onPostResponse(Object response) {
                if (getBinder() != null) getBinder().onCheckAdvertisementResponse(response);
            }

            @Override
            public void onPostFailure(String msg) {
                if (getBinder() != null) getBinder().onCheckAdvertisementFailure(msg);
            }
        };
        // The advert check posts to ConstantUtill.payAdvert and, like the other requests, delivers
        // its result only through the binder.
        PostObjectRequest.getInstance().doDefaultPost(ConstantUtill.payAdvert, goodsInfo, type, mResponseListener);
    }
}
