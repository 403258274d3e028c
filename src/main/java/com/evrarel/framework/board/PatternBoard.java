/*
 * Holds the state and touch logic of a 3×3 pattern board shown in a PatternBaseView: a cell grid,
 * a parallel grid of selected flags, and the ordered list of selected cells, each created lazily.
 * handleTouch routes touch actions to abstract subclass hooks, which can use hitCell, selectCell
 * and appendCell to grow the pattern and notify the view's listener. Hit-testing and cell centres
 * come from the view's padding and square sizes, so they only match the screen after the view's
 * onSizeChanged has run. A Handler clears a finished pattern when message 10 arrives after
 * RESET_DELAY, and starting or aborting a gesture cancels that pending clear.
 */
package com.evrarel.framework.board;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.MotionEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public abstract class PatternBoard implements PatternDelegate {

    public static final PatternBoardCompanion companion = new PatternBoardCompanion();
    private static final long VIBRATE_PATTERN[] = { 0, 1, 26, 30 };
    /**
     * How long a completed pattern stays drawn before the reset message clears it, in
     * milliseconds.
     */
    static final long RESET_DELAY = 2000;

    private final PatternBaseView view;
    @NotNull
    private final Context context;
    /**
     * The Vibrator is fetched from the context on first use, and only when a vibrate call passes
     * its flag check.
     */
    private final Lazy<Vibrator> vibrator = LazyKt.lazy(new VibratorProvider());
    private final Lazy<Cell[][]> cells = LazyKt.lazy(GridFactory.INSTANCE);
    /**
     * Parallel to the cell grid: selected[r][c] is true while cell (r, c) is in the pattern, which
     * lets hitUnselectedCell keep a cell from being added twice.
     */
    private final Lazy<Boolean[][]> selected = LazyKt.lazy(SelectionGridFactory.INSTANCE);
    /**
     * Listeners receive this same list object on every notification.
     */
    private final Lazy<ArrayList<Cell>> pattern = LazyKt.lazy(PathListFactory.INSTANCE);
    private final Handler handler;
    private boolean touchEnabled = true;
    private boolean interactive;
    private boolean solidPath;
    private boolean pathVisible;
    private int displayMode;
    private boolean vibrateOnTouch;

    public PatternBoard(@NotNull PatternBaseView view) {
        super();
        this.view = view;

        context = view.getContext();

        // The Handler(Callback) form binds to the looper of the constructing thread, so the board
        // must be built on a thread that has a looper, normally the UI thread; reset messages are
        // then handled on that thread.
        handler = new Handler(this::handleResetMessage);

        // Start with a preset pattern
        addCell(new Cell(0, 0));
        addCell(new Cell(0, 1));
        addCell(new Cell(1, 1));
        addCell(new Cell(2, 1));

    }

    /**
     * Unlike appendCell, this marks and adds the cell without notifying the listener, so the
     * preset pattern built in the constructor raises no progress events.
     */
    private void addCell(Cell cell) {
        var row = cell.getRow();
        var column = cell.getColumn();
        getSelected()[row][column] = true;
        getPattern().add(cell);
    }

    // Message 10 asks for the drawn pattern to be cleared
    private boolean handleResetMessage(Message msg) {
        // Returning true marks every message as handled, including ones other than 10.
        if (msg.what == 10) {
            clearPattern();
        }

        return true;
    }

    public final boolean isSolidPath() {
        return solidPath;
    }

    public final boolean isPathVisible() {
        return pathVisible;
    }

    /**
     * The listener is read from the view on each call, so setListener applies from the next event
     * on; with no listener these notify methods do nothing.
     */
    protected void notifyPatternProgress() {
        var listener = view.getListener();
        if (listener != null) {
            listener.onPatternProgress(getPattern());
        }
    }

    protected void notifyPatternStart() {
        var listener = view.getListener();
        if (listener != null) {
            listener.onPatternStart();
        }

        // A new gesture cancels any pending reset, so the delayed clear cannot wipe the pattern
        // now being drawn.
        cancelResetTimer();
    }

    protected void notifyPatternComplete() {
        var listener = view.getListener();
        if (listener != null) {
            listener.onPatternComplete(getPattern());
        }
    }

    protected void notifyPatternAborted() {
        var listener = view.getListener();
        if (listener != null) {
            listener.onPatternAborted();
        }

        cancelResetTimer();
    }

    /**
     * Rejects any index outside 0–2 with IllegalArgumentException instead of letting the array
     * throw; hitCell and hitUnselectedCell only call it after getRowAt and getColumnAt returned a
     * valid index.
     */
    @Nullable
    protected synchronized Cell getCell(int row, int column) {
        if (row < 0 || row > 2) {
            throw new IllegalArgumentException("row must be in range 0-2");
        } else if (column < 0 || column > 2) {
            throw new IllegalArgumentException("column must be in range 0-2");
        } else {
            return getCellGrid()[row][column];
        }
    }

    /**
     * invalidate schedules the view's onDraw, which forwards to this board's draw.
     */
    protected void redraw() {
        view.invalidate();
    }

    public boolean handleTouch(@NotNull MotionEvent ev) {
        // When touch is off or the view is disabled, returning false on ACTION_DOWN means Android
        // delivers no further events of that gesture to this view.
        if (!touchEnabled || !view.isEnabled()) {
            return false;
        }

        boolean result = false;
        var action = ev.getAction();
        // The action is compared unmasked, so multi-touch pointer actions fall to default and
        // return false.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                result = onDownTouch(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                result = onMoveTouch(ev);
                break;

            case MotionEvent.ACTION_UP:
                result = onUpTouch(ev);
                break;

            case MotionEvent.ACTION_CANCEL:
                result = onCancelTouch(ev);
                break;

            default:
                break;
        }

        return result;
    }

    protected abstract boolean onDownTouch(@NotNull MotionEvent ev);
    protected abstract boolean onMoveTouch(@NotNull MotionEvent ev);
    protected abstract boolean onUpTouch(@NotNull MotionEvent ev);
    protected abstract boolean onCancelTouch(@NotNull MotionEvent ev);

    protected void cancelResetTimer() {
        handler.removeMessages(10);
    }

    // Clears a finished pattern after RESET_DELAY unless a new gesture starts first
    protected void startResetTimer() {
        cancelResetTimer();
        // Cancelling first keeps at most one reset pending, so the 2000 ms delay counts from the
        // latest call.
        handler.sendEmptyMessageDelayed(10, RESET_DELAY);
    }

    public final void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        redraw();
    }

    public final void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    protected final void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public final void setSolidPath(boolean solidPath) {
        this.solidPath = solidPath;
    }

    public final void setPathVisible(boolean pathVisible) {
        this.pathVisible = pathVisible;
    }

    public final void setVibrateOnTouch(boolean vibrateOnTouch) {
        this.vibrateOnTouch = vibrateOnTouch;
    }

    /**
     * force makes the device vibrate even when vibrate-on-touch is off.
     */
    protected void vibrate(boolean force) {
        if (vibrateOnTouch || force) {
            var vibrator = this.vibrator.getValue();
            if (vibrator != null) {
                // A repeat index of −1 plays the pattern once; a null vibrator, when the service
                // is missing or is not a Vibrator, skips vibration.
                vibrator.vibrate(VIBRATE_PATTERN, -1);
            }
        }
    }

    /**
     * Keeps the selected grid and the pattern list in step and reports progress after each added
     * cell.
     */
    protected void appendCell(@NotNull Cell newCell) {
        var newCellRow = newCell.getRow();
        var newCellColumn = newCell.getColumn();
        getSelected()[newCellRow][newCellColumn] = true;
        getPattern().add(newCell);
        notifyPatternProgress();
    }

    protected Cell hitCell(float x, float y) {
        var row = getRowAt(y);
        if (row < 0) {
            return null;
        }

        var column = getColumnAt(x);
        if (column < 0) {
            return null;
        }

        return getCell(row, column);
    }

    protected Cell hitUnselectedCell(float x, float y) {
        var row = getRowAt(y);
        if (row < 0) {
            return null;
        }

        var column = getColumnAt(x);
        if (column < 0) {
            return null;
        }

        // A cell already in the pattern yields null, the same result as a touch outside every hit
        // band.
        return !getSelected()[row][column] ? getCell(row,column) : null;
    }

    /**
     * Only resets the selected flags; the pattern list is left as it is.
     */
    protected void clearSelection() {
        for (var row = 0; row < 3; ++row)
            for (var column = 0; column < 3; ++column) {
                getSelected()[row][column] = false;
            }
    }

    protected Cell selectCell(float x, float y) {
        var hitCell = hitUnselectedCell(x, y);
        if (hitCell == null) {
            return null;
        }

        // Also add the cell lying between the last cell and the new one when it was jumped over
        Cell intermediateCell = null;
        if (!getPattern().isEmpty()) {
            var lastCell = getPattern().get(getPattern().size() - 1);
            var dx = hitCell.getRow() - lastCell.getRow();
            var dy = hitCell.getColumn() - lastCell.getColumn();
            var fillInRow = lastCell.getRow();
            var fillInColumn = lastCell.getColumn();
            // Example: last (0,0), hit (0,2) gives dx = 0, dy = 2, so the column moves to 1 and
            // (0,1) is filled in; last (0,0), hit (2,2) fills (1,1); last (0,0), hit (1,2) gives
            // dx = 1 and dy = 2, so neither branch moves and no cell lies between.
            if (Math.abs(dx) == 2 && Math.abs(dy) != 1) {
                fillInRow += dx > 0 ? 1 : -1;
            }

            if (Math.abs(dy) == 2 && Math.abs(dx) != 1) {
                fillInColumn += dy > 0 ? 1 : -1;
            }

            // When nothing was jumped, the fill-in position is the last cell itself, which is
            // normally still marked selected, so the check below skips it.
            intermediateCell = getCell(fillInRow, fillInColumn);
        }

        // The jumped cell goes in before the hit cell so the list stays in drawing order, and only
        // if it is not already in the pattern.
        if (intermediateCell != null && !getSelected()[intermediateCell.getRow()][intermediateCell.getColumn()]) {
            appendCell(intermediateCell);
        }

        appendCell(hitCell);
        vibrate(false);

        return hitCell;
    }

    protected final int dpToPx(@NotNull Context ctx, float dp) {
        var density = ctx.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5f);
    }

    protected final Cell[][] getCellGrid() {
        return cells.getValue();
    }

    /**
     * Example: 10 px left padding, square width 100 and column 2 give 10 + 200 + 50 = 260.
     */
    protected float getCellCenterX(int column) {
        return view.getPaddingLeft() + column * view.getSquareWidth() + view.getSquareWidth() / 2f;
    }

    protected float getCellCenterY(int row) {
        return view.getPaddingTop() + row * view.getSquareHeight() + view.getSquareHeight() / 2f;
    }

    protected int getColumnAt(float x) {
        var squareWidth = view.getSquareWidth();
        // Allow the hit circle to be slightly smaller than the cell.
        var hitSize = squareWidth * 0.6f;
        // Centres the hit band in each square: square width 100 with no padding gives hitSize 60
        // and offset 20, so column 0 spans 20–80 and column 1 spans 120–180; x = 100 lies in the
        // gap and returns −1.
        var xoffset = view.getPaddingLeft() + (squareWidth - hitSize) / 2f;
        for (int column = 0; column < 3; column++) {
            var left = xoffset + column * squareWidth;
            var right = xoffset + column * squareWidth + hitSize;
            if (x >= left && x <= right) {
                return column;
            }
        }

        return -1;

    }

    @NotNull
    protected final Context getContext() {
        return context;
    }

    public final int getDisplayMode() {
        return displayMode;
    }

    protected final ArrayList<Cell> getPattern() {
        return pattern.getValue();
    }

    protected final Boolean[][] getSelected() {
        return selected.getValue();
    }

    /**
     * Same band test as getColumnAt on the vertical axis, using the top padding and the square
     * height.
     */
    protected int getRowAt(float y) {
        float squareHeight = view.getSquareHeight();
        // Allow the hit circle to be slightly smaller than the cell.
        float hitSize = squareHeight * 0.6f;
        float yoffset = view.getPaddingTop() + (squareHeight - hitSize) / 2f;
        for (int row = 0; row < 3; row++) {
            var top = yoffset + row * squareHeight;
            var bottom = yoffset + row * squareHeight + hitSize;
            if (y >= top && y <= bottom) {
                return row;
            }
        }

        return -1;
    }

    protected final PatternBaseView getView() {
        return view;
    }

    protected final boolean isInteractive() {
        return interactive;
    }

    /**
     * A system service that is not a Vibrator yields null, which vibrate checks before use.
     */
    private final class VibratorProvider extends Lambda<Vibrator> implements Function0<Vibrator> {
        VibratorProvider() {
            super(0);
        }

        @Override
        public final Vibrator invoke() {
            Object systemService = getContext().getSystemService(Context.VIBRATOR_SERVICE);
            return systemService instanceof Vibrator ? (Vibrator) systemService : null;
        }
    }

    public static final class PatternBoardCompanion {
        private PatternBoardCompanion() {}
    }

}
