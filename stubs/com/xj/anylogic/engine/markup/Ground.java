// Stand-in for the simulation engine's pedestrian Ground markup (host program, not rebuilt): lists the layout elements added to it (pixels), names the agent whose space holds it, read-outs forwarded to the library's data source.
package com.xj.anylogic.engine.markup;

import com.xj.anylogic.engine.Agent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class Ground extends MarkupShape {
    private final List<Obstacle> obstacles = new ArrayList<>();
    private final List<AreaNode> areas = new ArrayList<>();
    private final List<Pathway> pathways = new ArrayList<>();
    private final List<TargetLine> targetLines = new ArrayList<>();
    private final List<PedFlowStatistics> flowStatistics = new ArrayList<>();
    private final List<ServiceBase> services = new ArrayList<>();
    private DensityMap densityMap;
    private Agent space;
    private GroundDataSource dataSource;

    /** A ground shown by, and lying in the space of, the given agent. */
    public Ground(Agent owner) {
        setOwner(owner);
        this.space = owner;
    }

    /** The agent whose space holds this ground. */
    public Agent getSpace() {
        return space;
    }

    public void addObstacle(Obstacle obstacle) {
        obstacles.add(attach(obstacle));
    }

    public void addArea(AreaNode area) {
        areas.add(attach(area));
    }

    public void addPathway(Pathway pathway) {
        pathways.add(attach(pathway));
    }

    public void addTargetLine(TargetLine targetLine) {
        targetLines.add(attach(targetLine));
    }

    public void addPedFlowStatistics(PedFlowStatistics statistics) {
        flowStatistics.add(attach(statistics));
    }

    public void addService(ServiceBase service) {
        services.add(attach(service));
    }

    public void setDensityMap(DensityMap densityMap) {
        this.densityMap = densityMap == null ? null : attach(densityMap);
    }

    private <M extends AbstractGroundMarkup> M attach(M markup) {
        markup.setGround(this);
        return markup;
    }

    public List<Obstacle> getObstacles() {
        return Collections.unmodifiableList(obstacles);
    }

    public List<AreaNode> getAreas() {
        return Collections.unmodifiableList(areas);
    }

    public List<Pathway> getPathways() {
        return Collections.unmodifiableList(pathways);
    }

    public List<TargetLine> getTargetLines() {
        return Collections.unmodifiableList(targetLines);
    }

    public List<PedFlowStatistics> getPedFlowStatistics() {
        return Collections.unmodifiableList(flowStatistics);
    }

    public List<ServiceBase> getServices() {
        return Collections.unmodifiableList(services);
    }

    public DensityMap getDensityMap() {
        return densityMap;
    }

    public void setDataSource(GroundDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /** Pedestrians on this ground (empty before the library has registered it). */
    public Set<Agent> getPeds() {
        return dataSource != null ? dataSource.getPeds() : Collections.emptySet();
    }
}
