package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play In-App Review's ReviewManager. There is no store here: requestReviewFlow
 * answers a ReviewInfo for the app, and launchReviewFlow records the launch to Logcat (tag
 * "PlayReview") instead of showing a card. As with Play, the caller never learns whether a
 * review was given. Tasks complete on the main looper.
 */
public class ReviewManager {

    private static final String TAG = "PlayReview";

    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    /**
     * This always succeeds here; the Play request can fail, for instance when the Play Store is
     * missing.
     */
    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.call(() -> new ReviewInfo(context.getPackageName()));
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Tasks.call(() -> {
            Log.i(TAG, "launchReviewFlow " + reviewInfo.packageName + " over " + activity.getClass().getName());
            return null;
        });
    }
}
