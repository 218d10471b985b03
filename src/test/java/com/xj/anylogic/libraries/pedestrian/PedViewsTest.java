package com.xj.anylogic.libraries.pedestrian;

import static model.Main.DOOR_Y1;
import static model.Main.DOOR_Y2;
import static model.Main.WALL_X;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.ExtDefaultAnimationProvider;
import com.xj.anylogic.engine.Point;
import com.xj.anylogic.engine.markup.Ground;
import com.xj.anylogic.engine.markup.Obstacle;
import com.xj.anylogic.engine.presentation.Shape;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeLine;
import com.xj.anylogic.engine.presentation.ShapeLineFill;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.ShapeRectangle;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;

import model.ViewsExample;

/** Selection, debug views, block icons and texts of the example variant ViewsExample, behind the check. */
class PedViewsTest {

	/** ViewsExample behind the check, recording the selection callbacks. */
	static class Views extends ViewsExample {
		private static final long serialVersionUID = 1L;
		final List<Agent> selected = new ArrayList<>(), deselected = new ArrayList<>();

		Views(long seed) {
			super(new Engine(seed), null, null);
		}

		@Override
		protected PedSettings instantiate_pedSettings_xjal() {
			return new BehindCheck.Settings(getEngine(), this) {
				private static final long serialVersionUID = 1L;

				@Override
				public void onPedSelected(Agent ped) {
					selected.add(ped);
				}

				@Override
				public void onPedDeselected(Agent ped) {
					deselected.add(ped);
				}
			};
		}

		@Override
		protected void onPedArrived(Agent ped) {
		}

		Views started() {
			getEngine().start(this);
			return this;
		}

		Views run(double until) {
			getEngine().run(until);
			return this;
		}

		/** The shapes the views put into the ground owner's presentation, in the order they were switched on. */
		List<Object> shown() {
			ShapeGroup g = (ShapeGroup) getPersistentShape(0);
			List<Object> l = new ArrayList<>();
			for (int i = 0; i < g.size(); i++) l.add(g.get(i));
			return l;
		}

		PedGround_xjal pedGround() {
			return pedSettings.groundMap.get(ground);
		}
	}

	static <S> List<S> members(Object group, Class<S> type) {
		List<S> l = new ArrayList<>();
		ShapeGroup g = (ShapeGroup) group;
		for (int i = 0; i < g.size(); i++) if (type.isInstance(g.get(i))) l.add(type.cast(g.get(i)));
		return l;
	}

	/** Calls each shape's animation-frame update, as the engine does before it draws. */
	static void update(ShapeGroup icon) {
		for (Shape s : members(icon, Shape.class)) s.updateDynamicProperties(true);
	}

	@Test
	void aClickSelectsAPedestrianAndTheSelectionFollowsIt() {
		Views m = new Views(1).started().run(10);
		Agent ped = m.pedSettings.getSelectedPed();
		// the example clicked the first pedestrian that entered pedGoTo
		assertEquals(List.of(ped), m.selected);
		assertTrue(m.pedGoTo.contains(ped));
		// clicking it again changes nothing; the selection shape is drawn for it while it walks
		assertTrue(ped.ext(ExtDefaultAnimationProvider.class).onClick());
		assertEquals(1, m.selected.size());
		Shape selection = (Shape) m.shown().get(0);
		BufferedImage image = new BufferedImage(400, 100, BufferedImage.TYPE_INT_ARGB);
		double x = ped.getX();
		m.run(12);
		selection.draw(null, image.createGraphics(), new AffineTransform(), false);
		assertSame(ped, m.pedSettings.getSelectedPed());
		assertNotEquals(x, ped.getX());
		// deselected once; a second deselect and a click while clicks are off change nothing
		m.pedSettings.deselectPed();
		m.pedSettings.deselectPed();
		assertEquals(List.of(ped), m.deselected);
		assertNull(m.pedSettings.getSelectedPed());
		m.pedSettings.set_allowPedestrianSelectionByClick(false);
		assertFalse(ped.ext(ExtDefaultAnimationProvider.class).onClick());
		assertNull(m.pedSettings.getSelectedPed());
		// a selected pedestrian that leaves the space is no longer selected, without a callback
		m.pedSettings.selectPed(ped);
		m.run(Views.STOP_TIME);
		assertFalse(m.pedSettings.getPeds().contains(ped));
		assertNull(m.pedSettings.getSelectedPed());
		assertEquals(2, m.selected.size());
		assertEquals(1, m.deselected.size());
	}

	/** Whether the segment from (x, y) by (dx, dy) lies on the segment a = {x1, y1, x2, y2}. */
	static boolean on(double x, double y, double dx, double dy, double[] a) {
		return Line2D.ptSegDist(a[0], a[1], a[2], a[3], x, y) < 1e-6 && Line2D.ptSegDist(a[0], a[1], a[2], a[3], x + dx, y + dy) < 1e-6;
	}

	/** Whether segments a and b cross other than where an end of one touches the other. */
	static boolean cross(double[] a, double[] b) {
		return Line2D.linesIntersect(a[0], a[1], a[2], a[3], b[0], b[1], b[2], b[3])
				&& Line2D.ptSegDist(a[0], a[1], a[2], a[3], b[0], b[1]) > 1e-6 && Line2D.ptSegDist(a[0], a[1], a[2], a[3], b[2], b[3]) > 1e-6
				&& Line2D.ptSegDist(b[0], b[1], b[2], b[3], a[0], a[1]) > 1e-6 && Line2D.ptSegDist(b[0], b[1], b[2], b[3], a[2], a[3]) > 1e-6;
	}

	static final double[][] WALLS = { { 0, 0, 400, 0 }, { 400, 0, 400, 100 }, { 400, 100, 0, 100 }, { 0, 100, 0, 0 },
			{ WALL_X, 0, WALL_X, DOOR_Y1 }, { WALL_X, DOOR_Y2, WALL_X, 100 } };

	@Test
	void eachDebugViewBuildsShapesThatMatchTheGround() {
		Views m = new Views(2).started();
		List<Object> shown = m.shown();
		// the selection shape, then the six views in the order the example switched them on
		assertEquals(7, shown.size());
		BoundingBox b = m.pedGround().getLayoutBounds();
		double x0 = 10 * b.getStartX(), y0 = 10 * b.getStartY(), x1 = 10 * b.getEndX(), y1 = 10 * b.getEndY();
		double[][] ring = { { x0, y0, x1, y0 }, { x1, y0, x1, y1 }, { x1, y1, x0, y1 }, { x0, y1, x0, y0 } };
		assertTrue(x0 < 0 && y0 < 0 && x1 > 400 && y1 > 100);

		// obstacles: the walls and the layout's enclosing ring, each covered once by its segments
		double[] covered = new double[WALLS.length + 1];
		for (ShapeLine l : members(shown.get(1), ShapeLine.class)) {
			int k = 0;
			while (k < WALLS.length && !on(l.getX(), l.getY(), l.getDx(), l.getDy(), WALLS[k])) k++;
			boolean onRing = false;
			for (double[] r : ring) onRing |= on(l.getX(), l.getY(), l.getDx(), l.getDy(), r);
			assertTrue(k < WALLS.length || onRing, "an obstacle segment off the walls");
			covered[k] += Math.hypot(l.getDx(), l.getDy());
		}
		for (int k = 0; k < WALLS.length; k++)
			assertEquals(Math.hypot(WALLS[k][2] - WALLS[k][0], WALLS[k][3] - WALLS[k][1]), covered[k], 1e-6);
		assertEquals(2 * (x1 - x0 + y1 - y0), covered[WALLS.length], 1e-6);

		// density grid: evenly spaced lines over the grid's bounds, which cover the layout
		PedGrid grid = m.pedGround().gridManager_xjal.getCellGrid();
		List<ShapeLine> gridLines = members(shown.get(2), ShapeLine.class);
		assertEquals(grid.getColumns() + 1 + grid.getRows() + 1, gridLines.size());
		double gx = 10 * grid.getBounds().getStartX(), gy = 10 * grid.getBounds().getStartY(), cell = 10 * grid.getCellSize();
		for (int i = 0; i <= grid.getColumns(); i++) {
			ShapeLine l = gridLines.get(i);
			assertEquals(gx + i * cell, l.getX(), 1e-6);
			assertEquals(0, l.getDx(), 1e-6);
			assertEquals(10 * grid.getBounds().getHeight(), l.getDy(), 1e-6);
		}
		assertTrue(gx <= x0 && gy <= y0 && gx + grid.getColumns() * cell >= x1 && gy + grid.getRows() * cell >= y1);

		// navigation mesh: its cells tile the layout and none crosses a wall; cells and offset circles share the fill
		List<ShapePolyLine> cells = members(shown.get(3), ShapePolyLine.class);
		assertEquals(members(shown.get(3), ShapeOval.class).get(0).getFillColor(), cells.get(0).getFillColor());
		double area = 0;
		for (ShapePolyLine c : cells)
			for (int i = 0, n = c.getNPoints(); i < n; i++) {
				double[] e = { c.getPointDx(i), c.getPointDy(i), c.getPointDx((i + 1) % n), c.getPointDy((i + 1) % n) };
				area += (e[0] * e[3] - e[2] * e[1]) / 2;
				for (double[] w : WALLS) assertFalse(cross(e, w), "a mesh cell crosses a wall");
			}
		assertEquals((x1 - x0) * (y1 - y0), Math.abs(area), 1e-6);

		// relations: each joins the middles of two sides of one cell
		List<ShapeLine> relations = members(shown.get(4), ShapeLine.class);
		assertFalse(relations.isEmpty());
		for (ShapeLine l : relations) {
			boolean inOneCell = false;
			for (ShapePolyLine c : cells) {
				boolean a = false, z = false;
				for (int i = 0, n = c.getNPoints(); i < n; i++) {
					double[] e = { c.getPointDx(i), c.getPointDy(i), c.getPointDx((i + 1) % n), c.getPointDy((i + 1) % n) };
					a |= Line2D.ptSegDist(e[0], e[1], e[2], e[3], l.getX(), l.getY()) < 1e-6;
					z |= Line2D.ptSegDist(e[0], e[1], e[2], e[3], l.getX() + l.getDx(), l.getY() + l.getDy()) < 1e-6;
				}
				inOneCell |= a && z;
			}
			assertTrue(inOneCell, "a relation leaves its cell");
		}

		// the mesh's lookup grid: lines that cover the layout
		List<ShapeLine> meshGrid = members(shown.get(5), ShapeLine.class);
		ShapeLine first = meshGrid.get(0), last = meshGrid.get(meshGrid.size() - 1);
		assertTrue(first.getX() <= x0 && first.getY() <= y0 && first.getY() + first.getDy() >= y1);
		assertTrue(last.getX() <= x0 && last.getY() >= y1 && last.getX() + last.getDx() >= x1);

		// path: from the start through its bends to the target, across the wall only in the door
		List<double[]> way = new ArrayList<>();
		way.add(new double[] { 10 * ViewsExample.PATH_X1, 10 * ViewsExample.PATH_Y1 });
		for (ShapeOval o : members(shown.get(6), ShapeOval.class)) way.add(new double[] { o.getX(), o.getY() });
		way.add(new double[] { 10 * ViewsExample.PATH_X2, 10 * ViewsExample.PATH_Y2 });
		assertTrue(way.size() > 2);
		for (int i = 1; i < way.size(); i++) {
			double[] leg = { way.get(i - 1)[0], way.get(i - 1)[1], way.get(i)[0], way.get(i)[1] };
			for (double[] w : WALLS) assertFalse(cross(leg, w), "the path crosses a wall");
		}

		// a view switched off leaves the presentation; switched on again it is built anew
		m.pedSettings.showObstacles_xjal(m.ground, false);
		assertFalse(m.shown().contains(shown.get(1)));
		m.pedSettings.showObstacles_xjal(m.ground, true);
		assertEquals(7, m.shown().size());
		m.pedSettings.showPath_xjal(m.ground, 2, 8, 38, 8);
		assertEquals(7, m.shown().size());
		assertFalse(m.shown().contains(shown.get(6)));
	}

	@Test
	void blockIconsFollowTheirCountsAndErrors() {
		Views m = new Views(3).started();
		List<ShapeLineFill> sink = members(m.pedSink.iconShape, ShapeLineFill.class);
		// the source's curve, arrow and dot; the settings' frame, figure and dot
		List<ShapeLineFill> source = members(m.pedSource.iconShape, ShapeLineFill.class).subList(0, 3);
		List<ShapeLineFill> settings = members(m.pedSettings.iconShape, ShapeLineFill.class).subList(0, 3);
		assertEquals(3, sink.size());
		update(m.pedSink.iconShape);
		update(m.pedSource.iconShape);
		update(m.pedSettings.iconShape);
		for (ShapeLineFill s : sink) assertNull(s.getFillColor());
		assertEquals("0", m.pedSink.getShapeText(PedSink.textInCount, 0));
		for (ShapeLineFill s : source) assertEquals(UtilitiesColor.yellowGreen, s.getFillColor());
		for (ShapeLineFill s : settings) assertNull(s.getFillColor());
		m.run(10);
		update(m.pedSettings.iconShape);
		for (ShapeLineFill s : settings) assertTrue(s.getFillColor() != null);
		m.run(Views.STOP_TIME);
		update(m.pedSink.iconShape);
		update(m.pedSource.iconShape);
		update(m.pedSettings.iconShape);
		for (ShapeLineFill s : sink) assertEquals(UtilitiesColor.yellowGreen, s.getFillColor());
		assertEquals("10", m.pedSink.getShapeText(PedSink.textInCount, 0));
		for (ShapeLineFill s : source) assertNull(s.getFillColor());
		for (ShapeLineFill s : settings) assertNull(s.getFillColor());

		// errors: a rejected parameter value marks the block, a port that leads nowhere marks the port
		assertNull(m.pedGoTo.getShapeLineColor(PedGoTo.clickSensitiveArea, 0));
		assertThrows(RuntimeException.class, () -> m.pedGoTo.set_reachTolerance(-1));
		assertEquals(UtilitiesColor.red, m.pedGoTo.getShapeLineColor(PedGoTo.clickSensitiveArea, 0));
		Views open = new Views(4) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void connectBlocks_xjal() {
				pedSource.out.connect(pedGoTo.in);
			}
		}.started();
		update(open.pedGoTo.iconShape);
		ShapeLineFill exitMarker = members(open.pedGoTo.iconShape, PedGoToOvalShapeB.class).get(0);
		assertNull(exitMarker.getLineColor());
		open.run(60);
		update(open.pedGoTo.iconShape);
		assertEquals(UtilitiesColor.red, exitMarker.getLineColor());
		assertNull(members(open.pedGoTo.iconShape, PedGoToOvalShapeA.class).get(0).getLineColor());
	}

	@Test
	void errorsAreShownWhereTheyHappenOnTheGround() {
		// an unreachable target: a dashed line from the pedestrian to its target, a circle there
		Views closed = new Views(6) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void createMarkup_xjal() {
				super.createMarkup_xjal();
				ground.addObstacle(new Obstacle(new Point(WALL_X, DOOR_Y1), new Point(WALL_X, DOOR_Y2)));
			}

			@Override
			protected void showViews() {
			}
		}.started();
		assertThrows(RuntimeException.class, () -> closed.run(60));
		List<Object> shown = closed.shown();
		Agent ped = closed.pedGoTo.getPeds().iterator().next();
		ShapeGroup highlight = (ShapeGroup) shown.get(shown.size() - 1);
		ShapeLine toTarget = members(highlight, ShapeLine.class).get(0);
		assertEquals(ped.getX(), toTarget.getX(), 1e-6);
		assertEquals(ped.getY(), toTarget.getY(), 1e-6);
		assertEquals(380, toTarget.getX() + toTarget.getDx(), 1e-6);
		ShapeOval at = members(members(highlight, ShapeGroup.class).get(0), ShapeOval.class).get(0);
		assertEquals(380, at.getX(), 1e-6);
		assertEquals(toTarget.getY() + toTarget.getDy(), at.getY(), 1e-6);

		// a location off the ground: a mark at the point and the bounds of the ground's grid
		Views off = new Views(7) {
			private static final long serialVersionUID = 1L;

			@Override
			protected PedSource<Agent> instantiate_pedSource_xjal() {
				return new PedSource<Agent>(getEngine(), this, null) {
					private static final long serialVersionUID = 1L;

					@Override
					public Ground ground(Agent ped) {
						return ground;
					}

					@Override
					public double locationX(Agent ped) {
						return 900;
					}

					@Override
					public double locationY(Agent ped) {
						return 50;
					}
				};
			}

			@Override
			protected void configure_pedSource_xjal(PedSource<Agent> self) {
				super.configure_pedSource_xjal(self);
				self.locationType = PedSource.LOCATION_POINT;
			}

			@Override
			protected void showViews() {
			}
		}.started();
		assertThrows(RuntimeException.class, () -> off.run(60));
		shown = off.shown();
		ShapeOval mark = members(members(shown.get(shown.size() - 2), ShapeGroup.class).get(0), ShapeOval.class).get(0);
		assertEquals(900, mark.getX(), 1e-6);
		assertEquals(50, mark.getY(), 1e-6);
		ShapeRectangle bounds = members(shown.get(shown.size() - 1), ShapeRectangle.class).get(0);
		PedGrid grid = off.pedGround().gridManager_xjal.getCellGrid();
		assertEquals(10 * grid.getBounds().getStartX(), bounds.getX(), 1e-6);
		assertEquals(10 * grid.getBounds().getWidth(), bounds.getWidth(), 1e-6);
		assertTrue(mark.getX() > bounds.getX() + bounds.getWidth());
	}

	/** Runs ViewsExample behind the check to its end; gives reports and a rejected parameter's message. */
	public static class Texts implements Callable<String[]> {
		@Override
		public String[] call() {
			Views m = new Views(5).started().run(Views.STOP_TIME);
			String error = null;
			try {
				m.pedGoTo.set_reachTolerance(-1);
			} catch (RuntimeException e) {
				error = e.getMessage();
			}
			String settings = m.pedSettings.toString();
			// the report of a source that makes groups
			m.pedSource.createGroups = true;
			m.pedSource.serviceGroupBehavior = PedSource.SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA;
			return new String[] { m.pedSink.toString(), error, settings, m.pedSource.toString() };
		}
	}

	/**
	 * Texts in a class loader of its own, so that the library's classes load with the given
	 * default locale (PedResourceBundle chooses its bundle once, as it loads).
	 */
	static String[] texts(Locale locale) throws Exception {
		Locale before = Locale.getDefault(), display = Locale.getDefault(Locale.Category.DISPLAY), format = Locale.getDefault(Locale.Category.FORMAT);
		URL[] path = { where(PedSettings.class), where(PedViewsTest.class), where(org.locationtech.jts.geom.Geometry.class) };
		Locale.setDefault(locale);
		try (URLClassLoader loader = new URLClassLoader(path, ClassLoader.getPlatformClassLoader())) {
			return (String[]) ((Callable<?>) loader.loadClass(Texts.class.getName()).getConstructor().newInstance()).call();
		} finally {
			Locale.setDefault(before);
			Locale.setDefault(Locale.Category.DISPLAY, display);
			Locale.setDefault(Locale.Category.FORMAT, format);
		}
	}

	static URL where(Class<?> c) {
		return c.getProtectionDomain().getCodeSource().getLocation();
	}

	@Test
	void reportsAndMessagesInTheDefaultLocaleAndInRussian() throws Exception {
		String[] en = texts(Locale.ENGLISH), ru = texts(Locale.forLanguageTag("ru"));
		assertEquals("root.pedSink : PedSink\n   In: 10", en[0]);
		assertEquals("[RU]root.pedSink : PedSink\n[RU]   In: 10", ru[0]);
		assertEquals("Parameter 'reachTolerance' must be greater than 0!", en[1]);
		assertEquals("[RU] Parameter 'reachTolerance' must be greater than 0!", ru[1]);
		// the Russian texts lack the settings' report, which then comes from the default ones
		assertTrue(en[2].startsWith("root.pedSettings : PedSettings\n   Pedestrian count: 0"), en[2]);
		assertTrue(en[2].contains("Time step:        0.30"), en[2]);
		assertTrue(ru[2].startsWith("root.pedSettings : PedSettings\n   Pedestrian count: 0"), ru[2]);
		assertTrue(ru[2].contains("Time step:        0,30"), ru[2]);
		// labels of the parameters' values are localized too
		assertTrue(en[3].contains("\n   Group service behavior: Only one member is serviced, others wait in a waiting area\n"), en[3]);
		assertTrue(en[3].contains("\n   Arrive according to:    Rate\n"), en[3]);
		assertTrue(ru[3].contains("\n[RU]   Group service behavior: [RU]Only one member is serviced, others wait in a waiting area\n"), ru[3]);
		assertTrue(ru[3].contains("\n[RU]   Arrive according to:    [RU]Rate\n"), ru[3]);
	}
}
