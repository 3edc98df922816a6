/*
 * Application subclass that holds process-wide static state and keeps track of activities. The
 * constructor registers WeChat credentials with the Umeng share config. onCreate then saves the
 * application context and instance, registers lifecycle callbacks, and initializes the utility,
 * crash and Umeng share components. Two activity lists are kept by hand. The activities list is
 * filled by addActivity, pruned when an activity is destroyed, and finished by exit; the login
 * list is filled by addLoginActivity or replaced by setLogin, and emptied by finishLogin.
 * getContext returns null until onCreate has run.
 */
package gogo.wps.application;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import gogo.wps.bean.DataContextLoginin;
import gogo.wps.bean.DataUserinfo;
import gogo.wps.service.MessageService;
import gogo.wps.utils.CrashUtils;
import gogo.wps.utils.MyActivityManager;
import gogo.wps.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Dapplacation extends MultiDexApplication {

    public static String IMAGE_CACHE_PATH = "imageloader/Cache";

    public static int w;
    public static int h;

    /**
     * The static fields from here on are shared by every screen in the process and keep their
     * values only while the process lives; a new process starts again from these initial values.
     */
    public static int payPassword;
    public static DataContextLoginin.DataBean datas;
    public static Map<String, Long> map;
    public static List<Activity> activities = new LinkedList<>();
    public static DataUserinfo dataUserinfo = new DataUserinfo();
    public static String User_name = "";
    public static String User_id = "";
    public static String User_password = "";
    public static String User_token = "";
    public static String myorder = "";

    public static boolean isload = false;
    public static boolean isstore = false;
    public static int mark = 1;
    public static MessageService service = new MessageService();

    /**
     * Set only through setActivity; the lifecycle callbacks registered in onCreate never update
     * it.
     */
    private static Activity activity;
    private static List<Activity> login = new ArrayList<>();
    public static List<Activity> json = new ArrayList<>();

    /**
     * Runs when the framework creates the application object, before onCreate, so the WeChat
     * settings are registered before UMShareAPI.get is called there; getInstance runs it again
     * whenever it builds its own instance.
     */
    public Dapplacation() {
        //微信用户授权
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

    }

    private static Context context;

    /**
     * Replaces the list reference rather than copying entries, so later addLoginActivity and
     * finishLogin calls act on the list passed in.
     */
    public static void setLogin(List<Activity> login) {
        Dapplacation.login = login;
    }

    public static void finishLogin() {
        // Walks from the last index down so that removing index i-1 never shifts an entry still to
        // be visited; with three entries it finishes and removes indices 2, 1 and 0, leaving the
        // list empty.
        for (int i = login.size(); i > 0; i--) {
            login.get(i - 1).finish();
            login.remove(i - 1);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored so that static code can reach a Context through getContext; it stays null until
        // this line runs.
        context = getApplicationContext();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Hands each resumed activity to MyActivityManager, which therefore tracks the
                // most recently resumed one.
                MyActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // removeAll with a singleton drops every copy of the destroyed activity, even if
                // addActivity was called twice for it; activities that were never added are
                // unaffected.
                activities.removeAll(Collections.singleton(activity));
            }
        });
        Utils.init(this);
        CrashUtils.getInstance().init();
        MultiDex.install(this);
        Config.DEBUG = true;
        UMShareAPI.get(this);
    }

    public static Context getContext() {
        return context;
    }

    private static Dapplacation instance;

    /**
     * 单例模式中获取唯一的Dapplacation实例
     */
    public static Dapplacation getInstance() {
        // The running application once onCreate has run; built here only for an earlier call.
        if (instance == null) {
            instance = new Dapplacation();
        }
        return instance;
    }

    /**
     * 添加Activity到容器中
     */
    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 遍历所有Activity并finish
     */
    public static void exit() {
        // Finishes activities in the order they were added. Each one leaves the list when it is
        // destroyed.
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            activity.finish();
        }
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        Dapplacation.activity = activity;
    }


    public static void addLoginActivity(Activity activity) {
        login.add(activity);
    }
}
