// Stand-in for the Facebook sign-in SDK (a sign-in service that cannot be had here): it talks to no
// network. authorize() signs in a local user at once; AsyncFacebookRunner answers "me" for that user.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;
import java.util.UUID;

public class Facebook {

    /** How long a token issued by authorize() stays valid, in milliseconds. */
    public static final long TOKEN_LIFETIME = 2 * 60 * 60 * 1000L;

    /** The local user that authorize() signs in; set with the system property facebook.user. */
    static String localUserName() {
        return System.getProperty("facebook.user", "Facebook User");
    }

    /** A stable numeric id for the local user, as the service gives one id per person. */
    static String localUserId() {
        return Long.toString(100000000L + (localUserName().hashCode() & 0x7fffffffL));
    }

    public interface DialogListener {
        void onComplete(Bundle values);
        void onFacebookError(FacebookError e);
        void onError(DialogError e);
        void onCancel();
    }

    private final String appId;
    private final int closeIconId;
    private String accessToken;
    private long accessExpires;

    public Facebook(String appId, int closeIconId) {
        this.appId = appId;
        this.closeIconId = closeIconId;
    }

    /** Signs the local user in: a new token "<user id>:<random>" and its expiry, then onComplete. */
    public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
        accessToken = localUserId() + ":" + UUID.randomUUID();
        accessExpires = System.currentTimeMillis() + TOKEN_LIFETIME;
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        values.putString("expires_in", Long.toString(TOKEN_LIFETIME / 1000));
        listener.onComplete(values);
    }

    public boolean isSessionValid() {
        return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public void setAccessExpires(long time) {
        accessExpires = time;
    }
}
