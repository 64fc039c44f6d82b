// Stand-in for Google Sign-In: a plain in-process replacement, no Play services app.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    /**
     * The email is dropped; the real account returns it from getEmail.
     */
    GoogleSignInAccount(String email) {
    }
}
