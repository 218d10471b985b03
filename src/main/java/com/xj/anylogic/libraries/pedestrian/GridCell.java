/*
 * One cell of a grid that tracks the agents and obstacle segments placed in it and copies each
 * obstacle into its neighbors' nearby lists. It also signals registered density cells when agents
 * enter or leave. The agent, obstacle and nearby lists are created lazily on first access.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AnyLogicCustomSerialization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class GridCell implements Serializable {

	private static final long serialVersionUID = 1L;

    @AnyLogicCustomSerialization
	private transient PedGrid grid;
    @AnyLogicCustomSerialization
	private transient List<Agent> agents;
    @AnyLogicCustomSerialization
	private transient List<PedPathSegment> obstacles;
    @AnyLogicCustomSerialization
	private transient List<PedPathSegment> nearbyObstacles;
    /**
     * Holds the cached result of grid.getNeighborCells for this row and column, filled on the
     * first getNeighbors call.
     */
    @AnyLogicCustomSerialization
	private transient GridCell[] neighbors;
	/**
	 * Unlike the other lists, this one is not transient, so density listeners are serialized with
	 * the cell.
	 */
	private List<PedDensityCell> listeners;

	private BoundingBox owner;
	private int row;
	private int column;

	protected GridCell(PedGrid grid, int row, int column, BoundingBox owner) {
		this.grid = grid;
		this.row = row;
		this.column = column;
		this.owner = owner;
		listeners = new ArrayList<PedDensityCell>(0);
	}

	protected final PedGrid getGrid() {
		return grid;
	}

	protected final int getRow() {
		return row;
	}

	protected final int getColumn() {
		return column;
	}

	protected final BoundingBox getOwner() {
		return owner;
	}

	protected final List<Agent> getAgents() {
        if(agents == null){
			agents = new ArrayList<Agent>();
        }
		return agents;
	}

	private List<PedPathSegment> getObstacles() {
        if(obstacles == null){
			obstacles = new ArrayList<PedPathSegment>();
        }
		return obstacles;
	}

	/**
	 * Holds segments owned by neighboring cells; addObstacle adds a segment here only if it is not
	 * already present.
	 */
	protected final List<PedPathSegment> getNearbyObstacles() {
        if(nearbyObstacles == null){
			nearbyObstacles = new ArrayList<PedPathSegment>();
        }
		return nearbyObstacles;
	}

	/**
	 * The first call needs grid to be set, because the array is computed from it and then cached.
	 */
	protected final GridCell[] getNeighbors() {
        if(neighbors == null){
			neighbors = grid.getNeighborCells(row, column);
        }
		return neighbors;
	}

	protected final void addAgent(Agent agent) {
		getAgents().add(agent);
		onAgentAdded(agent);
	}

	protected final void removeAgent(Agent agent) {
		getAgents().remove(agent);
		onAgentRemoved(agent);
	}

	/**
	 * The segment is recorded here and pushed into each neighbor's nearby list, skipping neighbors
	 * that already hold it; listeners are told last.
	 */
	protected final void addObstacle(PedPathSegment obstacleSegment) {
		getObstacles().add(obstacleSegment);
		for (GridCell neighbor : getNeighbors()) {
            if (!neighbor.getNearbyObstacles().contains(obstacleSegment)) {
                neighbor.getNearbyObstacles().add(obstacleSegment);
            }
		}
		onObstacleAdded(obstacleSegment);
	}

	protected final void removeObstacle(PedPathSegment obstacleSegment) {
		getObstacles().remove(obstacleSegment);
		for (GridCell neighbor : getNeighbors()) {
            neighbor.getNearbyObstacles().remove(obstacleSegment);
		}
		onObstacleRemoved(obstacleSegment);
	}

	/**
	 * Each listener receives onStart whatever agent arrived; the agent itself is not passed on.
	 */
	private void onAgentAdded(Agent agent) {
        for(int i = 0; i < listeners.size(); i++){
			listeners.get(i).onStart();
        }
	}

	private void onAgentRemoved(Agent agent) {
        for(int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onStop();
        }
	}

	private void onObstacleAdded(PedPathSegment obstacleSegment) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i);
        }
	}

	private void onObstacleRemoved(PedPathSegment obstacleSegment) {
        for(int i = 0; i < listeners.size(); i++) {
            listeners.get(i);
        }
	}

	protected final void addListener(PedDensityCell listener) {
		listeners.add(listener);
	}

	protected final void removeListener(PedDensityCell listener) {
		listeners.remove(listener);
	}

	/**
	 * Drops listeners and agents and detaches grid and owner; the obstacle lists and the cached
	 * neighbor array are left as they are.
	 */
	protected final void clear() {
		listeners.clear();
        if(agents != null){
			agents.clear();
        }
		grid = null;
		owner = null;
	}
}
