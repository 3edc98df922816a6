package gogo.wps.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Message service; nothing binds to it.
 */
public class MessageService extends Service {

    public MessageService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
