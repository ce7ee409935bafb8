package com.facebook.model;

/**
 * Stand-in for the Facebook SDK 3 (a sign-in and sharing service, not rebuilt here): the signed-in user.
 */
public interface GraphUser {
    String getId();

    String getName();

    String getFirstName();

    String getLastName();
}
