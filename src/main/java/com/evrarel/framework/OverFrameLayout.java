/*
 * Intercepts every touch aimed at its children and consumes the event itself. On each event (down,
 * move and up alike) it runs the optional doOnTouchEvent callback, and it does nothing extra when
 * the callback is null.
 */
package com.evrarel.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class OverFrameLayout extends FrameLayout {

    private Function0<Unit> doOnTouchEvent;

    public OverFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends all child-bound events to onTouchEvent below.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (doOnTouchEvent != null) {
            doOnTouchEvent.invoke();

        }
        return true;
    }

    public final Function0<Unit> getDoOnTouchEvent() {
        return doOnTouchEvent;
    }

    public final void setDoOnTouchEvent(Function0<Unit> doOnTouchEvent) {
        this.doOnTouchEvent = doOnTouchEvent;
    }
}
