/*
 * Tracks, for each cell of a pedestrian density grid, the highest density seen so far and supplies
 * current density, peak density and colors to a DensityMap markup, while also building the legend
 * shapes shown with it. The constructors build the leaf shapes; create() then makes the data
 * source, groups those shapes under the icon container and binds the animator. loadSettings()
 * resolves the ground, sizes the peak array, subscribes a DensityUpdater to every grid cell and
 * hands the data source to the markup, so it needs markup, the data source and the animator to
 * exist. From then on cell listeners raise the stored peaks while the cyclic attenuationStep event
 * lowers them toward the live densities. Colors computed per density live in a shared cache that
 * DensityDataSource.onChange empties.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicCustomSerialization;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.EventTimeout;
import com.xj.anylogic.engine.markup.DensityMap;
import com.xj.anylogic.engine.markup.DensityMapDataSource;
import com.xj.anylogic.engine.markup.Ground;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeImage;
import com.xj.anylogic.engine.presentation.ShapeLine;
import com.xj.anylogic.engine.presentation.ShapeRectangle;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class PedDensityMap_xjal extends PedBlock_xjal {

	/// Parameters ///

	/**
	Density map markup this block supplies with data.
	*/
	public DensityMap markup;

	/**
	 * Peak density per grid cell, indexed [row][column] like the density grid and stored rounded
	 * to three decimals. It is allocated in loadSettings, raised by DensityUpdater and lowered by
	 * attenuateDensities. Being transient, it is not written by default serialization.
	 */
	@AnyLogicCustomSerialization
	private transient double maximumDensities [][];
	/**
	 * Ground block resolved from the markup's ground in loadSettings. getDensityGrid reads it, and
	 * through it every grid, density and bounds lookup here, so those calls need loadSettings to
	 * have run first.
	 */
	@AnyLogicCustomSerialization
	private transient PedGround_xjal ground;
	/**
	 * Adapter given to the markup in loadSettings. Each createDataSource call replaces it with a
	 * fresh instance, and both create and setupPlainVariables_xjal make that call.
	 */
	private DensityDataSource dataSource;

	// Colors cached by density value
	private HashMap<Double, Color> colorCache = new HashMap<>();

	/// Agent elements ///

	/**
	Timeout for density attenuation step.
	*/
	public EventTimeout attenuationStep = new EventTimeout(this);

	@AnyLogicInternalCodegenAPI
	protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

	/**
	Density Map animator agent.
	*/
	public PedDensityMapAnimator_xjal animator_xjal;

	/// PUBLIC PRESENTATION ELEMENTS AND SHAPES ///

	@AnyLogicInternalCodegenAPI
	protected static final Font _value1_Font = new Font("Tunga", 0, 10);
	@AnyLogicInternalCodegenAPI
	protected static final Font _value2_Font = _value1_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _value3_Font = _value1_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _value4_Font = _value1_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _value5_Font = _value1_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _value6_Font = _value1_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _value7_Font = _value1_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _ParametersLabel_Font = new Font("SansSerif", 1, 16);
	@AnyLogicInternalCodegenAPI
	protected static final Font _FunctionsLabel_Font = _ParametersLabel_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _VariablesLabel_Font = _ParametersLabel_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _EventsLabel_Font = _ParametersLabel_Font;
	/**
	 * Shape ids for the persistent shapes returned by getPersistentShape; id 0 is the presentation
	 * group handled in getShapeGroupContent.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int _image = 2;
	@AnyLogicInternalCodegenAPI
	protected static final int _colorShape = 3;
	@AnyLogicInternalCodegenAPI
	protected static final int _value1 = 4;
	@AnyLogicInternalCodegenAPI
	protected static final int _value2 = 5;
	@AnyLogicInternalCodegenAPI
	protected static final int _value3 = 6;
	@AnyLogicInternalCodegenAPI
	protected static final int _value4 = 7;
	@AnyLogicInternalCodegenAPI
	protected static final int _value5 = 8;
	@AnyLogicInternalCodegenAPI
	protected static final int _value6 = 9;
	@AnyLogicInternalCodegenAPI
	protected static final int _value7 = 10;
	@AnyLogicInternalCodegenAPI
	protected static final int _valueGroup = 11;
	@AnyLogicInternalCodegenAPI
	protected static final int _iconGroup = 12;
	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle = 13;
	@AnyLogicInternalCodegenAPI
	protected static final int _line = 14;
	@AnyLogicInternalCodegenAPI
	protected static final int _line1 = 15;
	@AnyLogicInternalCodegenAPI
	protected static final int _line2 = 16;
	@AnyLogicInternalCodegenAPI
	protected static final int _line3 = 17;
	@AnyLogicInternalCodegenAPI
	protected static final int _line4 = 18;
	@AnyLogicInternalCodegenAPI
	protected static final int _line5 = 19;
	@AnyLogicInternalCodegenAPI
	protected static final int _line6 = 20;
	@AnyLogicInternalCodegenAPI
	protected static final int _scaleGroup = 21;
	@AnyLogicInternalCodegenAPI
	protected static final int _iconContainer = 22;
	@AnyLogicInternalCodegenAPI
	protected static final int _ParametersLabel = 23;
	@AnyLogicInternalCodegenAPI
	protected static final int _FunctionsLabel = 24;
	@AnyLogicInternalCodegenAPI
	protected static final int _VariablesLabel = 25;
	@AnyLogicInternalCodegenAPI
	protected static final int _EventsLabel = 26;
	/**
	 * One past the highest shape id defined here (26).
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 27;

	/**
	 * Content of presentation group 0: the inherited content with the four hidden section labels
	 * appended.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int[] _presentation_content = joinArrays_xjal(false, false, PedBlock_xjal._presentation_content, new int[] {
			_ParametersLabel,
			_FunctionsLabel,
			_VariablesLabel,
			_EventsLabel
	});

	private ShapeImage legendImage;
	private ShapeGroup legendGroup;
	private ShapeText value1Text;
	private ShapeText value2Text;
	private ShapeText value3Text;
	private ShapeText value4Text;
	private ShapeText value5Text;
	private ShapeText value6Text;
	private ShapeText value7Text;
	private ShapeGroup valueGroup;
	private ShapeGroup iconGroup;
	private ShapeRectangle frameRectangle;
	private ShapeLine tickLine1;
	private ShapeLine tickLine2;
	private ShapeLine tickLine3;
	private ShapeLine tickLine4;
	private ShapeLine tickLine5;
	private ShapeLine bottomBorderLine;
	private ShapeLine topBorderLine;
	private ShapeGroup scaleGroup;
	private ShapeGroup iconContainer;
	private ShapeText parametersLabel;
	private ShapeText functionsLabel;
	private ShapeText variablesLabel;
	private ShapeText eventsLabel;

	private static DecimalFormat decimalFormat;

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 3026992056875459994L;

	static {
		new DecimalFormat("0.00");
	}

	/// GENERATED METHODS ///

	@AnyLogicInternalCodegenAPI
	public DensityMap _markup_DefaultValue_xjal() {
		return null;
	}

	public void set_markup(DensityMap v) {
		// This is a reference comparison. Assigning the same markup again skips onChange, while
		// any different value, including null, triggers it.
		if (v == markup) return;

		markup = v;
		onChange();
	}

	private void getRootAgent() {
	}

	@AnyLogicInternalCodegenAPI
	private static void unusedStaticHook() {
	}

	/**
	Parameter reset entry point.
	*/
	@Override
	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();

		// The default is null, so markup must be supplied through setParameter or the DensityMap
		// constructor before create and loadSettings, which dereference it.
		markup = _markup_DefaultValue_xjal();
	}

	@Override
	public boolean setParameter(String parameterName, Object v, boolean isOnChange) {
		// Only the "markup" name is handled here, and it is reported handled with true. With
		// isOnChange the value goes through set_markup so onChange fires; otherwise it is stored
		// silently. Other names go to the superclass.
		if("markup".equals(parameterName)) {
			if(isOnChange) set_markup((DensityMap)v);
			else markup = (DensityMap)v;
			return true;
		}
		return super.setParameter(parameterName, v, isOnChange);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOf(EventTimeout event) {
		if(event == attenuationStep) return "attenuationStep";
		return super.getNameOf(event);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public EventTimeout.Mode getModeOf(EventTimeout event) {
		// attenuationStep is cyclic: it first fires at model time 0 and then every 5 seconds of
		// model time, as the next two methods give.
		if(event == attenuationStep) return EVENT_TIMEOUT_MODE_CYCLIC;
		return super.getModeOf(event);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getFirstOccurrenceTime(EventTimeout event) {
		if(event == attenuationStep) return 0;
		return super.getFirstOccurrenceTime(event);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double evaluateTimeoutOf(EventTimeout event) {
		if(event == attenuationStep) return 5 * second();
		return super.evaluateTimeoutOf(event);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void executeActionOf(EventTimeout event) {
		if(event == attenuationStep) {
			// With attenuation disabled the event still recurs but leaves the peaks untouched.
			if (!markup.isEnableAttenuation()) return;
			// Each step lowers a peak by 0.001. A cell that peaked at 1.200 with a current density
			// of 0.500 needs 700 steps, or 3500 seconds at one step per 5 s, to decay to 0.500,
			// where the clamp then holds it.
			attenuateDensities(0.001);
			return;
		}
		super.executeActionOf(event);
	}

	@Override
	public String getNameOf(Agent child) {
		if(child == animator_xjal) return "animator_xjal";
		return super.getNameOf(child);
	}

	@Override
	public String getNameOf(AgentList<?> child) {
		return super.getNameOf(child);
	}

	protected PedDensityMapAnimator_xjal instantiate_animator_xjal_xjal() {
		// The animator is created with no population list; create() later sets its densityMap and
		// creates it.
		return new PedDensityMapAnimator_xjal(getEngine(), this, null);
	}

	private void bindAnimator(PedDensityMapAnimator_xjal a) {
		a.densityMap = this;
	}

	private static void createAnimator(PedDensityMapAnimator_xjal a) {
		a.create();
	}

	@Override
	final void loadSettings() {
		super.loadSettings();

		// Uses getSettings() and the markup's ground, so markup must be non-null here.
		ground = getSettings().getOrCreateGround(markup.getGround());
		DensityUpdater updater = new DensityUpdater();
		// Sized rows by columns of the grid reached through the ground just set. The array must
		// exist before the loop seeds it and before any cell listener fires.
		maximumDensities = new double [getXCount()][getYCount()];
		for(int i = 0; i < getXCount(); i++) {
			for(int j = 0; j < getYCount(); j++) {
				// Each cell reports its density changes to the one shared updater, which keeps the
				// peaks rising with traffic; the seed on the next line is the density present at
				// load time.
				getDensityGrid().getCell(i, j).addListener(updater);
				setMaximumDensity(i, j, getDensityGrid().getCell(i, j).getDensity());
			}
		}
		// From here the markup pulls densities and colors through dataSource.
		markup.setDataSource(dataSource);

		// Display is switched on right away through the animator.
		show(true);
	}

	public void show(boolean value) {
		animator_xjal.showDensityMap(value);
	}

	protected double getMaximumDensity(int xi, int yi) {
		return maximumDensities[xi][yi];
	}

	protected PedDensityGrid getDensityGrid() {
		return ground.getTopBlock().getDensityGrid();
	}

	private double cellDensity(int xi, int yi) {
		return getDensityGrid().getCell(xi, yi).getDensity();
	}

	/**
	 * Every write to maximumDensities goes through here. For example, 0.12345 becomes
	 * Math.round(123.45) = 123 and is stored and returned as 0.123.
	 */
	private double setMaximumDensity(int xi, int yi, double density) {
		// Stored rounded to three decimals
		return maximumDensities[xi][yi] = Math.round(density * 1000.0) / 1000.0;
	}

	/**
	Lowers every stored maximum by the given quantity, but not below the cell's current density.
	*/
	private void attenuateDensities(double quantity) {
		// Rows come from getRows and columns from getColumns, the same bounds used to size
		// maximumDensities in loadSettings.
		for(int xi = 0; xi < getDensityGrid().getRows(); xi++) {
			for(int yi = 0; yi < getDensityGrid().getColumns(); yi++) {
				// attenuate values
				double maximumDensity = getMaximumDensity(xi, yi) - quantity;
				double currentDensity = cellDensity(xi, yi);
				// Clamp example: with a stored 0.500 and a current 0.200 the result is 0.499, but
				// with a current 0.600 it becomes 0.600, so a peak never ends up below the live
				// density.
				if(maximumDensity < currentDensity) {
					maximumDensity = currentDensity;
				}
				setMaximumDensity(xi, yi, maximumDensity);
			}
		}
	}

	protected int getXCount() {
		return getDensityGrid().getRows();
	}

	protected int getYCount() {
		return getDensityGrid().getColumns();
	}

	private Color linearColor(double density) {
		Color res;
		if((res = colorCache.get(density)) != null) {
			return res;
		}
		float hue = (float)(160 * (1.0 - density / markup.getCriticalDensity()));
		hue = Math.min(Math.max(hue, 0), 160);
		float intensity = (hue / 255f);
		float transparency = 1 - (float)markup.getTransparency();
		if(hue > 150) {
			transparency *= (160 - hue) / 10;
		}
		res = hsvToColor(intensity, 1, 1, transparency);

		colorCache.put(density, res);
		return res;
	}

	/**
	 * Converts hue, saturation and value in 0..1, plus alpha in 0..1, to an RGB color through the
	 * six hue sectors. For example, h = 160/255 (about 0.627) with s = v = 1 becomes 3.76, which
	 * is sector 3 with f = 0.76 and q = 0.24, giving red 0, green 60 and blue 255.
	 */
	private static Color hsvToColor(float h, float s, float v, float a) {
		// Keeps only the fractional part of h, so 1.0 wraps to 0 (red), then scales it to 0..6 so
		// the integer part picks the sector.
		h = 6 * (h - (float)Math.floor(h));
		float f = h - (float)Math.floor(h);
		float q = v * (1 - s * f);
		float t = v * (1 - s * (1 - f));
		int res = 0;
		int green = 0;
		int blue = 0;
		switch((int)h) {
			case 0:
				res = 255;
				green = (int)(255 * t + 0.5f);
				blue = 0;
				break;

			case 1:
				res = (int)(255 * q + 0.5f);
				green = 255;
				blue = 0;
				break;

			case 2:
				res = 0;
				green = 255;
				blue = (int)(255 * t + 0.5f);
				break;

			case 3:
				res = 0;
				green = (int)(255 * q + 0.5f);
				blue = 255;
				break;

			case 4:
				res = (int)(255 * t + 0.5f);
				green = 0;
				blue = 255;
				break;

			case 5:
				res = 255;
				green = 0;
				blue = (int)(255 * q + 0.5f);
				break;

		}
		// Alpha is truncated: a = 0.5 gives 127.
		return new Color(res, green, blue, (int)(255 * a));
	}

	private Color logarithmicColor(double density) {
		Color res;
		if((res = colorCache.get(density)) != null) {
			return res;
		}

		float value = (float)Math.pow(240.0, 1.0 - density / (1.5 * markup.getCriticalDensity()));
		float transparency = 1 - (float)markup.getTransparency();
		float intensity = value < 0 ? 0 :(value > 160 ? 160 :value) / 255;
		if(value > 180) {
			transparency = (float)(transparency * ((240 - value) / 60.0));
		}
		res = hsvToColor(intensity, 1, 1, transparency);

		colorCache.put(density, res);
		return res;
	}

	/**
	 * Picks the color for a density by the markup's scheme. LINEAR and LOGARITHMIC results are
	 * cached by the density value alone. After the critical density, transparency or scheme
	 * changes, the cache must be cleared through DensityDataSource.onChange, or old colors come
	 * back.
	 */
	protected Color getColor(double density) {
		switch(markup.getColorScheme()) {

			case CUSTOM:
				// Custom colors bypass the cache and are recomputed on every call.
				return markup.customColor(density);

			case LINEAR: {
				Color res;
				if((res = colorCache.get(density)) != null) {
					return res;
				}
				// The linear hue runs from 160 at zero density down to 0 at the critical density
				// and beyond. With critical density 1.0, density 0.5 gives hue 80 and intensity
				// 80/255 = 0.314, which is sector 1 in hsvToColor: red 30, green 255, blue 0.
				float hue = (float)(160 * (1.0 - density / markup.getCriticalDensity()));
				hue = Math.min(Math.max(hue, 0), 160);
				float intensity = (hue / 255f);
				float transparency = 1 - (float)markup.getTransparency();
				// Fades the nearly empty end, since a hue above 150 means a density below one
				// sixteenth of critical. With critical 1.0 and density 0.03 the hue is 155.2 and
				// alpha is scaled by 0.48; density 0 gives hue 160 and a fully transparent color.
				if(hue > 150) {
					transparency *= (160 - hue) / 10;
				}
				res = hsvToColor(intensity, 1, 1, transparency);

				colorCache.put(density, res);
				return res;
			}

			case LOGARITHMIC: {
				Color res;
				if((res = colorCache.get(density)) != null) {
					return res;
				}

				// Exponential falloff: density 0 gives value 240, density 0.75 of critical gives
				// 240^0.5 = 15.5, and density 1.5 of critical gives 1.
				float value = (float)Math.pow(240.0, 1.0 - density / (1.5 * markup.getCriticalDensity()));
				float transparency = 1 - (float)markup.getTransparency();
				// With critical 1.0 and density 0.75, intensity is 15.5/255 = 0.061, which is
				// sector 0 in hsvToColor: red 255, green 93, blue 0. At density 0 the value 240 is
				// capped to 160/255.
				float intensity = value < 0 ? 0 :(value > 160 ? 160 :value) / 255;
				// Values above 180, which means low densities, fade alpha linearly until it
				// reaches zero at 240, so an empty cell is transparent.
				if(value > 180) {
					transparency = (float)(transparency * ((240 - value) / 60.0));
				}
				res = hsvToColor(intensity, 1, 1, transparency);

				colorCache.put(density, res);
				return res;
			}

		}
		// Any other scheme yields null.
		return null;
	}

	private void updateMaximumDensity(PedDensityCell cell, double density) {
		double cellDensity = getMaximumDensity(cell.getRow(), cell.getColumn());
		if(cellDensity > density) {
			return;
		}
		setMaximumDensity(cell.getRow(), cell.getColumn(), density);
	}

	protected PedGround_xjal getGround() {
		return ground;
	}

	public double currentDensity(double x, double y) {
		// Takes coordinates in the caller's units and converts them with the pedestrian settings.
		// When the point lies outside the ground layout it reports an error through error();
		// otherwise it reads the live density from the ground.
		double xp = getSettings().toModelUnits(x);
		double yp = getSettings().toModelUnits(y);
		if(!ground.getLayoutBounds().contains(xp, yp)) {
			error(PedEnums.ErrorMessage.POINT_IS_OUT_OF_GROUND_BOUNDS.formatMessage(x, y, markup.getGround().getName()));
		}
		return ground.getDensity(xp, yp);
	}

	public double maximumDensity(double x, double y) {
		double xp = getSettings().toModelUnits(x);
		double yp = getSettings().toModelUnits(y);
		if(!ground.getLayoutBounds().contains(xp, yp)) {
			error(PedEnums.ErrorMessage.POINT_IS_OUT_OF_GROUND_BOUNDS.formatMessage(x, y, markup.getGround().getName()));
		}
		// After the same bounds check, the peak is read from the grid cell under the point, by
		// that cell's row and column.
		PedDensityCell cell = getDensityGrid().getCellAt(xp, yp);
		return getMaximumDensity(cell.getRow(), cell.getColumn());
	}

	private Ground getFirstGround() {
		Agent me = getOwner();
		Ground[] grounds = me.getGrounds();
		if(grounds.length == 0) {
			return null;
		}
		return grounds[0];
	}

	/// GENERATED METHODS ///

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return super.isPublicPresentationDefined();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean onShapeClick(int shapeId, int subshapeId, double actualX, double actualY) {
		switch(shapeId) {

			// Clicks on the icon container are consumed with true, so the superclass never sees
			// them.
			case PedDensityMap_xjal._iconContainer:
				return true;

		}
		return super.onShapeClick(shapeId, subshapeId, actualX, actualY);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public int[] getShapeGroupContent(int id) {
		switch(id) {

			case 0:
				// Group 0 is the agent's presentation: the inherited content plus the four labels.
				return _presentation_content;

		}
		return super.getShapeGroupContent(id);
	}

	/**
	 * Builds the leaf shapes of the legend before any group exists, and every constructor calls
	 * it. The seven scale labels read 0.00 to 1.50 in steps of 0.25 and sit 35 units apart, from y
	 * 207 down to -3. They line up with the tick lines at 35 to 175 and the border lines at 0 and
	 * 210 on the 10 by 210 frame. The four section labels start hidden.
	 */
	@AnyLogicInternalCodegenAPI
	private void createShapes() {
		legendImage = new ShapeImage(this, SHAPE_DRAW_2D, true, 0.0, 0.0, 0.0, 0.0, 10.0, 2.1E2, "/com/xj/anylogic/libraries/pedestrian/", new String[] {
				"pedDensityMapLegendIcon.png"
		});
		legendImage.setVisible(false);
		this.value1Text = new ShapeText(SHAPE_DRAW_2D, true, 0.0, 2.07E2, 0.0, 0.0, UtilitiesColor.black, "0.00\r\n", _value1_Font, ALIGNMENT_LEFT);
		value2Text = new ShapeText(SHAPE_DRAW_2D, true, 0.0, 1.72E2, 0.0, 0.0, UtilitiesColor.black, "0.25\r\n", _value2_Font, ALIGNMENT_LEFT);
		value3Text = new ShapeText(SHAPE_DRAW_2D, true, 0.0, 1.37E2, 0.0, 0.0, UtilitiesColor.black, "0.50\r\n", _value3_Font, ALIGNMENT_LEFT);
		value4Text = new ShapeText(SHAPE_DRAW_2D, true, 0.0, 1.02E2, 0.0, 0.0, UtilitiesColor.black, "0.75\r\n", _value4_Font, ALIGNMENT_LEFT);
		value5Text = new ShapeText(SHAPE_DRAW_2D, true, 0.0, 67.0, 0.0, 0.0, UtilitiesColor.black, "1.00\r\n", _value5_Font, ALIGNMENT_LEFT);
		value6Text = new ShapeText(SHAPE_DRAW_2D, true, 0.0, 32.0, 0.0, 0.0, UtilitiesColor.black, "1.25\r\n", _value6_Font, ALIGNMENT_LEFT);
		value7Text = new ShapeText(SHAPE_DRAW_2D, true, 0.0, -3.0, 0.0, 0.0, UtilitiesColor.black, "1.50\r\n", _value7_Font, ALIGNMENT_LEFT);
		frameRectangle = new ShapeRectangle(SHAPE_DRAW_2D, true, 0.0, 0.0, 0.0, 0.0, UtilitiesColor.black, null, 10.0, 2.1E2, 10.0, 1.0, LINE_STYLE_SOLID);
		tickLine1 = new ShapeLine(SHAPE_DRAW_2D, true, 0.0, 35.0, 0.0, UtilitiesColor.black, 13.0, 0.0, 0.0, 1.0, 10.0, LINE_STYLE_SOLID);
		tickLine2 = new ShapeLine(SHAPE_DRAW_2D, true, 0.0, 70.0, 0.0, UtilitiesColor.black, 13.0, 0.0, 0.0, 1.0, 10.0, LINE_STYLE_SOLID);
		tickLine3 = new ShapeLine(SHAPE_DRAW_2D, true, 0.0, 1.05E2, 0.0, UtilitiesColor.black, 13.0, 0.0, 0.0, 1.0, 10.0, LINE_STYLE_SOLID);
		tickLine4 = new ShapeLine(SHAPE_DRAW_2D, true, 0.0, 1.4E2, 0.0, UtilitiesColor.black, 13.0, 0.0, 0.0, 1.0, 10.0, LINE_STYLE_SOLID);
		tickLine5 = new ShapeLine(SHAPE_DRAW_2D, true, 0.0, 1.75E2, 0.0, UtilitiesColor.black, 13.0, 0.0, 0.0, 1.0, 10.0, LINE_STYLE_SOLID);
		bottomBorderLine = new ShapeLine(SHAPE_DRAW_2D, true, 0.0, 0.0, 0.0, UtilitiesColor.black, 13.0, 0.0, 0.0, 1.0, 10.0, LINE_STYLE_SOLID);
		topBorderLine = new ShapeLine(SHAPE_DRAW_2D, true, 0.0, 2.1E2, 0.0, UtilitiesColor.black, 13.0, 0.0, 0.0, 1.0, 10.0, LINE_STYLE_SOLID);
		parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 7.0E1, 6.0E1, 0.0, 0.0, UtilitiesColor.gray, "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT);
		parametersLabel.setVisible(false);
		functionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 6.7E2, 6.0E1, 0.0, 0.0, UtilitiesColor.gray, "Functions", _FunctionsLabel_Font, ALIGNMENT_LEFT);
		functionsLabel.setVisible(false);
		variablesLabel = new ShapeText(SHAPE_DRAW_2D, false, 3.7E2, 6.0E1, 0.0, 0.0, UtilitiesColor.gray, "Variables", _VariablesLabel_Font, ALIGNMENT_LEFT);
		variablesLabel.setVisible(false);
		eventsLabel = new ShapeText(SHAPE_DRAW_2D, false, 9.8E2, 6.0E1, 0.0, 0.0, UtilitiesColor.gray, "Events", _EventsLabel_Font, ALIGNMENT_LEFT);
		eventsLabel.setVisible(false);
	}

	/**
	 * The groups wrap shapes made in createShapes, so this must run after it; create() calls it.
	 * The legend, value labels, an empty hidden icon group and the scale all go into one
	 * IconContainerShape at x -180, turned by 3π/2 radians (270 degrees). Clicks on that container
	 * come back to onShapeClick.
	 */
	@AnyLogicInternalCodegenAPI
	private void createShapeGroups() {
		// Shape groups

		legendGroup = new ShapeGroup(this, SHAPE_DRAW_2D, true, 0.0, 5.0, 0.0, 0.0, new Object[] {
				legendImage
		});
		valueGroup = new ShapeGroup(this, SHAPE_DRAW_2D, true, 1.5E1, 0.0, 0.0, 0.0, new Object[] {
				value1Text,
				value2Text,
				value3Text,
				value4Text,
				value5Text,
				value6Text,
				value7Text
		});
		iconGroup = new ShapeGroup(this, SHAPE_DRAW_2D, true, 0.0, 5.0, 0.0, 0.0, new Object[] {

		});
		iconGroup.setVisible(false);
		scaleGroup = new ShapeGroup(this, SHAPE_DRAW_2D, true, 0.0, 5.0, 0.0, 0.0, new Object[] {
				frameRectangle,
				tickLine1,
				tickLine2,
				tickLine3,
				tickLine4,
				tickLine5,
				bottomBorderLine,
				topBorderLine
		});
		iconContainer = new IconContainerShape(this, this, SHAPE_DRAW_2D, true, -1.8E2, 5.0, 0.0, 4.71238898038469, legendGroup, valueGroup, iconGroup, scaleGroup);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public Object getPersistentShape(int id) {
		// Maps shape ids to fields; the group entries are null until createShapeGroups has run in
		// create().
		switch(id) {

			case PedDensityMap_xjal._image:
				return legendImage;

			case PedDensityMap_xjal._colorShape:
				return legendGroup;

			case PedDensityMap_xjal._value1:
				return value1Text;

			case PedDensityMap_xjal._value2:
				return value2Text;

			case PedDensityMap_xjal._value3:
				return value3Text;

			case PedDensityMap_xjal._value4:
				return value4Text;

			case PedDensityMap_xjal._value5:
				return value5Text;

			case PedDensityMap_xjal._value6:
				return value6Text;

			case PedDensityMap_xjal._value7:
				return value7Text;

			case PedDensityMap_xjal._valueGroup:
				return valueGroup;

			case PedDensityMap_xjal._iconGroup:
				return iconGroup;

			case PedDensityMap_xjal._rectangle:
				return frameRectangle;

			case PedDensityMap_xjal._line:
				return tickLine1;

			case PedDensityMap_xjal._line1:
				return tickLine2;

			case PedDensityMap_xjal._line2:
				return tickLine3;

			case PedDensityMap_xjal._line3:
				return tickLine4;

			case PedDensityMap_xjal._line4:
				return tickLine5;

			case PedDensityMap_xjal._line5:
				return bottomBorderLine;

			case PedDensityMap_xjal._line6:
				return topBorderLine;

			case PedDensityMap_xjal._scaleGroup:
				return scaleGroup;

			case PedDensityMap_xjal._iconContainer:
				return iconContainer;

			case PedDensityMap_xjal._ParametersLabel:
				return parametersLabel;

			case PedDensityMap_xjal._FunctionsLabel:
				return functionsLabel;

			case PedDensityMap_xjal._VariablesLabel:
				return variablesLabel;

			case PedDensityMap_xjal._EventsLabel:
				return eventsLabel;

		}
		return super.getPersistentShape(id);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOfShape_xjal(Object shape) {
		// Returns the name of the first field identical to shape. It gives null for null input or
		// when a lookup throws, and otherwise defers to the superclass.
		if(shape == null) {
			return null;
		}
		try {
			String result;
			if((result = checkNameOfShape_xjal(shape, legendImage, "image")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, legendGroup, "colorShape")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, value1Text, "value1")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, value2Text, "value2")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, value3Text, "value3")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, value4Text, "value4")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, value5Text, "value5")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, value6Text, "value6")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, value7Text, "value7")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, valueGroup, "valueGroup")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, iconGroup, "iconGroup")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, frameRectangle, "rectangle")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, tickLine1, "line")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, tickLine2, "line1")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, tickLine3, "line2")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, tickLine4, "line3")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, tickLine5, "line4")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, bottomBorderLine, "line5")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, topBorderLine, "line6")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, scaleGroup, "scaleGroup")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, iconContainer, "iconContainer")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, parametersLabel, "ParametersLabel")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, functionsLabel, "FunctionsLabel")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, variablesLabel, "VariablesLabel")) != null) {
				return result;
			}
			if((result = checkNameOfShape_xjal(shape, eventsLabel, "EventsLabel")) != null) {
				return result;
			}

		} catch(Exception allErrorsAreIgnored) {
			return null;
		}
		return super.getNameOfShape_xjal(shape);
	}

	/**
	 * Draws the dataSource variable at (400, 300) in the model view unless variables are skipped,
	 * which drawModelElements requests with publicOnly.
	 */
	@AnyLogicInternalCodegenAPI
	private void drawErrorStatus(Panel p, Graphics2D g, boolean skipVariables) {
		if(!skipVariables) {
			drawPlainVariable(p, g, 400, 300, 10, 0, "dataSource", dataSource, false);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
		// publicOnly also hides the variables, and the superclass always gets isSuccessor true.
		super.drawModelElements(panel, g, publicOnly, true);

		drawErrorStatus(panel, g, publicOnly);
	}

	/**
	 * Opens an inspect view for dataSource when the click lands on its spot at (400, 300). It is
	 * skipped in the same case as the drawing.
	 */
	@AnyLogicInternalCodegenAPI
	private boolean clickErrorStatus(Panel panel, double x, double y, boolean skipVariables) {
		boolean clicked = false;
		if(!skipVariables && modelElementContains(x, y, 4.0E2, 3.0E2)) {
			panel.addInspect(4.0E2, 3.0E2, this, "dataSource");
			clicked = true;
		}
		if(clicked) return true;
		return false;
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
		// The variable's own hit test runs first, so a click on it never reaches the superclass.
		boolean clickHandled = clickErrorStatus(panel, x, y, publicOnly);
		if(clickHandled) return true;
		return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
	}

	/**
	Multi-argument agent constructor.
	*/
	public PedDensityMap_xjal(Engine engine, Agent owner, AgentList<? extends PedDensityMap_xjal> population) {
		// Leaf shapes are built on every construction, but the animator and the other base
		// structure only when isTopLevelClass_xjal reports this class as the top-level one.
		super(engine, owner, population);
		createShapes();
		if(isTopLevelClass_xjal(PedDensityMap_xjal.class)) {
			instantiateBaseStructure_xjal();
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal() {
		// After this the animator exists, before create() binds and creates it.
		super.instantiateBaseStructure_xjal();

		// Agent elements
		animator_xjal = instantiate_animator_xjal_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private static void noOpStaticInit() {
	}

	/**
	Parameterless agent constructor.
	*/
	public PedDensityMap_xjal() {
		createShapes();
	}

	public PedDensityMap_xjal(DensityMap markup) {
		// Takes the markup directly rather than through setParameter, so set_markup's onChange
		// does not run.
		createShapes();
		markParametersAreSet();
		this.markup = markup;
	}

	/**
	 * Order matters here. The data source and shape groups are made before the icon container is
	 * handed to iconShape, and the animator gets its density map before it is created. onCreate
	 * runs only for the top-level class.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public void create() {
		super.create();
		createDataSource();
		createShapeGroups();
		iconShape.initialize_xjal(false, true, new Object[] { iconContainer });

		// Initialize embedded agents
		animator_xjal.densityMap = this;
		createAnimator(animator_xjal);

		setupInitialConditions_xjal(PedDensityMap_xjal.class);
		if(isTopLevelClass_xjal(PedDensityMap_xjal.class)) {
			onCreate();
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void start() {
		// Starts the cyclic attenuation, first run at time 0, and the animator after the
		// superclass start.
		super.start();

		attenuationStep.start();
		animator_xjal.start();
		if(isTopLevelClass_xjal(PedDensityMap_xjal.class)) {
			onStartup();
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		// A data source is also created here, so one exists on this setup path as well as after
		// create().
		super.setupPlainVariables_xjal();
		createDataSource();
	}

	@AnyLogicInternalCodegenAPI
	private void createDataSource() {
		dataSource = new DensityDataSource();
	}

	/// AGENT-TYPE GENERATED METHODS ///

	public PedGround_xjal get_PedGround_xjal() {
		Agent c = getOwner();
		if(c instanceof PedGround_xjal) {
			return((PedGround_xjal)c);
		}
		return(null);
	}

	public PedSettings get_PedSettings() {
		// Reaches the settings through the owning ground block; the result is null when the owner
		// is not a PedGround_xjal or has no settings.
		PedGround_xjal host_ = get_PedGround_xjal();
		if(host_ == null) {
			return(null);
		}
		PedSettings c = host_.get_PedSettings();
		if(c != null) {
			return(c);
		}
		return(null);
	}

	/**
	Returns the embedded objects, including the animator.
	*/
	@Override
	public List<Object> getEmbeddedObjects() {
		// Adds the animator to the inherited list, and creates a list when the superclass returns
		// null.
		List<Object> result = super.getEmbeddedObjects();
		if(result == null) {
			result = new LinkedList<Object>();
		}
		result.add(animator_xjal);
		return result;
	}

	/**
	Returns the population this agent belongs to.
	*/
	@Override
	public AgentList<? extends PedDensityMap_xjal> getPopulation() {
		return (AgentList<? extends PedDensityMap_xjal>) super.getPopulation();
	}

	/**
	Returns list of agents in this population within a range.
	*/
	@Override
	public List<? extends PedDensityMap_xjal> agentsInRange(double range) {
		return (List<? extends PedDensityMap_xjal>) super.agentsInRange(range);
	}

	/**
	Agent destructor method.
	*/
	@Override
	@AnyLogicInternalCodegenAPI
	public void onDestroy() {
		// Stops the attenuation event and the animator before the superclass teardown.
		attenuationStep.onDestroy();
		animator_xjal.onDestroy();
		super.onDestroy();
	}

	/**
	Supplies densities and colors to the density map markup.
	*/
	final class DensityDataSource implements DensityMapDataSource, Serializable {

		private static final long serialVersionUID = 1;

		/**
		Owner.
		*/
		private PedDensityMap_xjal map;

		DensityDataSource() {
			// Holds the enclosing map, and each method below forwards to it.
			this.map = PedDensityMap_xjal.this;
		}

		public final double currentDensity(double x, double y) {
			return map.currentDensity(x, y);
		}

		public final double maximumDensity(double x, double y) {
			return map.maximumDensity(x, y);
		}

		public final void show(boolean value) {
			map.show(value);
		}

		public final Color getColor(double density) {
			return map.getColor(density);
		}

		/**
		 * Empties the shared color cache, so the next getColor call recomputes each LINEAR or
		 * LOGARITHMIC color with the markup's current settings.
		 */
		public final void onChange() {
			// Invalidate cached colors
			map.colorCache.clear();
		}

	}

	/**
	Raises a cell's stored maximum when its density grows above it.
	*/
	final class DensityUpdater implements CellVisitor, Serializable {

		private static final long serialVersionUID = 1;

		/**
		 * quantity is the cell's new density. A stored 0.800 with quantity 0.950 becomes 0.950; a
		 * stored value above the new density is left as it is, and an equal one is rewritten
		 * unchanged.
		 */
		@Override
		public final void visit(PedDensityCell cell, double time, double quantity) {
			if(getMaximumDensity(cell.getRow(), cell.getColumn()) > quantity) {
				return;
			}

			setMaximumDensity(cell.getRow(), cell.getColumn(), quantity);
		}

	}

}
