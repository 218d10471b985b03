package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AnyLogicCustomSerialization;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for movement formations adopted by pedestrian groups.
 * <p>
 * Each group member gets a target point placed at the member's formation offset from the group
 * leader, rotated by the leader's heading.
 *
 * @see PedGroup
 */
abstract class PedFormation implements GroupFormationBehavior, PedGroupListener, Serializable {

    /**
     * System version ID for the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Value passed to the path segment created for each group member.
     */
    private static final double SPACING = 0.1;

    /**
     * Group to which this formation is assigned.
     *
     * @see #getGroup()
     */
    @AnyLogicCustomSerialization
    protected transient PedGroup group;

    /**
     * Maintains the formation state for each group member.
     * <p>
     * Populated once the formation is assigned to a group.
     */
    protected Map<Agent, PathSegment> memberStates;

    /**
     * Creates a new group formation.
     */
    protected PedFormation() {
        super();
        // Created here so the first setGroup call can clear and refill it.
        this.memberStates = new HashMap<Agent, PathSegment>();
    }

    // __________
    // Properties
    // __________

    /**
     * Returns the type of formation.
     *
     * @return One of the known formation types that this class implements.
     */
    @Override
    public abstract PedConstants.GroupFormation getFormation();

    /**
     * Returns the group to which this formation belongs.
     *
     * @return the group
     */
    protected final PedGroup getGroup() {
        return this.group;
    }

    /**
     * Sets the group to which this formation belongs.
     *
     * @param group the new group
     */
    protected final void setGroup(PedGroup group) {
        this.group = group;
        // The group is assigned before the rebuild because rebuildStates and update read it back
        // through getGroup and the group field.
        this.rebuildStates();
    }

    /**
     * Initializes the formation, creates a path segment for each agent in the group, and then invokes
     * {@link #update()}.
     */
    private void rebuildStates() {
        // Subclass offsets are computed first, so that update, called at the end, can read them
        // through getFormationOffset.
        this.initFormation();

        this.memberStates.clear();

        // Every agent that update later visits must receive a state here. Otherwise
        // memberStates.get returns null and update fails on it.
        for (Agent agent : this.getGroup().getPeds()) {

            PlanarPoint point = new PlanarPoint();
            // Each member gets its own point and region. update later finds the point through the
            // region and moves it in place, so the state objects in the map are kept between
            // updates.
            PedFixedPointRegion agent2 = new PedFixedPointRegion(null, point);
            PathSegment state = new PathSegment(agent2, point, SPACING);

            this.memberStates.put(agent, state);
        }

        this.update();
    }

    /**
     * Allows subclasses to initialize the formation once a new group has been assigned.
     *
     * @see #setGroup(PedGroup)
     */
    protected abstract void initFormation();

    /**
     * Allows subclasses to return the offset vector of a member relative to the group leader.
     * <p>
     * The offset is expressed in the leader's frame: the X axis points along the leader's heading.
     *
     * @param agent Agent object for which an offset vector will be returned.
     *
     * @return vector determining the position offset (with respect to the group leader) at which the agent should be
     *         kept
     */
    protected abstract PlanarPoint getFormationOffset(Agent agent);

    /**
     * Computes a new position for each group member, using the current position of the leader as anchor.
     */
    @Override
    public void update() {

        // Retrieve the group leader and its movement state.
        Agent leader = this.group.getLeader();
        // Requires an assigned group with a leader. After clearGroup the group is null and this
        // call fails.
        PedExtension leaderExtension = PedAgentAccess.getPedExtension(leader);
        Vector2 direction = leaderExtension.getVelocityVector();
        PlanarPoint leaderPoint = leaderExtension.getPosition();

        // Default heading is along the X axis.

        double scale = 0.0;
        double azimuth = 1.0;
        double finalX = 0.0;
        double finalY = 0.0;

        // Compute the current heading.

        if (direction.length() > 0) {
            // azimuth and scale are the cosine and sine of the leader's heading. A leader at rest
            // keeps the default heading along X, with cosine 1 and sine 0.
            azimuth = direction.getX() / direction.length();
            scale = direction.getY() / direction.length();
        }

        // Compute and store the destination point for each agent in the group.

        for (Agent agent2 : this.group) {

            // The leader's target is its own current position; its formation offset is not
            // consulted.
            if (agent2 == this.group.getLeader()) {
                finalX = leaderPoint.x;
                finalY = leaderPoint.y;
            } else {

                // Rotate the formation offset by the leader's heading.

                PlanarPoint p = this.getFormationOffset(agent2);
                // Standard 2D rotation of the offset into the world frame. An offset (1, 0) with
                // the leader moving along +Y gives the target (leader.x, leader.y + 1).
                finalX = leaderPoint.x + p.x * azimuth - p.y * scale;
                finalY = leaderPoint.y + p.x * scale + p.y * azimuth;
            }

            // Move the target point stored in the member's state.

            PathSegment state = this.memberStates.get(agent2);
            // The cast holds because rebuildStates only ever creates states around a
            // PedFixedPointRegion.
            PedFixedPointRegion fixedPoint = (PedFixedPointRegion) state.getRegion();
            PlanarPoint point = fixedPoint.getPoint();
            point.setXY(finalX, finalY);
        }
    }

    /**
     * Returns the path segment corresponding to the specified Agent object.
     *
     * @param agent the AnyLogic Agent whose state to return.
     *
     * @return state object for the agent requested
     */
    @Override
    public final PathSegment getMember(Agent agent) {
        // Returns null for agents that have no state from the last rebuild.
        return this.memberStates.get(agent);
    }

    // _____________________
    // | Listener Methods  |
    // |___________________|

    /**
     * Invoked when a new group has been started.
     *
     * @param group the new group
     */
    @Override
    public final void onGroupStarted(PedGroup group) {
        // NO-OP
    }

    /**
     * Invoked when a group ends.
     *
     * @param group the group which is ending
     */
    @Override
    public final void onGroupEnded(PedGroup group) {
        // Events from other groups are ignored.
        if (group == this.group) {
            this.clearGroup();
        }
    }

    /**
     * Invoked when a new member joins the group.
     *
     * @param group the group to which a member joined
     * @param member the member who joined the group
     */
    @Override
    public final void onMemberJoined(PedGroup group, Agent member) {
        if (group == this.group) {
            // Any change of membership or leader recomputes all offsets and states from scratch,
            // not just the affected member.
            this.rebuildStates();
        }
    }

    /**
     * Invoked when a group member leaves.
     *
     * @param group the group from which a member is being removed
     * @param member the member who is being removed
     */
    @Override
    public final void onMemberLeft(PedGroup group, Agent member) {
        if (group == this.group) {
            this.rebuildStates();
        }
    }

    /**
     * Invoked when the group leader changes.
     *
     * @param group the group to which the new leader belongs
     * @param oldLeader the old leader
     * @param newLeader the new leader
     */
    @Override
    public final void onLeaderChanged(PedGroup group, Agent oldLeader, Agent newLeader) {
        if (group == this.group) {
            this.rebuildStates();
        }
    }

    /**
     * Invoked when the group changes formation.
     *
     * @param group group whose formation changed
     * @param old previous formation
     * @param current new formation
     */
    @Override
    public final void onSegmentChanged(PedGroup group, PedFormation old, PedFormation current) {
        // A formation change on this group detaches this formation unless this formation is the
        // new one.
        if (group == this.group && current != this) {
            this.clearGroup();
        }
    }

    private static void initStatics() {}

    private static void releaseStatics() {}

    private void rebuildPending() {
        this.rebuildStates();
    }

    private void rebuildDeferred() {
        this.rebuildStates();
    }

    private void rebuildLater() {
        this.rebuildStates();
    }

    /**
     * Clears the group field.
     */
    protected void clearGroup() {
        // Until setGroup is called again, update must not be invoked because it dereferences the
        // group.
        this.group = null;
    }

}
