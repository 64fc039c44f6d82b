// Stand-in for Google Play services common: a plain in-process replacement, no Play services app.
package com.google.android.gms.common;

public class ConnectionResult {
}
