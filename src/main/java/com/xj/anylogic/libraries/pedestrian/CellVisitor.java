package com.xj.anylogic.libraries.pedestrian;

/**
 * Called for each visited density cell, with a distance and an intersection value.
 */
interface CellVisitor {

    /**
     * Method to be invoked for a visited grid cell.
     *
     * @param cell the visited cell
     */
    void visit(PedDensityCell cell, double distance, double intersection);

}
