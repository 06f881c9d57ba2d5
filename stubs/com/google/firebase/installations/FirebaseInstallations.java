/*
 * Stand-in for Firebase Installations: one random installation id (FID) per process and an auth
 * token issued for it (the FID and issue time, Base64); a forced refresh issues a new token. The
 * task completes on the main looper.
 */
package com.google.firebase.installations;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public class FirebaseInstallations {

    private static FirebaseInstallations sInstance;

    private final String fid;
    private String token;

    private FirebaseInstallations() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        // A new FID is made in each process; the real FID persists until the app data is cleared.
        fid = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING).substring(0, 22);
    }

    public static synchronized FirebaseInstallations getInstance() {
        FirebaseApp.getInstance();
        if (sInstance == null) {
            sInstance = new FirebaseInstallations();
        }
        return sInstance;
    }

    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        return Tasks.call(() -> {
            synchronized (this) {
                if (token == null || forceRefresh) {
                    // This is unsigned Base64 of the claims, not the signed JWT the real service
                    // issues.
                    String claims = "{\"fid\":\"" + fid + "\",\"iat\":" + System.currentTimeMillis() + "}";
                    token = Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8),
                            Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                }
                return new InstallationTokenResult(token);
            }
        });
    }
}
