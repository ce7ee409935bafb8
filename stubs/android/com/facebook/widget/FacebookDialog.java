package com.facebook.widget;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Facebook SDK 3 (a sign-in and sharing service, not rebuilt here). The native share dialog needs the Facebook app, which no device here has, so it can never
 * be presented and callers use WebDialog's feed dialog.
 */
public class FacebookDialog {
    public enum ShareDialogFeature {
        SHARE_DIALOG
    }

    public static class PendingCall {
    }

    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        return false;
    }

    public PendingCall present() {
        throw new IllegalStateException("The share dialog needs the Facebook app");
    }

    public static class ShareDialogBuilder {
        public ShareDialogBuilder(Activity activity) {
        }

        public ShareDialogBuilder setLink(String link) {
            return this;
        }

        public ShareDialogBuilder setName(String name) {
            return this;
        }

        public ShareDialogBuilder setApplicationName(String applicationName) {
            return this;
        }

        public ShareDialogBuilder setCaption(String caption) {
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog();
        }
    }
}
