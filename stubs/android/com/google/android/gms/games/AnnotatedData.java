// Stand-in for Google Play Games services: a plain in-process replacement, no Play services app.
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T value;

    public AnnotatedData(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
