package com.evrarel.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import common.R;

/**
 * Runs in the flavor that was built (mvn test, mvn test -Dflavor=dolock) and expects its app.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private static final String APP_LOCK = "com.evrarel.applockwatcher";
    private static final String DO_LOCK = "com.evrarel.lockscreen";

    private final Context context = RuntimeEnvironment.getApplication();
    private final boolean doLock = "dolock".equals(context.getString(R.string.flavor));
    private final String target = doLock ? DO_LOCK : APP_LOCK;

    /** Starts the activity that the manifest's MAIN/LAUNCHER filter resolves to. */
    private LauncherActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }

    private void install(String pkg, String label, Drawable icon) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        pm.setApplicationIcon(pkg, icon);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    private static int resId(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Intent tap(LauncherActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void missingAppShowsInstallItemAndThemeArt() {
        LauncherActivity activity = launch();
        View root = activity.getWindow().getDecorView();

        assertEquals(doLock ? "Install DoLock" : "Install App Lock",
                ((TextView) activity.findViewById(R.id.txvAppName)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.itmAppLayer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.itmOAppLayer).getVisibility());
        assertEquals(doLock ? R.drawable.ic_dolock : R.drawable.ic_applock, resId(root, R.id.imvAppIcon));
        assertEquals(doLock ? R.drawable.logo_dolock : R.drawable.logo_applock, resId(root, R.id.imvAppLogo));
        assertEquals(R.drawable.bg, resId(root, R.id.imvBackground));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imvForeground).getVisibility());
        assertEquals(R.drawable.overlay, resId(root, R.id.imvForeground));
        assertEquals(View.GONE, activity.findViewById(R.id.fmvOverlay).getVisibility());

        Intent store = tap(activity, R.id.itmAppLayer);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + target, store.getDataString());
    }

    @Test
    public void installedAppShowsOpenItemAndStartsIt() {
        Drawable icon = new ColorDrawable(0xFF00FF00);
        install(target, "My Lock", icon);
        LauncherActivity activity = launch();

        assertEquals("Open My Lock", ((TextView) activity.findViewById(R.id.txvOAppName)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.itmOAppLayer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.itmAppLayer).getVisibility());
        assertSame(icon, ((ImageView) activity.findViewById(R.id.imvOAppIcon)).getDrawable());

        assertEquals(new ComponentName(target, target + ".Main"), tap(activity, R.id.itmOAppLayer).getComponent());
    }

    @Test
    public void companionItemsOpenTheirOwnAppOrStore() {
        install(DO_LOCK, "DoLock", new ColorDrawable(0xFF0000FF));
        LauncherActivity activity = launch();

        assertEquals("market://details?id=" + APP_LOCK, tap(activity, R.id.itmAppLock).getDataString());
        assertEquals(new ComponentName(DO_LOCK, DO_LOCK + ".Main"), tap(activity, R.id.itmDoLock).getComponent());
    }

    @Test
    public void appLockItemShowsOnlyInDoLockWhileAppLockIsMissing() {
        LauncherActivity activity = launch();
        assertEquals(View.GONE, activity.findViewById(doLock ? R.id.itmOAppLayer : R.id.itmDoLock).getVisibility());
        assertEquals(doLock ? View.VISIBLE : View.GONE, activity.findViewById(
                doLock ? R.id.itmAppLock : R.id.itmDoLock).getVisibility());

        install(APP_LOCK, "App Lock", new ColorDrawable(0xFF0000FF));
        activity = launch();
        assertEquals(View.GONE, activity.findViewById(doLock ? R.id.itmAppLock : R.id.itmDoLock).getVisibility());
    }
}
