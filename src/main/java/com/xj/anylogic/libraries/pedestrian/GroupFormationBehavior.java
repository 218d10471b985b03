package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;

interface GroupFormationBehavior
{

    /**
     * Return the formation type as enum
     */
    public PedConstants.GroupFormation getFormation();

    /**
     * Performs a behavioral update of the formation group.
     */
    public void update();

    /**
     * Returns the PathSegment state held for the given member.
     */
    public PathSegment getMember( Agent member );

}
