// Stand-in for the simulation engine's ShapeGroup (host program, not rebuilt; data only, no drawing).
package com.xj.anylogic.engine.presentation;

import com.xj.anylogic.engine.Presentable;

import java.util.ArrayList;
import java.util.List;

/**
 * Group of shapes. Members are Shape objects or Integer shape ids (ids of shapes the owner
 * describes through its generated accessors); both are kept in order. A Shape member's
 * getGroup() returns this group until it is removed or added to another group.
 */
public class ShapeGroup extends Shape {

    private static final long serialVersionUID = 1L;

    private final List<Object> members = new ArrayList<>();

    public ShapeGroup(Presentable owner) {
        setOwner(owner);
    }

    public ShapeGroup(Presentable owner, boolean isPublic, double x, double y, double rotation, Object... members) {
        this(owner, ShapeDrawMode.SHAPE_DRAW_2D, isPublic, x, y, 0, rotation, members);
    }

    public ShapeGroup(Presentable owner, ShapeDrawMode drawMode, boolean isPublic, double x, double y, double z,
            double rotation, Object... members) {
        super(x, y, z, rotation);
        setOwner(owner);
        addMembers(members);
    }

    /** Adds the given members (Shape objects and Integer shape ids); the two flags are not used headless. */
    public void initialize_xjal(boolean flag1, boolean flag2, Object... members) {
        addMembers(members);
    }

    public void add(Shape shape) {
        addMember(shape);
    }

    /** Number of members. */
    public int size() {
        return members.size();
    }

    /** The member at index i (a Shape or an Integer shape id). */
    public Object get(int i) {
        return members.get(i);
    }

    /** Detaches the shape; returns whether it was a member. */
    public boolean remove(Shape shape) {
        if (!members.remove(shape))
            return false;
        if (shape.getGroup() == this)
            shape.setGroup(null);
        return true;
    }

    private void addMembers(Object[] list) {
        if (list != null)
            for (Object m : list)
                addMember(m);
    }

    private void addMember(Object member) {
        if (member instanceof Shape) {
            Shape shape = (Shape) member;
            ShapeGroup previous = shape.getGroup();
            if (previous != null)
                previous.remove(shape);
            shape.setGroup(this);
        }
        members.add(member);
    }
}
