package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

/**
 * Group assembly block embedded in the PedSource smart object. The grouping
 * callbacks are forwarded to the owning PedSource.
 */
final class SourceGroupingDelegate extends PedGroupAssemble_xjal {

    /** Serialization version. */
    @AnyLogicInternalCodegenAPI private static final long serialVersionUID = 2353697836330624014L;

    /** The owning smart object. */
    private PedSource owner;

    /**
     * Constructor.
     *
     * @param context Owning PedSource.
     * @param engine Simulation engine.
     * @param superObject Parent agent.
     * @param population Not used.
     */
    SourceGroupingDelegate(PedSource context, Engine engine, Agent superObject, AgentList population) {
        // The population argument is ignored here; null is always passed to PedGroupAssemble_xjal.
        super(engine, superObject, null);

        // Owner stays null until this assignment, so no grouping callback may run during
        // superclass construction.
        this.owner = context;
    }

    /**
     * Asks the owner whether two agents belong to the same group.
     * 
     * @param group Group under formation.
     * @param CForming First agent.
     * @param GMember Second agent.
     * @return Answer of the owner.
     * @see com.xj.anylogic.libraries.pedestrian.PedGroupAssemble_xjal#isInSameGroup(
     *   PedGroup, Agent, Agent)
     */
    @Override
    public final boolean isInSameGroup(PedGroup group, Agent CForming, Agent GMember) {
        // The membership decision belongs entirely to the owner. Both agents and the group under
        // formation are passed through in the same order as received.
        return owner.isAgentInGroup(group, CForming, GMember);
    }

    /**
     * Asks the owner whether the group is complete.
     *
     * @param group Group under formation.
     * @param CForming Agent under consideration.
     * @param GCount Group size.
     * @return Answer of the owner.
     * @see com.xj.anylogic.libraries.pedestrian.PedGroupAssemble_xjal#isGroupCreated(
     *   PedGroup, Agent, int)
     */
    @Override
    public final boolean isGroupCreated(PedGroup group, Agent CForming, int GCount) {
        // The owner decides when the group is complete. The count is forwarded as given, with no
        // bound check here.
        return owner.isGroupComplete(group, CForming, GCount);
    }

    /**
     * Forwards the start of grouping to the owner.
     *
     * @param group Group under formation.
     * @param CForming Agent under consideration.
     * @see com.xj.anylogic.libraries.pedestrian.PedGroupAssemble_xjal#onBeginGrouping(
     *   PedGroup, Agent)
     */
    @Override
    public final void onBeginGrouping(PedGroup group, Agent CForming) {
        // The start-of-grouping notification is forwarded with the same group and agent the
        // superclass supplied.
        owner.startGrouping(group, CForming);
    }

    /**
     * Forwards the end of grouping to the owner.
     *
     * @param group Group under formation.
     * @param CForming Agent under consideration.
     * @see com.xj.anylogic.libraries.pedestrian.PedGroupAssemble_xjal#onEndGrouping(
     *   PedGroup, Agent)
     */
    @Override
    public final void onEndGrouping(PedGroup group, Agent CForming) {
        // The end-of-grouping notification is forwarded with the same group and agent the
        // superclass supplied.
        owner.endGrouping(group, CForming);
    }
    
}
