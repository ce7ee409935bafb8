package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.model.GraphUser;

/**
 * Stand-in for the Facebook SDK 3 (a sign-in and sharing service, not rebuilt here). No account is built in: a run or test names the user who signs in with signIn; with none
 * named, opening a session fails as a cancelled login does.
 */
public class Session {
    private static GraphUser signedInUser;
    private static Session activeSession;

    final GraphUser user;
    private final SessionState state;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private Session(GraphUser user, SessionState state) {
        this.user = user;
        this.state = state;
    }

    /**
     * Names the user whose login succeeds from now on; a null id names none.
     */
    public static void signIn(final String id, final String firstName, final String lastName) {
        signedInUser = id == null ? null : new GraphUser() {
            public String getId() {
                return id;
            }

            public String getName() {
                return firstName + " " + lastName;
            }

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }
        };
        activeSession = null;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = signedInUser != null
                ? new Session(signedInUser, SessionState.OPENED)
                : new Session(null, SessionState.CLOSED_LOGIN_FAILED);
        activeSession = session;
        callback.call(session, session.state, null);
        return session.isOpened() ? session : null;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
