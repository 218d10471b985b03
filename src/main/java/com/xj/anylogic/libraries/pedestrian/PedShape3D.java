/*
 * Supplies a pedestrian agent's animated body as a phantom 3D shape that holds a single filled
 * oval. On each animation update, the colour of the agent's entity extension decides the shape. No
 * colour clears it, the first colour builds an oval sized from the pedestrian's radius in
 * animation units, and later colour changes only recolour that oval. The Z scale is then set from
 * the agent's colour before the base-class update runs. Clicks are handed to the agent's default
 * animation provider.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentConstants;
import com.xj.anylogic.engine.AnyLogicCustomProposalPriority;
import com.xj.anylogic.engine.AnyLogicInternalAPI;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.ExtDefaultAnimationProvider;
import com.xj.anylogic.engine.ExtEntity;
import com.xj.anylogic.engine.Presentable;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Shape;
import com.xj.anylogic.engine.presentation.Shape3DPhantom;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeLineFill;
import com.xj.anylogic.engine.presentation.ShapeOval;

import java.awt.Color;
import java.io.Serializable;

@AnyLogicInternalAPI
final class PedShape3D extends Shape3DPhantom implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Agent agent;

    private ShapeLineFill shape = null;

    @AnyLogicInternalAPI
    PedShape3D(Agent agent) {
        super();
        this.agent = agent;
    }

    private Shape updateShape() {

        ExtEntity entity = agent.<ExtEntity>ext(AgentConstants.EXT_ENTITY);

        Color fillColor = entity.getColor();

        if (fillColor == null) {
            // No color means no shape.
            shape = null;
        } else if (shape == null) {
            // The oval is built once and kept. Its size is fixed at creation, so a later radius
            // change does not resize it unless the colour is first cleared.
            shape = this.createOval(fillColor, Presentable.LINE_STYLE_SOLID);
        } else if (!fillColor.equals(shape.getFillColor())) {
            // Reuse the existing oval.
            shape.setFillColor(fillColor);
        }

        return shape;
    }

    @AnyLogicInternalCodegenAPI
    private Agent getAgent() {
        return this.agent;
    }

    @AnyLogicInternalCodegenAPI
    @Override
    public final boolean onClick(double x, double y) {
        // The click coordinates are ignored; the result is whatever the provider's onClick
        // returns.
        return ((ExtDefaultAnimationProvider)agent.ext(ExtDefaultAnimationProvider.class)).onClick();
    }

    @AnyLogicInternalAPI
    private ShapeLineFill createOval(final Color fillColor, final LineStyle lineStyle) {

        // Pedestrian extension.
        final PedExtension pedExtension = PedAgentAccess.getPedExtension(agent);

        // Pedestrian agent diameter.
        PedSettings settings = pedExtension.getSettings();
        // The radius, not the diameter, is converted and passed twice as the oval's size
        // arguments, once for each axis.
        double diameter = settings.toAnimationUnits( pedExtension.getRadius() );

        return new ShapeOval(
                ShapeDrawMode.SHAPE_DRAW_2D3D,
                true,
                0.0,
                0.0,
                0.0,
                0.0,
                null,
                fillColor,
                diameter,
                diameter,
                10.0,
                0.0,
                lineStyle
        );
    }

    @Override
    @AnyLogicCustomProposalPriority(-2)
    public final void updateDynamicProperties(boolean onlyPassiveAnimations) {
        // The shape is refreshed before the base update runs. The Z scale is 1 + |RGB mod 101| /
        // 1024, so it stays between 1 and about 1.098; for example, a remainder of 50 gives about
        // 1.049. An agent without a colour gets exactly 1.
        this.setShape(updateShape());
        // Slightly vary the height by the agent color.
        this.setScaleZ(agent.getColor() != null ? 1.0 + (Math.abs(agent.getColor().getRGB() % 101) / 1024d) : 1);
        super.updateDynamicProperties(onlyPassiveAnimations);
    }
}
