/*
 * Immutable carrier of an activityAlias string, which HomeFragment receives as a sticky event on
 * the main thread.
 */
package com.pelnonix.schoolinfocore.event;

public class AppIconChangedEvent {
    private final String activityAlias;

    public AppIconChangedEvent(String activityAlias) {
        this.activityAlias = activityAlias;
    }

    public String getActivityAlias() {
        return activityAlias;
    }
}
