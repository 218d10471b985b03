package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapePolyLine;

import java.awt.Paint;

/**
 * Polyline of the PedWait presentation. Its dynamic properties are refreshed
 * through the owning PedWait.
 */
final class WaitLineShape extends ShapePolyLine {

    /** Serialization version. */
    @AnyLogicInternalCodegenAPI private static final long serialVersionUID = -8457606816948354984L;

    /** The owning smart object. */
    private PedWait owner;

    /**
     * Constructor. Several arguments are replaced by fixed values.
     *
     * @param context Owning PedWait.
     * @param gridDragMode Draw mode of the shape.
     * @param enabledDrag Not used; true is passed instead.
     * @param x X coordinate.
     * @param y Y coordinate.
     * @param z Not used; 0.0 is passed instead.
     * @param fillPaint First paint.
     * @param borderPaint Second paint.
     * @param transfAnchor Not used; 12 is passed instead.
     * @param pointX X position of each point.
     * @param pointY Y position of each point.
     * @param pointZ Z position of each point.
     * @param interpolate Not used; false is passed instead.
     * @param transparent Passed on to the shape.
     * @param lineWeight Not used; 1.0 is passed instead.
     * @param lineStyleID Line style.
     */
    WaitLineShape(
            PedWait context,
            ShapeDrawMode gridDragMode, boolean enabledDrag, double x, double y, double z,
            Paint fillPaint, Paint borderPaint,
            int transfAnchor, double[] pointX, double[] pointY, double[] pointZ, boolean interpolate, double transparent, double lineWeight,
            LineStyle lineStyleID) {

        // The drag flag, z, anchor mode, interpolation and line weight are fixed here, whatever
        // the caller passes. Draw mode, x, y, both paints, the point arrays, transparency and line
        // style come from the arguments.
        super(gridDragMode, true, x, y, 0.0, fillPaint, borderPaint,
                12, pointX, pointY, pointZ,
                false, transparent, 1.0, lineStyleID);

        // Owner stays null until this assignment. The refresh override below must not run during
        // superclass construction.
        this.owner = context;
    }

    /**
     * Lets the owner update the shape before the dynamic properties are refreshed.
     *
     * @param resetAll Passed on to the superclass.
     */
    @Override
    public final void updateDynamicProperties(boolean resetAll) {
        // The owner updates the polyline before the superclass refresh, so the refresh already
        // reflects the change in the same pass.
        owner.updatePolylineFill(this);
        // resetAll reaches the superclass unchanged.
        super.updateDynamicProperties(resetAll);
    }

}
