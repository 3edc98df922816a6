/*
 * Wraps the Umeng social SDK for sharing plain text or web links to a chosen platform, and for
 * WeChat authorization. The share methods store the calling activity in a static field, so the one
 * shared MyUmengListener can post failure and cancel toasts on that activity's UI thread. Login
 * first checks that WeChat is installed, then starts OAuth verification, and MyUMAuthListener
 * forwards the auth events to the caller's MyUmengLoginCallback. onFetch restores an auth result
 * from a saved bundle, but its listener ignores every event.
 */
package gogo.wps.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import gogo.wps.R;

import java.util.Map;

public class UmengShareDal {

    /**
     * Only onLoginbyPlatform assigns this field, and only that method reads it, for the install
     * check.
     */
    private static UMShareAPI api;
    /**
     * Stays null until the first shareTxt or shareUrl call creates it inside setCallback.
     */
    private static MyUmengListener listener;

    /**
     * One instance is created lazily by the first share and then reused for every later share.
     */
    public static class MyUmengListener implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.e("tedu",  "share_media" + share_media);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.e("tedu",  "onError" + activity);
            // The static activity is set only by shareTxt, shareUrl and onLoginbyPlatform, so this
            // check covers a callback that arrives before any of them has run.
            if (activity != null) {
                // The toast goes through the UI thread of whichever activity most recently started
                // a share or login, which may not be the one that started this share.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast("分享失败");
                    }
                });
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.e("tedu",  "onCancel" + activity);
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast("分享取消");
                    }
                });
            }
        }
    }

    /**
     * Holds the last activity passed to a share or login call, and MyUmengListener reads it when a
     * share fails or is cancelled.
     */
    private static Activity activity;

    public static void shareTxt(Activity activity, SHARE_MEDIA type, String txt) {
        UmengShareDal.activity = activity;
        // The conditional inside setCallback creates the listener on first use and then reuses
        // that same instance for every later share.
        new ShareAction(activity).setPlatform(type)
                .withText(txt)
                .setCallback(listener != null ? listener : (listener = new MyUmengListener()))
                .share();
    }

    public static void shareUrl(Activity activity, SHARE_MEDIA type, String url,String title,String des) {
        UmengShareDal.activity = activity;
        UMWeb web = new UMWeb(url);
        // The thumbnail is always the app's gogoname mipmap, whatever URL is being shared.
        web.setThumb(new UMImage(activity, R.mipmap.gogoname));  //缩略图
        web.setDescription(des);//描述
        web.setTitle(title);//标题
        new ShareAction(activity).setPlatform(type)
                .withMedia(web)
                .setCallback(listener != null ? listener : (listener = new MyUmengListener())).share();
    }

    /**
     * All four callbacks are empty, so the restored auth result is not reported to any caller.
     */
    public static void onFetch(Activity activity, Bundle savedInstanceState) {
        UMShareAPI.get(activity).fetchAuthResultWithBundle(activity, savedInstanceState, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    public static void onLoginbyPlatform(Activity activity, MyUmengLoginCallback callback) {
        api = UMShareAPI.get(activity);
        UmengShareDal.activity = activity;
        // If WeChat is missing, only a short toast is shown and the callback never receives
        // onStart, onSuc or onError.
        if (api.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            doAuth(activity, callback);
        } else {
            showToast(activity, "未安装微信软件，无法三方登录");
        }
    }

    public static void deleteAuth(Activity activity, MyUmengLoginCallback callback) {
        // Revoking goes through a new MyUMAuthListener, so the caller sees the result through the
        // same onSuc and onError methods as a login.
        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, listenter_auth = new MyUMAuthListener(callback));
    }

    /**
     * Holds the listener most recently created by doAuth or deleteAuth.
     */
    private static MyUMAuthListener listenter_auth;

    private static void doAuth(Activity activity, MyUmengLoginCallback callback) {
        UMShareAPI.get(activity).doOauthVerify(activity, SHARE_MEDIA.WEIXIN, listenter_auth = new MyUMAuthListener(callback));
    }

    public interface MyUmengLoginCallback {
        void onStart();

        void onSuc(Map<String, String> map);

        void onError(String msg);
    }

    private static void showToast(Activity activity, String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(msg);
            }
        });
    }

    static class MyUMAuthListener implements UMAuthListener {

        static MyUmengLoginCallback callback;

        public MyUMAuthListener(MyUmengLoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            callback.onStart();
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Log.e("tedu","data"+map);
            if (map != null && map.size() > 0) {
                if (map.containsKey("openid")) {
                    String openid = String.valueOf(map.get("openid"));
                }
            }
            // The whole map reaches onSuc unchanged, even when it is null or empty.
            callback.onSuc(map);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Errors and cancellations both arrive at onError and differ only in their message
            // text.
            callback.onError("登录失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            callback.onError("取消登录");
        }
    }

}
