package common;

import android.app.Activity;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Shows an activity full screen, as a theme preview: laid out behind the system bars, which stay
 * hidden until a swipe shows them for a moment.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void setupOnCreate(Activity activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        hideSystemBars(activity);
    }

    public static void setupOnResume(Activity activity) {
        hideSystemBars(activity);
    }

    private static void hideSystemBars(Activity activity) {
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }
}
