package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.graph.algorithms.GeometryUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Uniform grid of square cells over a padded bounding box, used to look up agents by cell. An
 * agent's current cell is stored as its PedExtension route.
 */
final class PedGrid implements Serializable
{

    private static final long serialVersionUID = 1L;
    private GridCell[][] cells;
    private int columns;
    private int rows;
    private BoundingBox bounds;
    /**
     * The size of a cell in grid units.
     */
    private double cellSize;
    /**
     * The number of cells around a cell that are also checked for neighbors.
     */
    private int neighborRadius;

    protected PedGrid(double xStart, double yStart, double xEnd, double yEnd, double cellSize, int padding, int neighborRadius)
    {
        this.neighborRadius = neighborRadius;
        this.initGrid(cellSize, new BoundingBox(xStart, yStart, xEnd, yEnd), padding);
    }

    protected final int getColumns()
    {
        return this.columns;
    }

    protected final int getRows()
    {
        return this.rows;
    }

    protected final BoundingBox getBounds()
    {
        return this.bounds;
    }

    protected final double getCellSize()
    {
        return this.cellSize;
    }

    /**
     * @return the radius around a cell at which to look for agents.
     */
    private int getNeighborRadius()
    {
        return neighborRadius;
    }

    /**
     * Convenience function to get the cell an agent is registered in
     */
    protected static GridCell getAgentCell(Agent agent)
    {
        return PedAgentAccess.getPedExtension(agent).getCell();
    }

    /**
     * Get the grid cell at the specified grid index.
     *
     * @param x the grid x-index, including padding
     * @param y the grid y-index, including padding
     */
    protected final GridCell getCell(int x, int y)
    {
        // Direct array access: indices outside 0..columns-1 or 0..rows-1 throw
        // ArrayIndexOutOfBoundsException.
        return this.cells[x][y];
    }

    protected final GridCell getCellAt(PlanarPoint point)
    {
        return this.getCellAt(point.getX(), point.getY());
    }

    /**
     * Get the grid cell on the specified grid coordinate, or {@code null} if it lies outside the grid.
     */
    protected final GridCell getCellAt(double x, double y)
    {
        int columnIndex = this.columnIndex(x);
        if (columnIndex == -1)
        {
            return null;
        }

        int rowIndex = this.rowIndex(y);
        if (rowIndex == -1)
        {
            return null;
        }

        return getCell(columnIndex, rowIndex);
    }

    private int columnIndex(double srcX)
    {
        // Avoid any collisions with potentially invalid / non-existing cells
        if (bounds.getWidth() == 0)
        {
            return -1;
        }
        else if (!bounds.isWithinX(srcX))
        {
            return -1;
        }
        else
        {
            // Example: with bounds starting at x = -1 and cellSize 0.5, srcX 0.3 maps to floor(1.3
            // / 0.5) = column 2.
            return (int) Math.floor((srcX - bounds.getStartX()) / cellSize);
        }
    }

    private int rowIndex(double srcY)
    {
        // Avoid any collisions with potentially invalid / non-existing cells
        if (bounds.getHeight() == 0)
        {
            return -1;
        }
        else if (!bounds.isWithinY(srcY))
        {
            return -1;
        }
        else
        {
            return (int) Math.floor((srcY - bounds.getStartY()) / cellSize);
        }
    }

    /**
     * Clear the agent's recorded cell and register it in the cell of its current position
     */
    protected final void addAgent(Agent agent)
    {
        PedAgentAccess.getPedExtension(agent).setCell(null);
        this.moveAgent(agent);
     
    }

    /**
     * Remove the agent from its current cell
     */
    protected static void detachAgent(Agent agent)
    {
        PedExtension ego = PedAgentAccess.getPedExtension(agent);
        GridCell oldCell = ego.getCell();
        if (oldCell != null)
        {
            oldCell.removeAgent(agent);
        }

        ego.setCell(null);
    }

    /**
     * Move the agent from one grid cell to another depending on their position.
     */
    protected final void moveAgent(Agent agent)
    {
        PedExtension ego = PedAgentAccess.getPedExtension(agent);
        GridCell newCell = getCellAt(ego.getPosition());
        GridCell oldCell = ego.getCell();
        // The same cell, including both being null, means there is nothing to update; this avoids
        // a remove and re-add on every step.
        if (newCell == oldCell)
        {
            return;
        }

        if (oldCell != null)
        {
            oldCell.removeAgent(agent);
        }

        // A position outside the grid leaves the agent in no cell.
        if (newCell != null)
        {
            newCell.addAgent(agent);
        }

        ego.setCell(newCell);

    }

    /**
     * Get all cells intersecting the line segment from (srcX, srcY) to (dstX, dstY). A cell counts as intersecting if
     * either of its diagonals crosses the segment.
     */
    protected final Set<GridCell> getCellsIntersecting(double srcX, double srcY, double dstX, double dstY)
    {
        // Insertion-ordered set, so a cell added by both the thin-range rule and the diagonal test
        // appears once.
        Set<GridCell> intersecting = new LinkedHashSet<GridCell>();

        double left = Math.min(srcX, dstX);
        double top = Math.min(srcY, dstY);
        double right = Math.max(srcX, dstX);
        double bottom = Math.max(srcY, dstY);

        // Estimate possible range of grid cells
        int columnStart = Math.max(0, columnIndex(left));
        int columnEnd = (right >= bounds.getEndX() && left < bounds.getEndX()) ? columns - 1 : Math.min(columns - 1, columnIndex(right));
        int rowStart = Math.max(0, rowIndex(top));
        int rowEnd = (bottom >= bounds.getEndY() && top < bounds.getEndY()) ? rows - 1 : Math.min(rows - 1, rowIndex(bottom));

        // Check all possible cells individually.
        for (int x = columnStart; x <= columnEnd; x++)
        {
            for (int y = rowStart; y <= rowEnd; y++)
            {

                GridCell cell = getCell(x, y);

                // When the range is a single row or column, every cell in it is taken without the
                // diagonal test.
                if (columnStart == columnEnd || rowStart == rowEnd)
                {
                    // If the cell was chosen by the constraints above, assume it intersects
                    intersecting.add(cell);
                }

                // Intersect diagonal lines of cell with line
                BoundingBox bounds = cell.getOwner();
                boolean intersect = GeometryUtils.intersectionSegments(srcX, srcY, dstX, dstY, bounds.getStartX(), bounds.getStartY(), bounds.getEndX(), bounds.getEndY(), false) != null
                        || GeometryUtils.intersectionSegments(srcX, srcY, dstX, dstY, bounds.getStartX(), bounds.getEndY(), bounds.getEndX(), bounds.getStartY(), false) != null;

                if (intersect)
                {
                    intersecting.add(cell);
                }

            }
        }

        return intersecting;
    }

    private void initGrid(double newCellSize, BoundingBox newBounds, int padding)
    {
        cellSize = newCellSize;
        // Cell counts round up and add padding on both sides. Width 10, cellSize 3 and padding 1
        // give ceil(3.33) + 2 = 6 columns.
        columns = (int) Math.ceil(newBounds.getWidth() / newCellSize) + padding * 2;
        rows = (int) Math.ceil(newBounds.getHeight() / newCellSize) + padding * 2;

        this.cells = new GridCell[columns][rows];
        // With no columns or no rows, bounds stays unassigned and no cells are created.
        if (this.columns == 0 || this.rows == 0)
        {
            return;
        }

        double xStartPadded = newBounds.getStartX() - padding * newCellSize;
        double yStartPadded = newBounds.getStartY() - padding * newCellSize;
        // The padded end is derived from the cell count, so it can extend past the requested end.
        // In the example above, the grid covers from start - 3 to start + 15.
        double xEndPadded = xStartPadded + columns * newCellSize;
        double yEndPadded = yStartPadded + rows * newCellSize;
        bounds = new BoundingBox(xStartPadded, yStartPadded, xEndPadded, yEndPadded);

        for (int i = 0; i < this.columns; ++i)
        {
            double x = xStartPadded + i * newCellSize;
            double xNext = xStartPadded + (i + 1) * newCellSize;

            for (int j = 0; j < this.rows; ++j)
            {
                double y = yStartPadded + j * newCellSize;
                double yNext = yStartPadded + (j + 1) * newCellSize;
                this.cells[i][j] = new GridCell(this, i, j, new BoundingBox(x, y, xNext, yNext));
            }
        }
    }

    /**
     * Get the cells that are directly adjacent to an agent based on the agents current cell.
     *
     * @param cellX - the x index of the agent's current cell.
     * @param cellY - the y index of the agent's current cell.
     * @return an array with the agent's current cell and the cells next to it.
     */
    protected final GridCell[] getNeighborCells(int cellX, int cellY)
    {

        int neighborRadius = getNeighborRadius();

        int fromX = cellX - neighborRadius;
        int fromY = cellY - neighborRadius;
        int toX = cellX + neighborRadius + 1;
        int toY = cellY + neighborRadius + 1;

        List<GridCell> neighbors = new ArrayList<GridCell>();

        // Get neighbors
        for (int x = fromX; x < toX; ++x)
        {
            for (int y = fromY; y < toY; ++y)
            {
                // Cheapest "distance" measurement here.
                int dx = Math.abs(cellX - x);
                int dy = Math.abs(cellY - y);

                // Diagonal steps cost one less than dx + dy. For radius 1, all 8 surrounding cells
                // pass. For radius 2, the corners at (2, 2) score 3 and are dropped, leaving 21 of
                // 25 cells.
                double distance = dx + dy;
                // If diagonal, subtract the extra one
                if (dx != 0 && dy != 0)
                {
                    distance -= 1;
                }

                // If completely out of neighborhood
                if (distance > neighborRadius)
                {
                    continue;
                }

                // If x or y have outside coordinates, drop the cell
                if (x < 0 || y < 0)
                {
                    continue;
                }
                if (x >= columns || y >= rows)
                {
                    continue;
                }

                neighbors.add(getCell(x, y));
            }
        }

        // Only reached when the loops produce nothing, e.g. a negative radius leaves them empty.
        // In that case the agent's own cell is returned.
        if (neighbors.isEmpty())
        {
            neighbors.add(this.getCell(cellX, cellY));
        }

        return neighbors.toArray(new GridCell[neighbors.size()]);
    }

    private void releaseCells()
    {
        for (int i = 0; i < columns; ++i)
        {
            for (int j = 0; j < rows; ++j)
            {
                GridCell cell = cells[i][j];
                cell.clear();
            }
        }

        cells = null;
        bounds = null;
    }

}
