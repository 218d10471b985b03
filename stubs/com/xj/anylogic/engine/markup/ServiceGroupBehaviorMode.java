// Stand-in for the simulation engine's group-behaviour mode of service markup (host program, not rebuilt).
package com.xj.anylogic.engine.markup;

public enum ServiceGroupBehaviorMode {
    SERVICE_GROUP_BEHAVIOR_SAME_FOR_ALL_GROUPS, SERVICE_GROUP_BEHAVIOR_DEPENDS_ON_INCOMING_GROUP
}
