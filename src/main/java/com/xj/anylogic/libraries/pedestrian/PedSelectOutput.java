/*
 * Routes each entering pedestrian agent to one of five exits of a composite flowchart block, and
 * draws the block's icon, ports and parameter panel. An exit is chosen either by testing four
 * conditions in order or by drawing from five weights. Construction builds the icon shapes and
 * outer ports, and instantiateBaseStructure_xjal creates one inner entry block and five inner exit
 * blocks. create then links every exit to the entry, creates the inner blocks and maps the outer
 * ports onto their ports, and start starts them. Agents in a pedestrian group share one choice,
 * held in groupOutputs until a listener registered in loadSettings sees the group end. Numeric
 * shape ids drive a set of switch-based getters that describe the static icon shapes, and each
 * getter hands ids it does not know to the superclass.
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
import com.xj.anylogic.libraries.processmodeling.InPort;
import com.xj.anylogic.libraries.processmodeling.ResourceCompatibleBlock;
import com.xj.anylogic.libraries.processmodeling.SelectOutputIn;
import com.xj.anylogic.libraries.processmodeling.SelectOutputOut;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Generic over the agent type T that every condition, probability and enter or exit hook receives,
 * so overrides can read agent-specific data when choosing an exit.
 */
public class PedSelectOutput<T extends Agent> extends PedBlock_xjal implements ResourceCompatibleBlock {

	/**
	 * Default for useConditions, applied by setParametersToDefaultValues: false, so a fresh block
	 * chooses by the probability weights rather than by the conditions.
	 */
	@AnyLogicInternalCodegenAPI
	public boolean _useConditions_DefaultValue_xjal() {
		return false;
	}

	// Forgets the output chosen for a group once the group ends
	private final GroupRemovalListener groupListener = new GroupRemovalListener();

	// Maps group to the target output block
	HashMap<PedGroup, SelectOutputOut> groupOutputs = new HashMap<PedGroup, SelectOutputOut>();

	/**
	 * When true, selection tests condition1 to condition4 in order; when false, it draws from the
	 * probability1 to probability5 weights. Change it through set_useConditions or setParameter
	 * with initializeEnvironment, so that onChange fires.
	 */
	public boolean useConditions;

	@AnyLogicInternalCodegenAPI
	protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

	/**
	 * Inner entry block that the outer in port maps onto. It stays null until
	 * instantiateBaseStructure_xjal runs, and create, start, getInPort and onDestroy all
	 * dereference it.
	 */
	public SelectOutputIn<T> inBlock;
	/**
	 * Inner exit blocks 1 to 5. In create, each is linked back to inBlock through selectOutputIn
	 * and mapped onto the outer port of the same number; resetState sums the counts of their out
	 * ports.
	 */
	public SelectOutputOut<T> outBlock1;
	public SelectOutputOut<T> outBlock2;
	public SelectOutputOut<T> outBlock3;
	public SelectOutputOut<T> outBlock4;
	public SelectOutputOut<T> outBlock5;

	/**
	 * Style 0 is Font.PLAIN. The counter texts use this 8-point font and the digit labels the
	 * 7-point one below; the aliases that follow share these two instances rather than making new
	 * fonts.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final Font _textOut0Count_Font = new Font("SansSerif", 0, 8);

	@AnyLogicInternalCodegenAPI
	protected static final Font _text1_Font = new Font("SansSerif", 0, 7);

	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Font = _text1_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _textInCount_Font = _textOut0Count_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _text2_Font = _text1_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _text3_Font = _text1_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _text4_Font = _text1_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _textOut1Count_Font = _textOut0Count_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _textOut2Count_Font = _textOut0Count_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _textOut3Count_Font = _textOut0Count_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _textOut4Count_Font = _textOut0Count_Font;

	/**
	 * Style 1 is Font.BOLD; this 16-point font serves both the Parameters and Functions headings
	 * on the panel.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final Font _ParametersLabel1_Font = new Font("SansSerif", 1, 16);

	@AnyLogicInternalCodegenAPI
	protected static final Font _FunctionsLabel1_Font = _ParametersLabel1_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _text5_Font = new Font("SansSerif", 1, 14);

	@AnyLogicInternalCodegenAPI
	protected static final Font _text6_Font = new Font("Verdana", 1, 11);

	/**
	 * Fill of the hidden flowchart frame; the true flag makes Color take the alpha byte from the
	 * packed int as well as the colour bytes.
	 */
	protected static final Color _roundRectangle_Fill_Color = new Color(1838861618, true);

	/**
	 * Ids 2 to 38 identify the icon and panel shapes. The switch-based getters and
	 * getPersistentShape dispatch on them, and any id they do not handle goes to the superclass.
	 */
	protected static final int cannotExit0Indicator = 2;

	protected static final int textOut0Count = 3;

	/**
	 * Rounded rectangle 20 wide and 95 tall at (205,-460) that covers the whole icon; onShapeClick
	 * consumes clicks on it, and its outline turns red while errorStatus is set.
	 */
	protected static final int clickSensitiveArea = 4;

	@AnyLogicInternalCodegenAPI
	protected static final int _text1 = 5;

	@AnyLogicInternalCodegenAPI
	protected static final int _text = 6;

	protected static final int textInCount = 7;

	@AnyLogicInternalCodegenAPI
	protected static final int _text2 = 8;

	@AnyLogicInternalCodegenAPI
	protected static final int _text3 = 9;

	@AnyLogicInternalCodegenAPI
	protected static final int _text4 = 10;

	protected static final int textOut1Count = 11;

	protected static final int textOut2Count = 12;

	protected static final int textOut3Count = 13;

	protected static final int textOut4Count = 14;

	protected static final int cannotExit0Indicator1 = 15;

	protected static final int cannotExit2Indicator = 16;

	protected static final int cannotExit3Indicator = 17;

	protected static final int cannotExitDIndicator = 18;

	@AnyLogicInternalCodegenAPI
	protected static final int _ParametersLabel1 = 19;

	@AnyLogicInternalCodegenAPI
	protected static final int _FunctionsLabel1 = 20;

	@AnyLogicInternalCodegenAPI
	protected static final int _roundRectangle1 = 21;

	@AnyLogicInternalCodegenAPI
	protected static final int _roundRectangle = 22;

	@AnyLogicInternalCodegenAPI
	protected static final int _text5 = 23;

	@AnyLogicInternalCodegenAPI
	protected static final int _group2 = 24;

	@AnyLogicInternalCodegenAPI
	protected static final int _polyline3 = 25;

	@AnyLogicInternalCodegenAPI
	protected static final int _polyline1 = 26;

	@AnyLogicInternalCodegenAPI
	protected static final int _polyline = 27;

	protected static final int line = 28;

	protected static final int line1 = 29;

	@AnyLogicInternalCodegenAPI
	protected static final int _polyline2 = 30;

	@AnyLogicInternalCodegenAPI
	protected static final int _polyline4 = 31;

	@AnyLogicInternalCodegenAPI
	protected static final int _oval2 = 32;

	@AnyLogicInternalCodegenAPI
	protected static final int _text6 = 33;

	@AnyLogicInternalCodegenAPI
	protected static final int _portError1 = 34;

	@AnyLogicInternalCodegenAPI
	protected static final int _portError2 = 35;

	@AnyLogicInternalCodegenAPI
	protected static final int _portError3 = 36;

	@AnyLogicInternalCodegenAPI
	protected static final int _portError4 = 37;

	@AnyLogicInternalCodegenAPI
	protected static final int _portError5 = 38;

	/**
	 * One past the highest id used here, which is 38.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 39;

	/**
	 * Members of the presentation group, id 0: the parent's content plus the two panel headings
	 * and the hidden flowchart group.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int[] _presentation_content = joinArrays_xjal(false, false, PedBlock_xjal._presentation_content, new int[] { _ParametersLabel1, _FunctionsLabel1, _group2 } );

	/**
	 * Digit labels for the exits, built in getTopBlock. In getPersistentShape, label1 answers to
	 * _text1, label5 to _text, label3 to _text2, label2 to _text3 and label4 to _text4.
	 */
	private ShapeText label1;

	private ShapeText label5;

	private ShapeText label3;

	private ShapeText label2;

	private ShapeText label4;

	private ShapeText parametersLabel;

	private ShapeText functionsLabel;

	/**
	 * Highlight, frame and title of a flowchart panel; all three start hidden and initGroupShape
	 * wraps them into flowchartGroup.
	 */
	private ShapeRoundedRectangle flowchartHighlight;

	private ShapeRoundedRectangle flowchartFrame;

	private ShapeText flowchartTitle;

	private ShapeGroup flowchartGroup;

	/**
	 * Connector lines from the entry point to exits 2 to 5; their point arrays fix where each one
	 * ends.
	 */
	private ShapePolyLine connectorLine3;

	private ShapePolyLine connectorLine1;

	private ShapePolyLine connectorLine0;

	private ShapePolyLine connectorLine2;

	private ShapePolyLine arrowLine;

	private ShapeOval inOval;

	private ShapeText questionMark;

	/**
	 * Rings at each exit port position. updatePortError1 to updatePortError5 set the outline of
	 * the matching ring red while that exit's port is in error.
	 */
	private ShapeOval portError1Oval;

	private ShapeOval portError2Oval;

	private ShapeOval portError3Oval;

	private ShapeOval portError4Oval;

	private ShapeOval portError5Oval;

	/**
	 * Outer ports of the block. create maps each one onto the matching inner block port, so links
	 * made to these ports reach the inner blocks.
	 */
	public Port<Object, Object> in;

	public Port<Object, Object> out5;

	public Port<Object, Object> out1;

	public Port<Object, Object> out3;

	public Port<Object, Object> out2;

	public Port<Object, Object> out4;

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2893748665702940359L;

	/**
	 * Returns early on an unchanged value, so onChange runs only on a real change.
	 */
	public void set_useConditions(boolean useConditions) {
		if(useConditions == this.useConditions) return;
		
		this.useConditions = useConditions;
		onChange();
	}

	private void getRootAgent() {}

	@AnyLogicInternalCodegenAPI
	private static void setupPlaceholder() {}

	/**
	 * Default conditions, tested in order. Assuming randomTrue(p) is true with probability p, each
	 * exit gets one fifth: exit 1 gets 0.2, exit 2 gets 0.8 x 0.25 = 0.2, exit 3 gets 0.6 x 1/3 =
	 * 0.2, exit 4 gets 0.4 x 0.5 = 0.2, and the remaining 0.2 falls to exit 5.
	 */
	public boolean condition1(T agent) {
		return randomTrue(0.2);
	}

	public boolean condition2(T agent) {
		return randomTrue(0.25);
	}

	public boolean condition3(T agent) {
		return randomTrue(1.0 / 3.0);
	}

	public boolean condition4(T agent) {
		return randomTrue(0.5);
	}

	/**
	 * Default weights, all 0.2. They are relative, because selection draws from their sum, so they
	 * need not add up to 1; weights of 2, 2, 2, 2 and 2 split agents the same way.
	 */
	public double probability1(T agent) {
		return 0.2;
	}

	public double probability2(T agent) {
		return 0.2;
	}

	public double probability3(T agent) {
		return 0.2;
	}

	public double probability4(T agent) {
		return 0.2;
	}

	public double probability5(T agent) {
		return 0.2;
	}

	/**
	 * Empty hooks reached through handleEnter and handleExit1 to handleExit5; override them to act
	 * on an agent entering or leaving by a given exit.
	 */
	public void onEnter(T agent) {}

	public void onExit1(T agent) {}

	public void onExit2(T agent) {}

	public void onExit3(T agent) {}

	public void onExit4(T agent) {}

	public void onExit5(T agent) {}

	/**
	 * Resets the parent's parameters first, then useConditions. The plain assignment skips
	 * onChange.
	 */
	@Override
	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();
		useConditions = _useConditions_DefaultValue_xjal();
	}

	/**
	 * Handles only the name useConditions and passes every other name to the superclass. With
	 * initializeEnvironment, the value goes through set_useConditions and fires onChange if it
	 * changes; otherwise it is assigned silently. param must be a non-null Boolean, or the cast or
	 * unboxing throws.
	 */
	@Override
	public boolean setParameter(String name, Object param, boolean initializeEnvironment) {
		if ("useConditions".equals(name)) {
			if (initializeEnvironment) {
				set_useConditions((Boolean) param);
			} else {
				useConditions = (Boolean) param;
			}
			return true;
		}
		return super.setParameter(name, param, initializeEnvironment);
	}

	/**
	 * Names the six inner blocks by identity comparison; any other agent goes to the superclass.
	 */
	@Override
	public String getNameOf(Agent agent) {
		if (agent == inBlock) return "inBlock";
		if (agent == outBlock1) return "outBlock1";
		if (agent == outBlock2) return "outBlock2";
		if (agent == outBlock3) return "outBlock3";
		if (agent == outBlock4) return "outBlock4";
		if (agent == outBlock5) return "outBlock5";
		return super.getNameOf(agent);
	}

	@Override
	public String getNameOf(AgentList<?> agentList) {
		return super.getNameOf(agentList);
	}

	/**
	 * Creates the inner entry as a PedSelectOutputEnterPort owned by this block; the local
	 * variable only holds the value being returned.
	 */
	protected SelectOutputIn<T> instantiate_inBlock_xjal() {
		PedSelectOutputEnterPort block;
		return block = new PedSelectOutputEnterPort(this, getEngine(), this, null);
	}

	/**
	 * Marks the entry's condition as not probabilistic. create calls this before createInBlock.
	 */
	private static void setInBlockDeterministic(SelectOutputIn inBlock) {
		inBlock.conditionIsProbabilistic = false;
	}

	private static void createInBlock(SelectOutputIn inBlock) {
		inBlock.create();
	}

	/**
	 * Exit 1 is built as a PedSelectOutputExitPortE. The letters run backwards across the exits,
	 * so exit 2 uses D, exit 3 uses C, exit 4 uses B and exit 5 uses A.
	 */
	protected SelectOutputOut<T> instantiate_outBlock1_xjal() {
		PedSelectOutputExitPortE block;
		return block = new PedSelectOutputExitPortE(this, getEngine(), this, null);
	}

	/**
	 * Points the exit at the shared entry block. create calls this before the exit's own create,
	 * and inBlock must already be set.
	 */
	private void linkOutBlock1(SelectOutputOut<T> outBlock) {
		outBlock.selectOutputIn = inBlock;
	}

	private static void createOutBlock1(SelectOutputOut outBlock) {
		outBlock.create();
	}

	/**
	 * Exit 2 is built as a PedSelectOutputExitPortD; the link and create helpers below follow the
	 * same pattern as exit 1.
	 */
	protected SelectOutputOut<T> instantiate_outBlock2_xjal() {
		PedSelectOutputExitPortD block;
		return block = new PedSelectOutputExitPortD(this, getEngine(), this, null);
	}

	private void linkOutBlock2(SelectOutputOut<T> outBlock) {
		outBlock.selectOutputIn = inBlock;
	}

	private static void createOutBlock2(SelectOutputOut outBlock) {
		outBlock.create();
	}

	/**
	 * Exit 3 is built as a PedSelectOutputExitPortC.
	 */
	protected SelectOutputOut<T> instantiate_outBlock3_xjal() {
		PedSelectOutputExitPortC block;
		return block = new PedSelectOutputExitPortC(this, getEngine(), this, null);
	}

	private void linkOutBlock3(SelectOutputOut<T> outBlock) {
		outBlock.selectOutputIn = inBlock;
	}

	private static void createOutBlock3(SelectOutputOut outBlock) {
		outBlock.create();
	}

	/**
	 * Exit 4 is built as a PedSelectOutputExitPortB.
	 */
	protected SelectOutputOut<T> instantiate_outBlock4_xjal() {
		PedSelectOutputExitPortB block;
		return block = new PedSelectOutputExitPortB(this, getEngine(), this, null);
	}

	private void linkOutBlock4(SelectOutputOut<T> outBlock) {
		outBlock.selectOutputIn = inBlock;
	}

	private static void createOutBlock4(SelectOutputOut outBlock) {
		outBlock.create();
	}

	/**
	 * Exit 5 is built as a PedSelectOutputExitPortA.
	 */
	protected SelectOutputOut<T> instantiate_outBlock5_xjal() {
		PedSelectOutputExitPortA block;
		return block = new PedSelectOutputExitPortA(this, getEngine(), this, null);
	}

	private void linkOutBlock5(SelectOutputOut<T> outBlock) {
		outBlock.selectOutputIn = inBlock;
	}

	private static void createOutBlock5(SelectOutputOut outBlock) {
		outBlock.create();
	}

	// Members of a group all take the output chosen for the first one of them
	SelectOutputOut selectOutput(T agent) {
		// owner and agentCopy alias this and agent, and the method reads every hook and field
		// through them.
		PedSelectOutput owner = this;
		SelectOutputOut ret = null;
		T agentCopy = agent;
		PedGroup group;
		// Returns at once when the agent belongs to a group that already has a stored exit. An
		// agent with no group, or the first member of a group to arrive, falls through to a fresh
		// choice.
		if((group = PedAgentAccess.getPedExtension(agentCopy).getGroup()) != null && (ret = (SelectOutputOut)owner.groupOutputs.get(group)) != null) return ret;
		
		// The first condition that holds wins. If none holds, the agent goes to exit 5, which is
		// therefore the fallback in this mode.
		if(owner.useConditions) {
			if (owner.condition1(agentCopy))
				ret = owner.outBlock1;
			else if (owner.condition2(agentCopy))
				ret = owner.outBlock2;
			else if (owner.condition3(agentCopy))
				ret = owner.outBlock3;
			else if (owner.condition4(agentCopy))
				ret = owner.outBlock4;
			else
				ret = owner.outBlock5;
		} else {
			// The weights are read once per agent. uniform draws r from 0 up to their total, and r
			// is compared against running sums. With all five weights at 0.2, the total is 1.0;
			// for r = 0.45, r is not below 0.2 or 0.4 but is below 0.6, so exit 3 is chosen. When
			// r is at or above the first four weights, the choice is exit 5.
			double r = 0.0;
			double w1 = owner.probability1(agentCopy);
			double w2 = owner.probability2(agentCopy);
			double w3 = owner.probability3(agentCopy);
			double w4 = owner.probability4(agentCopy);
			double w5 = owner.probability5(agentCopy);
			r = owner.uniform(w1+w2+w3+w4+w5);
			if(r < w1)
				ret = owner.outBlock1;
			else if(r < w1+w2)
				ret = owner.outBlock2;
			else if(r < w1+w2+w3)
				ret = owner.outBlock3;
			else if(r < w1+w2+w3+w4)
				ret = owner.outBlock4;
			else
				ret = owner.outBlock5;
		}
		// Stores the choice for the group, so later members get it at the early return; agents
		// with no group leave no entry in the map.
		if(group != null)
			owner.groupOutputs.put(group, ret);
		return ret;
	}

	/**
	 * Package-level entry points that forward an agent to the overridable hooks, one for the entry
	 * and one for each exit.
	 */
	void handleEnter(T agent) {
		onEnter(agent);
	}

	void handleExit1(T agent) {
		onExit1(agent);
	}

	void handleExit2(T agent) {
		onExit2(agent);
	}

	void handleExit3(T agent) {
		onExit3(agent);
	}

	void handleExit4(T agent) {
		onExit4(agent);
	}

	void handleExit5(T agent) {
		onExit5(agent);
	}

	/**
	 * Makes the same group-aware choice as selectOutput but reads the fields directly. It returns
	 * a stored group exit first; otherwise it applies the conditions or the weights, then stores
	 * the result for the group.
	 */
	private SelectOutputOut chooseOutputBlock(T agent) {
		SelectOutputOut ret = null;
		PedGroup group;
		if((group = PedAgentAccess.getPedExtension(agent).getGroup()) != null && (ret = groupOutputs.get(group)) != null) return ret;
		
		if(useConditions) {
			if (condition1(agent))
				ret = outBlock1;
			else if (condition2(agent))
				ret = outBlock2;
			else if (condition3(agent))
				ret = outBlock3;
			else if (condition4(agent))
				ret = outBlock4;
			else
				ret = outBlock5;
		} else {
			double r = 0.0;
			double w1 = probability1(agent);
			double w2 = probability2(agent);
			double w3 = probability3(agent);
			double w4 = probability4(agent);
			double w5 = probability5(agent);
			r = uniform(w1+w2+w3+w4+w5);
			if(r < w1)
				ret = outBlock1;
			else if(r < w1+w2)
				ret = outBlock2;
			else if(r < w1+w2+w3)
				ret = outBlock3;
			else if(r < w1+w2+w3+w4)
				ret = outBlock4;
			else
				ret = outBlock5;
		}
		if(group != null)
			groupOutputs.put(group, ret);
		return ret;
	}

	/**
	 * Registers the group listener with the settings' group manager after the parent has loaded
	 * its settings, so groups that end are dropped from groupOutputs. The method is final, so
	 * subclasses cannot override it and skip the registration.
	 */
	@Override
	final void loadSettings() {
		super.loadSettings();
		getSettings().getGroupManager().addListener(groupListener);
	}

	/**
	 * Unregisters the same listener before the parent disposes, undoing what loadSettings did.
	 */
	@Override
	protected void dispose() {
		getSettings().getGroupManager().removeListener(groupListener);
		super.dispose();
	}

	/**
	 * Called by the listener when a group ends. Removing a group that has no entry leaves the map
	 * unchanged, as HashMap.remove does.
	 */
	private void removeGroupOutput(PedGroup group) {
		groupOutputs.remove(group);
	}

	// Total number of agents that have left through all outputs
	final long resetState() {
		// The sum is a long; updateArrowFill and updateInOvalFill test it against zero.
		return outBlock1.out.count() +
				outBlock2.out.count() +
				outBlock3.out.count() +
				outBlock4.out.count() +
				outBlock5.out.count();
	}

	/**
	 * Maps any of the five outer exit ports, or any port that one of the exit blocks recognises,
	 * to the inner entry port. The outer in port is not matched directly, and any unmatched port
	 * gives null.
	 */
	public InPort getInPort(Port<?, ?> arrivedAtPort) {
		if (arrivedAtPort == out1 || arrivedAtPort == out2 || arrivedAtPort == out3 || arrivedAtPort == out4 || arrivedAtPort == out5) return inBlock.in;
		else if (outBlock1.getInPort(arrivedAtPort) != null) return inBlock.in;
		else if (outBlock2.getInPort(arrivedAtPort) != null) return inBlock.in;
		else if (outBlock3.getInPort(arrivedAtPort) != null) return inBlock.in;
		else if (outBlock4.getInPort(arrivedAtPort) != null) return inBlock.in;
		else if (outBlock5.getInPort(arrivedAtPort) != null) return inBlock.in;
		return null;
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return false | super.isPublicPresentationDefined();
	}

	/**
	 * Connector to exit 5: from (215,-443) it goes down 73 and then right 11, ending at
	 * (226,-370), level with out5.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline3_pointsDX_xjal() {
		return new double[] { 0.0, 0.0, 11.0 };
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline3_pointsDY_xjal() {
		return new double[] { 0.0, 73.0, 73.0 };
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline3_pointsDZ_xjal() {
		return new double[] { 0.0, 0.0, 0.0 };
	}

	/**
	 * Connector to exit 3: down 33 to y -410, level with out3, then right 11.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline1_pointsDX_xjal() {
		return new double[] { 0.0, 0.0, 11.0 };
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline1_pointsDY_xjal() {
		return new double[] { 0.0, 33.0, 33.0 };
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline1_pointsDZ_xjal() {
		return new double[] { 0.0, 0.0, 0.0 };
	}

	/**
	 * Connector to exit 2: down 13 to y -430, level with out2, then right 11.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDX_xjal() {
		return new double[] { 0.0, 0.0, 11.0 };
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDY_xjal() {
		return new double[] { 0.0, 13.0, 13.0 };
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDZ_xjal() {
		return new double[] { 0.0, 0.0, 0.0 };
	}

	/**
	 * Connector to exit 4: down 53 to y -390, level with out4, then right 11.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDX_xjal() {
		return new double[] { 0.0, 0.0, 11.0 };
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDY_xjal() {
		return new double[] { 0.0, 53.0, 53.0 };
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDZ_xjal() {
		return new double[] { 0.0, 0.0, 0.0 };
	}

	/**
	 * Twelve-point outline drawn relative to (216,-453) for arrowLine; DX spans -5 to 3 and DY
	 * spans 0 to 10.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline4_pointsDX_xjal() {
		return new double[] { 0.0, 2.0, 3.0, 1.0, 1.0, 0.0, -2.0, -3.0, -3.0, -5.0, -4.0, -2.0 };
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline4_pointsDY_xjal() {
		return new double[] { 0.0, 2.0, 5.0, 6.0, 9.0, 10.0, 10.0, 9.0, 6.0, 5.0, 2.0, 0.0 };
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline4_pointsDZ_xjal() {
		return new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
	}

	/**
	 * Consumes clicks on clickSensitiveArea by returning true without any other action; other ids
	 * go to the superclass.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public boolean onShapeClick(int shapeId, int index, double pixelX, double pixelY) {
		switch (shapeId) {
			case clickSensitiveArea:
				return true;
			default:
				return super.onShapeClick(shapeId, index, pixelX, pixelY);
		}
	}

	/**
	 * Id 0 is the presentation group, whose members are listed in _presentation_content.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public int[] getShapeGroupContent(int shapeId) {
		switch (shapeId) {
			case 0: // presentation group
				return _presentation_content;
			default:
				return super.getShapeGroupContent(shapeId);
		}
	}

	/**
	 * Names only the shapes described by id. Persistent shape objects are named by
	 * getNameOfShape_xjal instead.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOfShape(int shapeId) {
		switch (shapeId) {
			case cannotExit0Indicator:
				return "cannotExit0Indicator";
			case textOut0Count:
				return "textOut0Count";
			case clickSensitiveArea:
				return "clickSensitiveArea";
			case textInCount:
				return "textInCount";
			case textOut1Count:
				return "textOut1Count";
			case textOut2Count:
				return "textOut2Count";
			case textOut3Count:
				return "textOut3Count";
			case textOut4Count:
				return "textOut4Count";
			case cannotExit0Indicator1:
				return "cannotExit0Indicator1";
			case cannotExit2Indicator:
				return "cannotExit2Indicator";
			case cannotExit3Indicator:
				return "cannotExit3Indicator";
			case cannotExitDIndicator:
				return "cannotExitDIndicator";
			case line:
				return "line";
			case line1:
				return "line1";
			default:
				return super.getNameOfShape(shapeId);
		}
	}

	/**
	 * Indicators are ovals, counters are texts, the click area is a rounded rectangle, and line
	 * and line1 are lines.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public ShapeType getShapeType(int shapeId) {
		switch (shapeId) {
			case cannotExit0Indicator:
				return SHAPE_OVAL;
			case textOut0Count:
				return SHAPE_TEXT;
			case clickSensitiveArea:
				return SHAPE_ROUNDED_RECTANGLE;
			case textInCount:
				return SHAPE_TEXT;
			case textOut1Count:
				return SHAPE_TEXT;
			case textOut2Count:
				return SHAPE_TEXT;
			case textOut3Count:
				return SHAPE_TEXT;
			case textOut4Count:
				return SHAPE_TEXT;
			case cannotExit0Indicator1:
				return SHAPE_OVAL;
			case cannotExit2Indicator:
				return SHAPE_OVAL;
			case cannotExit3Indicator:
				return SHAPE_OVAL;
			case cannotExitDIndicator:
				return SHAPE_OVAL;
			case line:
				return SHAPE_LINE;
			case line1:
				return SHAPE_LINE;
			default:
				return super.getShapeType(shapeId);
		}
	}

	/**
	 * Exit indicators sit at x 230 and at y -450, -430, -410, -390 and -370, the same points where
	 * drawPorts places out1 to out5. The out counters sit 5 units further right, at x 235.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeX(int shapeId, int index) {
		switch (shapeId) {
			case cannotExit0Indicator:
				return 230.0;
			case textOut0Count:
				return 235.0;
			case clickSensitiveArea:
				return 205.0;
			case textInCount:
				return 210.0;
			case textOut1Count:
				return 235.0;
			case textOut2Count:
				return 235.0;
			case textOut3Count:
				return 235.0;
			case textOut4Count:
				return 235.0;
			case cannotExit0Indicator1:
				return 230.0;
			case cannotExit2Indicator:
				return 230.0;
			case cannotExit3Indicator:
				return 230.0;
			case cannotExitDIndicator:
				return 230.0;
			case line:
				return 204.0;
			case line1:
				return 218.0;
			default:
				return super.getShapeX(shapeId, index);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeY(int shapeId, int index) {
		switch (shapeId) {
			case cannotExit0Indicator:
				return -450.0;
			case textOut0Count:
				return -450.0;
			case clickSensitiveArea:
				return -460.0;
			case textInCount:
				return -444.0;
			case textOut1Count:
				return -430.0;
			case textOut2Count:
				return -411.0;
			case textOut3Count:
				return -390.0;
			case textOut4Count:
				return -370.0;
			case cannotExit0Indicator1:
				return -430.0;
			case cannotExit2Indicator:
				return -410.0;
			case cannotExit3Indicator:
				return -390.0;
			case cannotExitDIndicator:
				return -370.0;
			case line:
				return -450.0;
			case line1:
				return -450.0;
			default:
				return super.getShapeY(shapeId, index);
		}
	}

	/**
	 * Indicator ovals get no outline colour here. The click area is outlined in red while
	 * errorStatus is set, and the two lines are dark olive green.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public Color getShapeLineColor(int shapeId, int index) {
		switch (shapeId) {
			case cannotExit0Indicator:
				return null;
			case clickSensitiveArea:
				return errorStatus ? UtilitiesColor.red : null;
			case cannotExit0Indicator1:
				return null;
			case cannotExit2Indicator:
				return null;
			case cannotExit3Indicator:
				return null;
			case cannotExitDIndicator:
				return null;
			case line:
				return UtilitiesColor.darkOliveGreen;
			case line1:
				return UtilitiesColor.darkOliveGreen;
			default:
				return super.getShapeLineColor(shapeId, index);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public LineStyle getShapeLineStyle(int shapeId, int index) {
		switch (shapeId) {
			case cannotExit0Indicator:
				return LINE_STYLE_SOLID;
			case clickSensitiveArea:
				return LINE_STYLE_SOLID;
			case cannotExit0Indicator1:
				return LINE_STYLE_SOLID;
			case cannotExit2Indicator:
				return LINE_STYLE_SOLID;
			case cannotExit3Indicator:
				return LINE_STYLE_SOLID;
			case cannotExitDIndicator:
				return LINE_STYLE_SOLID;
			case line:
				return LINE_STYLE_SOLID;
			case line1:
				return LINE_STYLE_SOLID;
			default:
				return super.getShapeLineStyle(shapeId, index);
		}
	}

	/**
	 * Indicator rings are drawn 3 wide and the click area outline 2 wide.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeLineWidth(int shapeId, int index) {
		switch (shapeId) {
			case cannotExit0Indicator:
				return 3.0;
			case clickSensitiveArea:
				return 2.0;
			case cannotExit0Indicator1:
				return 3.0;
			case cannotExit2Indicator:
				return 3.0;
			case cannotExit3Indicator:
				return 3.0;
			case cannotExitDIndicator:
				return 3.0;
			default:
				return super.getShapeLineWidth(shapeId, index);
		}
	}

	/**
	 * Both lines run 8 units right and 0 down: line goes from x 204 to 212 and line1 from 218 to
	 * 226, both at y -450, the exit 1 row.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeLineDx(int shapeId, int index) {
		switch (shapeId) {
			case line:
				return 8.0;
			case line1:
				return 8.0;
			default:
				return super.getShapeLineDx(shapeId, index);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeLineDy(int shapeId, int index) {
		switch (shapeId) {
			case line:
				return 0.0;
			case line1:
				return 0.0;
			default:
				return super.getShapeLineDy(shapeId, index);
		}
	}

	/**
	 * Indicators are 20 wide. The click area is also 20 wide, and its height of 95 takes it from y
	 * -460 down to -365, covering all five exit rows.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeWidth(int shapeId, int index) {
		switch (shapeId) {
			case cannotExit0Indicator:
				return 20.0;
			case clickSensitiveArea:
				return 20.0;
			case cannotExit0Indicator1:
				return 20.0;
			case cannotExit2Indicator:
				return 20.0;
			case cannotExit3Indicator:
				return 20.0;
			case cannotExitDIndicator:
				return 20.0;
			default:
				return super.getShapeWidth(shapeId, index);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeHeight(int shapeId, int index) {
		switch (shapeId) {
			case cannotExit0Indicator:
				return 20.0;
			case clickSensitiveArea:
				return 95.0;
			case cannotExit0Indicator1:
				return 20.0;
			case cannotExit2Indicator:
				return 20.0;
			case cannotExit3Indicator:
				return 20.0;
			case cannotExitDIndicator:
				return 20.0;
			default:
				return super.getShapeHeight(shapeId, index);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeRadiusX(int shapeId, int index) {
		switch (shapeId) {
			case cannotExit0Indicator:
				return 10.0;
			case clickSensitiveArea:
				return 5.0;
			case cannotExit0Indicator1:
				return 10.0;
			case cannotExit2Indicator:
				return 10.0;
			case cannotExit3Indicator:
				return 10.0;
			case cannotExitDIndicator:
				return 10.0;
			default:
				return super.getShapeRadiusX(shapeId, index);
		}
	}

	/**
	 * Indicator ovals reuse their X radius of 10, so they are circles of diameter 20.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeRadiusY(int shapeId, int index) {
		switch (shapeId) {
			case cannotExit0Indicator:
				return getShapeRadiusX(shapeId, index);
			case clickSensitiveArea:
				return 5.0;
			case cannotExit0Indicator1:
				return getShapeRadiusX(shapeId, index);
			case cannotExit2Indicator:
				return getShapeRadiusX(shapeId, index);
			case cannotExit3Indicator:
				return getShapeRadiusX(shapeId, index);
			case cannotExitDIndicator:
				return getShapeRadiusX(shapeId, index);
			default:
				return super.getShapeRadiusY(shapeId, index);
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public Object getShapeText(int shapeId, int index) {
		switch (shapeId) {
			case textOut0Count:
				return "123";
			case textInCount:
				return "123";
			case textOut1Count:
				return "123";
			case textOut2Count:
				return "123";
			case textOut3Count:
				return "123";
			case textOut4Count:
				return "123";
			default:
				return super.getShapeText(shapeId, index);
		}
	}

	/**
	 * All counters use the same 8-point plain font through their aliases.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public Font getShapeFont(int shapeId, int index) {
		switch (shapeId) {
			case textOut0Count:
				return _textOut0Count_Font;
			case textInCount:
				return _textInCount_Font;
			case textOut1Count:
				return _textOut1Count_Font;
			case textOut2Count:
				return _textOut2Count_Font;
			case textOut3Count:
				return _textOut3Count_Font;
			case textOut4Count:
				return _textOut4Count_Font;
			default:
				return super.getShapeFont(shapeId, index);
		}
	}

	/**
	 * The in counter is right-aligned at x 210, so its text ends just left of the entry; the out
	 * counters are left-aligned from x 235.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public TextAlignment getShapeTextAlignment(int shapeId, int index) {
		switch (shapeId) {
			case textOut0Count:
				return ALIGNMENT_LEFT;
			case textInCount:
				return ALIGNMENT_RIGHT;
			case textOut1Count:
				return ALIGNMENT_LEFT;
			case textOut2Count:
				return ALIGNMENT_LEFT;
			case textOut3Count:
				return ALIGNMENT_LEFT;
			case textOut4Count:
				return ALIGNMENT_LEFT;
			default:
				return super.getShapeTextAlignment(shapeId, index);
		}
	}

	/**
	 * Fills the shape yellow-green once any agent has left by any exit; while resetState is 0, a
	 * null fill leaves it unfilled.
	 */
	@AnyLogicInternalCodegenAPI
	void updateArrowFill(ShapePolyLine shapePolyLine) {
		shapePolyLine.setFillColor(resetState() == 0 ? null : UtilitiesColor.yellowGreen);
	}

	/**
	 * Uses the same rule as updateArrowFill for the entry dot.
	 */
	@AnyLogicInternalCodegenAPI
	void updateInOvalFill(ShapeOval shapeOval) {
		shapeOval.setFillColor(resetState() == 0 ? null : UtilitiesColor.yellowGreen);
	}

	/**
	 * Red outline while exit 1's out port reports an error; a null colour removes the outline
	 * otherwise. The four methods below apply the same rule to exits 2 to 5.
	 */
	@AnyLogicInternalCodegenAPI
	void updatePortError1(ShapeOval shapeOval) {
		shapeOval.setLineColor(outBlock1.out.isError() ? UtilitiesColor.red : null);
	}

	@AnyLogicInternalCodegenAPI
	void updatePortError2(ShapeOval shapeOval) {
		shapeOval.setLineColor(outBlock2.out.isError() ? UtilitiesColor.red : null);
	}

	@AnyLogicInternalCodegenAPI
	void updatePortError3(ShapeOval shapeOval) {
		shapeOval.setLineColor(outBlock3.out.isError() ? UtilitiesColor.red : null);
	}

	@AnyLogicInternalCodegenAPI
	void updatePortError4(ShapeOval shapeOval) {
		shapeOval.setLineColor(outBlock4.out.isError() ? UtilitiesColor.red : null);
	}

	@AnyLogicInternalCodegenAPI
	void updatePortError5(ShapeOval shapeOval) {
		shapeOval.setLineColor(outBlock5.out.isError() ? UtilitiesColor.red : null);
	}

	/**
	 * Builds every persistent shape object. Each constructor calls this before creating its ports,
	 * and initGroupShape needs the three flowchart parts to exist before it groups them.
	 */
	@AnyLogicInternalCodegenAPI
	private void getTopBlock() {
		// The digits sit at x 237, 8 units above each exit row: label1 at -458 for out1 at -450,
		// and so on down to label5 at -378 for out5 at -370.
		label1 = new ShapeText(SHAPE_DRAW_2D, true, 237.0, -458.0, 0.0, 0.0, UtilitiesColor.dimGray, "1", _text1_Font, ALIGNMENT_CENTER);
		label5 = new ShapeText(SHAPE_DRAW_2D, true, 237.0, -378.0, 0.0, 0.0, UtilitiesColor.dimGray, "5", _text_Font, ALIGNMENT_CENTER);
		label3 = new ShapeText(SHAPE_DRAW_2D, true, 237.0, -418.0, 0.0, 0.0, UtilitiesColor.dimGray, "3", _text2_Font, ALIGNMENT_CENTER);
		label2 = new ShapeText(SHAPE_DRAW_2D, true, 237.0, -438.0, 0.0, 0.0, UtilitiesColor.dimGray, "2", _text3_Font, ALIGNMENT_CENTER);
		label4 = new ShapeText(SHAPE_DRAW_2D, true, 237.0, -398.0, 0.0, 0.0, UtilitiesColor.dimGray, "4", _text4_Font, ALIGNMENT_CENTER);
		// Panel headings use the false flag, unlike the icon shapes built with true.
		parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Parameters", _ParametersLabel1_Font, ALIGNMENT_LEFT);
		functionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 370.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Functions", _FunctionsLabel1_Font, ALIGNMENT_LEFT);
		// The flowchart highlight, frame and title are all hidden straight after construction.
		flowchartHighlight = new ShapeRoundedRectangle(true, -350.0, -190.0, 0.0, null, UtilitiesColor.oliveDrab, 400.0, 30.0, 10.0, 1.0, LINE_STYLE_SOLID);
		flowchartHighlight.setVisible(false);
		flowchartFrame = new ShapeRoundedRectangle(true, -350.0, -190.0, 0.0, UtilitiesColor.black, _roundRectangle_Fill_Color, 400.0, 480.0, 10.0, 1.0, LINE_STYLE_SOLID);
		flowchartFrame.setVisible(false);
		flowchartTitle = new ShapeText(SHAPE_DRAW_2D, true, -340.0, -184.0, 0.0, 0.0, UtilitiesColor.white, "Flowchart", _text5_Font, ALIGNMENT_LEFT);
		flowchartTitle.setVisible(false);
		// All four connectors start at the same point, (215,-443), just below the entry.
		connectorLine3 = new ShapePolyLine(SHAPE_DRAW_2D, true, 215.0, -443.0, 0.0, UtilitiesColor.darkOliveGreen, null, 3, _polyline3_pointsDX_xjal(), _polyline3_pointsDY_xjal(), _polyline3_pointsDZ_xjal(), false, 0.0, 1.0, LINE_STYLE_SOLID);
		connectorLine1 = new ShapePolyLine(SHAPE_DRAW_2D, true, 215.0, -443.0, 0.0, UtilitiesColor.darkOliveGreen, null, 3, _polyline1_pointsDX_xjal(), _polyline1_pointsDY_xjal(), _polyline1_pointsDZ_xjal(), false, 0.0, 1.0, LINE_STYLE_SOLID);
		connectorLine0 = new ShapePolyLine(SHAPE_DRAW_2D, true, 215.0, -443.0, 0.0, UtilitiesColor.darkOliveGreen, null, 3, _polyline_pointsDX_xjal(), _polyline_pointsDY_xjal(), _polyline_pointsDZ_xjal(), false, 0.0, 1.0, LINE_STYLE_SOLID);
		connectorLine2 = new ShapePolyLine(SHAPE_DRAW_2D, true, 215.0, -443.0, 0.0, UtilitiesColor.darkOliveGreen, null, 3, _polyline2_pointsDX_xjal(), _polyline2_pointsDY_xjal(), _polyline2_pointsDZ_xjal(), false, 0.0, 1.0, LINE_STYLE_SOLID);
		arrowLine = new PedSelectOutputPolyLineShape(this, SHAPE_DRAW_2D, true, 216.0, -453.0, 0.0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 12, _polyline4_pointsDX_xjal(), _polyline4_pointsDY_xjal(), _polyline4_pointsDZ_xjal(), false, 10.0, 1.0, LINE_STYLE_SOLID);
		inOval = new PedSelectOutputDotShapeA(this, SHAPE_DRAW_2D, true, 215.0, -454.0, 0.0, 0.0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 2.0, 2.0, 10.0, 1.0, LINE_STYLE_SOLID);
		questionMark = new ShapeText(SHAPE_DRAW_2D, true, 218.0, -464.0, 0.0, 0.0, UtilitiesColor.black, "?", _text6_Font, ALIGNMENT_LEFT);
		// Error rings have a radius of 7.5, a line width of 2 and no colours at first;
		// updatePortError1 to updatePortError5 give them a red outline when needed.
		portError1Oval = new PedSelectOutputDotShapeB(this, SHAPE_DRAW_2D, true, 230.0, -450.0, 0.0, 0.0, null, null, 7.5, 7.5, 10.0, 2.0, LINE_STYLE_SOLID);
		portError2Oval = new PedSelectOutputRingShapeA(this, SHAPE_DRAW_2D, true, 230.0, -430.0, 0.0, 0.0, null, null, 7.5, 7.5, 10.0, 2.0, LINE_STYLE_SOLID);
		portError3Oval = new PedSelectOutputRingShapeD(this, SHAPE_DRAW_2D, true, 230.0, -410.0, 0.0, 0.0, null, null, 7.5, 7.5, 10.0, 2.0, LINE_STYLE_SOLID);
		portError4Oval = new PedSelectOutputRingShapeC(this, SHAPE_DRAW_2D, true, 230.0, -390.0, 0.0, 0.0, null, null, 7.5, 7.5, 10.0, 2.0, LINE_STYLE_SOLID);
		portError5Oval = new PedSelectOutputRingShapeB(this, SHAPE_DRAW_2D, true, 230.0, -370.0, 0.0, 0.0, null, null, 7.5, 7.5, 10.0, 2.0, LINE_STYLE_SOLID);
	}

	/**
	 * Groups the three hidden flowchart parts at (400,-340). It must run after getTopBlock, since
	 * the array takes the field values that exist at the time of the call.
	 */
	@AnyLogicInternalCodegenAPI
	private void initGroupShape() {
		flowchartGroup = new ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0, -340.0, 0.0, 0.0, new Object[] { flowchartHighlight, flowchartFrame, flowchartTitle } );
		flowchartGroup.setVisible(false);
	}

	/**
	 * Maps the ids of persistent shapes to the objects built in getTopBlock and initGroupShape;
	 * ids with no object here go to the superclass.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public Object getPersistentShape(int shapeId) {
		switch (shapeId) {
			case _text1:
				return label1;
			case _text:
				return label5;
			case _text2:
				return label3;
			case _text3:
				return label2;
			case _text4:
				return label4;
			case _ParametersLabel1:
				return parametersLabel;
			case _FunctionsLabel1:
				return functionsLabel;
			case _roundRectangle1:
				return flowchartHighlight;
			case _roundRectangle:
				return flowchartFrame;
			case _text5:
				return flowchartTitle;
			case _group2:
				return flowchartGroup;
			case _polyline3:
				return connectorLine3;
			case _polyline1:
				return connectorLine1;
			case _polyline:
				return connectorLine0;
			case _polyline2:
				return connectorLine2;
			case _polyline4:
				return arrowLine;
			case _oval2:
				return inOval;
			case _text6:
				return questionMark;
			case _portError1:
				return portError1Oval;
			case _portError2:
				return portError2Oval;
			case _portError3:
				return portError3Oval;
			case _portError4:
				return portError4Oval;
			case _portError5:
				return portError5Oval;
			default:
				return super.getPersistentShape(shapeId);
		}
	}

	/**
	 * Compares the shape against each persistent field in turn and returns the design name of the
	 * first match. A null shape, or any exception during matching, gives null; if nothing matches,
	 * the superclass decides.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOfShape_xjal(Object shape) {
		try {
			if (shape == null) return null;
			String name;
			if ((name = checkNameOfShape_xjal(shape, label1, "text1")) != null) return name;
			if ((name = checkNameOfShape_xjal(shape, label5, "text")) != null) return name;
			if ((name = checkNameOfShape_xjal(shape, label3, "text2")) != null) return name;
			if ((name = checkNameOfShape_xjal(shape, label2, "text3")) != null) return name;
			if ((name = checkNameOfShape_xjal(shape, label4, "text4")) != null) return name;
			if ((name = checkNameOfShape_xjal(shape, parametersLabel, "ParametersLabel1")) != null) return name;
			if ((name = checkNameOfShape_xjal(shape, functionsLabel, "FunctionsLabel1")) != null) return name;
			if ((name = checkNameOfShape_xjal(shape, flowchartHighlight, "roundRectangle1")) != null) return name;
			if ((name = checkNameOfShape_xjal(shape, flowchartFrame, "roundRectangle")) != null) return name;
			if ((name = checkNameOfShape_xjal(shape, flowchartTitle, "text5")) != null) return name;
			if ((name = checkNameOfShape_xjal(shape, flowchartGroup, "group2")) != null) return name;
			if ((name = checkNameOfShape_xjal(shape, connectorLine3, "polyline3")) != null) return name;
			if ((name = checkNameOfShape_xjal(shape, connectorLine1, "polyline1")) != null) return name;
			if ((name = checkNameOfShape_xjal(shape, connectorLine0, "polyline")) != null) return name;
			if ((name = checkNameOfShape_xjal(shape, connectorLine2, "polyline2")) != null) return name;
			if ((name = checkNameOfShape_xjal(shape, arrowLine, "polyline4")) != null) return name;
			if ((name = checkNameOfShape_xjal(shape, inOval, "oval2")) != null) return name;
			if ((name = checkNameOfShape_xjal(shape, questionMark, "text6")) != null) return name;
			if ((name = checkNameOfShape_xjal(shape, portError1Oval, "portError1")) != null) return name;
			if ((name = checkNameOfShape_xjal(shape, portError2Oval, "portError2")) != null) return name;
			if ((name = checkNameOfShape_xjal(shape, portError3Oval, "portError3")) != null) return name;
			if ((name = checkNameOfShape_xjal(shape, portError4Oval, "portError4")) != null) return name;
			if ((name = checkNameOfShape_xjal(shape, portError5Oval, "portError5")) != null) return name;
		} catch (Exception e) {
			return null;
		}
		return super.getNameOfShape_xjal(shape);
	}

	/**
	 * Skips drawing during a simplified model paint. Otherwise it draws in at (200,-450) and out1
	 * to out5 at x 230, from y -450 to -370 in steps of 20; out5 is drawn downward (dy 20) and the
	 * others upward.
	 */
	@AnyLogicInternalCodegenAPI
	private void drawPorts(Panel panel, Graphics2D graphics, boolean simplified, boolean isModelPaintEvent) {
		if (isModelPaintEvent && simplified) return;
		drawPort(panel, graphics, 200, -450, -20, -20, null, in);
		drawPort(panel, graphics, 230, -370, 0, 20, null, out5);
		drawPort(panel, graphics, 230, -450, 0, -20, null, out1);
		drawPort(panel, graphics, 230, -410, 0, -20, null, out3);
		drawPort(panel, graphics, 230, -430, 0, -20, null, out2);
		drawPort(panel, graphics, 230, -390, 0, -20, null, out4);
	}

	/**
	 * Draws the parameter list at x 100, from y 100 to 430, and skips it entirely when simplified;
	 * drawModelElements draws the same entries.
	 */
	@AnyLogicInternalCodegenAPI
	private void drawErrorStatus(Panel panel, Graphics2D graphics, boolean simplified) {
		if (!simplified) drawParameter(panel, graphics, 100, 100, 10, 0, "useConditions", useConditions, 0);
		if (!simplified) drawParameter(panel, graphics, 100, 130, 10, 0, "condition1", null, 4096);
		if (!simplified) drawParameter(panel, graphics, 100, 150, 10, 0, "condition2", null, 4096);
		if (!simplified) drawParameter(panel, graphics, 100, 170, 10, 0, "condition3", null, 4096);
		if (!simplified) drawParameter(panel, graphics, 100, 190, 10, 0, "condition4", null, 4096);
		if (!simplified) drawParameter(panel, graphics, 100, 220, 10, 0, "probability1", null, 4096);
		if (!simplified) drawParameter(panel, graphics, 100, 240, 10, 0, "probability2", null, 4096);
		if (!simplified) drawParameter(panel, graphics, 100, 260, 10, 0, "probability3", null, 4096);
		if (!simplified) drawParameter(panel, graphics, 100, 280, 10, 0, "probability4", null, 4096);
		if (!simplified) drawParameter(panel, graphics, 100, 300, 10, 0, "probability5", null, 4096);
		if (!simplified) drawParameter(panel, graphics, 100, 330, 10, 0, "onEnter", null, 4096);
		if (!simplified) drawParameter(panel, graphics, 100, 350, 10, 0, "onExit1", null, 4096);
		if (!simplified) drawParameter(panel, graphics, 100, 370, 10, 0, "onExit2", null, 4096);
		if (!simplified) drawParameter(panel, graphics, 100, 390, 10, 0, "onExit3", null, 4096);
		if (!simplified) drawParameter(panel, graphics, 100, 410, 10, 0, "onExit4", null, 4096);
		if (!simplified) drawParameter(panel, graphics, 100, 430, 10, 0, "onExit5", null, 4096);
	}

	/**
	 * Draws the countPeds function entry at (400,100) unless simplified.
	 */
	@AnyLogicInternalCodegenAPI
	private void drawFunctions(Panel panel, Graphics2D graphics, boolean simplified) {
		if (!simplified) drawFunction(panel, graphics, 400, 100, 10, 0, "countPeds");
	}

	/**
	 * Calls the parent with isSuccessor set to true. The ports are drawn unless this is a
	 * successor call with publicOnly, and the parameter and function entries appear only when
	 * publicOnly is false.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
		super.drawModelElements(panel, g, publicOnly, true);
		if (!isSuccessor || !publicOnly) {
			drawPort(panel, g, 200, -450, -20, -20, null, in);
			drawPort(panel, g, 230, -370, 0, 20, null, out5);
			drawPort(panel, g, 230, -450, 0, -20, null, out1);
			drawPort(panel, g, 230, -410, 0, -20, null, out3);
			drawPort(panel, g, 230, -430, 0, -20, null, out2);
			drawPort(panel, g, 230, -390, 0, -20, null, out4);
		}
		if (!publicOnly) drawParameter(panel, g, 100, 100, 10, 0, "useConditions", useConditions, 0);
		if (!publicOnly) drawParameter(panel, g, 100, 130, 10, 0, "condition1", null, 4096);
		if (!publicOnly) drawParameter(panel, g, 100, 150, 10, 0, "condition2", null, 4096);
		if (!publicOnly) drawParameter(panel, g, 100, 170, 10, 0, "condition3", null, 4096);
		if (!publicOnly) drawParameter(panel, g, 100, 190, 10, 0, "condition4", null, 4096);
		if (!publicOnly) drawParameter(panel, g, 100, 220, 10, 0, "probability1", null, 4096);
		if (!publicOnly) drawParameter(panel, g, 100, 240, 10, 0, "probability2", null, 4096);
		if (!publicOnly) drawParameter(panel, g, 100, 260, 10, 0, "probability3", null, 4096);
		if (!publicOnly) drawParameter(panel, g, 100, 280, 10, 0, "probability4", null, 4096);
		if (!publicOnly) drawParameter(panel, g, 100, 300, 10, 0, "probability5", null, 4096);
		if (!publicOnly) drawParameter(panel, g, 100, 330, 10, 0, "onEnter", null, 4096);
		if (!publicOnly) drawParameter(panel, g, 100, 350, 10, 0, "onExit1", null, 4096);
		if (!publicOnly) drawParameter(panel, g, 100, 370, 10, 0, "onExit2", null, 4096);
		if (!publicOnly) drawParameter(panel, g, 100, 390, 10, 0, "onExit3", null, 4096);
		if (!publicOnly) drawParameter(panel, g, 100, 410, 10, 0, "onExit4", null, 4096);
		if (!publicOnly) drawParameter(panel, g, 100, 430, 10, 0, "onExit5", null, 4096);
		if (!publicOnly) drawFunction(panel, g, 400, 100, 10, 0, "countPeds");
	}

	/**
	 * Only the useConditions entry at (100,100) responds; a hit opens an inspect window for it.
	 */
	@AnyLogicInternalCodegenAPI
	private boolean clickErrorStatus(Panel panel, double pixelX, double pixelY, boolean simplified) {
		if (!simplified && modelElementContains(pixelX, pixelY, 100.0, 100.0)) {
			panel.addInspect(100.0, 100.0, this, "useConditions");
			return true;
		}
		return false;
	}

	/**
	 * Tests the six port positions in drawing order and opens an inspect window on the first one
	 * hit. It returns false without testing when both flags are set.
	 */
	@AnyLogicInternalCodegenAPI
	private boolean inspectPort(Panel panel, double pixelX, double pixelY, boolean simplified, boolean isInspectEvent) {
		if (isInspectEvent && simplified) return false;
		if(modelElementContains(pixelX, pixelY, 200, -450)) {
			panel.addInspect(200, -450, this, "in");
			return true;
		}
		if(modelElementContains(pixelX, pixelY, 230, -370)) {
			panel.addInspect(230, -370, this, "out5");
			return true;
		}
		if(modelElementContains(pixelX, pixelY, 230, -450)) {
			panel.addInspect(230, -450, this, "out1");
			return true;
		}
		if(modelElementContains(pixelX, pixelY, 230, -410)) {
			panel.addInspect(230, -410, this, "out3");
			return true;
		}
		if(modelElementContains(pixelX, pixelY, 230, -430)) {
			panel.addInspect(230, -430, this, "out2");
			return true;
		}
		if(modelElementContains(pixelX, pixelY, 230, -390)) {
			panel.addInspect(230, -390, this, "out4");
			return true;
		}
		return false;
	}

	/**
	 * Gives the useConditions entry the first chance at a click, then the ports, then the parent.
	 * publicOnly is passed as the simplified flag and isSuccessor as the inspect flag.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
		if(clickErrorStatus(panel, x, y, publicOnly)) return true;
		if(inspectPort(panel, x, y, publicOnly, isSuccessor)) return true;
		return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
	}

	/**
	 * Names the six outer ports by identity comparison; any other port goes to the superclass.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOf(Port<?,?> port) {
		if (port == in) return "in";
		if (port == out5) return "out5";
		if (port == out1) return "out1";
		if (port == out3) return "out3";
		if (port == out2) return "out2";
		if (port == out4) return "out4";
		return super.getNameOf(port);
	}

	/**
	 * Generic constructor
	 */
	public PedSelectOutput(Engine engine, Agent owner, AgentList<? extends PedSelectOutput> agentList) {
		// Runs the parent first, then the shapes, then the six ports. The inner blocks are created
		// here only when isTopLevelClass_xjal reports this class.
		super(engine, owner, agentList);
		getTopBlock();
		in = new Port(this);
		out5 = new Port(this);
		out1 = new Port(this);
		out3 = new Port(this);
		out2 = new Port(this);
		out4 = new Port(this);
		if (isTopLevelClass_xjal(PedSelectOutput.class)) instantiateBaseStructure_xjal();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
	}

	/**
	 * Creates the six inner blocks after the parent's structure. create, start and onDestroy
	 * dereference them, so this must run before any of those.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		inBlock = instantiate_inBlock_xjal();
		outBlock1 = instantiate_outBlock1_xjal();
		outBlock2 = instantiate_outBlock2_xjal();
		outBlock3 = instantiate_outBlock3_xjal();
		outBlock4 = instantiate_outBlock4_xjal();
		outBlock5 = instantiate_outBlock5_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private static void clearPlaceholder() {}

	/**
	 * Builds the shapes and ports but not the inner blocks; instantiateBaseStructure_xjal must run
	 * before create.
	 */
	public PedSelectOutput() {
		getTopBlock();
		in = new Port(this);
		out5 = new Port(this);
		out1 = new Port(this);
		out3 = new Port(this);
		out2 = new Port(this);
		out4 = new Port(this);
	}

	/**
	 * Sets useConditions directly after markParametersAreSet, so onChange does not fire.
	 */
	public PedSelectOutput(boolean useConditions) {
		getTopBlock();
		in = new Port(this);
		out5 = new Port(this);
		out1 = new Port(this);
		out3 = new Port(this);
		out2 = new Port(this);
		out4 = new Port(this);
		markParametersAreSet();
		this.useConditions = useConditions;
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void create() {
		// The order matters: the group shape and icon come first; then the entry is made
		// deterministic and created; then each exit is linked to the entry before its own create;
		// and only then are the outer ports mapped onto the inner ports. onCreate runs only for
		// the top-level class.
		super.create();
		PedSelectOutput owner = this;
		owner.initGroupShape();
		// The icon content mixes int shape ids, described by the switch getters, with the shape
		// objects built in getTopBlock.
		owner.iconShape.initialize_xjal(true, true, new Object[] { cannotExit0Indicator, textOut0Count, clickSensitiveArea, label1, label5, textInCount, label3, label2, label4, textOut1Count, textOut2Count, textOut3Count, textOut4Count, cannotExit0Indicator1, cannotExit2Indicator, cannotExit3Indicator, cannotExitDIndicator, connectorLine3, connectorLine1, connectorLine0, line, line1, connectorLine2, arrowLine, inOval, questionMark, portError1Oval, portError2Oval, portError3Oval, portError4Oval, portError5Oval } );
		setInBlockDeterministic(owner.inBlock);
		createInBlock(owner.inBlock);
		linkOutBlock1(owner.outBlock1);
		createOutBlock1(owner.outBlock1);
		linkOutBlock2(owner.outBlock2);
		createOutBlock2(owner.outBlock2);
		linkOutBlock3(owner.outBlock3);
		createOutBlock3(owner.outBlock3);
		linkOutBlock4(owner.outBlock4);
		createOutBlock4(owner.outBlock4);
		linkOutBlock5(owner.outBlock5);
		createOutBlock5(owner.outBlock5);
		// The mapping happens after all inner blocks are created, so every inner port already
		// exists.
		owner.in.map(owner.inBlock.in);
		owner.out1.map(owner.outBlock1.out);
		owner.out2.map(owner.outBlock2.out);
		owner.out3.map(owner.outBlock3.out);
		owner.out4.map(owner.outBlock4.out);
		owner.out5.map(owner.outBlock5.out);
		setupInitialConditions_xjal(PedSelectOutput.class);
		if (isTopLevelClass_xjal(PedSelectOutput.class)) onCreate();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void start() {
		// Starts the parent, then the entry, then exits 1 to 5. onStartup runs only for the
		// top-level class.
		super.start();
		inBlock.start();
		outBlock1.start();
		outBlock2.start();
		outBlock3.start();
		outBlock4.start();
		outBlock5.start();
		if (isTopLevelClass_xjal(PedSelectOutput.class)) onStartup();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		super.setupPlainVariables_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private static void resetPlaceholder() {}

	@Override
	public List<Object> getEmbeddedObjects() {
		List<Object> _result_xjal = super.getEmbeddedObjects();
		// Uses a new LinkedList when the parent returns null, then appends the six inner blocks.
		if(_result_xjal == null) _result_xjal = new LinkedList();
		_result_xjal.add(inBlock);
		_result_xjal.add(outBlock1);
		_result_xjal.add(outBlock2);
		_result_xjal.add(outBlock3);
		_result_xjal.add(outBlock4);
		_result_xjal.add(outBlock5);
		return _result_xjal;
	}

	@Override
	public AgentList<? extends PedSelectOutput> getPopulation() {
		return (AgentList<? extends PedSelectOutput>) super.getPopulation();
	}

	@Override
	public List<? extends PedSelectOutput> agentsInRange(double dist) {
		return (List<? extends PedSelectOutput>) super.agentsInRange(dist);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onDestroy() {
		// Destroys the six outer ports first, then the six inner blocks, then the parent.
		in.onDestroy();
		out5.onDestroy();
		out1.onDestroy();
		out3.onDestroy();
		out2.onDestroy();
		out4.onDestroy();
		inBlock.onDestroy();
		outBlock1.onDestroy();
		outBlock2.onDestroy();
		outBlock3.onDestroy();
		outBlock4.onDestroy();
		outBlock5.onDestroy();
		super.onDestroy();
	}

	/**
	 * Only onGroupEnded acts, by dropping the ended group's stored exit. Joins, leaves, leader
	 * changes and formation changes leave it in place, so a group keeps one exit for as long as it
	 * exists.
	 */
	private final class GroupRemovalListener implements PedGroupListener, Serializable {

		private PedSelectOutput owner;

		private static final long serialVersionUID = 1L;

		@Override
		public final void onMemberJoined(PedGroup group, Agent member) {}

		@Override
		public final void onMemberLeft(PedGroup group, Agent member) {}

		@Override
		public final void onLeaderChanged(PedGroup group, Agent newLeader, Agent oldLeader) {}

		@Override
		public final void onSegmentChanged(PedGroup group, PedFormation movement, PedFormation oldMvement) {}

		@Override
		public final void onGroupStarted(PedGroup group) {}

		@Override
		public final void onGroupEnded(PedGroup group) {
			owner.removeGroupOutput(group);
		}

		private GroupRemovalListener() {
			// Captures the enclosing block, whose groupOutputs map the listener trims.
			owner = PedSelectOutput.this;
		}

	}

}
