package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK 3 (a sign-in and sharing service, not rebuilt here). The feed dialog publishes nothing: it records what would be posted (the Bundle it was
 * given) in posts, and completes as posted with a post id that it numbers.
 */
public class WebDialog {
    public static final List<Bundle> posts = new ArrayList<Bundle>();

    private final Bundle parameters;
    private final OnCompleteListener listener;

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private WebDialog(Bundle parameters, OnCompleteListener listener) {
        this.parameters = parameters;
        this.listener = listener;
    }

    public void show() {
        posts.add(parameters);
        Bundle values = new Bundle();
        values.putString("post_id", String.valueOf(posts.size()));
        if (listener != null) {
            listener.onComplete(values, null);
        }
    }

    public static class FeedDialogBuilder {
        private final Bundle parameters;
        private OnCompleteListener listener;

        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            this.parameters = parameters;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(parameters, listener);
        }
    }
}
