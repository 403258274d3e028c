/*
 * Concrete pattern view whose board is a DefaultPatternBoard built from this view, its resources
 * and its package name, with vibrate-on-touch and path visibility switched off before the board is
 * returned.
 */
package com.evrarel.framework.board;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import org.jetbrains.annotations.NotNull;

public final class PatternView extends PatternBaseView {

    public PatternView(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @NotNull
    public PatternBoard createProxy() {
        String pkg = getContext().getPackageName();
        Resources res = getContext().getResources();
        PatternBoard board = new DefaultPatternBoard(this, res, pkg);
        board.setVibrateOnTouch(false);
        board.setPathVisible(false);
        return board;
    }
}
