/*
 * Queue subclass that relays each of its five agent callbacks to the matching hook on the
 * collection entry. Overriding the entry's hooks is therefore enough to observe queue events.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

final class PedQueueEntryForwarder<T extends Agent> extends PedQueue<T> {
   @AnyLogicInternalCodegenAPI
   private static final long serialVersionUID = -6302038645359674459L;
    /**
     * Target of every callback; set once and never reassigned.
     */
    private PedQueueCollectionEntry_xjal entry;

    PedQueueEntryForwarder(PedQueueCollectionEntry_xjal entry, Engine engine, Agent owner, AgentList<T> list) {
        super(engine, owner, null);
        this.entry = entry;
    }

    @Override
    public final void onEnter(T agent) {
        // Each override is final, so the entry's hooks are the only place to customise these
        // events.
        this.entry.onEnter(agent);
    }

    @Override
    public final void onQueueUp(T agent) {
        this.entry.onQueueUp(agent);
    }

    @Override
    public final void onExit(T agent) {
        this.entry.onExit(agent);
    }

    @Override
    public final void onAtExit(T agent) {
        this.entry.onAtExit(agent);
    }

    @Override
    public final void onCancel(T agent) {
        this.entry.onCancel(agent);
    }

}
