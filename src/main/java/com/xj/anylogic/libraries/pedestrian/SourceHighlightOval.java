package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeOval;

import java.awt.Paint;

/**
 * Oval of the PedSource presentation that is created without paints. Its
 * dynamic properties are refreshed through the owning PedSource.
 */
final class SourceHighlightOval extends ShapeOval {

    /** Serialization version. */
    @AnyLogicInternalCodegenAPI private static final long serialVersionUID = 2353698030682022990L;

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
     * @param rotation Not used; 0.0 is passed instead.
     * @param fillPaint Not used; null is passed instead.
     * @param linePaint Not used; null is passed instead.
     * @param angleStart Passed on to the shape.
     * @param angleExtent Passed on to the shape.
     * @param opacity Passed on to the shape.
     * @param lineWeight Passed on to the shape.
     * @param lineStyleID Line style.
     */
    SourceHighlightOval(
            PedSource context,
            ShapeDrawMode gridDragMode, boolean enabledDrag, double x, double y, double z, double rotation,
            Paint fillPaint, Paint linePaint,
            double angleStart, double angleExtent, double opacity, double lineWeight,
            LineStyle lineStyleID) {

        // Both paints are always null here, and z and rotation are always 0.0. The drag flag is
        // always true. Angles, opacity, line weight and line style come from the arguments.
        super(gridDragMode, true, x, y, 0.0, 0.0, null, null,
                angleStart, angleExtent, opacity, lineWeight,
                lineStyleID);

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
        // The owner updates the shape before the superclass refresh, so the refresh already
        // reflects it. This oval uses the owner's line hook, while SourceBodyOval uses the fill
        // hook.
        owner.styleOvalLine(this);
        // resetAll reaches the superclass unchanged.
        super.updateDynamicProperties(resetAll);
    }

}
