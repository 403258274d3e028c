package com.evrarel.framework.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Boards laid out at 300x300: cells are 100px squares centred at 50, 150 and 250, and a hit
 * counts 20px to 80px into a square.
 */
@RunWith(RobolectricTestRunner.class)
public class PatternViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    /** A caller's own view, with vibration and the path turned on. */
    static class CallerView extends PatternBaseView {
        CallerView(Context context) {
            super(context, Robolectric.buildAttributeSet().build());
        }

        @Override
        public PatternBoard createProxy() {
            PatternBoard board = new DefaultPatternBoard(this, getResources(), getContext().getPackageName());
            board.setVibrateOnTouch(true);
            board.setPathVisible(true);
            return board;
        }
    }

    static class RecordingCanvas extends Canvas {
        final List<Bitmap> bitmaps = new ArrayList<>();
        int lines;

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            bitmaps.add(bitmap);
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            lines++;
        }
    }

    private static String path(List<Cell> pattern) {
        StringBuilder text = new StringBuilder();
        for (Cell cell : pattern) {
            text.append(' ').append(cell.getRow()).append(cell.getColumn());
        }
        return text.toString();
    }

    private <T extends PatternBaseView> T layout(T view) {
        int spec = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setListener(new PatternBaseView.PatternListener() {
            public void onPatternStart() {
                events.add("start");
            }

            public void onPatternComplete(List<Cell> pattern) {
                events.add("complete" + path(pattern));
            }

            public void onPatternProgress(List<Cell> pattern) {
                events.add("progress" + path(pattern));
            }

            public void onPatternAborted() {
                events.add("aborted");
            }
        });
        return view;
    }

    private static RecordingCanvas draw(View view) {
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        return canvas;
    }

    /** How many drawn bitmaps are the app's bitmap of that name. */
    private int drawn(View view, String name) {
        Bitmap art = ResourceLoader.loadBitmapDefault(ResourceLoader.INSTANCE, context.getResources(), 0, name,
                context.getPackageName(), 2, null);
        return (int) draw(view).bitmaps.stream().filter(art::sameAs).count();
    }

    /** A touch; the points after the first are a move's later samples, the first its history. */
    private static boolean touch(View view, int action, float... xy) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, xy[0], xy[1], 0);
        for (int i = 2; i < xy.length; i += 2) {
            event.addBatch(0, xy[i], xy[i + 1], 1f, 1f, 0);
        }
        return view.dispatchTouchEvent(event);
    }

    private PatternView patternView() {
        return layout(new PatternView(context, Robolectric.buildAttributeSet().build()));
    }

    @Test
    public void layoutMadeViewShowsPresetPattern() {
        PatternView view = patternView();

        assertEquals(300, view.getMeasuredWidth());
        assertEquals(4, drawn(view, "pattern_cell_selected"));
        assertEquals(5, drawn(view, "pattern_cell"));
        assertEquals(0, draw(view).lines);
    }

    @Test
    public void swipeReportsPatternWithJumpedCellsAndResetsAfterDelay() {
        PatternView view = patternView();
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_MOVE, 250, 50, 250, 250);
        touch(view, MotionEvent.ACTION_UP, 250, 250);

        assertEquals(List.of("start", "progress 00", "progress 00 01", "progress 00 01 02",
                "progress 00 01 02 12", "progress 00 01 02 12 22", "complete 00 01 02 12 22"), events);
        assertNull(shadowOf(context.getSystemService(Vibrator.class)).getPattern());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PatternBoard.RESET_DELAY - 1));
        assertEquals(5, drawn(view, "pattern_cell_selected"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(0, drawn(view, "pattern_cell_selected"));
    }

    @Test
    public void cancelMidSwipeAbortsAndClears() {
        PatternView view = patternView();
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_CANCEL, 50, 50);

        assertEquals(List.of("start", "progress 00", "aborted"), events);
        assertEquals(9, drawn(view, "pattern_cell"));
    }

    @Test
    public void wrongDisplayModeDrawsSelectedCellsAsWrong() {
        PatternView view = patternView();
        view.setDisplayMode(2);

        assertEquals(4, drawn(view, "pattern_cell_wrong"));
        assertEquals(0, drawn(view, "pattern_cell_selected"));
    }

    @Test
    public void gapAndDisabledTouchesSelectNothingUntilAMoveHitsACell() {
        PatternView view = patternView();
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(List.of(), events);
        assertEquals(9, drawn(view, "pattern_cell"));

        touch(view, MotionEvent.ACTION_MOVE, 150, 150);
        assertEquals(List.of("start", "progress 11"), events);

        view.setEnabled(false);
        assertFalse(touch(view, MotionEvent.ACTION_MOVE, 250, 250));
        assertEquals(1, drawn(view, "pattern_cell_selected"));
    }

    @Test
    public void callerBoardVibratesAndDrawsPath() {
        CallerView view = layout(new CallerView(context));
        assertEquals(3, draw(view).lines);

        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        assertArrayEquals(new long[] {0, 1, 26, 30}, shadowOf(context.getSystemService(Vibrator.class)).getPattern());
    }
}
