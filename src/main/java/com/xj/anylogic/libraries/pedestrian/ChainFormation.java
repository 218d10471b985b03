package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Simple formation composed of an agent followed by other agents which are separated
 * by a fixed gap.
 */
final class ChainFormation extends PedFormation implements Serializable {

    /**
     * System version ID for the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Gap between the bodies of consecutive agents in the chain.
     */
    private static final double CHAIN_SPACING = 0.75;

    /**
     * Offset of each group member relative to the leader.
     */
    private Map<Agent, PlanarPoint> offsets;

    /**
     * Creates a new chain group formation.
     * <p>
     * All agents will form up in a straight line along the leader's X axis.
     */
    public ChainFormation() {
        super();
        this.offsets = new HashMap<Agent, PlanarPoint>();
    }

    /**
     * @see com.xj.anylogic.libraries.pedestrian.GroupFormationBehavior#getFormation()
     */
    @Override
    public final PedConstants.GroupFormation getFormation() {
        return PedConstants.GroupFormation.CHAIN;
    }

    /**
     * Returns the member offsets.
     */
    private Map<Agent, PlanarPoint> getOffsets() {
        return this.offsets;
    }

    // _____________________
    // | Utility Methods  |
    // |___________________|

    /**
     * Computes the chain offset of each agent in the group.
     *
     * @see PedFormation#initFormation()
     */
    @Override
    protected final void initFormation() {

        // Discard previous offsets.

        this.offsets.clear();

        // The leader sits at the origin.

        Agent leader = this.getGroup().getLeader();
        // The leader's offset is the origin. PedFormation.update uses the leader's position
        // directly in any case.
        this.offsets.put(leader, new PlanarPoint());

        // Distance from the leader's center to the front of the next agent.

        double spacing = CHAIN_SPACING + PedAgentAccess.getPedExtension(leader).getRadius();

        // Consecutively update the offsets of each following agent.

        for (Agent agent : this.getGroup()) {
            // Chain order follows the group's iteration order.
            if (leader != agent) {
                // The offset reaches the follower's center, which lies one radius past the running
                // front edge. With a leader radius of 0.25 and follower diameters of 0.5, the
                // followers sit 1.25 and 2.5 behind the leader, leaving 0.75 between neighboring
                // bodies.
                double offset = spacing + PedAgentAccess.getPedExtension(agent).getRadius();
                // The Y offset is zero, so all members line up on the leader's X axis, which
                // update rotates to the leader's heading; the negative X puts them behind it.
                this.offsets.put(agent, new PlanarPoint(-offset, 0));
                // Advances past this follower's body and the gap, to the front edge of the next
                // follower.
                spacing += PedAgentAccess.getPedExtension(agent).getDiameter() + CHAIN_SPACING;
            }
        }
    }

    // _______________________
    // | Formation Methods  |
    // |_____________________|

    /**
     * @see com.xj.anylogic.libraries.pedestrian.PedFormation#getFormationOffset(Agent)
     */
    @Override
    protected final PlanarPoint getFormationOffset(Agent agent) {
        // Returns null for agents that initFormation did not place. After clearGroup the map
        // itself is null.
        return this.offsets.get(agent);
    }

    /**
     * @see com.xj.anylogic.libraries.pedestrian.PedFormation#clearGroup()
     */
    @Override
    protected final void clearGroup() {
        // The offsets are dropped together with the group.
        this.offsets = null;
        super.clearGroup();
    }

}
