/*
 * Lets a density map be drawn and clicked as one shape. Drawing is handed to the owning animator,
 * and hit tests compare a point with the density grid's bounds after converting them to animation
 * units.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.Shape;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

final class DensityMapShape extends Shape
{

  DensityMapShape(PedDensityMapAnimator_xjal densitymapanimator_xjal)
  {
    owner = densitymapanimator_xjal;
  }

  public final void draw(Panel p, Graphics2D g, AffineTransform t, boolean draw3D)
  {
    owner.drawDensityMap(p, g, t);
  }

  public final boolean contains(double x, double y)
  {
    BoundingBox bb = owner.densityMap.getDensityGrid().getSpace();
    // Bounds are inclusive, so a point exactly on an edge counts as inside. Each edge goes through
    // toAnimation2 before the comparison, so x and y must already be in animation units.
    return !(x < owner.toAnimation2(bb.getStartX())) && !(x > owner.toAnimation2(bb.getEndX())) && !(y < owner.toAnimation2(bb.getStartY())) && !(y > owner.toAnimation2(bb.getEndY()));
  }

  private PedDensityMapAnimator_xjal owner;
}
