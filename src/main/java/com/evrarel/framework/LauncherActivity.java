/*
 * Builds a launcher screen whose content depends on the "flavor" string resource. onCreate
 * inflates the layout and runs ActivityUtils.setupOnCreate, then bindViews fills the view fields,
 * then bindContent reads them. That order matters because the fields stay null until bindViews
 * runs. The flavor "dolock" targets the com.evrarel.lockscreen package, and any other flavor
 * targets com.evrarel.applockwatcher. For the target, exactly one of two rows is shown: an "open"
 * row when the isInstalled check passes, otherwise an "install" row. Both rows call
 * launchTargetApp, which repeats the flavor and install checks at click time.
 */
package com.evrarel.framework;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import eightbitlab.com.blurview.BlurView;

import common.ActivityUtils;
import common.AppUtils;
import common.BlurUtils;
import common.R;

import com.evrarel.framework.board.ResourceLoader;

public final class LauncherActivity extends Activity {
    private FrameLayout contentView;
    private BlurView blurView;
    private ViewGroup appLayer;
    private ViewGroup overAppLayer;
    private ViewGroup overlay;
    private ImageView background;
    private ImageView foreground;
    private ViewGroup appLockItem;
    private ViewGroup doLockItem;
    private ImageView appLogo;
    private ImageView appIcon;
    private TextView appName;
    private ImageView overAppIcon;
    private TextView overAppName;
    private ImageView dolockAd;

    /**
     * Looks up every view and wires the two row click listeners. It must run before bindContent
     * and the bind*Item methods, which read these fields. The overlay starts hidden, and nothing
     * in this class makes it visible again.
     */
    private void bindViews() {
        contentView = findViewById(R.id.contentView);
        blurView = findViewById(R.id.blurView);
        appLayer = findViewById(R.id.itmAppLayer);
        overAppLayer = findViewById(R.id.itmOAppLayer);
        overlay = findViewById(R.id.fmvOverlay);
        background = findViewById(R.id.imvBackground);
        foreground = findViewById(R.id.imvForeground);
        appLockItem = findViewById(R.id.itmAppLock);
        doLockItem = findViewById(R.id.itmDoLock);
        appLogo = findViewById(R.id.imvAppLogo);
        appIcon = findViewById(R.id.imvAppIcon);
        appName = findViewById(R.id.txvAppName);
        overAppIcon = findViewById(R.id.imvOAppIcon);
        overAppName = findViewById(R.id.txvOAppName);
        dolockAd = findViewById(R.id.imvDolockAd);

        BlurUtils.setup(blurView, contentView);
        appLayer.setOnClickListener(v -> onAppItemClick(this, v));
        overAppLayer.setOnClickListener(v -> onOverAppClick(this, v));
        overlay.setVisibility(View.GONE);
    }

    private void bindContent() {
        // Only the exact value "dolock" selects the DoLock branch; any other value, including an
        // empty one, falls to the app-lock branch.
        String prodCode = getString(R.string.flavor);
        switch (prodCode) {
            case "dolock":
                bindDoLockItem();
                break;
            default:
                bindAppItem();
                break;
        }

        ResourceLoader loader = ResourceLoader.INSTANCE;
        // Default-argument calls: the second argument keeps its default value
        if (ResourceLoader.hasBackgroundDefault(loader, this, null, 2, null)) {
            background.setImageDrawable(loader.getBackgroundDrawable(this));
            if (getResources().getBoolean(R.bool.show_theme_foreground)) {
                foreground.setVisibility(View.VISIBLE);
                foreground.setImageDrawable(loader.getOverlay(this));
            } else {
                foreground.setVisibility(View.GONE);
            }
        }
        // This check runs after the background block, so when it passes it wins. It makes the
        // foreground visible and replaces any overlay even if show_theme_foreground is false.
        if (ResourceLoader.hasForegroundDefault(loader, this, null, 2, null)) {
            foreground.setVisibility(View.VISIBLE);
            foreground.setImageDrawable(loader.getForeground(this));
        }

        // These listeners are attached in both flavors; whether either item can be tapped depends
        // only on the visibility set by the bind*Item methods.
        appLockItem.setOnClickListener(v -> onAppLockClick(this, v));
        doLockItem.setOnClickListener(v -> onDoLockClick(this, v));
    }

    private void bindAppItem() {
        AppUtils apps = AppUtils.INSTANCE;

        // A null icon falls back to the bundled ic_applock resource. The same drawable goes to
        // both rows so they match whichever one is shown.
        Drawable drawable = apps.getAppLockIcon(this);
        if (drawable != null) {
            appIcon.setImageDrawable(drawable);
            overAppIcon.setImageDrawable(drawable);
        } else {
            appIcon.setImageResource(R.drawable.ic_applock);
            overAppIcon.setImageResource(R.drawable.ic_applock);
        }

        String label = apps.getAppLockName(this);
        // Chooses the row. Installed shows overAppLayer with open_format filled with the label.
        // Not installed shows appLayer with install_format instead. Each branch also hides the
        // other row.
        if (apps.isInstalled(this, "com.evrarel.applockwatcher")) {
            overAppLayer.setVisibility(View.VISIBLE);
            appLayer.setVisibility(View.GONE);
            String format = getString(R.string.open_format);
            String title = String.format(format, label);
            overAppName.setText(title);
        } else {
            overAppLayer.setVisibility(View.GONE);
            appLayer.setVisibility(View.VISIBLE);
            String format = getString(R.string.install_format);
            String title = String.format(format, label);
            appName.setText(title);
        }
        // The DoLock promotion item is never shown in this flavor, while appLockItem keeps
        // whatever visibility the layout gives it.
        doLockItem.setVisibility(View.GONE);
        appLogo.setImageResource(R.drawable.logo_applock);
    }

    private void bindDoLockItem() {
        AppUtils apps = AppUtils.INSTANCE;

        // Mirrors bindAppItem for com.evrarel.lockscreen, with ic_dolock as the fallback icon and
        // logo_dolock as the logo.
        Drawable drawable = apps.getDoLockIcon(this);
        if (drawable != null) {
            appIcon.setImageDrawable(drawable);
            overAppIcon.setImageDrawable(drawable);
        } else {
            appIcon.setImageResource(R.drawable.ic_dolock);
            overAppIcon.setImageResource(R.drawable.ic_dolock);
        }

        String label = apps.getDoLockName(this);
        if (apps.isInstalled(this, "com.evrarel.lockscreen")) {
            overAppLayer.setVisibility(View.VISIBLE);
            appLayer.setVisibility(View.GONE);
            String format = getString(R.string.open_format);
            String title = String.format(format, label);
            overAppName.setText(title);
        } else {
            overAppLayer.setVisibility(View.GONE);
            appLayer.setVisibility(View.VISIBLE);
            String format = getString(R.string.install_format);
            String title = String.format(format, label);
            appName.setText(title);
        }
        // The extra app-lock item appears only while com.evrarel.applockwatcher is not installed.
        // If it is installed, the item is hidden.
        appLockItem.setVisibility(!apps.isInstalled(this, "com.evrarel.applockwatcher") ? View.VISIBLE : View.GONE);
        appLogo.setImageResource(R.drawable.logo_dolock);
    }

    // Opens the target app when installed, otherwise its store page
    private void launchTargetApp() {
        // Uses the same flavor split as bindContent, so a tap acts on the same package the visible
        // row describes. Each branch returns right after opening an installed app, so openMarket
        // runs only when the check fails.
        String prodCode = getString(R.string.flavor);
        switch (prodCode) {
            case "dolock":
                AppUtils lockApps = AppUtils.INSTANCE;
                if (lockApps.isInstalled(this, "com.evrarel.lockscreen")) {
                    lockApps.openDoLock(this);
                    return;
                }
                lockApps.openMarket(this, "com.evrarel.lockscreen");
                break;
            default:
                AppUtils apps = AppUtils.INSTANCE;
                if (apps.isInstalled(this, "com.evrarel.applockwatcher")) {
                    apps.openAppLock(this);
                    return;
                }
                apps.openMarket(this, "com.evrarel.applockwatcher");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        // Runs after setContentView and before bindViews, so the layout exists before the views
        // are looked up.
        ActivityUtils.setupOnCreate(this);
        bindViews();
        bindContent();
    }

    @Override
    protected void onResume() {
        // This helper runs on every resume, before the superclass handler.
        ActivityUtils.setupOnResume(this);
        super.onResume();
    }

    /**
     * Independent of flavor: it always targets com.evrarel.applockwatcher. The View argument is
     * unused.
     */
    private static void onAppLockClick(LauncherActivity activity, View v) {
        AppUtils apps = AppUtils.INSTANCE;
        if (apps.isInstalled(activity, "com.evrarel.applockwatcher")) {
            apps.openAppLock(activity);
        } else {
            apps.openMarket(activity, "com.evrarel.applockwatcher");
        }
    }

    private static void onDoLockClick(LauncherActivity activity, View v) {
        AppUtils apps = AppUtils.INSTANCE;
        if (apps.isInstalled(activity, "com.evrarel.lockscreen")) {
            apps.openDoLock(activity);
        } else {
            apps.openMarket(activity, "com.evrarel.lockscreen");
        }
    }

    /**
     * Both rows lead to launchTargetApp, so a tap behaves the same whichever row bindContent made
     * visible.
     */
    private static void onAppItemClick(LauncherActivity activity, View v) {
        activity.launchTargetApp();
    }

    private static void onOverAppClick(LauncherActivity activity, View v) {
        activity.launchTargetApp();
    }
}
