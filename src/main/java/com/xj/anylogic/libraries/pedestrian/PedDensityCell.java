package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicCustomSerialization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Single cell of the density map of the scene.
 *
 */
final class PedDensityCell implements PedLifecycle, Serializable {

    /**
     * System version ID for the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Densities at or below this value are stored as zero.
     */
    private static final double EPSILON = 0.001;

    /**
     * Pedestrian Grid adopted by the cell.
     */
    @AnyLogicCustomSerialization
    private transient PedDensityGrid grid;

    /**
     * Low-level grid cell that supports the density cell.
     */
    @AnyLogicCustomSerialization
    private transient GridCell cell;

    /**
     * Neighbor density cells.
     */
    @AnyLogicCustomSerialization
    private transient PedDensityCell[] neighbors;

    /**
     * Objects to notify of changes to the density of the grid cell.
     */
    private List<PedDensityMap_xjal.DensityUpdater> listeners;

    /**
     * Current density.
     */
    private double density;

    /**
     * Normalized capacity; -1 until computed.
     */
    private double capacity;

    /**
     * Creates a new cell that maintains a density value.
     *
     * @param grid Grid the density cell belongs to.
     * @param cell Grid cell that supports the density cell.
     */
    protected PedDensityCell(PedDensityGrid grid, GridCell cell) {
        super();
        this.grid = grid;
        this.cell = cell;
        // -1 marks the capacity as not yet computed. A computed capacity is a square times a
        // positive count, so it never equals -1 and is computed only once.
        this.capacity = -1;
        this.density = 0;
        // Starts with capacity zero; the list grows on the first addListener.
        this.listeners = new ArrayList<PedDensityMap_xjal.DensityUpdater>(0);
    }

    /**
     * Returns the grid to which this density cell belongs.
     *
     * @return the grid to which this density cell belongs.
     */
    private PedDensityGrid getGrid() {
        return this.grid;
    }

    /**
     * Returns the cell to which this density cell belongs.
     *
     * @return the cell to which this density cell belongs.
     */
    private GridCell getCell() {
        return this.cell;
    }

    /**
     * Returns the row in which this cell is placed.
     *
     * @return the row in which this cell is placed
     */
    protected final int getRow() {
        return this.cell.getRow();
    }

    /**
     * Returns the column in which this cell is placed.
     *
     * @return the column in which this cell is placed
     */
    protected final int getColumn() {
        return this.cell.getColumn();
    }

    /**
     * Returns the cell's bounds.
     *
     * @return the cell's bounds
     */
    protected final BoundingBox getBounds() {
        return this.cell.getOwner();
    }

    /**
     * Returns the density of the cell.
     *
     * @return the density of the cell.
     */
    protected final double getDensity() {
        return this.density;
    }

    /**
     * Changes the density of the cell and notifies the listeners if the rounded value changed.
     *
     * @param density Desired cell density.
     */
    private void setDensity(double density) {

        // Rounding before the comparison means changes that round to the stored value are neither
        // stored nor reported.
        double newDensity = roundDensity(density);

        if (this.density == newDensity) {
            return;
        }

        double oldDensity = this.density;
        // Values at or below EPSILON, including negatives left by repeated subtraction, are stored
        // as exactly zero. For example, 0.001 is stored as 0.
        if (newDensity <= EPSILON) {
            this.density = 0.0;
        } else
            this.density = newDensity;
        // Listeners receive the stored value after clamping, not the raw argument.
        newDensity = this.density;

        this.notifyListeners(oldDensity, newDensity);
    }

    /**
     * Rounds the specified density value to three decimal places.
     *
     * @param density Density value to round.
     *
     * @return The density parameter rounded to three decimal places.
     */
    private static double roundDensity(double density) {
        // Math.round returns a long, and the division by 1000.0 keeps the fraction. For example,
        // 0.12345 becomes 123.45, then 123, then 0.123.
        return Math.round(density * 1000) / 1000.0;
    }

    /**
     * Returns the cells neighbor to this cell.
     * <p>
     * The neighbors are looked up once and then cached.
     *
     * @return Array of neighbor cells; entries may be null.
     */
    private PedDensityCell[] getNeighbors() {
        if (this.neighbors == null) {
            // Looked up once and cached. This must happen before dispose clears the grid and cell.
            this.neighbors = this.grid.getNeighbors(this.cell.getRow(), this.cell.getColumn());
        }
        return this.neighbors;
    }

    /**
     * Computes once the normalized capacity of the cell: the number of existing neighbors plus one,
     * multiplied by the square of the grid value.
     *
     * @return the normalized capacity of the cell.
     */
    private double computeCapacity() {
        if (this.capacity == -1) {

            int neighbors = 0;

            for (PedDensityCell neighbor : this.getNeighbors()) {
                // Null neighbor entries do not count toward the capacity.
                neighbors += (neighbor != null ? 1 : 0);
            }
            // With 8 existing neighbors and a grid value of 0.5, the capacity is (8 + 1) * 0.25 =
            // 2.25.
            this.capacity = (neighbors + 1) * Math.pow(this.cell.getGrid().getCellSize(), 2);
        }
        return this.capacity;
    }

    // ____________
    // | Callbacks |
    // |___________|


    /**
     * Adds this cell's share of density to the cell and its weighted share to each neighbor.
     */
    @Override
    public final void onStart() {

        // onStart and onStop add and remove the same amounts. A start followed by a stop restores
        // the density, apart from the rounding and clamping in setDensity.
        this.setDensity(this.density + 1.0 / this.computeCapacity());

        PedDensityCell[] neighbors = this.getNeighbors();

        for (int index = 0, n = neighbors.length; index < n; index++) {
            if (neighbors[index] != null) {
                // Weight index i applies to neighbor index i, so the weights array must be at
                // least as long as the neighbor array.
                neighbors[index].setDensity(neighbors[index].density + this.grid.getWeights()[index] / this.computeCapacity());
            }
        }
    }

    /**
     * Removes this cell's share of density from the cell and its weighted share from each neighbor.
     */
    @Override
    public final void onStop() {

        this.setDensity(this.density - 1.0 / this.computeCapacity());

        PedDensityCell[] neighbors = this.getNeighbors();

        for (int index = 0, n = neighbors.length; index < n; index++) {
            if (neighbors[index] != null) {
                neighbors[index].setDensity(neighbors[index].density - this.grid.getWeights()[index] / this.computeCapacity());
            }
        }
    }

    @Override
    public final void onReset() {
        // NO-OP
    }

    @Override
    public final void onUpdate() {
        // NO-OP
    }

    // __________
    // | Events  |
    // |_________|

    /**
     * Adds this density cell as a listener of the underlying grid cell.
     */
    protected final void register() {
        // Pair with unregister before dispose; after dispose the cell reference is null.
        this.cell.addListener(this);
    }

    /**
     * Removes this density cell from the listeners of the underlying grid cell.
     */
    protected final void unregister() {
        this.cell.removeListener(this);
    }

    /**
     * Adds an object that should be notified when the density is updated.
     *
     * @param listener object that should be notified when the density is updated.
     */
    protected final void addListener(PedDensityMap_xjal.DensityUpdater listener) {
        this.listeners.add(listener);
    }

    /**
     * Removes an object from the list of objects to notify when the density of the cell is updated.
     *
     * @param layer Object that no longer needs to be notified.
     */
    private void removeListener(PedDensityMap_xjal.DensityUpdater layer) {
        this.listeners.remove(layer);
    }

    /**
     * Notifies all listeners of a density change.
     *
     * @param oldDensity Previous density of the cell.
     * @param newDensity Current density of the cell.
     */
    private void notifyListeners(double oldDensity, double newDensity) {
        // Each listener visits this cell with both values.
        for (int index = 0; index < this.listeners.size(); index++) {
            this.listeners.get(index).visit(this, oldDensity, newDensity);
        }
    }

    /**
     * Disposes the density cell by discarding all listeners and severing all links to neighbor and
     * parent grid.
     */
    protected final void dispose() {
        // After dispose, the row, column, bounds, capacity and register calls all need the cleared
        // cell or grid and must not be used.
        this.listeners.clear();
        this.neighbors = null;
        this.grid = null;
        this.cell = null;
    }

}
