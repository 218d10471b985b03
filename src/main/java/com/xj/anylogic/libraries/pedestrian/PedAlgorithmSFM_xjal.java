package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

import java.util.Iterator;

/**
 * Social force model step of single pedestrians. The tasks of the SFM process extend it and call
 * stepPedestrian for their slice of the pedestrians.
 */
public class PedAlgorithmSFM_xjal extends Agent {
    public double x;

    @AnyLogicInternalCodegenAPI
    public double _x_DefaultValue_xjal() {
        return 0;
    }

    public double y;

    @AnyLogicInternalCodegenAPI
    public double _y_DefaultValue_xjal() {
        return 0;
    }

    public PedSettings settings;

    @AnyLogicInternalCodegenAPI
    public PedSettings _settings_DefaultValue_xjal() {
        return null;
    }

    public double radius;

    @AnyLogicInternalCodegenAPI
    public double _radius_DefaultValue_xjal() {
        return 0;
    }

    public double comfortableSpeed;

    @AnyLogicInternalCodegenAPI
    public double _comfortableSpeed_DefaultValue_xjal() {
        return 0;
    }

    @Override
    public void setParametersToDefaultValues() {
        super.setParametersToDefaultValues();
        x = _x_DefaultValue_xjal();
        y = _y_DefaultValue_xjal();
        settings = _settings_DefaultValue_xjal();
        radius = _radius_DefaultValue_xjal();
        comfortableSpeed = _comfortableSpeed_DefaultValue_xjal();
    }

    /**
     * With initialize set, onChange is fired when the value differs. Otherwise the field is written
     * with no notification. Names not handled here go to the superclass.
     */
    @Override
    public boolean setParameter(String name, Object value, boolean initialize) {
        if ("x".equals(name)) {
            double old = x;
            x = ((Number) value).doubleValue();
            if (initialize && x != old) onChange();
            return true;
        }
        if ("y".equals(name)) {
            double old = y;
            y = ((Number) value).doubleValue();
            if (initialize && y != old) onChange();
            return true;
        }
        if ("settings".equals(name)) {
            PedSettings old = settings;
            settings = (PedSettings) value;
            if (initialize && settings != old) onChange();
            return true;
        }
        if ("radius".equals(name)) {
            double old = radius;
            radius = ((Number) value).doubleValue();
            if (initialize && radius != old) onChange();
            return true;
        }
        if ("comfortableSpeed".equals(name)) {
            double old = comfortableSpeed;
            comfortableSpeed = ((Number) value).doubleValue();
            if (initialize && comfortableSpeed != old) onChange();
            return true;
        }
        return super.setParameter(name, value, initialize);
    }

    /**
     * Does one step of the social force model for the pedestrian. Positions are in meters and only
     * read here: the new velocity gives the displacement, which the process adds to the position
     * at the start of the next step. A pedestrian off any ground is left alone.
     *
     * @param ped the pedestrian
     * @param timeStep step length in seconds
     */
    void stepPedestrian(Agent ped, double timeStep) {
        PedExtension ext = PedAgentAccess.getPedExtension(ped);
        PedGround_xjal ground = ext.getPedGround();
        if (ground == null) return;
        PedAlgorithmSFMProcess_xjal process = settings.algorithmSFMProcess_xjal;
        PedPose x = ext.getPosition();
        Vector2 v = ext.getVelocityVector();
        double r = ext.getRadius();
        double m = ext.getMass();

        // Areas scale the comfortable speed for this step (undone by notifyReset below)
        ext.getMovement().notifyStart();

        // Target: the current segment of the last activity. Group followers head for their
        // formation slot, on the last segment of a walk only while the leader walks it too, so
        // that they can still finish it once the leader has, and not while a nearby wall stands
        // between them and the slot.
        CommandList state = ext.getRouteState();
        PedConstants.PedAction kind = state.getLastType();
        PathSegment seg = ext.getTargetPoint();
        boolean ignoreObstacles = state.hasLastFlag();
        boolean last = kind != PedConstants.PedAction.GO_TO || ((GoToActivity) state.getLast()).getEndSegment() == seg;
        PedGroup group = ext.getGroup();
        if (group != null && group.getLeader() != ped && ext.isGroupFormationEnabled_xjal() && (!last
                || kind == PedConstants.PedAction.GO_TO && PedAgentAccess.getPedExtension(group.getLeader()).getTargetPoint() == seg)) {
            PathSegment slot = group.getPedFormation().getMember(ped);
            if (slot != null && (ignoreObstacles || !crossesWall(ground, ped, x, slot.getTarget()))) {
                seg = slot;
                last = true;
            }
        }

        // Desired speed s along the unit direction (ex, ey); braked only towards a final point, so
        // that intermediate gates are passed without stopping. Waiting, queueing and changing
        // ground pedestrians stand still once they reached their spot.
        double s = 0, ex = 0, ey = 0;
        if (seg != null) {
            PlanarPoint target = seg.getTarget();
            double dx = target.x - x.x;
            double dy = target.y - x.y;
            double dist = Math.sqrt(dx * dx + dy * dy);
            if (dist > 0) {
                ex = dx / dist;
                ey = dy / dist;
            }
            s = ext.getComfortableSpeed();
            if (last) s = Math.min(s, dist / timeStep);
            if (kind != PedConstants.PedAction.GO_TO && seg.isReachable(x)) s = 0;
        }

        // Driving force towards the desired velocity, with relaxation time tau
        double tau = ext.getRelaxationTime();
        double fx = m * (s * ex - v.x) / tau;
        double fy = m * (s * ey - v.y) / tau;

        // Repulsion from the neighbours, A * exp((r + rj - d) / B) along the line between centers.
        // Two pedestrians on the same point are parted along x by their ids.
        double fpx = 0, fpy = 0;
        for (Iterator<Agent> it = ground.getNeighbourPeds(x); it.hasNext(); ) {
            Agent other = it.next();
            if (other == ped) continue;
            PedExtension o = PedAgentAccess.getPedExtension(other);
            double nx = x.x - o.getPosition().x;
            double ny = x.y - o.getPosition().y;
            double d = Math.sqrt(nx * nx + ny * ny);
            double f = process.A * Math.exp((r + o.getRadius() - d) / process.B);
            if (d == 0) {
                nx = ext.getId() < o.getId() ? -1 : 1;
                d = 1;
            }
            fpx += f * nx / d;
            fpy += f * ny / d;
        }

        // Repulsion from the nearby walls, A * exp((r - d) / B) from the nearest point of each,
        // scaled by the wall's weight (0 for an open area gate); skipped when the walk ignores
        // obstacles
        double fwx = 0, fwy = 0;
        if (!ignoreObstacles) {
            for (Iterator<PedPathSegment> it = ground.getNeighbourObstacles(x.x, x.y); it.hasNext(); ) {
                PedPathSegment w = it.next();
                double k = w.getWeight(ped);
                if (k <= 0) continue;
                PlanarPoint a = w.getPoint(0);
                Vector2 u = w.getLine();
                double qx = a.x, qy = a.y;
                double t = (x.x - a.x) * u.x + (x.y - a.y) * u.y;
                if (t > 0) {
                    t = Math.min(t, w.getLength());
                    qx += t * u.x;
                    qy += t * u.y;
                }
                double nx = x.x - qx;
                double ny = x.y - qy;
                double d = Math.sqrt(nx * nx + ny * ny);
                if (d == 0) continue;
                double f = k * process.A * Math.exp((r - d) / process.B) / d;
                fwx += f * nx;
                fwy += f * ny;
            }
        }

        // Explicit Euler step with the acceleration and the speed capped
        Vector2 acc = ext.getAccelerationVector();
        acc.setXY((fx + fpx + fwx) / m, (fy + fpy + fwy) / m);
        double accLength = acc.length();
        if (accLength > process.maxAcceleration) acc.scale(process.maxAcceleration / accLength);
        v.setXY(v.x + acc.x * timeStep, v.y + acc.y * timeStep);
        double speed = v.length();
        if (speed > process.maxVelocity) v.scale(process.maxVelocity / speed);

        // Areas adjust the velocity: slopes, speed limits, moving walkways, throughput holds
        ext.getMovement().notifyStop();

        // The move for the next interval; a move through a wall is dropped
        double mx = v.x * timeStep;
        double my = v.y * timeStep;
        boolean blocked = !ignoreObstacles && (mx != 0 || my != 0) && crossesWall(ground, ped, x, new PlanarPoint(x.x + mx, x.y + my));
        if (blocked) {
            mx = 0;
            my = 0;
        }
        ext.getDisplacement().setXY(mx, my);

        // Areas restore the comfortable speed and take their own share out of the velocity
        ext.getMovement().notifyReset();
        if (blocked) v.setXY(0, 0);

        // A pedestrian that wants to walk but hardly moves is stopped by walls or by others; one
        // whose straight way to its target runs into a nearby wall makes no headway, however it
        // swings, and is stopped by walls
        boolean walled = s > 0 && !ignoreObstacles && crossesWall(ground, ped, x, seg.getTarget());
        if (walled || s > 0 && Math.sqrt(mx * mx + my * my) < 0.1 * s * timeStep) {
            boolean byWalls = walled || fwx * fwx + fwy * fwy > fpx * fpx + fpy * fpy;
            ext.setStopReason(byWalls ? PedConstants.StopReason.OBSTACLES : PedConstants.StopReason.PEDS);
        } else {
            ext.setStopReason(PedConstants.StopReason.NONE);
        }
    }

    /**
     * Whether the line from one point to another crosses a wall near the first point that is
     * closed to the pedestrian
     */
    private static boolean crossesWall(PedGround_xjal ground, Agent ped, PlanarPoint from, PlanarPoint to) {
        for (Iterator<PedPathSegment> it = ground.getNeighbourObstacles(from.x, from.y); it.hasNext(); ) {
            PedPathSegment w = it.next();
            if (w.getWeight(ped) > 0 && PedGeometry.segmentsIntersect(from, to, w.getPoint(0), w.getPoint(1))) return true;
        }
        return false;
    }

    @AnyLogicInternalCodegenAPI
    protected static final int[] _presentation_content = new int[0];

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 1L;

    public PedAlgorithmSFM_xjal(Engine engine, Agent owner, AgentList<? extends PedAlgorithmSFM_xjal> dbCollection) {
        super(engine, owner, dbCollection);
    }

    public PedAlgorithmSFM_xjal() {
    }

    /**
     * Assigns the fields directly, so onChange is not triggered during construction.
     */
    public PedAlgorithmSFM_xjal(double x, double y, PedSettings settings, double radius, double comfortableSpeed) {
        markParametersAreSet();
        this.x = x;
        this.y = y;
        this.settings = settings;
        this.radius = radius;
        this.comfortableSpeed = comfortableSpeed;
    }
}
