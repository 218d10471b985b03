package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.PlainTransfer;

/**
 * Inner transfer of PedGroupChangeFormation that runs that block's hooks and formation step for
 * every entering agent. The collection argument is not passed on.
 */
final class PedGroupChangeFormationEnterTransfer extends PlainTransfer {

    private PedGroupChangeFormation formation;

    PedGroupChangeFormationEnterTransfer(PedGroupChangeFormation formation, Engine engine, Agent owner, AgentList collection) {
        super(engine, owner, null);
        this.formation = formation;
    }

    /**
     * Order is onEnter, then the leader-only formation change, counter increment and
     * onChangeFormation, then onExit.
     */
    public final void onEnter(Agent agent) {
        formation.onEnter(agent);
        // Only the group leader applies the new formation to its group
        PedGroup group = PedAgentAccess.getPedExtension(agent).getGroup();
        if (group != null && group.getLeader() == agent) {
            // A new behaviour per leader pass, so groups never share one.
            PedFormation formation1 = formation.groupFormation.createBehavior();
            formation.getSettings().getGroupManager().setFormation(group, formation1);
            formation.groupsFormed++;
            formation.onChangeFormation(group, formation1.getFormation());
        }
        formation.onExit(agent);
    }

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -6329066467467152394L;

}
