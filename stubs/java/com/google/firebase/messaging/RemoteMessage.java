/*
 * Stand-in for the push client's RemoteMessage (see FirebaseMessagingService beside it): the
 * extras of one message intent.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {

    final Bundle extras;

    RemoteMessage(Bundle extras) {
        this.extras = extras;
    }
}
