/*
 * Gathers in one class the root address, the image and share addresses, and a version string sent
 * with requests. It also holds one constant per backend endpoint and two mutable statics. Every
 * final string is built once when the class loads, from HOST. So changing gogo.host after this
 * class is first used leaves all the values unchanged.
 */
package gogo.wps.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend addresses. Every URL is HOST + the constant's own name; HOST is the one address setting
 * (system property gogo.host, default this machine).
 */
public class ConstantUtill {

    /**
     * System.getProperty returns the default when gogo.host is unset. A value should end with a
     * slash, because endpoint names are appended directly. For example, a host ending in 8080 with
     * no slash would give a HOMEPAGE URL ending in 8080HOMEPAGE.
     */
    public static final String HOST = System.getProperty("gogo.host", "http://127.0.0.1:8080/");

    /**
     * Sent as the version parameter of the home-page request in FristpageFragment.
     */
    public static final String VERSION = "1.0.0";
    /**
     * HOST plus image/, so a relative image path such as a.png resolves to HOST + image/a.png.
     */
    public static final String IMAGE = HOST + "image/";
    public static final String WEIXIN = HOST + "share";
    /**
     * A mutable static that starts at "0". FristpageFragment passes its current value to the scan
     * screen as the mark extra, so any code that changes it changes what later scans receive.
     */
    public static String mark = "0";
    /**
     * A non-final static list shared by every user of this class. It starts empty, and nothing
     * here adds to it or clears it.
     */
    public static List<String> list_cart_id = new ArrayList<>();

    /**
     * Each endpoint's path is a string literal that happens to match the constant's name, with
     * case kept. Renaming a constant in code leaves its URL unchanged unless the literal is
     * changed too.
     */
    public static final String ADDCARTANDROID = HOST + "ADDCARTANDROID";
    public static final String ALIPAY = HOST + "ALIPAY";
    public static final String BindCODE = HOST + "BindCODE";
    public static final String Bindaccount = HOST + "Bindaccount";
    public static final String CARTENSURE = HOST + "CARTENSURE";
    public static final String CHANGEWORD = HOST + "CHANGEWORD";
    public static final String CHECK = HOST + "CHECK";
    public static final String Custom_balance = HOST + "Custom_balance";
    public static final String Customer_vipCard = HOST + "Customer_vipCard";
    public static final String DELETECART = HOST + "DELETECART";
    public static final String FIRSTCLASSIFYURL = HOST + "FIRSTCLASSIFYURL";
    public static final String FORGET_AUTH_CODE = HOST + "FORGET_AUTH_CODE";
    public static final String FORGET_PASSWORD = HOST + "FORGET_PASSWORD";
    public static final String Fund_Result = HOST + "Fund_Result";
    public static final String Fund_recharge = HOST + "Fund_recharge";
    public static final String GETSTORE = HOST + "GETSTORE";
    public static final String GET_AUTH_CODE = HOST + "GET_AUTH_CODE";
    public static final String GOODSCART = HOST + "GOODSCART";
    public static final String GOODSENSURE = HOST + "GOODSENSURE";
    public static final String GOODSINFO = HOST + "GOODSINFO";
    public static final String HOMEPAGE = HOST + "HOMEPAGE";
    public static final String Goods_goodsIntro = HOST + "Goods_goodsIntro";
    public static final String Groupbuy_activityDetail = HOST + "Groupbuy_activityDetail";
    public static final String Groupbuy_category = HOST + "Groupbuy_category";
    public static final String Groupbuy_categoryGoods = HOST + "Groupbuy_categoryGoods";
    public static final String Groupbuy_column = HOST + "Groupbuy_column";
    public static final String Groupbuy_search = HOST + "Groupbuy_search";
    public static final String LOGINBYWECHAT = HOST + "LOGINBYWECHAT";
    public static final String LOGINCODE = HOST + "LOGINCODE";
    public static final String LOGOUT = HOST + "LOGOUT";
    public static final String LOG_IN = HOST + "LOG_IN";
    public static final String LOG_IN1 = HOST + "LOG_IN1";
    public static final String MODEL = HOST + "MODEL";
    public static final String NEWORFER = HOST + "NEWORFER";
    public static final String ORDERDETAIL = HOST + "ORDERDETAIL";
    public static final String OpenDoor = HOST + "OpenDoor";
    public static final String PAYRESULT = HOST + "PAYRESULT";
    public static final String RECOMMEND = HOST + "RECOMMEND";
    public static final String REFUND = HOST + "REFUND";
    public static final String REGISTER = HOST + "REGISTER";
    public static final String SCAN = HOST + "SCAN";
    public static final String SECONDCLASSIFYURL = HOST + "SECONDCLASSIFYURL";
    public static final String SITE = HOST + "SITE";
    public static final String Supermarket_nearBy = HOST + "Supermarket_nearBy";
    public static final String THREEDCLASSIFYURL = HOST + "THREEDCLASSIFYURL";
    public static final String URL_BANGDING = HOST + "URL_BANGDING";
    public static final String URL_CHONGZHI = HOST + "URL_CHONGZHI";
    public static final String URL_JIEGUO = HOST + "URL_JIEGUO";
    public static final String URL_RENZHENG = HOST + "URL_RENZHENG";
    public static final String URL_TIXIAN = HOST + "URL_TIXIAN";
    public static final String URL_TIXIANJIEGUO = HOST + "URL_TIXIANJIEGUO";
    public static final String VIEWCART = HOST + "VIEWCART";
    public static final String activityJudge = HOST + "activityJudge";
    public static final String advertList = HOST + "advertList";
    public static final String bindBank = HOST + "bindBank";
    public static final String cancelOrder = HOST + "cancelOrder";
    public static final String choiceCoupon = HOST + "choiceCoupon";
    public static final String feedBack = HOST + "feedBack";
    public static final String getGroupStoreId = HOST + "getGroupStoreId";
    public static final String getList = HOST + "getList";
    public static final String helpExplain = HOST + "helpExplain";
    public static final String myCoupon = HOST + "myCoupon";
    public static final String payAdvert = HOST + "payAdvert";
    public static final String refundDetail = HOST + "refundDetail";
    public static final String setPwd = HOST + "setPwd";
    public static final String useCoupon = HOST + "useCoupon";
}
