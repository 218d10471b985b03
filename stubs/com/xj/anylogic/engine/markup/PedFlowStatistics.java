// Stand-in for the simulation engine's flow-statistics line markup (host program, not rebuilt): counting line in pixels and direction filter, read-outs forwarded to the library's data source (0 before the ground is registered).
package com.xj.anylogic.engine.markup;

public class PedFlowStatistics extends AbstractGroundMarkup {
    private final double startX, startY, endX, endY;
    private final FlowStatisticsDirection direction;
    private PedFlowStatisticsDataSource dataSource;

    public PedFlowStatistics(double startX, double startY, double endX, double endY,
            FlowStatisticsDirection direction) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.direction = direction;
    }

    public double getStartX() {
        return startX;
    }

    public double getStartY() {
        return startY;
    }

    public double getEndX() {
        return endX;
    }

    public double getEndY() {
        return endY;
    }

    public FlowStatisticsDirection getDirection() {
        return direction;
    }

    public void setDataSource(PedFlowStatisticsDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /** Pedestrians per hour. */
    public double traffic() {
        return dataSource != null ? dataSource.traffic() : 0;
    }

    public double intensity() {
        return dataSource != null ? dataSource.intensity() : 0;
    }

    public long countPeds() {
        return dataSource != null ? dataSource.countPeds() : 0;
    }

    public void reset() {
        if (dataSource != null) {
            dataSource.reset();
        }
    }
}
