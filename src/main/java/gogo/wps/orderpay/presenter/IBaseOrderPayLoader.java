/*
 * Declares the order-pay request operations and, nested inside, the callbacks a view implements to
 * receive their results. The Implement annotation names BaseOrderPayLoader as the class that
 * carries out these operations.
 */
package gogo.wps.orderpay.presenter;

import gogo.wps.bean.newbean.DatamyOrderDetail;
import gogo.wps.mvp.Implement;

import java.lang.reflect.Type;
import java.util.Map;

@Implement(gogo.wps.orderpay.presenter.BaseOrderPayLoader.class)
public interface IBaseOrderPayLoader {

    /**
     * Callbacks come in response and failure pairs, one pair per request, and the failure side
     * receives only a message string.
     */
    interface BaseOrderPayLoader {

        void onLoadGoodsResponse(DatamyOrderDetail response);

        void onLoadGoodsFailure(String msg);

        void payResponse(Object response);

        void payFailure(String msg);

        void onOpenDoorResponse(Object response);

        void onOpenDoorFailure(String msg);

        void onCheckAdvertisementResponse(Object response);

        void onCheckAdvertisementFailure(String msg);

        void onPaymentResultResponse(Object response);

        void onPaymentResultFailure(String msg);
    }

    void loadGoodsInfo(Map<String, String> map, Type type);

    void pay(Map<String, String> map, Type type);

    void onOpenDoor(Map<String, String> map, Type type);

    void onCheckAdvertisement(Map<String, String> map, Type type);

    void onPaymentResult(Map<String, String> map, Type type);
}
