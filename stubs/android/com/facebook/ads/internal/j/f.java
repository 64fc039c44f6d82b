// Stand-in for Facebook Audience Network: a plain in-process replacement, no network.
package com.facebook.ads.internal.j;

public abstract class f<T> {
    public abstract Class<T> a();
}
