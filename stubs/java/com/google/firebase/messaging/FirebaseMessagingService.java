/*
 * Stand-in for the push client's FirebaseMessagingService (firebase-messaging is served only on
 * AndroidX, which clashes with support library 28). A plain Service: when the push service starts
 * it with a message intent (action com.google.firebase.MESSAGING_EVENT), it hands the intent's
 * extras to onMessageReceived as a RemoteMessage and stops that start.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && MESSAGING_EVENT.equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
