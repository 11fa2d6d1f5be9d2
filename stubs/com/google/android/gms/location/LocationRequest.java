// Stand-in for Play services' LocationRequest: how often and how precisely updates are wanted.
package com.google.android.gms.location;

/**
 * Every setter here accepts any value, unlike Play services, which throws IllegalArgumentException
 * for a negative interval or displacement or an unknown priority.
 */
public final class LocationRequest {
    private long interval = 3600000L;
    private long fastestInterval = 600000L;
    private float smallestDisplacement;
    private int priority = 102;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }

    @Override
    public String toString() {
        return "LocationRequest[priority=" + priority + " interval=" + interval + "ms fastest=" + fastestInterval
                + "ms displacement=" + smallestDisplacement + "m]";
    }
}
