/*
 * Builds the 3×3 grid of Cell objects that PatternBoard loads lazily, one grid per board;
 * cells[r][c] always holds the Cell with row r and column c, and getCell relies on that when it
 * indexes the grid.
 */
package com.evrarel.framework.board;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GridFactory extends Lambda<Cell[][]> implements Function0<Cell[][]> {
    public static final GridFactory INSTANCE = new GridFactory();

    GridFactory() {
        super(0);
    }

    @Override
    public final Cell[][] invoke() {
        var cells = new Cell[3][];
        for (int r = 0; r < 3; ++r) {
            var rowCells = new Cell[3];
            for (int c = 0; c < 3; ++c) {
                rowCells[c] = new Cell(r, c);
            }

            cells[r] = rowCells;
        }

        return cells;
    }
}
