/*
 * Wraps one static EventBus so that all code posts to and registers on the same instance.
 * postSticky keeps the event, so a subscriber that registers later with a sticky handler still
 * receives it.
 */
package com.pelnonix.schoolinfocore.service;

import com.pelnonix.schoolinfocore.event.SiaEventBusIndex;

import org.greenrobot.eventbus.EventBus;

public class Bus {
    // The app's one bus; it reads the subscriber index instead of scanning the listed classes.
    private static final EventBus EVENT_BUS = EventBus.builder().addIndex(new SiaEventBusIndex()).build();

    public static void postSticky(Object event) {
        EVENT_BUS.postSticky(event);
    }

    public static void register(Object subscriber) {
        EVENT_BUS.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EVENT_BUS.unregister(subscriber);
    }
}
