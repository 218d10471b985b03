/*
 * Implements a pedestrian flowchart block that moves agents through an internal PlainTransfer and
 * counts the groups whose formation it sets from the groupFormation parameter. Every constructor
 * first builds the block's shapes in getTopBlock and then its two ports, while processBlock is
 * assigned only in instantiateBaseStructure_xjal. create later builds the hidden flowchart group,
 * hands the icon shapes to the inherited iconShape, creates processBlock and maps the outer in and
 * out ports onto its ports. countPeds and countGroups feed the icon texts and the shape
 * subclasses, which recolor themselves on each refresh from countPeds() or from the out port's
 * error state.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.TextAlignment;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.libraries.processmodeling.InPort;
import com.xj.anylogic.libraries.processmodeling.PlainTransfer;
import com.xj.anylogic.libraries.processmodeling.ResourceCompatibleBlock;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.LinkedList;
import java.util.List;

/**
 * T is the agent type carried by processBlock and passed to onEnter and onExit.
 */
public class PedGroupChangeFormation<T extends Agent> extends PedBlock_xjal implements ResourceCompatibleBlock {

    /**
     * The formation applied to led groups. It is changed through set_groupFormation or
     * setParameter and reset to SWARM by setParametersToDefaultValues.
     */
    public PedConstants.GroupFormation groupFormation;

    /**
     * Aliases of the three enum values, so they can be drawn and inspected as constants of this
     * block in drawModelElements and onClickModelAt.
     */
    public static final PedConstants.GroupFormation GROUP_FORMATION_SWARM = PedConstants.GroupFormation.SWARM;
    public static final PedConstants.GroupFormation GROUP_FORMATION_CHAIN = PedConstants.GroupFormation.CHAIN;
    public static final PedConstants.GroupFormation GROUP_FORMATION_FRONT = PedConstants.GroupFormation.FRONT;

    /**
     * The number of formation changes applied. processAgentTransit and applyFormationToLeader
     * increment it, countGroups and the textSize label read it, and create,
     * setupPlainVariables_xjal and resetGroupCount set it to 0.
     */
    long groupsFormed;

    @AnyLogicInternalCodegenAPI
    protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

    /** Internal block used to process the entering agents. */
    public PlainTransfer<T> processBlock;

    /**
     * The Parameters, Variables and Functions labels share this one bold 16-point instance. The in
     * and out counts share the plain 8-point textSize font.
     */
    @AnyLogicInternalCodegenAPI
    protected static final Font _FunctionsLabel_Font = new Font("SansSerif", Font.BOLD, 16);
    @AnyLogicInternalCodegenAPI
    protected static final Font _ParametersLabel_Font = _FunctionsLabel_Font;
    @AnyLogicInternalCodegenAPI
    protected static final Font _VariablesLabel_Font = _FunctionsLabel_Font;
    @AnyLogicInternalCodegenAPI
    protected static final Font _textSize_Font = new Font("SansSerif", Font.PLAIN, 8);
    @AnyLogicInternalCodegenAPI
    protected static final Font _text_Font = new Font("SansSerif", Font.BOLD, 14);
    @AnyLogicInternalCodegenAPI
    protected static final Font _textOutCount_Font = _textSize_Font;
    @AnyLogicInternalCodegenAPI
    protected static final Font _textInCount_Font = _textSize_Font;

    /**
     * These colors are built with hasAlpha set to true, so the top byte of each int is used as
     * alpha. The four line colors hold the same value.
     */
    protected static final java.awt.Color _roundRectangle_Fill_Color = new Color(0x6d9acd32, true);
    protected static final java.awt.Color _polyline1_Line_Color = new Color(0xffc80000, true);
    protected static final java.awt.Color _oval6_Line_Color = new Color(0xffc80000, true);
    protected static final java.awt.Color _polyline2_Line_Color = new Color(0xffc80000, true);
    protected static final java.awt.Color _oval7_Line_Color = new Color(0xffc80000, true);

    /**
     * Shape IDs used by the presentation callbacks below. The values run from 2 to 27 without
     * gaps, and _SHAPE_NEXT_ID_xjal is one past the last.
     */
    @AnyLogicInternalCodegenAPI
    protected static final int _ParametersLabel = 2;
    @AnyLogicInternalCodegenAPI
    protected static final int _FunctionsLabel = 3;
    @AnyLogicInternalCodegenAPI
    protected static final int _VariablesLabel = 4;
    protected static final int textSize = 5;
    @AnyLogicInternalCodegenAPI
    protected static final int _roundRectangle1 = 6;
    @AnyLogicInternalCodegenAPI
    protected static final int _roundRectangle = 7;
    @AnyLogicInternalCodegenAPI
    protected static final int _text = 8;
    @AnyLogicInternalCodegenAPI
    protected static final int _group2 = 9;
    protected static final int textOutCount = 10;
    protected static final int textInCount = 11;
    protected static final int clickSensitiveArea = 12;
    @AnyLogicInternalCodegenAPI
    protected static final int _polyline4 = 13;
    @AnyLogicInternalCodegenAPI
    protected static final int _oval5 = 14;
    @AnyLogicInternalCodegenAPI
    protected static final int _polyline1 = 15;
    @AnyLogicInternalCodegenAPI
    protected static final int _oval6 = 16;
    @AnyLogicInternalCodegenAPI
    protected static final int _polyline6 = 17;
    @AnyLogicInternalCodegenAPI
    protected static final int _polyline5 = 18;
    @AnyLogicInternalCodegenAPI
    protected static final int _polyline2 = 19;
    @AnyLogicInternalCodegenAPI
    protected static final int _oval7 = 20;
    @AnyLogicInternalCodegenAPI
    protected static final int _oval3 = 21;
    @AnyLogicInternalCodegenAPI
    protected static final int _oval4 = 22;
    @AnyLogicInternalCodegenAPI
    protected static final int _polyline8 = 23;
    @AnyLogicInternalCodegenAPI
    protected static final int _polyline9 = 24;
    @AnyLogicInternalCodegenAPI
    protected static final int _polyline3 = 25;
    @AnyLogicInternalCodegenAPI
    protected static final int _oval2 = 26;
    @AnyLogicInternalCodegenAPI
    protected static final int _portError1 = 27;
    @AnyLogicInternalCodegenAPI
    protected static final int _SHAPE_NEXT_ID_xjal = 28;

    /**
     * The parent's presentation content joined with the three label IDs and the flowchart group
     * ID. getShapeGroupContent returns it for shape 0.
     */
    @AnyLogicInternalCodegenAPI protected static final int[] _presentation_content = joinArrays_xjal(false, false, PedBlock_xjal._presentation_content, new int[]{
      _ParametersLabel, 
      _FunctionsLabel, 
      _VariablesLabel, 
      _group2, 
    });

    /**
     * Persistent shapes created in getTopBlock and returned by getPersistentShape. The icon fields
     * hold the color-changing subclasses, each of which keeps a reference back to this block.
     */
    private ShapeText parametersLabel;
    private ShapeText functionsLabel;
    private ShapeText variablesLabel;
    private ShapeRoundedRectangle hiddenBackground;
    private ShapeRoundedRectangle flowchartFrame;
    private ShapeText flowchartText;
    private ShapeGroup flowchartGroup;
    private ShapePolyLine iconPolyline4;
    private ShapeOval iconOval5;
    private ShapePolyLine iconPolyline1;
    private ShapeOval iconOval6;
    private ShapePolyLine iconPolyline6;
    private ShapePolyLine iconPolyline5;
    private ShapePolyLine iconPolyline2;
    private ShapeOval iconOval7;
    private ShapeOval iconOval3;
    private ShapeOval iconOval4;
    private ShapePolyLine iconPolyline8;
    private ShapePolyLine iconPolyline9;
    private ShapePolyLine iconPolyline3;
    private ShapeOval iconOval2;
    private ShapeOval errorPortMarker;

    /**
     * The outer ports. create maps in to processBlock.in and out to processBlock.out, so agents
     * arriving here are handled by the internal transfer.
     */
    public Port<Object, Object> out;
    public Port<Object, Object> in;

    /**
     * The default for groupFormation, used by setParametersToDefaultValues.
     */
    public @AnyLogicInternalCodegenAPI PedConstants.GroupFormation _groupFormation_DefaultValue_xjal() { return GROUP_FORMATION_SWARM; }

    /** Sets the shape of formation to which agent groups should transform. */
    public void set_groupFormation(PedConstants.GroupFormation groupFormation) {
        // The early return means onChange fires only on a real change; setting CHAIN twice in a
        // row calls onChange once.
        if (groupFormation == this.groupFormation) return;

        this.groupFormation = groupFormation;
        onChange();
    }

    private void parametersHook() {
    }

    @AnyLogicInternalCodegenAPI
    private static void staticParametersHook() {
    }

    /**
     * getTopBlock runs before the ports are created, so every shape field is set before create
     * uses it. This constructor neither marks parameters as set nor instantiates processBlock.
     */
    public PedGroupChangeFormation() {
        getTopBlock();
        
        // Instantiate ports
        out = new Port<>(this);
        in = new Port<>(this);
    }

    public PedGroupChangeFormation(
            PedConstants.GroupFormation groupFormation) {
        getTopBlock();
        
        // Instantiate ports
        out = new Port<>(this);
        in = new Port<>(this);
        
        // Unlike the no-argument constructor, this one marks parameters as set and then stores the
        // given formation directly, without calling onChange.
        super.markParametersAreSet();
        // Set parameters...
        this.groupFormation = groupFormation;
    }

    /**
     * Hooks with empty bodies that processAgentTransit calls around each agent: onEnter first and
     * onExit last. A subclass overrides them to react.
     */
    public void onEnter(T agent){
    }

    public void onExit(T agent){
    }

    /**
     * This callback is called when the formation of a group has been changed.
     * @param group group
     * @param newFormation newFormation
     */
    public void onChangeFormation(
            PedGroup group, 
            PedConstants.GroupFormation newFormation){
    }
    
    @Override
    public void setParametersToDefaultValues() {
        // Parent defaults are applied first. groupFormation is then assigned directly rather than
        // through set_groupFormation, so onChange is not triggered.
        super.setParametersToDefaultValues();
        this.groupFormation  = _groupFormation_DefaultValue_xjal();
    }
    
    @Override
    public boolean setParameter(String parameterName, Object value, boolean doChange) {
        // Only the name groupFormation is handled here. With doChange the setter runs and may call
        // onChange; without it the field is overwritten silently. A value that is not a
        // GroupFormation makes the cast throw ClassCastException, and other names go to the
        // parent.
        if ("groupFormation".equals(parameterName)) {
            if (doChange) {
                set_groupFormation((PedConstants.GroupFormation)value);
            } else {
                groupFormation = (PedConstants.GroupFormation)value;
            }
            return true;
        } 
        return super.setParameter(parameterName, value, doChange);
    }
    
    @Override
    public String getNameOf(Agent agent) {
        // processBlock is recognized by identity; any other agent is named by the parent.
        if (agent == processBlock) 
            return "processBlock";
        return super.getNameOf(agent);
    }

    @Override
    public String getNameOf(AgentList<?> list) {
        return super.getNameOf(list);
    }
    
    /**
     * Factory for the internal transfer, called from instantiateBaseStructure_xjal. It passes this
     * block as both the first and the third argument, the current engine, and null last.
     */
    protected PlainTransfer<T> instantiate_processBlock_xjal() {
        return new PedGroupChangeFormationEnterTransfer(PedGroupChangeFormation.this, getEngine(), PedGroupChangeFormation.this, null);
    }
    
    private static void resetState() {
    }
    
    /**
     * Calls create on the given transfer; it is static and reads no state of this block.
     */
    private static void createTransfer(PlainTransfer transfer) {
    	transfer.create();
    }
    
    /**
     * An agent without a group, or one that is not its group's leader, only triggers onEnter and
     * onExit. For a group of three passing one after another, only the leader's pass adds 1 to
     * groupsFormed and calls onChangeFormation.
     */
    private void processAgentTransit(T agent){
    	onEnter(agent);
        // Only the group leader applies the new formation to its group
        PedGroup group = PedAgentAccess.getPedExtension(agent).getGroup();
        if (group != null && group.getLeader() == agent) {
            // A new behavior object is created for each group. onChangeFormation receives the
            // formation read back from that object, not the groupFormation field.
            PedFormation formation = groupFormation.createBehavior();
            getSettings().getGroupManager().setFormation(group, formation);
            groupsFormed++;
            onChangeFormation(group, formation.getFormation());
        }
    	onExit(agent);
    }
    
    /**
     * Runs the same leader check and formation step as processAgentTransit, but without the
     * onEnter and onExit hooks.
     */
    private void applyFormationToLeader(T agent){
        PedGroup group = PedAgentAccess.getPedExtension(agent).getGroup();
        if (group != null && group.getLeader() == agent) {
            PedFormation formation = groupFormation.createBehavior();
            getSettings().getGroupManager().setFormation(group, formation);
            groupsFormed++;
            onChangeFormation(group, formation.getFormation());
        }
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void create() {
        super.create();
        
        // The counter is cleared after the parent is created, so every created block starts its
        // group count at 0.
        groupsFormed = 0;
        
        // The group wraps the three hidden flowchart shapes built in getTopBlock, so those fields
        // must already be set; the group itself is hidden too.
        flowchartGroup = 
            new ShapeGroup(PedGroupChangeFormation.this, ShapeDrawMode.SHAPE_DRAW_2D, false, 400.0, -90.0, 0, 0, hiddenBackground, flowchartFrame, flowchartText);
        flowchartGroup.setVisible(false);
        // Shape IDs and icon objects are handed over together in one call. The objects are the
        // same ones getPersistentShape returns for those IDs.
        iconShape.initialize_xjal(true, true, 
            textSize, 
            textOutCount, 
            textInCount, 
            clickSensitiveArea, 
            iconPolyline4, 
            iconOval5, 
            iconPolyline1, 
            iconOval6, 
            iconPolyline6, 
            iconPolyline5, 
            iconPolyline2, 
            iconOval7, 
            iconOval3, 
            iconOval4, 
            iconPolyline8, 
            iconPolyline9, 
            iconPolyline3, 
            iconOval2, 
            errorPortMarker);
        // processBlock must already exist here, which instantiateBaseStructure_xjal ensures. It is
        // created before the outer ports are mapped onto its ports.
        processBlock.create();
        in.map(processBlock.in);
        out.map(processBlock.out);

        // Initial conditions are set up after the mapping, and onCreate runs only when
        // isTopLevelClass_xjal accepts this class.
        setupInitialConditions_xjal(PedGroupChangeFormation.class);
        if(isTopLevelClass_xjal(PedGroupChangeFormation.class)){
            onCreate();
        }
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void start() {
        // The parent starts first, then processBlock. onStartup follows under the same top-level
        // check that create uses for onCreate.
        super.start();
        processBlock.start();
        if(isTopLevelClass_xjal(PedGroupChangeFormation.class)){
            onStartup();
        }
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void setupPlainVariables_xjal() {
        super.setupPlainVariables_xjal();
        // The counter is reset after the parent's plain variables are set up.
        groupsFormed = 0;
    }

    /** Resets the number of formed groups. */
    @AnyLogicInternalCodegenAPI
    private void resetGroupCount(){
        // Only the counter is cleared. The textSize label hides again because isShapeVisible
        // requires countGroups() to be above 0.
        groupsFormed = 0;
    }

    /** @return number of pedestrians that have passed through the block. */
    public long countPeds() {
        // Counts agents that have left processBlock through its out port. The icon subclasses
        // switch from empty to filled when this value first leaves 0.
        return processBlock.out.count();
    }

    /** @return number of groups whose formation has been changed. */
    public long countGroups() {
        // If every member of groups of four passes and each leader is processed, twelve
        // pedestrians give 3 here and 12 from countPeds.
        return groupsFormed;
    }

    @Override
    public String toString(){
        // The message receives the full name, then processBlock's in and out counts, then the
        // formation label. It needs processBlock and groupFormation to be set.
        return PedEnums.ParameterName.GROUP_CHANGE_FORMATION.formatMessage(getFullName(), processBlock.in.count(), processBlock.out.count(), groupFormation.getLabel());
    }

    public InPort getInPort(Port<?, ?> port){
        // For this block's out port, or any port for which processBlock returns an InPort, the
        // result is processBlock's InPort for its own out port; otherwise it is null. The raw cast
        // drops the port's type arguments.
        if (port == out || processBlock.getInPort(port) != null)
            return processBlock.getInPort((Port) processBlock.out);
        return null;
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public boolean isPublicPresentationDefined() {
        return super.isPublicPresentationDefined();
    }

    /**
     * Each call builds a new array of offsets from the shape origin. The DX, DY and DZ arrays of
     * one polyline have equal length: 14 for polyline4 and polyline1, 13 for polyline6 and
     * polyline5, 12 for polyline2 and polyline3, and 9 for polyline8 and polyline9. These match
     * the fixed point counts in the shape subclasses, and every DZ value is 0.
     */
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline4_pointsDX_xjal(){ return new double[] {0.0, 2.0, 3.0, 1.0, 1.0, 1.0, 0.0, -2.0, -3.0, -3.0, -3.0, -5.0, -4.0, -2.0}; } 
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline4_pointsDY_xjal(){ return new double[] {0.0, 2.0, 5.0, 6.0, 8.0, 5.0, 4.0, 4.0, 5.0, 8.0, 6.0, 5.0, 2.0, 0.0}; } 
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline4_pointsDZ_xjal(){ return new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0}; } 
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline1_pointsDX_xjal(){ return new double[] {0.0, 2.0, 3.0, 1.0, 1.0, 1.0, 0.0, -2.0, -3.0, -3.0, -3.0, -5.0, -4.0, -2.0}; } 
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline1_pointsDY_xjal(){ return new double[] {0.0, 2.0, 5.0, 6.0, 8.0, 5.0, 4.0, 4.0, 5.0, 8.0, 6.0, 5.0, 2.0, 0.0}; } 
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline1_pointsDZ_xjal(){ return new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0}; } 
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline6_pointsDX_xjal(){ return new double[] {0.0, 1.5, 1.0, 0.0, 1.0, 1.0, 0.0, -2.0, -3.0, -3.0, -5.0, -4.0, -2.0}; } 
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline6_pointsDY_xjal(){ return new double[] {0.0, 1.375, 2.0, 5.0, 5.5, 9.0, 10.0, 10.0, 9.0, 6.0, 5.0, 2.0, 0.0}; } 
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline6_pointsDZ_xjal(){ return new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0}; } 
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline5_pointsDX_xjal(){ return new double[] {0.0, 1.625, 1.0, 0.0, 1.0, 1.0, 0.0, -2.0, -3.0, -3.0, -5.0, -4.0, -2.0}; } 
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline5_pointsDY_xjal(){ return new double[] {0.0, 1.25, 2.0, 5.0, 5.625, 9.0, 10.0, 10.0, 9.0, 6.0, 5.0, 2.0, 0.0}; } 
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline5_pointsDZ_xjal(){ return new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0}; } 
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline2_pointsDX_xjal(){ return new double[] {0.0, 2.0, 3.0, 1.0, 1.0, 0.0, -2.0, -3.0, -3.0, -5.0, -4.0, -2.0}; } 
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline2_pointsDY_xjal(){ return new double[] {0.0, 2.0, 5.0, 6.0, 9.0, 10.0, 10.0, 9.0, 6.0, 5.0, 2.0, 0.0}; } 
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline2_pointsDZ_xjal(){ return new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0}; } 
    /**
     * polyline8 and polyline9 are the two closed black shapes, placed at 179,-209 and 170,-192 by
     * getTopBlock.
     */
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline8_pointsDX_xjal(){ return new double[] {0.0, 0.0, -1.875, -4.25, -11.0, -11.0, -5.5, -4.375, -6.0}; } 
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline8_pointsDY_xjal(){ return new double[] {0.0, -6.0, -4.375, -6.5, -4.0, -3.0, -4.375, -2.75, -1.0}; } 
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline8_pointsDZ_xjal(){ return new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0}; } 
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline9_pointsDX_xjal(){ return new double[] {0.0, 6.0, 4.0, 6.0, 11.0, 11.0, 5.0, 2.0, 0.0}; } 
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline9_pointsDY_xjal(){ return new double[] {0.0, 1.0, 2.0, 4.0, 2.0, 3.0, 6.0, 4.0, 6.0}; } 
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline9_pointsDZ_xjal(){ return new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0}; } 
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline3_pointsDX_xjal(){ return new double[] {0.0, 2.0, 3.0, 1.0, 1.0, 0.0, -2.0, -3.0, -3.0, -5.0, -4.0, -2.0}; } 
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline3_pointsDY_xjal(){ return new double[] {0.0, 2.0, 5.0, 6.0, 9.0, 10.0, 10.0, 9.0, 6.0, 5.0, 2.0, 0.0}; } 
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline3_pointsDZ_xjal(){ return new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0}; } 
    @Override
    @AnyLogicInternalCodegenAPI
    public boolean onShapeClick(int shapeId, int nCount, double x, double y){
        // A click on clickSensitiveArea is reported as handled and does nothing else; every other
        // ID goes to the parent.
        switch(shapeId){
        case clickSensitiveArea: 
            return true;
        default:
            return super.onShapeClick(shapeId, nCount, x, y);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public int[] getShapeGroupContent(int shapeId){
        switch(shapeId){
        // Only the top-level group, ID 0, gets content defined here.
        case 0:
            return _presentation_content;
        }
        return super.getShapeGroupContent(shapeId);
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public String getNameOfShape(int shapeId){
        // Names are given here only for the four shapes that have no persistent object;
        // getNameOfShape_xjal names the persistent ones.
        switch(shapeId){
        case textSize: 
            return "textSize";
        case textOutCount: 
            return "textOutCount";
        case textInCount: 
            return "textInCount";
        case clickSensitiveArea: 
            return "clickSensitiveArea";
        default: 
            return super.getNameOfShape(shapeId);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public ShapeType getShapeType(int shapeId){
        // The same four computed shapes: three texts and one rounded rectangle, whose properties
        // come from the switch methods below.
        switch(shapeId){
        case textSize: 
            return ShapeType.SHAPE_TEXT;
        case textOutCount: 
            return ShapeType.SHAPE_TEXT;
        case textInCount: 
            return ShapeType.SHAPE_TEXT;
        case clickSensitiveArea: 
            return ShapeType.SHAPE_ROUNDED_RECTANGLE;
        default: 
            return super.getShapeType(shapeId);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public boolean isShapeVisible(int shapeId){
        switch(shapeId){
        case textSize: 
            // The group count label appears only after the first group gets its formation and
            // stays hidden while countGroups() is 0.
            return (countGroups())>0L;
        default: 
            return super.isShapeVisible(shapeId);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeX(int shapeId, int nCount){
        // The counts sit side by side. The in count is right-aligned at x 152 near the in port at
        // 150, the group count is centered at 175, and the out count is left-aligned at 198 near
        // the out port at 200.
        switch(shapeId){
        case textSize: 
            return 175.0;
        case textOutCount: 
            return 198.0;
        case textInCount: 
            return 152.0;
        case clickSensitiveArea: 
            return 155.0;
        default: 
            return super.getShapeX(shapeId, nCount);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeY(int shapeId, int nCount){
        // Both counts share y -195, the group count sits at -186, and the click area is placed at
        // -220.
        switch(shapeId){
        case textSize: 
            return -186.0;
        case textOutCount: 
            return -195.0;
        case textInCount: 
            return -195.0;
        case clickSensitiveArea: 
            return -220.0;
        default: 
            return super.getShapeY(shapeId, nCount);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public Color getShapeLineColor(int shapeId, int nCount){
        switch(shapeId){
        case clickSensitiveArea: 
            // The click area gets a red outline while the inherited errorStatus flag is set, and
            // no outline otherwise.
            return this.errorStatus ? UtilitiesColor.red : null;
        default: 
            return super.getShapeLineColor(shapeId, nCount);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public Color getShapeFillColor(int shapeId, int nCount){
        switch(shapeId){
        case textSize: 
            // All three count texts are royal blue.
            return UtilitiesColor.royalBlue;
        case textOutCount: 
            return UtilitiesColor.royalBlue;
        case textInCount: 
            return UtilitiesColor.royalBlue;
        default: 
            return super.getShapeFillColor(shapeId, nCount);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public LineStyle getShapeLineStyle(int shapeId, int nCount){
        switch(shapeId){
        case clickSensitiveArea: 
            // The click area is a 40 by 40 rounded rectangle with corner radii of 5 and a solid
            // outline 2 wide.
            return LineStyle.LINE_STYLE_SOLID;
        default: 
            return super.getShapeLineStyle(shapeId, nCount);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeLineWidth(int shapeId, int nCount){
        switch(shapeId){
        case clickSensitiveArea: 
            return 2.0;
        default: 
            return super.getShapeLineWidth(shapeId, nCount);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeWidth(int shapeId, int nCount){
        switch(shapeId){
        case clickSensitiveArea: 
            return 40.0;
        default: 
            return super.getShapeWidth(shapeId, nCount);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeHeight(int shapeId, int nCount){
        switch(shapeId){
        case clickSensitiveArea: 
            return 40.0;
        default: 
            return super.getShapeHeight(shapeId, nCount);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeRadiusX(int shapeId, int nCount){
        switch(shapeId){
        case clickSensitiveArea: 
            return 5.0;
        default: 
            return super.getShapeRadiusX(shapeId, nCount);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeRadiusY(int shapeId, int nCount){
        switch(shapeId){
        case clickSensitiveArea: 
            return 5.0;
        default: 
            return super.getShapeRadiusY(shapeId, nCount);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public Object getShapeText(int shapeId, int nCount){
        // Texts are recomputed on each call: the group count, then processBlock's out and in
        // counts, each passed through format.
        switch(shapeId){
        case textSize: 
            return format(countGroups());
        case textOutCount: 
            return format(processBlock.out.count());
        case textInCount: 
            return format(processBlock.in.count());
        default: 
            return super.getShapeText(shapeId, nCount);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public Font getShapeFont(int shapeId, int nCount){
        switch(shapeId){
        case textSize: 
            return _textSize_Font;
        case textOutCount: 
            return _textOutCount_Font;
        case textInCount: 
            return _textInCount_Font;
        default: 
            return super.getShapeFont(shapeId, nCount);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public TextAlignment getShapeTextAlignment(int shapeId, int nCount){
        switch(shapeId){
        case textSize: 
            return TextAlignment.ALIGNMENT_CENTER;
        case textOutCount: 
            return TextAlignment.ALIGNMENT_LEFT;
        case textInCount: 
            return TextAlignment.ALIGNMENT_RIGHT;
        default: 
            return super.getShapeTextAlignment(shapeId, nCount);
        }
    }
    /**
     * These helpers apply to a given icon the same fill rule the shape subclasses apply to
     * themselves: no fill while countPeds() is 0, and yellow-green or red otherwise.
     */
    @AnyLogicInternalCodegenAPI
    private void colorGreenPolyline(ShapePolyLine icon) { 

                                        icon.setFillColor(countPeds() == 0 ? null : UtilitiesColor.yellowGreen);
                                    }
    @AnyLogicInternalCodegenAPI
    private void colorGreenOval(ShapeOval icon) { 

                                        icon.setFillColor(countPeds() == 0 ? null : UtilitiesColor.yellowGreen);
                                    }
    @AnyLogicInternalCodegenAPI
    private void colorRedPolyline(ShapePolyLine icon) { 

                                        icon.setFillColor(countPeds() == 0 ? null : UtilitiesColor.red);
                                    }
    @AnyLogicInternalCodegenAPI
    private void colorRedOval(ShapeOval icon) { 

                                        icon.setFillColor(countPeds() == 0 ? null : UtilitiesColor.red);
                                    }
    @AnyLogicInternalCodegenAPI
    private void colorGreenPolylineB(ShapePolyLine icon) { 

                                        icon.setFillColor(countPeds() == 0 ? null : UtilitiesColor.yellowGreen);
                                    }
    @AnyLogicInternalCodegenAPI
    private void colorGreenPolylineC(ShapePolyLine icon) { 

                                        icon.setFillColor(countPeds() == 0 ? null : UtilitiesColor.yellowGreen);
                                    }
    @AnyLogicInternalCodegenAPI
    private void colorRedPolylineB(ShapePolyLine icon) { 

                                        icon.setFillColor(countPeds() == 0 ? null : UtilitiesColor.red);
                                    }
    @AnyLogicInternalCodegenAPI
    private void colorRedOvalB(ShapeOval icon) { 

                                        icon.setFillColor(countPeds() == 0 ? null : UtilitiesColor.red);
                                    }
    @AnyLogicInternalCodegenAPI
    private void colorGreenOvalB(ShapeOval icon) { 

                                        icon.setFillColor(countPeds() == 0 ? null : UtilitiesColor.yellowGreen);
                                    }
    @AnyLogicInternalCodegenAPI
    private void colorGreenOvalC(ShapeOval icon) { 

                                        icon.setFillColor(countPeds() == 0 ? null : UtilitiesColor.yellowGreen);
                                    }
    @AnyLogicInternalCodegenAPI
    private void outlineBlackPolyline(ShapePolyLine icon) { 

                                        // The same outline-or-fill switch as the black polyline
                                        // shapes: a black line and no fill at 0 pedestrians, then
                                        // a black fill and no line.
                                        icon.setLineColor(countPeds() == 0 ? UtilitiesColor.black : null);
                                        icon.setFillColor(countPeds() == 0 ? null : UtilitiesColor.black);
                                    }
    @AnyLogicInternalCodegenAPI
    private void outlineBlackPolylineB(ShapePolyLine icon) { 

                                        icon.setLineColor(countPeds() == 0 ? UtilitiesColor.black : null);
                                        icon.setFillColor(countPeds() == 0 ? null : UtilitiesColor.black);
                                    }
    @AnyLogicInternalCodegenAPI
    private void colorGreenPolylineD(ShapePolyLine icon) { 

                                        icon.setFillColor(countPeds() == 0 ? null : UtilitiesColor.yellowGreen);
                                    }
    @AnyLogicInternalCodegenAPI
    private void colorGreenOvalD(ShapeOval icon) { 

                                        icon.setFillColor(countPeds() == 0 ? null : UtilitiesColor.yellowGreen);
                                    }
    @AnyLogicInternalCodegenAPI
    private void colorErrorOval(ShapeOval icon) { 

                                        // The same rule as ErrorOvalShape: a red line only while
                                        // processBlock's out port reports an error.
                                        icon.setLineColor(processBlock.out.isError() ? UtilitiesColor.red : null);
                                    }

    /**
     * Builds every persistent shape, and each constructor calls it first so create can rely on the
     * fields. Each icon subclass receives this block so that its refresh can read countPeds() or
     * the out port's error state.
     */
    @AnyLogicInternalCodegenAPI
    private void getTopBlock() {

        // Design-time labels at y 60, each 30 to the left of its column: parameters at x 100,
        // variables at 400 and functions at 700.
        parametersLabel = new ShapeText(ShapeDrawMode.SHAPE_DRAW_2D, false, 70.0, 60.0, 0,0, UtilitiesColor.gray, "Parameters", _ParametersLabel_Font, TextAlignment.ALIGNMENT_LEFT);
        functionsLabel = new ShapeText(ShapeDrawMode.SHAPE_DRAW_2D, false, 670.0, 60.0, 0,0, UtilitiesColor.gray, "Functions", _FunctionsLabel_Font, TextAlignment.ALIGNMENT_LEFT);
        variablesLabel = new ShapeText(ShapeDrawMode.SHAPE_DRAW_2D, false, 370.0, 60.0, 0,0, UtilitiesColor.gray, "Variables", _VariablesLabel_Font, TextAlignment.ALIGNMENT_LEFT);
        // The background and the frame share the origin -350,-190 and a width of 250. The
        // background is 30 high, the frame 230, and both start hidden.
        hiddenBackground = new ShapeRoundedRectangle(true,-350.0,-190.0,0,null,UtilitiesColor.oliveDrab,250.0,30.0,10.0,1.0,LineStyle.LINE_STYLE_SOLID);
        hiddenBackground.setVisible(false);
        flowchartFrame = new ShapeRoundedRectangle(true,-350.0,-190.0,0,UtilitiesColor.black,_roundRectangle_Fill_Color,250.0,230.0,10.0,1.0,LineStyle.LINE_STYLE_SOLID);
        flowchartFrame.setVisible(false);
        flowchartText = new ShapeText(ShapeDrawMode.SHAPE_DRAW_2D, true,-340.0,-184.0,0,0,UtilitiesColor.white,"Flowchart",_text_Font, TextAlignment.ALIGNMENT_LEFT);
        flowchartText.setVisible(false);
        // Each point count passed here equals the length of the arrays, and the subclass uses its
        // own fixed value of the same size.
        iconPolyline4 = new GreenPolyline1Shape(PedGroupChangeFormation.this,ShapeDrawMode.SHAPE_DRAW_2D,true,164.0,-210.0,0,UtilitiesColor.darkOliveGreen,UtilitiesColor.yellowGreen,14,_polyline4_pointsDX_xjal(),_polyline4_pointsDY_xjal(),_polyline4_pointsDZ_xjal(),false,10.0,1.0,LineStyle.LINE_STYLE_SOLID);
        iconOval5 = new GreenOval1Shape(PedGroupChangeFormation.this,ShapeDrawMode.SHAPE_DRAW_2D,true,163.0,-211.0,0,0,UtilitiesColor.darkOliveGreen,UtilitiesColor.yellowGreen,2.0,2.0,10.0,1.0,LineStyle.LINE_STYLE_SOLID);
        // The red parts take their line colors from the static constants and fill red once
        // countPeds() is above 0.
        iconPolyline1 = new RedPolyline1Shape(PedGroupChangeFormation.this,ShapeDrawMode.SHAPE_DRAW_2D,true,164.0,-203.0,0,_polyline1_Line_Color,UtilitiesColor.red,14,_polyline1_pointsDX_xjal(),_polyline1_pointsDY_xjal(),_polyline1_pointsDZ_xjal(),false,10.0,1.0,LineStyle.LINE_STYLE_SOLID);
        iconOval6 = new RedOval1Shape(PedGroupChangeFormation.this,ShapeDrawMode.SHAPE_DRAW_2D,true,163.0,-204.0,0,0,_oval6_Line_Color,UtilitiesColor.red,2.0,2.0,10.0,1.0,LineStyle.LINE_STYLE_SOLID);
        iconPolyline6 = new GreenPolyline2Shape(PedGroupChangeFormation.this,ShapeDrawMode.SHAPE_DRAW_2D,true,181.0,-203.0,0,UtilitiesColor.darkOliveGreen,UtilitiesColor.yellowGreen,13,_polyline6_pointsDX_xjal(),_polyline6_pointsDY_xjal(),_polyline6_pointsDZ_xjal(),false,10.0,1.0,LineStyle.LINE_STYLE_SOLID);
        iconPolyline5 = new GreenPolyline3Shape(PedGroupChangeFormation.this,ShapeDrawMode.SHAPE_DRAW_2D,true,186.0,-203.0,0,UtilitiesColor.darkOliveGreen,UtilitiesColor.yellowGreen,13,_polyline5_pointsDX_xjal(),_polyline5_pointsDY_xjal(),_polyline5_pointsDZ_xjal(),false,10.0,1.0,LineStyle.LINE_STYLE_SOLID);
        iconPolyline2 = new RedPolyline2Shape(PedGroupChangeFormation.this,ShapeDrawMode.SHAPE_DRAW_2D,true,191.0,-203.0,0,_polyline2_Line_Color,UtilitiesColor.red,12,_polyline2_pointsDX_xjal(),_polyline2_pointsDY_xjal(),_polyline2_pointsDZ_xjal(),false,10.0,1.0,LineStyle.LINE_STYLE_SOLID);
        iconOval7 = new RedOval2Shape(PedGroupChangeFormation.this,ShapeDrawMode.SHAPE_DRAW_2D,true,190.0,-204.0,0,0,_oval7_Line_Color,UtilitiesColor.red,2.0,2.0,10.0,1.0,LineStyle.LINE_STYLE_SOLID);
        iconOval3 = new GreenOval2Shape(PedGroupChangeFormation.this,ShapeDrawMode.SHAPE_DRAW_2D,true,185.0,-204.0,0,0,UtilitiesColor.darkOliveGreen,UtilitiesColor.yellowGreen,2.0,2.0,10.0,1.0,LineStyle.LINE_STYLE_SOLID);
        iconOval4 = new GreenOval3Shape(PedGroupChangeFormation.this,ShapeDrawMode.SHAPE_DRAW_2D,true,180.0,-204.0,0,0,UtilitiesColor.darkOliveGreen,UtilitiesColor.yellowGreen,2.0,2.0,10.0,1.0,LineStyle.LINE_STYLE_SOLID);
        iconPolyline8 = new BlackPolyline1Shape(PedGroupChangeFormation.this,ShapeDrawMode.SHAPE_DRAW_2D,true,179.0,-209.0,0,null,UtilitiesColor.black,9,_polyline8_pointsDX_xjal(),_polyline8_pointsDY_xjal(),_polyline8_pointsDZ_xjal(),true,10.0,0.5,LineStyle.LINE_STYLE_SOLID);
        iconPolyline9 = new BlackPolyline2Shape(PedGroupChangeFormation.this,ShapeDrawMode.SHAPE_DRAW_2D,true,170.0,-192.0,0,null,UtilitiesColor.black,9,_polyline9_pointsDX_xjal(),_polyline9_pointsDY_xjal(),_polyline9_pointsDZ_xjal(),true,10.0,0.5,LineStyle.LINE_STYLE_SOLID);
        iconPolyline3 = new GreenPolyline4Shape(PedGroupChangeFormation.this,ShapeDrawMode.SHAPE_DRAW_2D,true,164.0,-196.0,0,UtilitiesColor.darkOliveGreen,UtilitiesColor.yellowGreen,12,_polyline3_pointsDX_xjal(),_polyline3_pointsDY_xjal(),_polyline3_pointsDZ_xjal(),false,10.0,1.0,LineStyle.LINE_STYLE_SOLID);
        iconOval2 = new GreenOval4Shape(PedGroupChangeFormation.this,ShapeDrawMode.SHAPE_DRAW_2D,true,163.0,-197.0,0,0,UtilitiesColor.darkOliveGreen,UtilitiesColor.yellowGreen,2.0,2.0,10.0,1.0,LineStyle.LINE_STYLE_SOLID);
        // The error marker sits on the out port position 200,-200 and starts with no colors;
        // ErrorOvalShape sets its red line on refresh.
        errorPortMarker = new ErrorOvalShape(PedGroupChangeFormation.this,ShapeDrawMode.SHAPE_DRAW_2D,true,200.0,-200.0,0,0,null,null,7.5,7.5,10.0,2.0,LineStyle.LINE_STYLE_SOLID);
    }

    @AnyLogicInternalCodegenAPI
    private void initGroupShape() {

        // Builds the same hidden flowchart group that create builds, from the shapes getTopBlock
        // made.
        flowchartGroup = 
            new ShapeGroup(PedGroupChangeFormation.this, ShapeDrawMode.SHAPE_DRAW_2D, false, 400.0, -90.0, 0, 0, hiddenBackground, flowchartFrame, flowchartText);
        flowchartGroup.setVisible(false);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public Object getPersistentShape(int shapeId){
        // Maps each ID to its field, although the constant names differ from the field names:
        // _roundRectangle1 gives hiddenBackground and _portError1 gives errorPortMarker. IDs not
        // listed, including the four computed shapes, go to the parent.
        switch(shapeId){
        case _ParametersLabel: 
            return parametersLabel;
        case _FunctionsLabel: 
            return functionsLabel;
        case _VariablesLabel: 
            return variablesLabel;
        case _roundRectangle1: 
            return hiddenBackground;
        case _roundRectangle: 
            return flowchartFrame;
        case _text: 
            return flowchartText;
        case _group2: 
            return flowchartGroup;
        case _polyline4: 
            return iconPolyline4;
        case _oval5: 
            return iconOval5;
        case _polyline1: 
            return iconPolyline1;
        case _oval6: 
            return iconOval6;
        case _polyline6: 
            return iconPolyline6;
        case _polyline5: 
            return iconPolyline5;
        case _polyline2: 
            return iconPolyline2;
        case _oval7: 
            return iconOval7;
        case _oval3: 
            return iconOval3;
        case _oval4: 
            return iconOval4;
        case _polyline8: 
            return iconPolyline8;
        case _polyline9: 
            return iconPolyline9;
        case _polyline3: 
            return iconPolyline3;
        case _oval2: 
            return iconOval2;
        case _portError1: 
            return errorPortMarker;
        default: 
            return super.getPersistentShape(shapeId);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public String getNameOfShape_xjal(Object obj) {
        // A null object has no name. Otherwise each field is compared in turn and the first match
        // returns its design name, which can differ from the field name. Any exception during the
        // checks yields null, and no match falls through to the parent.
        if(obj == null){
            return null;
        }
        try{
            String s;
            if((s = checkNameOfShape_xjal(obj, parametersLabel, "ParametersLabel"))!=null) return s;
            if((s = checkNameOfShape_xjal(obj, functionsLabel, "FunctionsLabel"))!=null) return s;
            if((s = checkNameOfShape_xjal(obj, variablesLabel, "VariablesLabel"))!=null) return s;
            if((s = checkNameOfShape_xjal(obj, hiddenBackground, "roundRectangle1"))!=null) return s;
            if((s = checkNameOfShape_xjal(obj, flowchartFrame, "roundRectangle"))!=null) return s;
            if((s = checkNameOfShape_xjal(obj, flowchartText, "text"))!=null) return s;
            if((s = checkNameOfShape_xjal(obj, flowchartGroup, "group2"))!=null) return s;
            if((s = checkNameOfShape_xjal(obj, iconPolyline4, "polyline4"))!=null) return s;
            if((s = checkNameOfShape_xjal(obj, iconOval5, "oval5"))!=null) return s;
            if((s = checkNameOfShape_xjal(obj, iconPolyline1, "polyline1"))!=null) return s;
            if((s = checkNameOfShape_xjal(obj, iconOval6, "oval6"))!=null) return s;
            if((s = checkNameOfShape_xjal(obj, iconPolyline6, "polyline6"))!=null) return s;
            if((s = checkNameOfShape_xjal(obj, iconPolyline5, "polyline5"))!=null) return s;
            if((s = checkNameOfShape_xjal(obj, iconPolyline2, "polyline2"))!=null) return s;
            if((s = checkNameOfShape_xjal(obj, iconOval7, "oval7"))!=null) return s;
            if((s = checkNameOfShape_xjal(obj, iconOval3, "oval3"))!=null) return s;
            if((s = checkNameOfShape_xjal(obj, iconOval4, "oval4"))!=null) return s;
            if((s = checkNameOfShape_xjal(obj, iconPolyline8, "polyline8"))!=null) return s;
            if((s = checkNameOfShape_xjal(obj, iconPolyline9, "polyline9"))!=null) return s;
            if((s = checkNameOfShape_xjal(obj, iconPolyline3, "polyline3"))!=null) return s;
            if((s = checkNameOfShape_xjal(obj, iconOval2, "oval2"))!=null) return s;
            if((s = checkNameOfShape_xjal(obj, errorPortMarker, "portError1"))!=null) return s;
        } catch (Exception ignored){
            return null;
        }
        return super.getNameOfShape_xjal(obj);
    }
    @AnyLogicInternalCodegenAPI
    private void drawPorts(Panel pView, Graphics2D graphics, boolean overlapped, boolean from3d){
        // Ports are skipped only when both from3d and overlapped are true. out is drawn at
        // 200,-200 and in at 150,-200, as in drawModelElements.
        if(!from3d||!overlapped){
            drawPort(pView,graphics,200,-200,10,0,null,out);
            drawPort(pView,graphics,150,-200,-20,0,null,in);
        }
    }
    @AnyLogicInternalCodegenAPI
    private void drawErrorStatus(Panel pView, Graphics2D graphics, boolean overlapped){
        // Parameter rows sit at x 100: groupFormation with its value at y 100, and the three
        // callbacks at 130, 170 and 150 with no value and flag 4096.
        if(!overlapped)drawParameter(pView,graphics,100,100,10,0,"groupFormation",groupFormation,0);
        if(!overlapped)drawParameter(pView,graphics,100,130,10,0,"onEnter",null,4096);
        if(!overlapped)drawParameter(pView,graphics,100,170,10,0,"onExit",null,4096);
        if(!overlapped)drawParameter(pView,graphics,100,150,10,0,"onChangeFormation",null,4096);
    }
    @AnyLogicInternalCodegenAPI
    private void drawPlainVariables(Panel pView, Graphics2D graphics, boolean overlapped){
        // Constant rows sit at x 400, at y 100, 120 and 140.
        if(!overlapped)drawPlainVariable(pView,graphics,400,100,10,0,"GROUP_FORMATION_SWARM",GROUP_FORMATION_SWARM,true);
        if(!overlapped)drawPlainVariable(pView,graphics,400,120,10,0,"GROUP_FORMATION_CHAIN",GROUP_FORMATION_CHAIN,true);
        if(!overlapped)drawPlainVariable(pView,graphics,400,140,10,0,"GROUP_FORMATION_FRONT",GROUP_FORMATION_FRONT,true);
    }
    @AnyLogicInternalCodegenAPI
    private void drawFunctions(Panel pView, Graphics2D graphics, boolean overlapped){
        // Function rows sit at x 700, at y 100 and 120.
        if(!overlapped)drawFunction(pView,graphics,700,100,10,0,"countPeds");
        if(!overlapped)drawFunction(pView,graphics,700,120,10,0,"countGroups");
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor){
        // The base class draws first. Port icons are skipped only when both flags are set, and
        // the inspectable labels are drawn only when publicOnly is not set. Their
        // coordinates must match the hit tests in onClickModelAt.
        super.drawModelElements(panel,g,publicOnly,true);
        //PortIcons
        if(!isSuccessor||!publicOnly){
            drawPort(panel,g,200,-200,10,0,null,out);
            drawPort(panel,g,150,-200,-20,0,null,in);
        }
        if(!publicOnly)drawParameter(panel,g,100,100,10,0,"groupFormation",groupFormation,0);
        if(!publicOnly)drawParameter(panel,g,100,130,10,0,"onEnter",null,4096);
        if(!publicOnly)drawParameter(panel,g,100,170,10,0,"onExit",null,4096);
        if(!publicOnly)drawParameter(panel,g,100,150,10,0,"onChangeFormation",null,4096);
        if(!publicOnly)drawPlainVariable(panel,g,400,100,10,0,"GROUP_FORMATION_SWARM",GROUP_FORMATION_SWARM,true);
        if(!publicOnly)drawPlainVariable(panel,g,400,120,10,0,"GROUP_FORMATION_CHAIN",GROUP_FORMATION_CHAIN,true);
        if(!publicOnly)drawPlainVariable(panel,g,400,140,10,0,"GROUP_FORMATION_FRONT",GROUP_FORMATION_FRONT,true);
        if(!publicOnly)drawFunction(panel,g,700,100,10,0,"countPeds");
        if(!publicOnly)drawFunction(panel,g,700,120,10,0,"countGroups");
    }

    @AnyLogicInternalCodegenAPI
    private boolean clickErrorStatus(Panel pView, double x, double y, boolean overlapped){
        // Only the groupFormation row at 100,100 is hit-tested, and an inspect is added for that
        // field.
        if(!overlapped&&modelElementContains(x,y,100.0,100.0)){
            pView.addInspect(100.0,100.0,this,"groupFormation");
            return true;
        }else return false;
    }
    @AnyLogicInternalCodegenAPI
    private boolean inspectConstants(Panel pView, double x, double y, boolean overlapped){
        // The three constant rows are tested top to bottom, and the first row containing the point
        // gets an inspect.
        if(!overlapped&&modelElementContains(x,y,400.0,100.0)){
            pView.addInspect(400.0,100.0,this,"GROUP_FORMATION_SWARM");
            return true;
        }else if(!overlapped&&modelElementContains(x,y,400.0,120.0)){
            pView.addInspect(400.0,120.0,this,"GROUP_FORMATION_CHAIN");
            return true;
        }else if(!overlapped&&modelElementContains(x,y,400.0,140.0)){
            pView.addInspect(400.0,140.0,this,"GROUP_FORMATION_FRONT");
            return true;
        }
        return false;
    }
    @AnyLogicInternalCodegenAPI
    private boolean inspectPorts(Panel pView, double x, double y, boolean overlapped, boolean from3d){
        // Uses the same condition as drawPorts; out is tested before in.
        if(!from3d||!overlapped){
            if(modelElementContains(x,y,200.0,-200.0)){
                pView.addInspect(200.0,-200.0,this,"out");
                return true;
            }else if(modelElementContains(x,y,150.0,-200.0)){
                pView.addInspect(150.0,-200.0,this,"in");
                return true;
            }
        }
        return false;
    }


    @Override
    @AnyLogicInternalCodegenAPI
    public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor){
        boolean clickDone;
        clickDone = false;
        // Tests run in a fixed order and stop at the first hit: the groupFormation row, then the
        // three constant rows, then the ports. The callback and function rows are not hit-tested.
        if(!publicOnly&&modelElementContains(x,y,100.0,100.0)){
            panel.addInspect(100.0,100.0,this,"groupFormation");
            clickDone = true;
        }
        if(clickDone)return true;
        clickDone = false;
        if(!publicOnly&&modelElementContains(x,y,400.0,100.0)){
            panel.addInspect(400.0,100.0,this,"GROUP_FORMATION_SWARM");
            clickDone = true;
        }else if(!publicOnly&&modelElementContains(x,y,400.0,120.0)){
            panel.addInspect(400.0,120.0,this,"GROUP_FORMATION_CHAIN");
            clickDone = true;
        }else if(!publicOnly&&modelElementContains(x,y,400.0,140.0)){
            panel.addInspect(400.0,140.0,this,"GROUP_FORMATION_FRONT");
            clickDone = true;
        }
        if(clickDone)return true;
        clickDone = false;
        // The ports use the same condition as their drawing, so a port that is not drawn cannot be
        // clicked.
        if(!isSuccessor||!publicOnly){
            if(modelElementContains(x,y,200.0,-200.0)){
                panel.addInspect(200.0,-200.0,this,"out");
                clickDone = true;
            }else if(modelElementContains(x,y,150.0,-200.0)){
                panel.addInspect(150.0,-200.0,this,"in");
                clickDone = true;
            }
        }
        if(clickDone)return true;
        // On a miss the parent is asked, with isSuccessor forced to true.
        return super.onClickModelAt(panel,x,y,clickCount,publicOnly,true);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public String getNameOf(Port<?, ?> port) {
        // Ports are named by identity; ports not owned here are named by the parent.
        if (port == this.out) 
            return "out";
        else if (port == this.in) 
            return "in";
        return super.getNameOf(port);
    }
    
    public PedGroupChangeFormation(
            Engine engine, 
            Agent owner, 
            AgentList<? extends PedGroupChangeFormation> collection) {
        // Unlike the other constructors, this one passes engine, owner and collection to the
        // parent. When isTopLevelClass_xjal accepts this class, it also instantiates processBlock
        // at once.
        super(engine, owner, collection);
        getTopBlock();
        // Instantiate ports    
        out = new Port<>(this);
        in = new Port<>(this);
        if(isTopLevelClass_xjal(PedGroupChangeFormation.class)){
            // Top level element specific initializations
            instantiateBaseStructure_xjal();
        }
    }
    
    @AnyLogicInternalCodegenAPI
    @Override
    public void onOwnerChanged_xjal() {
        super.onOwnerChanged_xjal();
    }
    
    @AnyLogicInternalCodegenAPI
    @Override
    public void instantiateBaseStructure_xjal() {
        // processBlock is assigned only here, and create, countPeds, getInPort and toString all
        // need it.
        super.instantiateBaseStructure_xjal();
        // Instantiate blocks
        processBlock = 
            instantiate_processBlock_xjal();
    }
    
    @AnyLogicInternalCodegenAPI
    private static void staticStructureHook() {
    }

    @Override
    public List<Object> getEmbeddedObjects() {
        List<Object> embeddedObjects = super.getEmbeddedObjects();
        // The parent may return null, in which case a new list is started. processBlock is then
        // appended, so it is reported along with the parent's objects.
        if (embeddedObjects == null) {
            embeddedObjects = new LinkedList<>();
        }
        embeddedObjects.add(processBlock);
        return embeddedObjects;
    }

    @Override
    public AgentList<? extends PedGroupChangeFormation> getPopulation() {
        // The unchecked casts only narrow the parent's return types; the objects are whatever the
        // parent returns.
        return (AgentList<? extends PedGroupChangeFormation>) super.getPopulation();
    }

    @Override
    public List<? extends PedGroupChangeFormation> agentsInRange(double distance) {
        return (List<? extends PedGroupChangeFormation>) super.agentsInRange(distance);
    }
    
    @AnyLogicInternalCodegenAPI
    @Override
    public void onDestroy() {
        // The ports are torn down first, then processBlock, and the parent last.
        out.onDestroy();
        in.onDestroy();
        processBlock.onDestroy();
        super.onDestroy();
    }

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -6329066484651137049L;
}
