/*
 * An Enter block that serves as a wait block's cancel exit. Each ped it takes is handed to
 * cancelPed on the wait block given to the constructor, which drops the ped's wait activity and
 * calls onCancel.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.Enter;

final class CancelEnter extends Enter {
        CancelEnter(PedWait_xjal wait, Engine engine, Agent owner, AgentList<?> population) {
            super(engine, owner, null);
            waitBlock = wait;
        }

        public final void onEnter(Agent agent) {
            waitBlock.cancelPed(agent);
        }

        private PedWait_xjal waitBlock;
    
    @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -6194697178595645476L;
}
