/*
 * Holds a fixed 2x2 set of cells built once in the static block. getCell hands back these shared
 * instances, so equal positions give the same object, and an index outside 0..1 fails on the array
 * access.
 */
package com.talridex.widget;

public class GridCell {

    static GridCell[][] CELLS;
    
    static {
        CELLS = new GridCell[2][2];
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                CELLS[i][j] = new GridCell(i, j);
            }
        }
    }

    /**
     * The row index memorized by this gridcell.
     */
    int row;

    /**
     * The column index memorized by this gridcell.
     */
    int column;

    private GridCell(int row, int column) {
        checkIndex(row, column);
        this.row = row;
        this.column = column;
    }

    private static void checkIndex(int row, int column) {
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public synchronized static GridCell getCell(int row, int column) {
        checkIndex(row, column);
        return CELLS[row][column];
    }

    @Override
    public String toString() {
        return "(row=" + row + ",clmn=" + column + ")";
    }

}
