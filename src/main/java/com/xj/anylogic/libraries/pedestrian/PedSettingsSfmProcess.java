/*
 * SFM process subclass whose pre-step hook refreshes the owner's group manager and then every
 * ground in its groundMap; the post-step hook does nothing.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

final class PedSettingsSfmProcess extends PedAlgorithmSFMProcess_xjal {
    @AnyLogicInternalCodegenAPI
    private final static long serialVersionUID = -9211933727319304759L;

    private PedSettings settings;
    /**
     * The agent argument becomes the owner and no parent list is passed on. The PedSettings is
     * kept for the pre-step updates.
     */
    PedSettingsSfmProcess( PedSettings owner, Engine engine, Agent agent, AgentList<? extends PedAlgorithmSFMProcess_xjal> parentList) {
        super( engine, agent, null );
        this.settings = owner;
    }

    @Override
    public final void preSFMProccess() {
        settings.groupManager_xjal.update();
        for( PedGround_xjal ground : settings.groundMap.values(  )) {
            ground.update();
        }
    }

    @Override
    public final void postSFMProccess() {
    }

}
