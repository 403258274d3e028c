package com.evrarel.framework.board;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Board drawn with the art a package ships under fixed names: the bitmaps pattern_cell,
 * pattern_cell_selected and pattern_cell_wrong, and the colour pattern_path.
 */
public class DefaultPatternBoard extends PatternBoard {

    private final Bitmap cellBitmap;
    private final Bitmap selectedBitmap;
    private final Bitmap wrongBitmap;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DefaultPatternBoard(@NotNull PatternBaseView view, @NotNull Resources res, @NotNull String pkg) {
        super(view);
        ResourceLoader loader = ResourceLoader.INSTANCE;
        // Mask 2 looks each one up by name in pkg.
        cellBitmap = ResourceLoader.loadBitmapDefault(loader, res, 0, "pattern_cell", pkg, 2, null);
        selectedBitmap = ResourceLoader.loadBitmapDefault(loader, res, 0, "pattern_cell_selected", pkg, 2, null);
        wrongBitmap = ResourceLoader.loadBitmapDefault(loader, res, 0, "pattern_cell_wrong", pkg, 2, null);
        pathPaint.setColor(ResourceLoader.getColorDefault(loader, res, 0, "pattern_path", pkg, 2, null));
        pathPaint.setStrokeWidth(dpToPx(getContext(), 4f));
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(@NotNull Canvas canvas) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                Bitmap bitmap = cellBitmap;
                if (getSelected()[row][column]) {
                    bitmap = getDisplayMode() != 0 ? wrongBitmap : selectedBitmap;
                }
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, getCellCenterX(column) - bitmap.getWidth() / 2f,
                            getCellCenterY(row) - bitmap.getHeight() / 2f, bitmapPaint);
                }
            }
        }

        if (!isPathVisible()) {
            return;
        }
        pathPaint.setAlpha(isSolidPath() ? 255 : 128);
        var pattern = getPattern();
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine(getCellCenterX(from.getColumn()), getCellCenterY(from.getRow()),
                    getCellCenterX(to.getColumn()), getCellCenterY(to.getRow()), pathPaint);
        }
    }

    @Override
    public void clearPattern() {
        getPattern().clear();
        clearSelection();
        redraw();
    }

    // A hit cell starts the pattern: the board turns interactive, then the cell is selected.
    private void startPattern(float x, float y) {
        if (hitCell(x, y) == null) {
            return;
        }
        setInteractive(true);
        notifyPatternStart();
        selectCell(x, y);
    }

    // Down and cancel redraw through clearPattern.
    @Override
    protected boolean onDownTouch(@NotNull MotionEvent ev) {
        clearPattern();
        startPattern(ev.getX(), ev.getY());
        return true;
    }

    @Override
    protected boolean onMoveTouch(@NotNull MotionEvent ev) {
        int history = ev.getHistorySize();
        for (int i = 0; i <= history; i++) {
            float x = i < history ? ev.getHistoricalX(i) : ev.getX();
            float y = i < history ? ev.getHistoricalY(i) : ev.getY();
            if (isInteractive()) {
                selectCell(x, y);
            } else {
                startPattern(x, y);
            }
        }
        redraw();
        return true;
    }

    @Override
    protected boolean onUpTouch(@NotNull MotionEvent ev) {
        if (isInteractive()) {
            setInteractive(false);
            notifyPatternComplete();
            startResetTimer();
        }
        redraw();
        return true;
    }

    @Override
    protected boolean onCancelTouch(@NotNull MotionEvent ev) {
        setInteractive(false);
        clearPattern();
        notifyPatternAborted();
        return true;
    }
}
