package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;

/**
 * Callbacks for changes to a pedestrian group: membership, leadership, formation, and the start or
 * stop of its movement. Every callback receives the group, so one listener can tell several groups
 * apart.
 */
interface PedGroupListener {

    /**
     * Fired when a new agent joins the group.
     *
     * @param g     the group
     * @param agent the agent who has joined
     */
    void onMemberJoined(PedGroup g, Agent agent);

    /**
     * Fired when an agent leaves the group.
     *
     * @param g     the group
     * @param agent the agent who has left
     */
    void onMemberLeft(PedGroup g, Agent agent);

    /**
     * Fired when group leadership changes.
     *
     * @param g         the group
     * @param oldLeader old group leader
     * @param newLeader new group leader
     */
    void onLeaderChanged(PedGroup g, Agent oldLeader, Agent newLeader);

    /**
     * Fired when the group formation changes for a group.
     *
     * @param g          the group
     * @param oldSegment the previous formation
     * @param state      the new formation
     */
    void onSegmentChanged(PedGroup g, PedFormation oldSegment, PedFormation state);

    /**
     * Fired when group movement is started.
     *
     * @param g the group
     */
    void onGroupStarted(PedGroup g);

    /**
     * Fired when group movement is stopped.
     *
     * @param g the group
     */
    void onGroupEnded(PedGroup g);
}
