/*
 * Overlays a pedestrian grid with one PedDensityCell per source cell and provides, for any cell, a
 * fixed neighbourhood with a matching weight table. The constructor builds the cells, computes the
 * weights, then activates the grid, which registers every cell. setActive(false) unregisters the
 * cells, and release also disposes each one and drops the references. getNeighbors walks the
 * neighbourhood in the same row-major order and with the same distance rule as initWeights, so the
 * i-th neighbour pairs with the i-th weight.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicCustomSerialization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class PedDensityGrid implements Serializable {

    private static final long serialVersionUID = 1L;

    @AnyLogicCustomSerialization
    private transient PedGrid source;

    private int radius;

    private boolean active;

    private PedDensityCell[][] cells;

    private int rows;
    private int columns;

    private double[] weights;

    protected PedDensityGrid(PedGrid source, int radius, boolean isEnabled) {
        super();
        this.source = source;
        // The grid starts inactive so that the final setActive(true) call passes its no-change
        // check and really registers each cell.
        this.active = false;
        // The neighbourhood radius is fixed.
        this.radius = 2;
        // The cells must exist before the weights are computed and before activation loops over
        // them.
        this.initCells();
        this.initWeights();
        this.setActive(true);
    }

    private PedGrid getSource() {
        return source;
    }

    protected final int getRows() {
        return rows;
    }

    protected final int getColumns() {
        return columns;
    }

    protected final BoundingBox getSpace() {
        return source.getBounds();
    }

    protected final PedDensityCell getCell(int row, int column) {
        return cells[row][column];
    }

    /**
     * Returns null when the source grid has no cell at the point; otherwise returns the density
     * cell with the same row and column.
     */
    protected final PedDensityCell getCellAt(double x, double y) {
        GridCell sourceCell = source.getCellAt(x, y);
        if ( sourceCell == null ) {
            return null;
        }
        return this.getCell(sourceCell.getRow(), sourceCell.getColumn());
    }

    private boolean isActive() {
        return active;
    }

    protected final void setActive(boolean active) {

        // A repeated call with the current state returns here, so this method never registers or
        // unregisters the cells twice in a row.
        if (this.isActive() == active) {
            return;
        }

        for (int i = 0; i < this.getRows(); i++) {
            for (int j = 0; j < this.getColumns(); j++) {
                PedDensityCell cell = getCell(i, j);
                if (active == true) {
                    cell.register();
                } else {
                    cell.unregister();
                }
            }
        }

        this.active = active;
    }

    protected final double[] getWeights() {
        return weights;
    }

    private void initCells() {

        // The source grid is indexed x first and GridCell.getRow() is the x index, so rows count
        // the source's columns.
        this.rows = this.getSource().getColumns();
        this.columns = this.getSource().getRows();

        this.cells = new PedDensityCell[this.rows][this.columns];

        for (int row = 0; row < this.rows; row++) {
            for (int column = 0; column < this.columns; column++) {
                // Each density cell is bound to the source cell at the same indices.
                GridCell source = this.getSource().getCell(row, column);
                this.cells[row][column] = new PedDensityCell(this, source);
            }
        }
    }

    private void initWeights() {

        List<Double> mask = new ArrayList<>();

        int r0 = radius;
        // The square spans offsets -2 to +3 around r0, one row and column wider than getNeighbors
        // walks. The extra offset always has a distance of 3 or more and is dropped, so both
        // methods yield the same 20 positions.
        int n = 2 * radius + 2;

        for (int row = 0; row < n; row++) {
            for (int column = 0; column < n; column++) {
                if (row != r0 || column != r0) {
                    int dr = Math.abs(r0 - row);
                    int dc = Math.abs(r0 - column);
                    // The distance is the row offset plus the column offset, less one when both
                    // are non-zero. For example, offsets (1,1) give 1, (2,1) give 2, and (2,2)
                    // give 3, which falls outside.
                    double distance = dr + dc;
                    if (dr != 0 && dc != 0) {
                        distance -= 1.0;
                    }
                    if (distance <= radius) {
                        // The weight is 1 - (d/2.5)^2, which gives 0.84 at distance 1 and 0.36 at
                        // distance 2.
                        mask.add(1.0 - Math.pow(distance / (radius + 0.5), 2.0));
                    }
                }
            }
        }

        this.weights = new double[mask.size()];
        for (int i = 0; i < mask.size(); i++) {
            weights[i] = mask.get(i);
        }
    }

    /**
     * Uses the same distance rule as the weights. With radius 2, an interior cell gets 20
     * neighbours: the 5 by 5 block minus its centre and four corners. Positions outside the grid
     * hold null, so the array always lines up with the weights.
     */
    protected final PedDensityCell[] getNeighbors(int row, int column) {

        int row_min = row - radius;
        int column_min = column - radius;

        // The upper bounds are exclusive, so rows and columns from row-2 to row+2 are visited.
        int row_max = row + radius + 1;
        int column_max = column + radius + 1;

        List<PedDensityCell> list = new ArrayList<>();

        for (int r = row_min; r < row_max; r++) {
            for (int c = column_min; c < column_max; c++) {
                if (r == row && c == column) {
                    continue;
                }
                int dr = Math.abs(row - r);
                int dc = Math.abs(column - c);
                double distance = dr + dc;
                if (dr != 0 && dc != 0) {
                    distance -= 1.0;
                }
                if (distance <= radius) {
                    // Edge cells get fewer real neighbours. At corner (0,0), only 7 of the 20
                    // slots hold cells (offsets (0,1), (0,2), (1,0), (1,1), (1,2), (2,0), (2,1));
                    // the other 13 are null.
                    if ((r >= 0 && c >= 0) && (r < this.rows && c < this.columns)) {
                        list.add(this.getCell(r, c));
                    } else {
                        list.add(null);
                    }
                }
            }
        }

        // Return the result.
        return list.toArray(new PedDensityCell[list.size()]);
    }

    private void release() {

        // Deactivating first unregisters every cell before any cell is disposed.
        this.setActive(false);

        // Release associated model objects.
        for (int row = 0; row < this.rows; row++) {
            for (int column = 0; column < this.columns; column++) {
                PedDensityCell cell = this.getCell(row, column);
                cell.dispose();
            }
        }

        this.source = null;
        this.cells = null;
        this.weights = null;
    }
}
