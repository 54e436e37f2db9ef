package com.BrideRel;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/** The app's push-message service: counts the messages that arrive, one count shared by every instance. */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static int count = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        count++;
    }
}
