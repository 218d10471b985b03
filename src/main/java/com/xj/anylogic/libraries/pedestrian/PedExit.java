/*
 * Final element of a pedestrian flow. A ped arriving on the in port enters a zero-time inner Delay
 * (processBlock), which calls onEnter, and then process removes the ped from the pedestrian
 * settings. onExit fires as the ped leaves through out. The constructor builds the icon shapes and
 * ports, instantiateBaseStructure_xjal creates processBlock, and create sets the delay defaults,
 * creates the delay and maps the outer ports onto its ports, so that order must hold. The
 * remaining methods answer the presentation framework's per-index queries for the icon, counters
 * and port markers, and draw or hit-test ports in the editor view.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.TextAlignment;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.libraries.processmodeling.Delay;
import com.xj.anylogic.libraries.processmodeling.InPort;
import com.xj.anylogic.libraries.processmodeling.ResourceCompatibleBlock;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.LinkedList;
import java.util.List;

/**
 * Exit element of a pedestrian workflow. This element serves as the destination of the information flow of processed agents. The delay time
 * of the inner Delay block is 0.
 *
 */
public class PedExit<T extends Agent> extends PedBlock_xjal implements ResourceCompatibleBlock
{
	@AnyLogicInternalCodegenAPI
	protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

	/**
	 * The inner zero-time delay the peds pass through. It is null until
	 * instantiateBaseStructure_xjal runs, and countPeds, size, toString, the counter texts and the
	 * error marker all read it.
	 */
	public Delay<T> processBlock;
	@AnyLogicInternalCodegenAPI
	protected static final Font _ParametersLabel_Font = new Font("SansSerif", Font.BOLD, 16);
	@AnyLogicInternalCodegenAPI
	protected static final Font _FunctionsLabel_Font = _ParametersLabel_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _textOutCount_Font = new Font("SansSerif", Font.PLAIN, 8);
	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Font = new Font("SansSerif", Font.BOLD, 14);
	@AnyLogicInternalCodegenAPI
	protected static final Font _textSize_Font = _textOutCount_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _textInCount_Font = _textOutCount_Font;
	/**
	 * Fill of roundRectangle, built from a packed ARGB int whose alpha is kept because the second
	 * argument is true.
	 */
	protected static final Color _roundRectangle_Fill_Color = new Color(1838861618, true);
	/**
	 * The ids from here to _portError1 run consecutively from 2 to 18. clickSensitiveArea,
	 * textOutCount, textSize and textInCount are answered by index in the switch methods below,
	 * and the others map to persistent shape objects in getPersistentShape.
	 */
	protected static final int clickSensitiveArea = 2;
	@AnyLogicInternalCodegenAPI
	protected static final int _ParametersLabel = 3;
	@AnyLogicInternalCodegenAPI
	protected static final int _FunctionsLabel = 4;
	protected static final int textOutCount = 5;
	@AnyLogicInternalCodegenAPI
	protected static final int _roundRectangle1 = 6;
	@AnyLogicInternalCodegenAPI
	protected static final int _roundRectangle = 7;
	@AnyLogicInternalCodegenAPI
	protected static final int _text = 8;
	@AnyLogicInternalCodegenAPI
	protected static final int _group2 = 9;
	protected static final int textSize = 10;
	protected static final int textInCount = 11;
	@AnyLogicInternalCodegenAPI
	protected static final int _polyline3 = 12;
	@AnyLogicInternalCodegenAPI
	protected static final int _oval2 = 13;
	@AnyLogicInternalCodegenAPI
	protected static final int _polyline6 = 14;
	@AnyLogicInternalCodegenAPI
	protected static final int _polyline4 = 15;
	@AnyLogicInternalCodegenAPI
	protected static final int _oval3 = 16;
	@AnyLogicInternalCodegenAPI
	protected static final int _polyline10 = 17;
	@AnyLogicInternalCodegenAPI
	protected static final int _portError1 = 18;
	/**
	 * The first id after those used here (18), so any new shape id must take this value and this
	 * constant must move up.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 19;
	/**
	 * The presentation root list: the parent's ids followed by the two labels and group2, returned
	 * for group id 0.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int[] _presentation_content = joinArrays_xjal(false, false, PedBlock_xjal._presentation_content, new int[] {
			_ParametersLabel, _FunctionsLabel, _group2
	});

	/**
	 * Persistent shapes. All except group2 are built in unusedStaticHookG; group2 is built in
	 * create from roundRectangle1, roundRectangle and text.
	 */
	private ShapeText ParametersLabel;
	private ShapeText FunctionsLabel;
	private ShapeRoundedRectangle roundRectangle1;
	private ShapeRoundedRectangle roundRectangle;
	private ShapeText text;
	private ShapeGroup group2;
	private ShapePolyLine polyline3;
	private ShapeOval oval2;
	private ShapePolyLine polyline6;
	private ShapePolyLine polyline4;
	private ShapeOval oval3;
	private ShapePolyLine polyline10;
	private ShapeOval portError1;
	/**
	 * Outer ports. create maps in and out onto processBlock's in and out, so peds flow straight
	 * into and out of the delay.
	 */
	public Port<Object, Object> in;
	public Port<Object, Object> out;

	/**
	 * Called by the inner delay when a ped enters, before process removes it; empty here so
	 * subclasses can override it.
	 */
	public void onEnter(T agent)
	{
	}
    
	/**
	 * Called by the inner delay as a ped leaves through its out port; empty by default.
	 */
	public void onExit(T agent)
	{
	}

	@Override
	public void setParametersToDefaultValues()
	{
		super.setParametersToDefaultValues();
	}

    @Override
    public String getNameOf(Agent object)
    {
		// Gives the inner delay its field name; any other agent falls through to the superclass.
		if (object == processBlock)	return "processBlock";
		return super.getNameOf(object);
    }

	@Override
	public String getNameOf(AgentList<?> agentList)
	{
		return super.getNameOf(agentList);
	}

	/**
	 * Factory for processBlock, called from instantiateBaseStructure_xjal. The ExitDelay it
	 * returns keeps this element to route its onEnter, process and onExit callbacks back here.
	 */
	protected Delay<T> instantiate_processBlock_xjal()
	{
		return new PedExit$ExitDelay(this, getEngine(), this, null);
	}
	/**
	 * Copies each Delay default into its field but forces maximumCapacity on. create calls this
	 * before createDelay, so the delay is created with these settings.
	 */
	private static void initDelayDefaults(Delay delay)
	{
		delay.type = delay._type_DefaultValue_xjal();
		delay.capacity = delay._capacity_DefaultValue_xjal();
		delay.maximumCapacity = true;
		delay.entityLocation = delay._entityLocation_DefaultValue_xjal();
		delay.pushProtocol = delay._pushProtocol_DefaultValue_xjal();
		delay.restoreEntityLocationOnExit = delay._restoreEntityLocationOnExit_DefaultValue_xjal();
		delay.forceStatisticsCollection = delay._forceStatisticsCollection_DefaultValue_xjal();
	}
	private static void createDelay(Delay delay)
	{
		delay.create();
	}

	private static double getRootAgent()
	{
		return 0.0;
	}

	private void enterAgent(T agent)
	{
		onEnter(agent);
		process(agent);
	}
    
    private void exitAgent(T agent)
    {
		onExit(agent);
    }


    /**
     * Called upon ped's arrival to the element.
     *
     * @param who the arriving ped
     */
	protected void process(T who)
	{
		getSettings().removePed(who);
	}


   /**
    * Returns the number of peds that have entered the element.
    * @return the number of peds that have entered the element.
    */
    public long countPeds()
    {
		// Reads the delay's in-port count, so it counts every ped that has entered, not just those
		// inside now; size gives the current number.
		return processBlock.in.count();
	}

    /**
     * Returns the number of peds in the element.
     * @return the number of peds in the element.
     */
    public int size()
    {
		// The number of peds inside the delay at this moment, as reported by processBlock.
		return processBlock.size();
	}
    
    
	/**
	 * @return a string representation of this object.
	 */
    @Override
    public String toString() {
	 // Formats the EXIT message with the full name, entered count, left count and current size, in
	 // that order.
	 return PedEnums.ParameterName.EXIT.formatMessage(getFullName(), processBlock.in.count(), processBlock.out.count(), size());
    }

 
    /**
     * For the outer out port, or any port the delay recognises, this returns the delay's input
     * port for its own out port. Any other port gives null.
     */
    public InPort getInPort(Port<?,?> port)
	{
		if (port == out || processBlock.getInPort(port) != null) {
			return processBlock.getInPort(processBlock.out);
		}
		return null;
	}
	
	/**
	 * Defines whether public presentation is defined for this element. When true, public presentation is defined.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return super.isPublicPresentationDefined();
	}
	
	@AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -9033506609809922839L;

	@AnyLogicInternalCodegenAPI
    protected static final double[] _polyline3_pointsDX_xjal()
	{
		// Point offsets of polyline3 from its origin (187,-203). The three arrays must stay the
		// same length and match the 12 points PedPolyLine passes.
		return new double[] { 0.0,2.0,3.0,1.0,1.0,0.0,-2.0,-3.0,-3.0,-5.0,-4.0,-2.0 };
	}

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline3_pointsDY_xjal()
	{
		return new double[] { 0.0,2.0,5.0,6.0,9.0,10.0,10.0,9.0,6.0,5.0,2.0,0.0 };
	}

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline3_pointsDZ_xjal()
	{
		return new double[] { 0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0 };
	}

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline6_pointsDX_xjal()
	{
		// Point offsets of polyline6 from its origin (168,-195). All three arrays hold 6 entries
		// to match OliveDrabPolyLine.
		return new double[] { 0.0,0.0,-8.0,-7.0,-2.0,-2.0 };
	}

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline6_pointsDY_xjal()
	{
		return new double[] { 0.0,-14.0,-14.0,-14.0,-12.0,0.0 };
	}

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline6_pointsDZ_xjal()
	{
		return new double[] { 0.0,0.0,0.0,0.0,0.0,0.0 };
	}

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline4_pointsDX_xjal()
	{
		// Point offsets of polyline4 from its origin (166,-193). All three arrays hold 4 entries
		// to match ExitPolyLine.
		return new double[] { 0.0,0.0,-6.0,-6.0 };
	}

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline4_pointsDY_xjal()
	{
		return new double[] { 0.0,-14.0,-16.0,-2.0 };
	}

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline4_pointsDZ_xjal()
	{
		return new double[] { 0.0,0.0,0.0,0.0 };
	}

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline10_pointsDX_xjal()
	{
		// Point offsets of polyline10 from its origin (181,-200). All three arrays hold 9 entries
		// to match BlackPolyLine.
		return new double[] { 0.0,-4.0,-4.0,-6.0,-10.0,-11.0,-6.0,-4.0,-4.0 };
	}

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline10_pointsDY_xjal()
	{
		return new double[] { 0.0,-3.0,-1.0,-1.0,0.0,1.0,1.0,1.0,3.0 };
	}

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline10_pointsDZ_xjal()
	{
		return new double[] { 0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0 };
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean onShapeClick(int shapeId, int index, double px, double py)
	{
		// A click on clickSensitiveArea is reported as handled with no further action, which stops
		// it reaching the superclass; other ids are passed up.
		switch (shapeId) {
		case clickSensitiveArea:
			return true;
		default:
			return super.onShapeClick(shapeId, index, px, py);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public int[] getShapeGroupContent(int shapeId)
	{
		// Group id 0 is this element's presentation root; any other group id is resolved by the
		// superclass.
		switch (shapeId) {
		case 0:
			return _presentation_content;
		default:
			return super.getShapeGroupContent(shapeId);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOfShape(int index)
	{
		// Only the four shapes drawn by index are named here; persistent shapes are named through
		// getNameOfShape_xjal.
		switch (index) {
		case clickSensitiveArea:
			return "clickSensitiveArea";
		case textOutCount:
			return "textOutCount";
		case textSize:
			return "textSize";
		case textInCount:
			return "textInCount";
		default:
			return super.getNameOfShape(index);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public ShapeType getShapeType(int index)
	{
		switch (index) {
		case clickSensitiveArea:
			return SHAPE_ROUNDED_RECTANGLE;
		case textOutCount:
			return SHAPE_TEXT;
		case textSize:
			return SHAPE_TEXT;
		case textInCount:
			return SHAPE_TEXT;
		default:
			return super.getShapeType(index);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isShapeVisible(int index)
	{
		switch (index) {
		case textSize:
			// The size counter shows only while at least one ped is inside the delay. With size()
			// at 0 it is hidden, while the in and out counts stay visible.
			return size() > 0 ? true : false;
		default:
			return super.isShapeVisible(index);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeX(int index, int frame)
	{
		// The counters are spaced across the icon. The in count is right-aligned at x 152, the
		// size count is centred at 175 and the out count is left-aligned at 198, near the port
		// positions 150 and 200 used by drawPorts.
		switch (index) {
		case clickSensitiveArea:
			return  155;
		case textOutCount:
			return  198;
		case textSize:
			return  175;
		case textInCount:
			return  152;
		default:
			return super.getShapeX(index, frame);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeY(int index, int frame)
	{
		switch (index) {
		case clickSensitiveArea:
			return  -215;
		case textOutCount:
			return  -195;
		case textSize:
			return  -190;
		case textInCount:
			return  -195;
		default:
			return super.getShapeY(index, frame);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public Color getShapeLineColor(int index, int frame)
	{
		switch (index) {
		case clickSensitiveArea:
			// The clickable rectangle is outlined red while the inherited errorStatus flag is set,
			// and it has no outline otherwise.
			return  (errorStatus) ? UtilitiesColor.red : null;
		default:
			return super.getShapeLineColor(index, frame);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public Color getShapeFillColor(int index, int frame)
	{
		switch (index) {
		case textOutCount:
			return  UtilitiesColor.royalBlue;
		case textSize:
			return  UtilitiesColor.royalBlue;
		case textInCount:
			return  UtilitiesColor.royalBlue;
		default:
			return super.getShapeFillColor(index, frame);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public LineStyle getShapeLineStyle(int index, int frame)
	{
		switch (index) {
		case clickSensitiveArea:
			return  LINE_STYLE_SOLID;
		default:
			return super.getShapeLineStyle(index, frame);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeLineWidth(int index, int frame)
	{
		// Together with the width, height and radius methods below, this makes clickSensitiveArea
		// a 40 by 30 rounded rectangle with 2-pixel solid lines and corner radii of 5.
		switch (index) {
		case clickSensitiveArea:
			return  2;
		default:
			return super.getShapeLineWidth(index, frame);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeWidth(int index, int frame)
	{
		switch (index) {
		case clickSensitiveArea:
			return  40;
		default:
			return super.getShapeWidth(index, frame);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeHeight(int index, int frame)
	{
		switch (index) {
		case clickSensitiveArea:
			return  30;
		default:
			return super.getShapeHeight(index, frame);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeRadiusX(int index, int frame)
	{
		switch (index) {
		case clickSensitiveArea:
			return  5;
		default:
			return super.getShapeRadiusX(index, frame);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeRadiusY(int index, int frame)
	{
		switch (index) {
		case clickSensitiveArea:
			return  5;
		default:
			return super.getShapeRadiusY(index, frame);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public Object getShapeText(int index, int frame)
	{
		// The texts are rebuilt from live counts each frame: out-port count, current size and
		// in-port count.
		switch (index) {
		case textOutCount:
			return  format(processBlock.out.count());
		case textSize:
			return  format(size());
		case textInCount:
			return  format(processBlock.in.count());
		default:
			return super.getShapeText(index, frame);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public Font getShapeFont(int index, int frame)
	{
		switch (index) {
		case textOutCount:
			return  _textOutCount_Font;
		case textSize:
			return  _textSize_Font;
		case textInCount:
			return  _textInCount_Font;
		default:
			return super.getShapeFont(index, frame);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public TextAlignment getShapeTextAlignment(int index, int frame)
	{
		switch (index) {
		case textOutCount:
			return  ALIGNMENT_LEFT;
		case textSize:
			return  ALIGNMENT_CENTER;
		case textInCount:
			return  ALIGNMENT_RIGHT;
		default:
			return super.getShapeTextAlignment(index, frame);
		}
	}

	@AnyLogicInternalCodegenAPI
	private void updatePolyFillByPeds(ShapePolyLine shape)
	{
		shape.setFillColor(countPeds() == 0 ? null : UtilitiesColor.yellowGreen);
	}

	@AnyLogicInternalCodegenAPI
	private void updateOvalFillByPeds(ShapeOval shape)
	{
		shape.setFillColor(countPeds() == 0 ? null : UtilitiesColor.yellowGreen);
	}

	@AnyLogicInternalCodegenAPI
	private void updateOliveFillByPeds(ShapePolyLine shape)
	{
		shape.setFillColor(countPeds() == 0 ? null : UtilitiesColor.oliveDrab);
	}

	@AnyLogicInternalCodegenAPI
	private void updateGreenPolyFill(ShapePolyLine shape)
	{
		shape.setFillColor(countPeds() == 0 ? null : UtilitiesColor.yellowGreen);
	}

	@AnyLogicInternalCodegenAPI
	private void updateBlackPolyFill(ShapePolyLine shape)
	{
		shape.setLineColor(countPeds() == 0 ? UtilitiesColor.black : null);
		shape.setFillColor(countPeds() == 0 ? null : UtilitiesColor.black);
	}

	@AnyLogicInternalCodegenAPI
	private void updateErrorOutline(ShapeOval shape)
	{
		shape.setLineColor(processBlock.out.isError() ? UtilitiesColor.red : null);
	}

    /**
     * Builds every persistent shape except group2. Both constructors call it before create, which
     * needs roundRectangle1, roundRectangle and text to exist for group2. The icon shapes receive
     * this element so their colours can follow countPeds and the out port's error state.
     */
    @AnyLogicInternalCodegenAPI
    private void unusedStaticHookG()
    {
		ParametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT);
		FunctionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 370.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Functions", _FunctionsLabel_Font, ALIGNMENT_LEFT);
		roundRectangle1 = new ShapeRoundedRectangle(true, -350.0, -190.0, 0.0, null, UtilitiesColor.oliveDrab, 250.0, 30.0, 10.0, 1.0, LINE_STYLE_SOLID) ;
		// The flowchart frame, its backing rectangle and its title are all hidden by default.
		roundRectangle1.setVisible(false);
		roundRectangle = new ShapeRoundedRectangle(true, -350.0, -190.0, 0.0, UtilitiesColor.black, _roundRectangle_Fill_Color, 250.0, 230.0, 10.0, 1.0, LINE_STYLE_SOLID) ;
		roundRectangle.setVisible(false);
		text = new ShapeText(SHAPE_DRAW_2D, true, -340.0, -184.0, 0.0, 0.0, UtilitiesColor.white, "Flowchart", _text_Font, ALIGNMENT_LEFT);
		text.setVisible(false);
		// polyline3 and oval2 share the dark olive outline and both switch their fill on
		// countPeds; oval3 is a plain ShapeOval with a fixed fill.
		polyline3 = new PedExit$PedPolyLine(this, SHAPE_DRAW_2D, true, 187.0, -203.0, 0.0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 12, _polyline3_pointsDX_xjal(), _polyline3_pointsDY_xjal(), _polyline3_pointsDZ_xjal(), false, 10.0, 1.0, LINE_STYLE_SOLID) ;
		oval2 = new PedExit$PedOval(this, SHAPE_DRAW_2D, true, 186.0, -204.0, 0.0, 0.0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 2.0, 2.0, 10.0, 1.0, LINE_STYLE_SOLID) ;
		polyline6 = new PedExit$OliveDrabPolyLine(this, SHAPE_DRAW_2D, true, 168.0, -195.0, 0.0, UtilitiesColor.darkOliveGreen, UtilitiesColor.oliveDrab, 6, _polyline6_pointsDX_xjal(), _polyline6_pointsDY_xjal(), _polyline6_pointsDZ_xjal(), true, 10.0, 1.0, LINE_STYLE_SOLID) ;
		polyline4 = new PedExit$ExitPolyLine(this, SHAPE_DRAW_2D, true, 166.0, -193.0, 0.0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 4, _polyline4_pointsDX_xjal(), _polyline4_pointsDY_xjal(), _polyline4_pointsDZ_xjal(), true, 10.0, 1.0, LINE_STYLE_SOLID) ;
		oval3 = new ShapeOval(SHAPE_DRAW_2D, true, 164.0, -201.0, 0.0, 0.0, null, UtilitiesColor.darkOliveGreen, 1.0, 1.0, 10.0, 1.0, LINE_STYLE_SOLID) ;
		polyline10 = new PedExit$BlackPolyLine(this, SHAPE_DRAW_2D, true, 181.0, -200.0, 0.0, null, UtilitiesColor.black, 9, _polyline10_pointsDX_xjal(), _polyline10_pointsDY_xjal(), _polyline10_pointsDZ_xjal(), true, 10.0, 0.5, LINE_STYLE_SOLID) ;
		// The error marker sits at (200,-200), the same point where drawPorts draws the out port.
		portError1 = new PedExit$ErrorOval(this, SHAPE_DRAW_2D, true, 200.0, -200.0, 0.0, 0.0, null, null, 7.5, 7.5, 10.0, 2.0, LINE_STYLE_SOLID) ;
	}
    @AnyLogicInternalCodegenAPI
    private void resetState()
    {
		group2 = new ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0, -90.0, 0.0, 0.0, this.roundRectangle1, this.roundRectangle, this.text);
		group2.setVisible(false);
    }
    
	/**
	 * Returns persistent shape with a specified id for this element.<br/>
	 * If shape is static, returns reference to this shape, if shape is re-created from scratch each time, returns the most recent instance.<br/>
	 * Returns null if shape with given index doesn't exist.
	 *
	 * @param shapeIndex Shape id.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public Object getPersistentShape(int shapeIndex)
	{
		// Returns the field for each persistent id. Ids answered by index (clickSensitiveArea and
		// the counters) and unknown ids fall through to the superclass.
		switch (shapeIndex) {
		case _ParametersLabel:
			return ParametersLabel;
		case _FunctionsLabel:
			return FunctionsLabel;
		case _roundRectangle1:
			return roundRectangle1;
		case _roundRectangle:
			return roundRectangle;
		case _text:
			return text;
		case _group2:
			return group2;
		case _polyline3:
			return polyline3;
		case _oval2:
			return oval2;
		case _polyline6:
			return polyline6;
		case _polyline4:
			return polyline4;
		case _oval3:
			return oval3;
		case _polyline10:
			return polyline10;
		case _portError1:
			return portError1;
		default:
			return super.getPersistentShape(shapeIndex);
		}
	}
    
	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOfShape_xjal(Object shapeObject)
    {
		// A null shape has no name.
		if (shapeObject == null) return null;

		// The fields are checked in declaration order and the first non-null result wins. An
		// exception from any check returns null without consulting the superclass.
		try {
			String res;
			if ((res = checkNameOfShape_xjal(shapeObject, ParametersLabel, "ParametersLabel")) != null) return res;
			if ((res = checkNameOfShape_xjal(shapeObject, FunctionsLabel, "FunctionsLabel")) != null) return res;
			if ((res = checkNameOfShape_xjal(shapeObject, roundRectangle1, "roundRectangle1")) != null) return res;
			if ((res = checkNameOfShape_xjal(shapeObject, roundRectangle, "roundRectangle")) != null) return res;
			if ((res = checkNameOfShape_xjal(shapeObject, text, "text")) != null) return res;
			if ((res = checkNameOfShape_xjal(shapeObject, group2, "group2")) != null) return res;
			if ((res = checkNameOfShape_xjal(shapeObject, polyline3, "polyline3")) != null) return res;
			if ((res = checkNameOfShape_xjal(shapeObject, oval2, "oval2")) != null) return res;
			if ((res = checkNameOfShape_xjal(shapeObject, polyline6, "polyline6")) != null) return res;
			if ((res = checkNameOfShape_xjal(shapeObject, polyline4, "polyline4")) != null) return res;
			if ((res = checkNameOfShape_xjal(shapeObject, oval3, "oval3")) != null) return res;
			if ((res = checkNameOfShape_xjal(shapeObject, polyline10, "polyline10")) != null) return res;
			if ((res = checkNameOfShape_xjal(shapeObject, portError1, "portError1")) != null) return res;
		}
		catch (Exception sd) {
			return null;
		}
		return super.getNameOfShape_xjal(shapeObject);
    }

	/**
	 * Draws the in port at (150,-200) and the out port at (200,-200). checkInspect hit-tests the
	 * same coordinates, so moving one requires moving the other.
	 */
	@AnyLogicInternalCodegenAPI
	private void drawPorts(Panel panel, Graphics2D g, boolean showPortsInAnimation, boolean isForExport)
	{
		// Ports are skipped only when both flags are true.
		if (isForExport && showPortsInAnimation) return;
		drawPort(panel, g, 150, -200, -10, 20, null, in);
		drawPort(panel, g, 200, -200, 10, 0, null, out);
	}

	@AnyLogicInternalCodegenAPI
	private void drawErrorStatus(Panel panel, Graphics2D g, boolean isForExport)
	{
		// Draws the onEnter and onExit parameter entries at x 100 (y 100 and 120) unless
		// isForExport is set.
		if (!isForExport) drawParameter(panel, g, 100, 100, 10, 0, "onEnter", null, 0x1000);
		if (!isForExport) drawParameter(panel, g, 100, 120, 10, 0, "onExit", null, 0x1000);
	}

	@AnyLogicInternalCodegenAPI
	private void drawFunctions(Panel panel, Graphics2D g, boolean isForExport)
	{
		// Draws the countPeds and size function entries at x 400 (y 120 and 100) unless
		// isForExport is set.
		if (!isForExport) drawFunction(panel, g, 400, 120, 10, 0, "countPeds");
		if (!isForExport) drawFunction(panel, g, 400, 100, 10, 0, "size");
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor)
	{
		// The superclass is always told isSuccessor is true.
		super.drawModelElements(panel, g, publicOnly, true);

		// publicOnly becomes showPortsInAnimation and isSuccessor becomes isForExport, so ports
		// are hidden only when both are true.
		drawPorts(panel, g, publicOnly, isSuccessor);
		// Here publicOnly is passed as isForExport, so the parameter and function entries are
		// hidden whenever publicOnly is true.
		drawErrorStatus(panel, g, publicOnly);

		drawFunctions(panel, g, publicOnly);

	}
	
	@AnyLogicInternalCodegenAPI
	private boolean checkInspect(Panel panel, double x, double y, boolean showPortsInAnimation, boolean isForExport)
	{
		// Mirrors drawPorts: when ports are not drawn, they cannot be inspected.
		if (isForExport && showPortsInAnimation) return false;
		// The in port is tested first, then out. A hit opens an inspect entry for that port name
		// and consumes the click.
		if (modelElementContains(x, y, 150, -200)) {
			panel.addInspect(150.0, -200.0, this, "in");
			return true;
		}
		if (modelElementContains(x, y, 200, -200)) {
			panel.addInspect(200.0, -200.0, this, "out");
			return true;
		}
		return false;
	}
    
	@Override
	@AnyLogicInternalCodegenAPI
	public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor)
	{

		// Port hits take precedence. Otherwise the click goes to the superclass, again with
		// isSuccessor forced true.
		boolean isClickConsumed = checkInspect(panel, x, y, publicOnly, isSuccessor);

		if (isClickConsumed) {
			return true;
		}
		return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
	}
	
	/**
	 * Returns port name for a specified port object.
	 * @param port port.
	 *
	 * @return Port name or null if not found.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOf(Port<?,?>  port) {
		// Matches by identity against the two outer ports; other ports go to the superclass.
		if (port == in) return "in";
		if (port == out) return "out";
		return super.getNameOf(port);
	}

	public PedExit(Engine engine, Agent owner, AgentList<? extends PedExit> population)
	{
		super(engine, owner, population);
		// The shapes are built before the ports. processBlock is instantiated only when PedExit
		// itself is the concrete class being built; otherwise it stays null until
		// instantiateBaseStructure_xjal runs.
		unusedStaticHookG();
		in = new Port(this);
		out = new Port(this);
		if (isTopLevelClass_xjal(PedExit.class)) {
			instantiateBaseStructure_xjal();
		}
	}
	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal()
	{
		super.onOwnerChanged_xjal();
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal()
	{
		// The superclass structure is built first, then processBlock. create, start, the counts
		// and toString all dereference processBlock, so this must run before any of them.
		super.instantiateBaseStructure_xjal();
		processBlock = instantiate_processBlock_xjal();
	}
	@AnyLogicInternalCodegenAPI
	private static void getTopBlock()
	{
	}
	public PedExit()
	{
		// This constructor never creates processBlock, so instantiateBaseStructure_xjal must run
		// before create or start.
		unusedStaticHookG();
		in = new Port(this);
		out = new Port(this);
	}
	@Override
	@AnyLogicInternalCodegenAPI
	public void create()
	{
		super.create();
		// group2 relies on the three shapes already built in unusedStaticHookG.
		group2 = new ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0, -90.0, 0.0, 0.0, this.roundRectangle1, this.roundRectangle, this.text);
		group2.setVisible(false);
		// Registers the icon items in drawing order, mixing index ids (ints) with shape objects in
		// one array.
		iconShape.initialize_xjal(true, true, new Object[] {clickSensitiveArea, textOutCount, textSize, textInCount, polyline3, oval2, polyline6, polyline4, oval3, polyline10, portError1});
		// Defaults are set, then the delay is created, then the ports are mapped, because mapping
		// needs the delay's in and out ports to exist.
		initDelayDefaults(processBlock);
		createDelay(processBlock);
		in.map(processBlock.in);
		out.map(processBlock.out);
		setupInitialConditions_xjal(PedExit.class);
		// onCreate is skipped here when a subclass is being created.
		if (isTopLevelClass_xjal(PedExit.class)) {
			onCreate();
		}
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void start()
	{
		// The element starts before its inner delay, and onStartup runs only when PedExit is the
		// concrete class.
		super.start();
		processBlock.start();
		if (isTopLevelClass_xjal(PedExit.class)) {
			onStartup();
		}
	}
	@Override
	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal()
	{
		super.setupPlainVariables_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	private static void emptyHook()
	{
	}

    /**
    * For internal use.
    * Returns the owning PedSink element, or null if the owner is not a PedSink.
    */
	public PedSink get_PedSink()
	{
		Agent owner = getOwner();
		// A null owner fails instanceof and also yields null.
		if (owner instanceof PedSink) return (PedSink) owner;
		return null;
	}
		
	@Override
	public List<Object> getEmbeddedObjects()
	{
		List<Object> _r = super.getEmbeddedObjects();
		// The superclass may return null, in which case a fresh list is used; processBlock is then
		// appended to whichever list is returned.
		if (_r == null) {
			_r = new LinkedList<>();
		}
		_r.add(processBlock);
		return _r;
	}

    @Override
    public AgentList<? extends PedExit> getPopulation() {
    	// Narrows the inherited population type by an unchecked cast.
    	return (AgentList<? extends PedExit>) super.getPopulation();
    }
	
	@Override
	public List<? extends PedExit> agentsInRange(double distance)
    {
    	return (List<? extends PedExit>) super.agentsInRange(distance);
    }

		@Override
		@AnyLogicInternalCodegenAPI
		public void onDestroy()
		{
			// The outer ports are destroyed first, then the delay they map onto, and the
			// superclass last.
			in.onDestroy();
			out.onDestroy();
			processBlock.onDestroy();
			super.onDestroy();
		}
}
