// Stand-in for Facebook Audience Network: a plain in-process replacement, no network.
package com.facebook.ads.internal.view.e.b;

public class t {
}
