// Stand-in for the simulation engine's read-out interface of a PedFlowStatistics line (host program, not rebuilt): implemented by the library's flow-statistics block.
package com.xj.anylogic.engine.markup;

public interface PedFlowStatisticsDataSource {
    double traffic();

    double intensity();

    long countPeds();

    void reset();
}
