// Stand-in for the Facebook sign-in SDK's request runner: no network, answers on a new thread from
// the local session that Facebook.authorize() made.
package com.facebook.android;

import android.content.Context;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncFacebookRunner {

    public interface RequestListener {
        void onComplete(String response, Object state);
        void onIOException(IOException e, Object state);
        void onFileNotFoundException(FileNotFoundException e, Object state);
        void onMalformedURLException(MalformedURLException e, Object state);
        void onFacebookError(FacebookError e, Object state);
    }

    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook) {
        this.facebook = facebook;
    }

    /** Answers "me" with the signed-in user's profile, or an error object without a valid session. */
    public void request(final String graphPath, final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                if (!"me".equals(graphPath)) {
                    listener.onFileNotFoundException(new FileNotFoundException(graphPath), null);
                    return;
                }
                listener.onComplete(profile(), null);
            }
        }.start();
    }

    private String profile() {
        try {
            JSONObject json = new JSONObject();
            if (!facebook.isSessionValid()) {
                json.put("error", new JSONObject().put("message", "Error validating access token"));
            } else {
                json.put("id", Facebook.localUserId());
                json.put("name", Facebook.localUserName());
            }
            return json.toString();
        } catch (JSONException e) {
            return "false";
        }
    }

    /** Ends the session and answers "true", as a logout that went through. */
    public void logout(final Context context, final RequestListener listener) {
        facebook.setAccessToken(null);
        facebook.setAccessExpires(0);
        new Thread() {
            @Override
            public void run() {
                listener.onComplete("true", null);
            }
        }.start();
    }
}
