/*
 * Listens for a broadcast that turns off the theme launcher. It compares the action against the
 * disable action for the current flavor and, on a match, calls setThemeLauncherEnabled(context,
 * false). A null or non-matching action is ignored.
 */
package com.evrarel.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import common.AppUtils;
import common.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ThemeReceiver extends BroadcastReceiver {

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        String prodCode = context.getString(R.string.flavor);
        boolean isDisableAction;
        // "dolock" checks the lockscreen action; any other flavor checks the applock action, so
        // only one action can match.
        switch (prodCode) {
            case "dolock":
                isDisableAction = Intrinsics.areEqual("com.evrarel.lockscreen.ACTION_DISABLE_THEME_LAUNCHER", action);
                break;
            default:
                isDisableAction = Intrinsics.areEqual("com.evrarel.applock.ACTION_DISABLE_THEME_LAUNCHER", action);
                break;
        }
        if (!isDisableAction) return;

        AppUtils.INSTANCE.setThemeLauncherEnabled(context, false);
    }
}
