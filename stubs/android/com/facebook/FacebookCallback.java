// Stand-in for Facebook Login: a plain in-process replacement, no Facebook app or server.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
