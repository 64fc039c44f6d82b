/*
 * Turns game requests for text sharing, Facebook login and logout, and opening a configured page
 * into Android intents and Facebook SDK calls, and reports outcomes through JniService. It is a
 * lazily created singleton. onLogin creates the CallbackManager that onActivityResult forwards
 * results to, so login results are delivered only after onLogin has run. Login success and failure
 * reach the game on the GL thread.
 */
package com.elvario.service;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.hippogames.ludomaster2.AppActivity;

import org.json.JSONObject;

import java.util.Arrays;

public class ShareService {

    private static ShareService instance;
    private CallbackManager callbackManager;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static ShareService getInstance() {
        if (instance == null) {
            instance = new ShareService();
        }
        return instance;
    }

    public void push(String title, String content, String parameter) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content + " " + parameter);
        // When no installed app handles plain-text sends, only pushFail is reported and nothing
        // starts; otherwise success is reported as soon as the chooser opens, not when the user
        // finishes sharing.
        if (intent.resolveActivity(AppActivity.activity.getPackageManager()) == null) {
            JniService.pushFail();
            return;
        }
        AppActivity.activity.startActivity(Intent.createChooser(intent, title));
        JniService.pushSuccess();
    }

    public void onLogin() {
        // A new CallbackManager for each login attempt. The callback is registered before
        // logInWithReadPermissions so the result that arrives later through onActivityResult has a
        // receiver.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // After login, fetches the user's own profile. A null JSON object counts as a
                // login failure; otherwise the JSON text is sent to the game before loginSuccess.
                GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject object, GraphResponse response) {
                        if (object == null) {
                            loginFail();
                            return;
                        }
                        AppActivity.activity.runOnGLThread(new Runnable() {
                            public void run() {
                                JniService.sendFacebookUserData(object.toString());
                                JniService.loginSuccess();
                            }
                        });
                    }
                }).executeAsync();
            }

            @Override
            public void onCancel() {
                loginFail();
            }

            @Override
            public void onError(FacebookException error) {
                loginFail();
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(AppActivity.activity, Arrays.asList("public_profile"));
    }

    /**
     * The cancel, error and empty-profile paths all end here, so the game receives loginFail on
     * its GL thread.
     */
    private void loginFail() {
        AppActivity.activity.runOnGLThread(new Runnable() {
            public void run() {
                JniService.loginFail();
            }
        });
    }

    public void onLogout() {
        LoginManager.getInstance().logOut();
    }

    public void launchMarket() {
        // The target comes from the facebookUrl property; if no app can open it, the user sees a
        // toast and no activity starts.
        Uri uri = Uri.parse(PropertyService.getInstance().getPropertie("facebookUrl"));
        try {
            AppActivity.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(AppActivity.activity, " unable to find facebook app", Toast.LENGTH_LONG).show();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null until onLogin has run, so before any login attempt the results passed in are
        // dropped here.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
