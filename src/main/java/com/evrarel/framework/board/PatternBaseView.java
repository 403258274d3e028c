/*
 * Base Android view for a 3×3 pattern board: it measures and sizes itself and hands drawing, touch
 * input and display mode to a PatternBoard that the subclass builds in createProxy. The board is
 * created lazily on the first getProxy call, not in the constructor. onMeasure picks a size from
 * the suggested minimum, the parent's spec and sizeMode. onSizeChanged splits the padded area into
 * three equal squares per axis. The board reads those square sizes, the padding and the listener
 * back from this view to hit-test touches and report pattern events.
 */
package com.evrarel.framework.board;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class PatternBaseView extends View {
    public static final PatternBaseViewCompanion companion = new PatternBaseViewCompanion();

    /**
     * ProxyFactory calls createProxy on the first getValue, so the subclass has finished
     * constructing before its board is built.
     */
    private final Lazy<PatternBoard> proxy;
    private PatternListener listener;
    /**
     * 0 makes the view square, 1 shrinks the height and 2 shrinks the width to the smaller side;
     * any other value keeps both resolved sizes.
     */
    private int sizeMode;
    private float squareWidth;
    private float squareHeight;

    /**
     * Rounds to the nearest pixel: 76 dp at density 2 gives (int)(152.5) = 152.
     */
    protected final int dpToPx(@NotNull Context ctx, float dp) {
        var density = ctx.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5f);
    }

    public abstract PatternBoard createProxy();

    @Nullable
    public PatternListener getListener() {
        return listener;
    }

    protected final PatternBoard getProxy() {
        return proxy.getValue();
    }

    public final float getSquareHeight() {
        return squareHeight;
    }

    public final float getSquareWidth() {
        return squareWidth;
    }

    public PatternBaseView(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        proxy = LazyKt.lazy(new ProxyFactory(this));
        initialize(context);
    }

    private void initialize(@NotNull Context context) {
    }

    private final int resolveMeasuredSize(int measureSpec, int size) {
        var specSize = MeasureSpec.getSize(measureSpec);
        // An unbounded parent gets the preferred size; otherwise the result is the smaller of the
        // preferred size and whatever size the parent offers.
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED) {
            return size;
        }
        return Math.min(size, specSize);
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // Four 76 dp units; at density 2 this is 152 × 4 = 608 px, which onMeasure uses as the
        // preferred size.
        return dpToPx(getContext(), 76f) * 4;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return dpToPx(getContext(), 76f) * 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is applied first, then the parent's limit through
        // resolveMeasuredSize, then the sizeMode adjustment.
        var minSize = getSuggestedMinimumWidth();
        var minHeight = getSuggestedMinimumHeight();
        var width = resolveMeasuredSize(widthMeasureSpec, minSize);
        var height = resolveMeasuredSize(heightMeasureSpec, minHeight);
        switch (sizeMode) {
            case 0:
                width = Math.min(width, height);
                height = width;
                break;
            case 1:
                height = Math.min(width, height);
                break;
            case 2:
                width = Math.min(width, height);
                break;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        var xpad = getPaddingLeft() + getPaddingRight();
        // Example: w = 608 with 8 px padding on each side gives (608 − 16) / 3 ≈ 197.3 px per
        // square; the board's hit tests and cell centres use these values.
        squareWidth = (w - xpad) / 3f;
        var ypad = getPaddingTop() + getPaddingBottom();
        squareHeight = (h - ypad) / 3f;
    }

    @Override
    protected void onDraw(@NotNull Canvas canvas) {
        // Errors thrown while the board draws are printed and swallowed, so they do not propagate
        // out of onDraw.
        try {
            getProxy().draw(canvas);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(@NotNull MotionEvent event) {
        return getProxy().handleTouch(event);
    }

    public final void setDisplayMode(int displayMode) {
        // Forwarding here creates the board first if it does not exist yet.
        getProxy().setDisplayMode(displayMode);
    }

    public void setListener(@Nullable PatternListener listener) {
        this.listener = listener;
    }

    protected final void setSquareHeight(float squareHeight) {
        this.squareHeight = squareHeight;
    }

    protected final void setSquareWidth(float squareWidth) {
        this.squareWidth = squareWidth;
    }

    public static final class PatternBaseViewCompanion {
        private PatternBaseViewCompanion() {}
    }

    public interface PatternListener {

        void onPatternStart();

        void onPatternComplete(@NotNull List<Cell> pattern);

        void onPatternProgress(@NotNull List<Cell> pattern);

        void onPatternAborted();
    }


}
