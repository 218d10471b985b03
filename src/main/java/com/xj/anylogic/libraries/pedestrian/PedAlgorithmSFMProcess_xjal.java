package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the social force model: the settings call step() once per time step. The pre- and post-step
 * hooks run before and after the pedestrians are stepped.
 */
public class PedAlgorithmSFMProcess_xjal extends Agent {
    /**
     * Default strength of the repulsion between pedestrians and from walls, in newtons
     */
    static final double DEFAULT_A = 2000;

    /**
     * Default range of the repulsion, in meters
     */
    static final double DEFAULT_B = 0.08;

    /**
     * Default upper limit of a pedestrian's speed, in meters per second
     */
    static final double DEFAULT_MAX_VELOCITY = 2;

    /**
     * Default upper limit of a pedestrian's acceleration, in meters per second squared
     */
    static final double DEFAULT_MAX_ACCELERATION = 5;

    public int maxThreads;

    @AnyLogicInternalCodegenAPI
    public int _maxThreads_DefaultValue_xjal() {
        return 1;
    }

    public PedSettings settings;

    @AnyLogicInternalCodegenAPI
    public PedSettings _settings_DefaultValue_xjal() {
        return null;
    }

    public double A;

    @AnyLogicInternalCodegenAPI
    public double _A_DefaultValue_xjal() {
        return DEFAULT_A;
    }

    public double B;

    @AnyLogicInternalCodegenAPI
    public double _B_DefaultValue_xjal() {
        return DEFAULT_B;
    }

    public double maxVelocity;

    @AnyLogicInternalCodegenAPI
    public double _maxVelocity_DefaultValue_xjal() {
        return DEFAULT_MAX_VELOCITY;
    }

    public double maxAcceleration;

    @AnyLogicInternalCodegenAPI
    public double _maxAcceleration_DefaultValue_xjal() {
        return DEFAULT_MAX_ACCELERATION;
    }

    @Override
    public void setParametersToDefaultValues() {
        super.setParametersToDefaultValues();
        maxThreads = _maxThreads_DefaultValue_xjal();
        settings = _settings_DefaultValue_xjal();
        A = _A_DefaultValue_xjal();
        B = _B_DefaultValue_xjal();
        maxVelocity = _maxVelocity_DefaultValue_xjal();
        maxAcceleration = _maxAcceleration_DefaultValue_xjal();
    }

    /**
     * With initialize set, onChange is fired when the value differs. Otherwise the field is written
     * with no notification. Names not handled here go to the superclass.
     */
    @Override
    public boolean setParameter(String name, Object value, boolean initialize) {
        if ("maxThreads".equals(name)) {
            int old = maxThreads;
            maxThreads = ((Number) value).intValue();
            if (initialize && maxThreads != old) onChange();
            return true;
        }
        if ("settings".equals(name)) {
            PedSettings old = settings;
            settings = (PedSettings) value;
            if (initialize && settings != old) onChange();
            return true;
        }
        if ("A".equals(name)) {
            double old = A;
            A = ((Number) value).doubleValue();
            if (initialize && A != old) onChange();
            return true;
        }
        if ("B".equals(name)) {
            double old = B;
            B = ((Number) value).doubleValue();
            if (initialize && B != old) onChange();
            return true;
        }
        if ("maxVelocity".equals(name)) {
            double old = maxVelocity;
            maxVelocity = ((Number) value).doubleValue();
            if (initialize && maxVelocity != old) onChange();
            return true;
        }
        if ("maxAcceleration".equals(name)) {
            double old = maxAcceleration;
            maxAcceleration = ((Number) value).doubleValue();
            if (initialize && maxAcceleration != old) onChange();
            return true;
        }
        return super.setParameter(name, value, initialize);
    }

    /**
     * The tasks that step the pedestrians, one per thread. Built by loadSettings.
     */
    private transient List<PedAlgorithmSFMTask_xjal> tasks;

    /**
     * Runs the tasks in parallel; null with a single task, which then runs on the caller's thread.
     */
    private transient ExecutorService pool;

    /**
     * Called once at startup, before the blocks load their settings. Builds one task per thread;
     * maxThreads below 1 gives a single task, because the tasks divide by it.
     */
    void loadSettings() {
        int n = Math.max(1, maxThreads);
        tasks = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            PedAlgorithmSFMTask_xjal task = new PedAlgorithmSFMTask_xjal(getEngine(), this, null);
            task.settings = settings;
            task.taskIndex = i;
            task.maxThreads = n;
            task.create();
            task.start();
            tasks.add(task);
        }
        // Daemon threads, so a model that is never destroyed does not keep the JVM alive.
        if (n > 1) pool = Executors.newFixedThreadPool(n, r -> {
            Thread t = new Thread(r, "ped-sfm");
            t.setDaemon(true);
            return t;
        });
    }

    /**
     * Does one step of the algorithm. The settings call it once per time step.
     * First the move planned in the previous step is committed, so the grid, the areas and the
     * tasks see the new positions. The tasks only read positions; each writes only its own
     * pedestrians' velocity, acceleration, displacement and stop reason.
     */
    void step() {
        if (tasks == null) loadSettings();
        for (Agent ped : settings.getPeds()) {
            PedExtension ext = PedAgentAccess.getPedExtension(ped);
            PedPose position = ext.getPosition();
            PedPose displacement = ext.getDisplacement();
            if (displacement.x != 0 || displacement.y != 0) {
                ext.setXY2(position.x + displacement.x, position.y + displacement.y);
            }
        }
        preSFMProccess();
        if (pool == null) {
            tasks.get(0).call();
        } else {
            try {
                for (Future<Object> f : pool.invokeAll(tasks)) f.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new RuntimeException(e);
            } catch (ExecutionException e) {
                if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                throw new RuntimeException(e.getCause());
            }
        }
        postSFMProccess();
    }

    /**
     * Runs before the pedestrians are stepped
     */
    public void preSFMProccess() {
    }

    /**
     * Runs after the pedestrians are stepped
     */
    public void postSFMProccess() {
    }

    /**
     * The settings this process belongs to
     */
    public PedSettings get_PedSettings() {
        Agent parent = getOwner();
        if (parent instanceof PedSettings) return (PedSettings) parent;
        return null;
    }

    /**
     * Shuts the pool down and destroys the tasks before the process itself.
     */
    @Override
    public void onDestroy() {
        if (pool != null) pool.shutdownNow();
        pool = null;
        if (tasks != null) {
            for (PedAlgorithmSFMTask_xjal task : tasks) task.onDestroy();
        }
        tasks = null;
        super.onDestroy();
    }

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 1L;

    public PedAlgorithmSFMProcess_xjal(Engine engine, Agent owner, AgentList<? extends PedAlgorithmSFMProcess_xjal> dbCollection) {
        super(engine, owner, dbCollection);
    }
}
