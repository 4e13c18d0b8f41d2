/*
 * Stand-in for Google Play services (not served as a jar): the result codes callers compare with.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
