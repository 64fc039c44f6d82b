/*
 * Binds the generic f to t, with a() returning t's Class object.
 */
package com.facebook.ads.internal.view.e.b;

import com.facebook.ads.internal.j.f;

public abstract class u_2 extends f<t> {
    @Override
    public Class<t> a() {
        return t.class;
    }
}
