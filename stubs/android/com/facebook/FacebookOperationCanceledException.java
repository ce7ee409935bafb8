package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 (a sign-in and sharing service, not rebuilt here): the user cancelled.
 */
public class FacebookOperationCanceledException extends FacebookException {
}
