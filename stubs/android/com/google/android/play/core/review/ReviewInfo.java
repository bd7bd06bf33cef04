// Stand-in for Play Core in-app review (not rebuilt here): the token handed from requestReviewFlow to launchReviewFlow.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {}
}
