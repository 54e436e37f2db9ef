package com.BrideRel;

/** Holds the unread-notification count, shared by every instance. */
public class MyFirebaseMessagingService {

    public static int count = 0;
}
