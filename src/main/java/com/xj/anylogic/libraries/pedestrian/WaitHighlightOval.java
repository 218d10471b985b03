package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeOval;

import java.awt.Paint;

/**
 * Oval of the PedWait presentation that is created without paints. Its
 * dynamic properties are refreshed through the owning PedWait.
 */
final class WaitHighlightOval extends ShapeOval {

    /** Serialization version. */
    @AnyLogicInternalCodegenAPI private static final long serialVersionUID = -8457606815611727864L;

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
     * @param rotation Not used; 0.0 is passed instead.
     * @param fillColor Not used; null is passed instead.
     * @param lineColor Not used; null is passed instead.
     * @param pointWidth Passed on to the shape.
     * @param pointHeight Passed on to the shape.
     * @param transparent Passed on to the shape.
     * @param lineWeight Passed on to the shape.
     * @param lineStyleID Line style.
     */
    WaitHighlightOval(
            PedWait context,
            ShapeDrawMode gridDragMode, boolean enabledDrag, double x, double y, double z, double rotation,
            Paint fillColor, Paint lineColor,
            double pointWidth, double pointHeight, double transparent, double lineWeight,
            LineStyle lineStyleID) {

        // Both paints are always null here, and z and rotation are always 0.0. The drag flag is
        // always true. Size, transparency, line weight and line style come from the arguments.
        super(gridDragMode, true, x, y, 0.0, 0.0, null, null,
                pointWidth, pointHeight,
                transparent, lineWeight, lineStyleID);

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
        // The owner's fill hook runs before the superclass refresh, so the refresh already
        // reflects its changes.
        owner.updateOvalFill(this);
        // resetAll reaches the superclass unchanged.
        super.updateDynamicProperties(resetAll);
    }

}
