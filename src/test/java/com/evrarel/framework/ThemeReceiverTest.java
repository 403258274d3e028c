package com.evrarel.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.R;

@RunWith(RobolectricTestRunner.class)
public class ThemeReceiverTest {
    private static final String APP_LOCK_ACTION = "com.evrarel.applock.ACTION_DISABLE_THEME_LAUNCHER";
    private static final String DO_LOCK_ACTION = "com.evrarel.lockscreen.ACTION_DISABLE_THEME_LAUNCHER";

    private final Context context = RuntimeEnvironment.getApplication();
    private final PackageManager pm = context.getPackageManager();
    private final boolean doLock = "dolock".equals(context.getString(R.string.flavor));
    private final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(context.getPackageName());

    private void send(String action) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void flavorActionDisablesLauncher() {
        assertNotNull(pm.resolveActivity(launcher, 0));
        send(doLock ? DO_LOCK_ACTION : APP_LOCK_ACTION);

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(context, LauncherActivity.class)));
        assertNull(pm.resolveActivity(launcher, 0));
    }

    @Test
    public void otherActionsLeaveLauncherEnabled() {
        send(doLock ? APP_LOCK_ACTION : DO_LOCK_ACTION);
        new ThemeReceiver().onReceive(context, new Intent());

        assertNotNull(pm.resolveActivity(launcher, 0));
    }
}
