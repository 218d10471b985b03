// Stand-in for the simulation engine's service markup (host program, not rebuilt): owns its service units and queues; read-outs forwarded to the library's data source (0/empty before the ground is registered).
package com.xj.anylogic.engine.markup;

import com.xj.anylogic.engine.Agent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the service units and queues added to it, making itself their owner, and passes every
 * queue and suspension query to the data source given by setDataSource; until one is set, queries
 * return 0, an empty list, null or false, and setServiceSuspended does nothing.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ServiceBase extends AbstractGroundMarkup {
    private final List<ServiceUnit> services = new ArrayList<>();
    private final List<QueueUnit> queues = new ArrayList<>();
    private ServiceDataSource dataSource;

    protected ServiceBase() {
    }

    /** Adds a service unit; this service becomes its owner. */
    public void addService(ServiceUnit<?> unit) {
        unit.setOwner(this);
        services.add(unit);
    }

    <Q extends AbstractGroundMarkup & QueueUnit> void addQueueUnit(Q queue) {
        queue.setOwner(this);
        queues.add(queue);
    }

    public List<ServiceUnit> getServices() {
        return Collections.unmodifiableList(services);
    }

    public List<QueueUnit> getQueues() {
        return Collections.unmodifiableList(queues);
    }

    public void setDataSource(ServiceDataSource<?> dataSource) {
        this.dataSource = dataSource;
    }

    public int queueSize(QueueUnit queue) {
        return dataSource != null ? dataSource.queueSize(queue) : 0;
    }

    public List<Agent> getPeds(QueueUnit queue) {
        return dataSource != null ? dataSource.getPeds(queue) : Collections.emptyList();
    }

    public QueueUnit getShortestQueue(Agent agent, boolean reverse) {
        return dataSource != null ? dataSource.getShortestQueue(agent, reverse) : null;
    }

    public QueueUnit getClosestQueue(ServiceUnit<?> unit) {
        return dataSource != null ? dataSource.getClosestQueue(unit) : null;
    }

    public QueueUnit getClosestQueueNotEmpty(ServiceUnit<?> unit) {
        return dataSource != null ? dataSource.getClosestQueueNotEmpty(unit) : null;
    }

    public QueueUnit getLongestQueue(ServiceUnit<?> unit) {
        return dataSource != null ? dataSource.getLongestQueue(unit) : null;
    }

    public boolean isServiceSuspended(ServiceUnit<?> unit) {
        return dataSource != null && dataSource.isServiceSuspended(unit);
    }

    public void setServiceSuspended(ServiceUnit<?> unit, boolean suspended) {
        if (dataSource != null) {
            dataSource.setServiceSuspended(unit, suspended);
        }
    }
}
