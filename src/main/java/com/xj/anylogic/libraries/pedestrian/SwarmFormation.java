/*
 * A swarm formation in which every member's target is pulled onto the leader. update overwrites
 * each member's fixed-point target with the leader's current position, so no member keeps a
 * separate offset.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;

import java.io.Serializable;

final class SwarmFormation extends PedFormation implements Serializable
{

    private static final long serialVersionUID = 1L;
    /**
     * The offset is static, so one object is returned for every member of every swarm; changing it
     * would affect all of them.
     */
    private static final PlanarPoint sharedOffset = new PlanarPoint();

    public SwarmFormation()
    {

    }

    @Override
    public final PedConstants.GroupFormation getFormation()
    {
        return PedConstants.GroupFormation.SWARM;
    }

    @Override
    protected final void initFormation()
    {
    }

    @Override
    public final void update()
    {
        // Go follow the leader
        Agent leader = this.group.getLeader();
        PedExtension leaderPed = PedAgentAccess.getPedExtension(leader);
        PedPose leaderPose = leaderPed.getPosition();
        for (Agent agent : this.group)
        {
            PathSegment memberState = this.memberStates.get(agent);
            // Assumes each member's region is a PedFixedPointRegion; its point is updated in
            // place, which moves the target the member walks to.
            PedFixedPointRegion target = (PedFixedPointRegion) memberState.getRegion();
            PlanarPoint targetXY = target.getPoint();
            targetXY.copyFrom(leaderPose);
        }
    }

    @Override
    protected final PlanarPoint getFormationOffset(Agent member)
    {
        return sharedOffset;
    }

}
