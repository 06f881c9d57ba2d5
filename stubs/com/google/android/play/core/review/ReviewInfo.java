package com.google.android.play.core.review;

/**
 * Stand-in for Play In-App Review's ReviewInfo: the permission to launch one review flow for the
 * app it names.
 */
public class ReviewInfo {

    final String packageName;

    ReviewInfo(String packageName) {
        this.packageName = packageName;
    }
}
