// Stand-in for Google Play services tasks: a plain in-process replacement, no Play services app.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
