package com.evrarel.framework.board;

/**
 * Holds one grid position; nothing here checks the range, but getCell only accepts 0-2 for both
 * values.
 */
public final class Cell {

    private final int row;
    private final int column;

    /**
     * @param row The row of the cell.
     * @param column The column of the cell.
     */
    public Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public final int getColumn() {
        return column;
    }

    public final int getRow() {
        return row;
    }
}
