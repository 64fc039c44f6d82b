// Stand-in for Facebook Login: a plain in-process replacement, no Facebook app or server.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
