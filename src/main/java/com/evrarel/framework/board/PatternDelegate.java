package com.evrarel.framework.board;

import android.graphics.Canvas;

import org.jetbrains.annotations.NotNull;

/**
 * What a board does for its view: draws itself and clears the drawn pattern.
 */
public interface PatternDelegate {

    void draw(@NotNull Canvas canvas);

    void clearPattern();
}
