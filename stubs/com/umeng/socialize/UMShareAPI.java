// Stand-in for the Umeng share SDK, which is not served: sign-in and share are services that are not rebuilt.
// WeChat authorisation completes at once with a fresh random access_token for the openid of this
// device's WeChat user (random, the same for every authorisation in a run, as WeChat's openid is), so
// the app's own login path runs on; WeChat counts as installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static final UMShareAPI instance = new UMShareAPI();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String openid = "o" + UUID.randomUUID().toString().replace("-", "");

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                Map<String, String> map = new HashMap<>();
                map.put("access_token", UUID.randomUUID().toString().replace("-", ""));
                map.put("openid", openid);
                listener.onComplete(platform, 0, map);
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 1, new HashMap<String, String>());
            }
        });
    }

    public void fetchAuthResultWithBundle(Activity activity, Bundle savedInstanceState, UMAuthListener listener) {
        // no authorisation is ever left pending
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }
}
