// Stand-in for the simulation engine's group-service behaviour of service markup (host program, not rebuilt).
package com.xj.anylogic.engine.markup;

public enum ServiceGroupBehavior {
    SERVICE_GROUP_INDIVIDUAL_SERVING,
    SERVICE_GROUP_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE,
    SERVICE_GROUP_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA
}
