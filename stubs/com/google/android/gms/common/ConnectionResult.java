// Stand-in for Play services' ConnectionResult: the outcome of reaching Play services, which here always succeeds.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + (statusCode == SUCCESS ? "SUCCESS" : String.valueOf(statusCode)) + "}";
    }
}
