package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Ranks the agent group side by side in a line, with the leader as the pivot point.
 * Members alternate between the two sides of the leader; the order depends on the
 * order in which the group is iterated.
 */
final class FrontGroupFormation extends PedFormation implements Serializable {

    /** Serialization version. */
    private static final long serialVersionUID = 1L;

    /** The clearance assigned between members in the group. */
    private final static double CLEARANCE = 0.75;

    /** The offset positions assigned to each group member. */
    private Map<Agent, PlanarPoint> positions = new HashMap<Agent, PlanarPoint>();

    /**
     * Only constructor for this.
     */
    protected FrontGroupFormation() {
        super();
    }

    /**
     * Provides the formation kind.
     *
     * @return Constant identifying the kind of formation represented.
     * @see com.xj.anylogic.libraries.pedestrian.PedFormation#getFormation()
     */
    @Override
    public final PedConstants.GroupFormation getFormation() {
        return PedConstants.GroupFormation.FRONT;
    }

    /**
     * Returns the offset map.
     * 
     * @return Map from each member to its offset.
     */
    private Map<Agent, PlanarPoint> rebuildStates() {
        return positions;
    }

    /**
     * Computes the offset of every group member relative to the leader.
     *
     * @see com.xj.anylogic.libraries.pedestrian.PedFormation#initFormation()
     */
    @Override
    protected final void initFormation() {

        // Offsets left from an earlier call are dropped, so agents that have left the group get no
        // offset.
        positions.clear();

        // The leader is the pivot and is the only entry stored with the default point.
        Agent leader = getGroup().getLeader();
        positions.put(leader, new PlanarPoint());

        // Starting offsets on both sides of the leader, with a fixed clearance
        // between members.
        double toRight = PedAgentAccess.getPedExtension(leader).getRadius() + CLEARANCE;
        // Example: with a leader radius of 0.25, toRight starts at 1.0 and toLeft at -1.0.
        double toLeft = -PedAgentAccess.getPedExtension(leader).getRadius() - CLEARANCE;
        // The counter starts at 1, so the first follower goes to the positive side.
        int rand = 1;

        // Even-numbered followers go to the negative side, odd-numbered ones
        // to the positive side.
        for (Agent thisMember : getGroup()) {
            // The leader is skipped by identity and does not advance the counter, so followers
            // alternate no matter where the leader appears in the iteration.
            if (leader == thisMember) { continue; }

            double thisOffset = 0.0;
            if (rand % 2 == 0) {
                // Example: the second follower with radius 0.25 gets -1.0 - 0.25 = -1.25. With
                // diameter 0.5, toLeft then moves to -1.0 - 1.25 = -2.25.
                thisOffset = toLeft - PedAgentAccess.getPedExtension(thisMember).getRadius();
                toLeft -= PedAgentAccess.getPedExtension(thisMember).getDiameter() + CLEARANCE;
            } else {
                // Example: the first follower with radius 0.25 gets 1.0 + 0.25 = 1.25. With
                // diameter 0.5, toRight then moves to 2.25, so a third such follower sits at 2.5.
                thisOffset = toRight + PedAgentAccess.getPedExtension(thisMember).getRadius();
                toRight += PedAgentAccess.getPedExtension(thisMember).getDiameter() + CLEARANCE;
            }

            // The offset lies entirely on the second coordinate; the first is always 0.0.
            positions.put(thisMember, new PlanarPoint(0.0, thisOffset));
            rand++;
        }
    }

    /**
     * Provides the offset of a member relative to the group leader.
     * 
     * @param thisAgent The agent whose position is being queried.
     * @return Offset of the agent, or null if it has none.
     */
    @Override
    protected final PlanarPoint getFormationOffset(Agent thisAgent) {
        // This returns null for agents not placed by the last initFormation call.
        return positions.get(thisAgent);
    }

    /**
     * Finished with the group, time to clean up.
     *
     * @see com.xj.anylogic.libraries.pedestrian.PedFormation#clearGroup()
     */
    @Override
    protected final void clearGroup() {
        // After this, initFormation and getFormationOffset would throw NullPointerException, so
        // the formation must not be reused.
        positions = null;

        // The local map is released before the superclass clears its own state.
        super.clearGroup();
    }

}
