/*
 * Runs Play's two-step review request. requestReviewFlow completes asynchronously, and only on
 * success is its ReviewInfo passed to launchReviewFlow over the same activity.
 */
package review;

import android.app.Activity;

import com.elrilor.util.debug.AroDebug;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * In-app review through Play: asks for a review flow, then launches it over the activity. Play
 * decides whether the card shows and never says whether a review was given.
 */
public class ReviewHelper {

    public void requestReview(Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                manager.launchReviewFlow(activity, task.getResult());
            } else {
                // A failure is only logged; nothing is retried or reported to the caller.
                AroDebug.LogE("aro_google_play_core", "requestReviewFlow failed");
            }
        });
    }
}
