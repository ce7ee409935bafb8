package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 (a sign-in and sharing service, not rebuilt here): the states a session reaches here.
 */
public enum SessionState {
    OPENED,
    CLOSED_LOGIN_FAILED
}
