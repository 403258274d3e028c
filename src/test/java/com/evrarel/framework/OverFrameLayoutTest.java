package com.evrarel.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class OverFrameLayoutTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final OverFrameLayout overlay = new OverFrameLayout(context, null);
    private final boolean[] clicked = {false};

    private boolean tap() {
        View child = new View(context);
        child.setOnClickListener(v -> clicked[0] = true);
        overlay.addView(child, 100, 100);
        overlay.layout(0, 0, 100, 100);
        long now = SystemClock.uptimeMillis();
        boolean down = overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        boolean up = overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 50, 0));
        return down && up;
    }

    @Test
    public void touchGoesToCallbackNotChildren() {
        int[] calls = {0};
        overlay.setDoOnTouchEvent(() -> {
            calls[0]++;
            return Unit.INSTANCE;
        });

        assertTrue(tap());
        assertEquals(2, calls[0]);
        assertFalse(clicked[0]);
    }

    @Test
    public void touchIsConsumedWithoutCallback() {
        assertTrue(tap());
        assertFalse(clicked[0]);
    }
}
