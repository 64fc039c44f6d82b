// Stand-in for Facebook Audience Network: a plain in-process replacement, no network.
package com.facebook.ads;

public interface Ad {
}
