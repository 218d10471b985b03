package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapePolyLine;

import java.awt.Paint;

/**
 * Polyline of the PedSource presentation. Its dynamic properties are refreshed
 * through the owning PedSource.
 */
final class SourceLineShape extends ShapePolyLine {

    /** Serialization version. */
    @AnyLogicInternalCodegenAPI private static final long serialVersionUID = 2353698029339653387L;

    /** The owning smart object. */
    private PedSource owner;

    /**
     * Constructor. Several arguments are replaced by fixed values.
     *
     * @param context Owning PedSource.
     * @param gridDragMode Draw mode of the shape.
     * @param enabledDrag Not used; true is passed instead.
     * @param x X coordinate.
     * @param y Y coordinate.
     * @param z Not used; 0.0 is passed instead.
     * @param fill First paint.
     * @param line Second paint.
     * @param anchorMode Not used; 12 is passed instead.
     * @param pointX X position of each point.
     * @param pointY Y position of each point.
     * @param pointZ Z position of each point.
     * @param interpolate Not used; false is passed instead.
     * @param transparent Passed on to the shape.
     * @param lineWeight Not used; 1.0 is passed instead.
     * @param lineStyleID Line style.
     */
    SourceLineShape(
            PedSource context,
            ShapeDrawMode gridDragMode, boolean enabledDrag, double x, double y, double z,
            Paint fill, Paint line,
            int anchorMode,
            double[] pointX, double[] pointY, double[] pointZ, boolean interpolate,
            double transparent, double lineWeight, LineStyle lineStyleID) {

        // The drag flag, z, anchor mode, interpolation and line weight are fixed here, whatever
        // the caller passes. Only draw mode, x, y, both paints, the point arrays, transparency and
        // line style come from the arguments. The point arrays are handed on as received.
        super(gridDragMode, true, x, y, 0.0, fill, line,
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
        // The owner adjusts the shape first, so the refresh that follows already works with the
        // owner's changes. Swapping the two calls would delay those changes by one refresh.
        owner.stylePolyLineFill(this);
        // resetAll reaches the superclass unchanged.
        super.updateDynamicProperties(resetAll);
    }

}
