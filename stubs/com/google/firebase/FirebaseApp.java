/*
 * Stand-in for Firebase's FirebaseApp: the default app, holding the application context the
 * other Firebase stand-ins read. The real SDK creates it at process start (FirebaseInitProvider);
 * here initializeApp does, and FirebaseAnalytics.getInstance calls it the way that provider would.
 */
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FirebaseApp {

    private static final List<FirebaseApp> sApps = new ArrayList<>();

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized List<FirebaseApp> getApps(Context context) {
        return new ArrayList<>(sApps);
    }

    /** Creates the default app, or returns it when it exists. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        // No options are read here, so an app is always created; the real initializeApp reads them
        // from resources and returns null when none are found.
        if (sApps.isEmpty()) {
            sApps.add(new FirebaseApp(context.getApplicationContext()));
        }
        return sApps.get(0);
    }

    public static synchronized FirebaseApp getInstance() {
        if (sApps.isEmpty()) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return sApps.get(0);
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
