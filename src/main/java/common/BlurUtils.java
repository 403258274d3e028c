package common;

import android.view.ViewGroup;

import eightbitlab.com.blurview.BlurView;

/**
 * Hooks a BlurView to the container whose content it blurs.
 */
public final class BlurUtils {

    private BlurUtils() {
    }

    public static void setup(BlurView blurView, ViewGroup contentView) {
        blurView.setupWith(contentView);
    }
}
