/*
 * Builds the 3×3 grid of selected flags, with every entry set to false. The entries are boxed
 * Booleans, so entries left unset would be null and would throw when PatternBoard unboxes them in
 * hitUnselectedCell; the explicit false fill prevents that.
 */
package com.evrarel.framework.board;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SelectionGridFactory extends Lambda<Boolean[][]> implements Function0<Boolean[][]> {
    public static final SelectionGridFactory INSTANCE = new SelectionGridFactory();

    SelectionGridFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final Boolean[][] invoke() {
        var cells = new Boolean[3][];
        for (int r = 0; r < 3; ++r) {
            var rowCells = new Boolean[3];
            for (int c = 0; c < 3; ++c) {
                rowCells[c] = false;
            }
            cells[r] = rowCells;
        }

        return cells;
    }
}
