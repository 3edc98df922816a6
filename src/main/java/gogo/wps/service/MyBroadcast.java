package gogo.wps.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the WeChat pay result (action com.nangch.broadcasereceiver.MYRECEIVER, extra "result":
 * the errCode as a string, "0" ok, "-2" cancelled) and hands it to the Message set here.
 */
public class MyBroadcast extends BroadcastReceiver {

    public static final String ACTION = "com.nangch.broadcasereceiver.MYRECEIVER";

    public interface Message {
        void getMsg(String str);
    }

    private Message message;

    public void setMessage(Message message) {
        this.message = message;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (message != null && ACTION.equals(intent.getAction())) {
            message.getMsg(intent.getStringExtra("result"));
        }
    }
}
