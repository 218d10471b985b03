// Stand-in for the simulation engine's counting direction of a flow-statistics line (host program, not rebuilt); the type name is invented, the library only uses the constants.
package com.xj.anylogic.engine.markup;

public enum FlowStatisticsDirection {
    FLOW_STATISTICS_BOTH, FLOW_STATISTICS_LEFT, FLOW_STATISTICS_RIGHT
}
