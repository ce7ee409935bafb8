package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 (a sign-in and sharing service, not rebuilt here).
 */
public class FacebookException extends RuntimeException {
}
