// Stand-in for Play Core in-app review (not rebuilt here): the review flow always succeeds and shows
// nothing; launches are counted for tests (ReviewManagerFactory.Testing.launchedReviewFlows()).
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.Task;

public final class ReviewManagerFactory {
    private static int launched;

    private ReviewManagerFactory() {}

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Task.completed(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                synchronized (ReviewManagerFactory.class) {
                    launched++;
                }
                // This only counts the call and shows nothing. Play may show its review dialog, or
                // silently skip it.
                return Task.completed(null);
            }
        };
    }

    /** Hooks for tests only; the app never calls these. */
    public static final class Testing {
        private Testing() {}

        /** Number of launchReviewFlow calls since the last reset. */
        public static int launchedReviewFlows() {
            synchronized (ReviewManagerFactory.class) {
                return launched;
            }
        }

        public static void reset() {
            synchronized (ReviewManagerFactory.class) {
                launched = 0;
            }
        }
    }
}
