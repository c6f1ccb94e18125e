package com.meldelin.shortplay.wrapper;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the app's events on greenrobot's default bus.
 */
public class EventBusWrapper {
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
