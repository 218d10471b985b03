package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Port;
import com.xj.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.libraries.processmodeling.InPort;
import com.xj.anylogic.libraries.processmodeling.PlainTransfer;
import com.xj.anylogic.libraries.processmodeling.ResourceCompatibleBlock;

/**
* Disassembles a ped group when the group's leader passes through the block.
*/
public class PedGroupDisassemble<T extends com.xj.anylogic.engine.Agent> extends PedBlock_xjal implements ResourceCompatibleBlock {
	
	//number of disassembled groups stored internally
	long groupsDisassembled;

  @AnyLogicInternalCodegenAPI
  protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

  /**
   * Inner transfer block that every ped actually passes through. Its in and out counters feed
   * countPeds, toString and the count texts. It stays null until instantiateBaseStructure_xjal
   * runs.
   */
  public PlainTransfer<T> processBlock;

  @AnyLogicInternalCodegenAPI
  protected static final java.awt.Font _ParametersLabel_Font = new java.awt.Font("SansSerif", java.awt.Font.BOLD, 16);
  @AnyLogicInternalCodegenAPI
  protected static final java.awt.Font _FunctionsLabel_Font = _ParametersLabel_Font;
  @AnyLogicInternalCodegenAPI
  protected static final java.awt.Font _textCountGroups_Font = new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 8);
  @AnyLogicInternalCodegenAPI
  protected static final java.awt.Font _text_Font = new java.awt.Font("SansSerif", java.awt.Font.BOLD, 14);
  @AnyLogicInternalCodegenAPI
  protected static final java.awt.Font _textOutCount_Font = _textCountGroups_Font;
  @AnyLogicInternalCodegenAPI
  protected static final java.awt.Font _textInCount_Font = _textCountGroups_Font;
  /** color of roundRectangle fill. */
  protected static final java.awt.Color _roundRectangle_Fill_Color = new java.awt.Color(0x6D9ACD32, true);
  /** color of polyline2 line. */
  protected static final java.awt.Color _polyline2_Line_Color = new java.awt.Color(0xFFC80000, true);
  /** color of oval1 line. */
  protected static final java.awt.Color _oval1_Line_Color = new java.awt.Color(0xFFC80000, true);

  /** element ID of the ParametersLabel shape. */
  @AnyLogicInternalCodegenAPI
  protected static final int _ParametersLabel = 2;

  /** element ID of the FunctionsLabel shape. */
  @AnyLogicInternalCodegenAPI
  protected static final int _FunctionsLabel = _ParametersLabel + 1;

  /** element ID of the textCountGroups shape. */
  protected static final int textCountGroups = _FunctionsLabel + 1;

  /** element ID of the roundRectangle1 shape. */
  @AnyLogicInternalCodegenAPI
  protected static final int _roundRectangle1 = textCountGroups + 1;

  /** element ID of the roundRectangle shape. */
  @AnyLogicInternalCodegenAPI
  protected static final int _roundRectangle = _roundRectangle1 + 1;

  /** element ID of the text shape. */
  @AnyLogicInternalCodegenAPI
  protected static final int _text = _roundRectangle + 1;

  /** element ID of the group2 shape. */
  @AnyLogicInternalCodegenAPI
  protected static final int _group2 = _text + 1;

  /** element ID of the textOutCount shape. */
  protected static final int textOutCount = _group2 + 1;

  /** element ID of the textInCount shape. */
  protected static final int textInCount = textOutCount + 1;

  /** element ID of the clickSensitiveArea shape. */
  protected static final int clickSensitiveArea = textInCount + 1;

  /** element ID of the polyline5 shape. */
  @AnyLogicInternalCodegenAPI
  protected static final int _polyline5 = clickSensitiveArea + 1;

  /** element ID of the oval6 shape. */
  @AnyLogicInternalCodegenAPI
  protected static final int _oval6 = _polyline5 + 1;

  /** element ID of the polyline6 shape. */
  @AnyLogicInternalCodegenAPI
  protected static final int _polyline6 = _oval6 + 1;

  /** element ID of the polyline7 shape. */
  @AnyLogicInternalCodegenAPI
  protected static final int _polyline7 = _polyline6 + 1;

  /** element ID of the oval7 shape. */
  @AnyLogicInternalCodegenAPI
  protected static final int _oval7 = _polyline7 + 1;

  /** element ID of the oval8 shape. */
  @AnyLogicInternalCodegenAPI
  protected static final int _oval8 = _oval7 + 1;

  /** element ID of the polyline10 shape. */
  @AnyLogicInternalCodegenAPI
  protected static final int _polyline10 = _oval8 + 1;

  /** element ID of the polyline11 shape. */
  @AnyLogicInternalCodegenAPI
  protected static final int _polyline11 = _polyline10 + 1;

  /** element ID of the oval2 shape. */
  @AnyLogicInternalCodegenAPI
  protected static final int _oval2 = _polyline11 + 1;

  /** element ID of the polyline12 shape. */
  @AnyLogicInternalCodegenAPI
  protected static final int _polyline12 = _oval2 + 1;

  /** element ID of the oval9 shape. */
  @AnyLogicInternalCodegenAPI
  protected static final int _oval9 = _polyline12 + 1;

  /** element ID of the polyline2 shape. */
  @AnyLogicInternalCodegenAPI
  protected static final int _polyline2 = _oval9 + 1;

  /** element ID of the oval1 shape. */
  @AnyLogicInternalCodegenAPI
  protected static final int _oval1 = _polyline2 + 1;

  /** element ID of the portError1 shape. */
  @AnyLogicInternalCodegenAPI
  protected static final int _portError1 = _oval1 + 1;

  /**
   * This is one past the last shape ID. IDs start at 2 and each is the previous plus one through
   * portError1, so a new shape must be chained in before this value or IDs will collide.
   */
  @AnyLogicInternalCodegenAPI
  protected static final int _SHAPE_NEXT_ID_xjal = _portError1 + 1;

  /**
   * Content of top-level group 0: the parent's content, then ParametersLabel, FunctionsLabel and
   * group2, kept unsorted and with duplicates.
   */
  @AnyLogicInternalCodegenAPI
  protected static final int[] _presentation_content = joinArrays_xjal(false /* do not prune duplicates */,
                                                                       false /* do not sort */,
                                                                       PedBlock_xjal._presentation_content,
                                                                       new int[]{_ParametersLabel, _FunctionsLabel, _group2});

  // Presentation shapes for internal part
  private com.xj.anylogic.engine.presentation.ShapeText parametersLabel;

  // Presentation shapes for internal part
  private com.xj.anylogic.engine.presentation.ShapeText functionsLabel;

  // Presentation shapes for internal part
  private com.xj.anylogic.engine.presentation.ShapeRoundedRectangle flowchartFrameHidden;

  // Presentation shapes for internal part
  private com.xj.anylogic.engine.presentation.ShapeRoundedRectangle flowchartFrame;

  // Presentation shapes for internal part
  private com.xj.anylogic.engine.presentation.ShapeText flowchartTitle;

  private com.xj.anylogic.engine.presentation.ShapeGroup flowchartGroup;

  private com.xj.anylogic.engine.presentation.ShapePolyLine pedIconOutline;

  private com.xj.anylogic.engine.presentation.ShapeOval pedIconHead;

  private com.xj.anylogic.engine.presentation.ShapePolyLine pedIconBody;

  private com.xj.anylogic.engine.presentation.ShapePolyLine pedIconBodyTwo;

  private com.xj.anylogic.engine.presentation.ShapeOval pedIconHeadTwo;

  private com.xj.anylogic.engine.presentation.ShapeOval pedIconHeadThree;

  private com.xj.anylogic.engine.presentation.ShapePolyLine pedIconArrow;

  private com.xj.anylogic.engine.presentation.ShapePolyLine pedIconLeft;

  private com.xj.anylogic.engine.presentation.ShapeOval pedIconLeftHead;

  private com.xj.anylogic.engine.presentation.ShapePolyLine pedIconRight;

  private com.xj.anylogic.engine.presentation.ShapeOval pedIconRightHead;

  private com.xj.anylogic.engine.presentation.ShapePolyLine pedIconError;

  private com.xj.anylogic.engine.presentation.ShapeOval pedIconErrorHead;

  private com.xj.anylogic.engine.presentation.ShapeOval portErrorMarker;

  public com.xj.anylogic.engine.Port<Object, Object> out;

  public com.xj.anylogic.engine.Port<Object, Object> in;

  @AnyLogicInternalCodegenAPI
  private static final long serialVersionUID = 615446893038403193L;

  /**
   * Called when an agent enters the block, before its group is disassembled.
   * This hook is unused by default.
   */
  public void onEnter(final T agent) {
  }

  /**
   * A passthrough hook that is called before a group disassembles.
   */
  public void onBeforeDisassemble(final PedGroup group) {
  }

  /**
   * Called after the agent's group has been disassembled, before the agent leaves the block.
   * This hook is unused by default.
   */
  public void onExit(final T agent) {
  }

  @Override
  public void setParametersToDefaultValues() {
    super.setParametersToDefaultValues();
  }

  // Auxiliary methods for model element names
  @Override
  public String getNameOf(final com.xj.anylogic.engine.Agent subModelAgent) {
    // processBlock is the only embedded agent with its own name here; every other agent falls back
    // to the parent's naming.
    if (subModelAgent == processBlock) return "processBlock";
    return super.getNameOf(subModelAgent);
  }

  @Override
  public String getNameOf(final com.xj.anylogic.engine.AgentList<?> agentList) {
    return super.getNameOf(agentList);
  }

  /**
   * The transfer receives this block both as its engine owner and as the ped block it forwards
   * entries to. The replicator is passed as null.
   */
  protected PlainTransfer<T> instantiate_processBlock_xjal() {
    return new DisassembleTransfer( this, getEngine(), this, null);
  }

  /**
   * The order is fixed: the user hook sees the agent still in its group, the group is then split,
   * and onExit sees the agent without it.
   */
  void onEnterAndDisassemble(T agent) {
	  onEnter(agent);
	  disassembleGroupOf(agent);
	  onExit(agent);
  }
  
  // Only the group's leader triggers the disassembly of its group
  private void disassembleGroupOf(T agent) {
	  // The ped extension's group is null for a ped walking alone. In that case nothing is
	  // disassembled and no count changes.
	  PedGroup group = PedAgentAccess.getPedExtension(agent).getGroup();
	  // Only the leader splits the group. Followers reaching the block first pass through without
	  // effect, and the leader arriving later triggers the split once.
	  if(group != null && group.getLeader() == agent) {
		  onBeforeDisassemble(group);
		  // onBeforeDisassemble runs first, so it still sees the complete group with its leader.
		  getSettings().getGroupManager().disassemble(group);
		  // The counter rises only after a disassembly, so it equals the number of groups split
		  // here, not the number of peds.
		  ++groupsDisassembled;
	  }
  }
  
  /**
   * @return the number of peds who have passed through this block
   */
  public long countPeds() {
	  // This counts exits from the inner transfer and is cumulative. A ped still inside the block
	  // is not included, and the value never goes back to zero during a run.
	  return processBlock.out.count();
  }
    
  /**
   * @return the number of groups who have disassembled in this block
   */
  public long countGroups() {
	  // The value is reset to 0 in create and setupPlainVariables_xjal, and is increased only by
	  // disassembleGroupOf.
	  return groupsDisassembled;
  }

  @Override
  public String toString() {
	  // The arguments are the full name, the entered count, the exited count and the group count,
	  // in the order the message format expects.
	  return PedEnums.ParameterName.GROUP_DISASSEMBLE.formatMessage(
			  getFullName(), 
			  processBlock.in.count(), 
			  processBlock.out.count(),
			  countGroups()
	  );
  }
    
  //Public and protected blocks of SubModelAgents delegated to processBlock
  public InPort getInPort(Port<?, ?> output) {
    // An output is accepted when it is this block's own out port or when the inner transfer
    // recognises it. Both cases resolve to the inner transfer's entry for its out port, and any
    // other port gives null.
    if(output == out || processBlock.getInPort(output) != null) {
      return processBlock.getInPort(processBlock.out);
    }

    return null;
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public boolean isPublicPresentationDefined() {
    return super.isPublicPresentationDefined();
  }

  /**
   * Injected into presentation shape pointsDX code.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline5_pointsDX_xjal() {
    // DX, DY and DZ arrays for one polyline must hold as many points as its shape uses: 12 here.
    // All DZ values are zero, so the figure is flat.
    return new double[]{.0, 2, 3, 1, 1, .0, -2, -3, -3, -5, -4, -2};
  }

  /**
   * Injected into presentation shape pointsDY code.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline5_pointsDY_xjal() {
    return new double[]{.0, 2, 5, 6, 9, 10, 10, 9, 6, 5, 2, .0};
  }

  /**
   * Injected into presentation shape pointsDZ code.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline5_pointsDZ_xjal() {
    return new double[]{.0, .0, .0, .0, .0, .0, .0, .0, .0, .0, .0, .0};
  }

  /**
   * Injected into presentation shape pointsDX code.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline6_pointsDX_xjal() {
    return new double[]{.0, 2, 3, 1, 1, .0, -2, -3, -3, -5, -4, -2};
  }

  /**
   * Injected into presentation shape pointsDY code.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline6_pointsDY_xjal() {
    return new double[]{.0, 2, 5, 6, 9, 10, 10, 9, 6, 5, 2, .0};
  }

  /**
   * Injected into presentation shape pointsDZ code.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline6_pointsDZ_xjal() {
    return new double[]{.0, .0, .0, .0, .0, .0, .0, .0, .0, .0, .0, .0};
  }

  /**
   * Injected into presentation shape pointsDX code.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline7_pointsDX_xjal() {
    return new double[]{.0, 2, 3, 1, 1, .0, -2, -3, -3, -5, -4, -2};
  }

  /**
   * Injected into presentation shape pointsDY code.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline7_pointsDY_xjal() {
    return new double[]{.0, 2, 5, 6, 9, 10, 10, 9, 6, 5, 2, .0};
  }

  /**
   * Injected into presentation shape pointsDZ code.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline7_pointsDZ_xjal() {
    return new double[]{.0, .0, .0, .0, .0, .0, .0, .0, .0, .0, .0, .0};
  }

  /**
   * Injected into presentation shape pointsDX code.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline10_pointsDX_xjal() {
    // This arrow shape uses 9 points, matching the 9 passed for polyline10 in createShapes.
    return new double[]{.0, -4, -4, -6, -10, -11, -6, -4, -4};
  }

  /**
   * Injected into presentation shape pointsDY code.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline10_pointsDY_xjal() {
    return new double[]{.0, -3, -1, -1, .0, 1, 1, 1, 3};
  }

  /**
   * Injected into presentation shape pointsDZ code.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline10_pointsDZ_xjal() {
    return new double[]{.0, .0, .0, .0, .0, .0, .0, .0, .0};
  }

  /**
   * Injected into presentation shape pointsDX code.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline11_pointsDX_xjal() {
    // This shape uses 14 points, matching the 14 used by PolyLineFillC. The fractional offsets
    // (-3.25, 7.625) are part of the outline.
    return new double[]{.0, 2, 3, 1, 1, .0, -2, -3, -3.25, -2, -3, -4, -4, -2};
  }

  /**
   * Injected into presentation shape pointsDY code.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline11_pointsDY_xjal() {
    return new double[]{.0, 2, 5, 6, 9, 10, 10, 9, 7.625, 7, 4, 3, 2, .0};
  }

  /**
   * Injected into presentation shape pointsDZ code.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline11_pointsDZ_xjal() {
    return new double[]{.0, .0, .0, .0, .0, .0, .0, .0, .0, .0, .0, .0, .0, .0};
  }

  /**
   * Injected into presentation shape pointsDX code.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline12_pointsDX_xjal() {
    // This shape uses 14 points, matching the 14 used by PolyLineFillD.
    return new double[]{.0, 2, 2, 1, .0, 1.5, 1, .0, -2, -3, -3, -5, -4, -2};
  }

  /**
   * Injected into presentation shape pointsDY code.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline12_pointsDY_xjal() {
    return new double[]{.0, 2, 3, 4, 7, 7.75, 9, 10, 10, 9, 6, 5, 2, .0};
  }

  /**
   * Injected into presentation shape pointsDZ code.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline12_pointsDZ_xjal() {
    return new double[]{.0, .0, .0, .0, .0, .0, .0, .0, .0, .0, .0, .0, .0, .0};
  }

  /**
   * Injected into presentation shape pointsDX code.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline2_pointsDX_xjal() {
    return new double[]{.0, 2, 3, 1, 1, .0, -2, -3, -3, -5, -4, -2};
  }

  /**
   * Injected into presentation shape pointsDY code.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline2_pointsDY_xjal() {
    return new double[]{.0, 2, 5, 6, 9, 10, 10, 9, 6, 5, 2, .0};
  }

  /**
   * Injected into presentation shape pointsDZ code.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline2_pointsDZ_xjal() {
    return new double[]{.0, .0, .0, .0, .0, .0, .0, .0, .0, .0, .0, .0};
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public boolean onShapeClick(int shapeId, int instanceNumber, double x, double y) {
    switch(shapeId) {
      // A click on the click-sensitive area is consumed here, so it never reaches the parent's
      // click handling.
      case clickSensitiveArea: return true;
      default: return super.onShapeClick(shapeId, instanceNumber, x, y);
    }
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public int[] getShapeGroupContent(int shapeId) {
    switch(shapeId) {
      // Shape ID 0 is the block's top-level presentation group.
      case 0: return _presentation_content;
      default: return super.getShapeGroupContent(shapeId);
    }
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public String getNameOfShape(int shapeId) {
    switch(shapeId) {
      case textCountGroups: return "textCountGroups";
      case textOutCount: return "textOutCount";
      case textInCount: return "textInCount";
      case clickSensitiveArea: return "clickSensitiveArea";
      default: return super.getNameOfShape(shapeId);
    }
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public com.xj.anylogic.engine.presentation.ShapeType getShapeType(int shapeId) {
    switch(shapeId) {
      case textCountGroups: return SHAPE_TEXT;
      case textOutCount: return SHAPE_TEXT;
      case textInCount: return SHAPE_TEXT;
      case clickSensitiveArea: return SHAPE_ROUNDED_RECTANGLE;
      default: return super.getShapeType(shapeId);
    }
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public double getShapeX(int shapeId, int instanceNumber) {
    switch(shapeId) {
      // The in count sits at x 152 (right-aligned), the group count at 175 (centred) and the out
      // count at 198 (left-aligned). They sit between the in port at 150 and the out port at 200.
      case textCountGroups: return 175.0;
      case textOutCount: return 198.0;
      case textInCount: return 152.0;
      case clickSensitiveArea: return 155.0;
      default: return super.getShapeX(shapeId, instanceNumber);
    }
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public double getShapeY(int shapeId, int instanceNumber) {
    switch(shapeId) {
      case textCountGroups: return -186.0;
      case textOutCount: return -195.0;
      case textInCount: return -195.0;
      case clickSensitiveArea: return -220.0;
      default: return super.getShapeY(shapeId, instanceNumber);
    }
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public java.awt.Color getShapeLineColor(int shapeId, int instanceNumber) {
    switch(shapeId) {
      // The outline is drawn red only while the block is in error. null means no outline at all.
      case clickSensitiveArea: return (errorStatus ? com.xj.anylogic.engine.presentation.UtilitiesColor.red
                                                   : null);
      default: return super.getShapeLineColor(shapeId, instanceNumber);
    }
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public java.awt.Color getShapeFillColor(int shapeId, int instanceNumber) {
    switch(shapeId) {
      case textCountGroups: return com.xj.anylogic.engine.presentation.UtilitiesColor.royalBlue;
      case textOutCount: return com.xj.anylogic.engine.presentation.UtilitiesColor.royalBlue;
      case textInCount: return com.xj.anylogic.engine.presentation.UtilitiesColor.royalBlue;
      default: return super.getShapeFillColor(shapeId, instanceNumber);
    }
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public com.xj.anylogic.engine.presentation.LineStyle getShapeLineStyle(int shapeId, int instanceNumber) {
    switch(shapeId) {
      case clickSensitiveArea: return LINE_STYLE_SOLID;
      default: return super.getShapeLineStyle(shapeId, instanceNumber);
    }
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public double getShapeLineWidth(int shapeId, int instanceNumber) {
    switch(shapeId) {
      case clickSensitiveArea: return 2.0;
      default: return super.getShapeLineWidth(shapeId, instanceNumber);
    }
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public double getShapeWidth(int shapeId, int instanceNumber) {
    switch(shapeId) {
      // A 40 x 40 square placed at (155, -220) covers x 155..195 and y -220..-180. This stays
      // clear of the port points at x 150 and 200.
      case clickSensitiveArea: return 40.0;
      default: return super.getShapeWidth(shapeId, instanceNumber);
    }
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public double getShapeHeight(int shapeId, int instanceNumber) {
    switch(shapeId) {
      case clickSensitiveArea: return 40.0;
      default: return super.getShapeHeight(shapeId, instanceNumber);
    }
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public double getShapeRadiusX(int shapeId, int instanceNumber) {
    switch(shapeId) {
      case clickSensitiveArea: return 5.0;
      default: return super.getShapeRadiusX(shapeId, instanceNumber);
    }
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public double getShapeRadiusY(int shapeId, int instanceNumber) {
    switch(shapeId) {
      case clickSensitiveArea: return 5.0;
      default: return super.getShapeRadiusY(shapeId, instanceNumber);
    }
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public Object getShapeText(int shapeId, int instanceNumber) {
    switch(shapeId) {
      // The three texts are read on every update, so they always show current counts. textInCount
      // and textOutCount come straight from the inner transfer's ports.
      case textCountGroups: return format(countGroups());
      case textOutCount: return format(processBlock.out.count());
      case textInCount: return format(processBlock.in.count());
      default: return super.getShapeText(shapeId, instanceNumber);
    }
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public java.awt.Font getShapeFont(int shapeId, int instanceNumber) {
    switch(shapeId) {
      case textCountGroups: return _textCountGroups_Font;
      case textOutCount: return _textOutCount_Font;
      case textInCount: return _textInCount_Font;
      default: return super.getShapeFont(shapeId, instanceNumber);
    }
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public com.xj.anylogic.engine.presentation.TextAlignment getShapeTextAlignment(int shapeId, int instanceNumber) {
    switch(shapeId) {
      case textCountGroups: return ALIGNMENT_CENTER;
      case textOutCount: return ALIGNMENT_LEFT;
      case textInCount: return ALIGNMENT_RIGHT;
      default: return super.getShapeTextAlignment(shapeId, instanceNumber);
    }
  }

  /**
   * Injected into presentation shape trigger code.
   * Executed every time the shape's dynamic properties are updated.
   * @see PedCountPolyLineFill
   */
  @AnyLogicInternalCodegenAPI
  void fillPolyLineByPeds(final com.xj.anylogic.engine.presentation.ShapePolyLine _shape) {
    // The icon stays hollow until the first ped has left the block. From then on it stays filled,
    // because the count never drops.
    _shape.setFillColor(countPeds() == 0 ? null : com.xj.anylogic.engine.presentation.UtilitiesColor.yellowGreen);
  }

  /**
   * Injected into presentation shape trigger code.
   * Executed every time the shape's dynamic properties are updated.
   * @see PedCountOvalFill
   */
  @AnyLogicInternalCodegenAPI
  void fillOvalByPeds(final com.xj.anylogic.engine.presentation.ShapeOval _shape) {
    _shape.setFillColor(countPeds() == 0 ? null : com.xj.anylogic.engine.presentation.UtilitiesColor.yellowGreen);
  }

  /**
   * Injected into presentation shape trigger code.
   * Executed every time the shape's dynamic properties are updated.
   * @see PolyLineFillA
   */
  @AnyLogicInternalCodegenAPI
  void fillPolyLineYellow(final com.xj.anylogic.engine.presentation.ShapePolyLine _shape) {
    _shape.setFillColor(countPeds() == 0 ? null : com.xj.anylogic.engine.presentation.UtilitiesColor.yellowGreen);
  }

  /**
   * Injected into presentation shape trigger code.
   * Executed every time the shape's dynamic properties are updated.
   * @see PolyLineFillB
   */
  @AnyLogicInternalCodegenAPI
  void fillPolyLineGreen(final com.xj.anylogic.engine.presentation.ShapePolyLine _shape) {
    _shape.setFillColor(countPeds() == 0 ? null : com.xj.anylogic.engine.presentation.UtilitiesColor.yellowGreen);
  }

  /**
   * Injected into presentation shape trigger code.
   * Executed every time the shape's dynamic properties are updated.
   * @see BlockOvalFill
   */
  @AnyLogicInternalCodegenAPI
  void fillOvalYellow(final com.xj.anylogic.engine.presentation.ShapeOval _shape) {
    _shape.setFillColor(countPeds() == 0 ? null : com.xj.anylogic.engine.presentation.UtilitiesColor.yellowGreen);
  }

  /**
   * Injected into presentation shape trigger code.
   * Executed every time the shape's dynamic properties are updated.
   * @see HeadOvalFill
   */
  @AnyLogicInternalCodegenAPI
  void fillOvalGreen(final com.xj.anylogic.engine.presentation.ShapeOval _shape) {
    _shape.setFillColor(countPeds() == 0 ? null : com.xj.anylogic.engine.presentation.UtilitiesColor.yellowGreen);
  }

  /**
   * Injected into presentation shape trigger code.
   * Executed every time the shape's dynamic properties are updated.
   * @see PolyLineBlackOutline
   */
  @AnyLogicInternalCodegenAPI
  void shadePolyLineBlack(final com.xj.anylogic.engine.presentation.ShapePolyLine _shape) {
    // This is the inverse of the other icons. While no ped has passed, only a black outline is
    // drawn; afterwards the shape is solid black with no outline.
    _shape.setLineColor(countPeds() == 0 ? com.xj.anylogic.engine.presentation.UtilitiesColor.black : null);
    _shape.setFillColor(countPeds() == 0 ? null : com.xj.anylogic.engine.presentation.UtilitiesColor.black);
  }

  /**
   * Injected into presentation shape trigger code.
   * Executed every time the shape's dynamic properties are updated.
   * @see PolyLineFillC
   */
  @AnyLogicInternalCodegenAPI
  void fillPolyLineLime(final com.xj.anylogic.engine.presentation.ShapePolyLine _shape) {
    _shape.setFillColor(countPeds() == 0 ? null : com.xj.anylogic.engine.presentation.UtilitiesColor.yellowGreen);
  }

  /**
   * Injected into presentation shape trigger code.
   * Executed every time the shape's dynamic properties are updated.
   * @see OvalFillC
   */
  @AnyLogicInternalCodegenAPI
  void fillOvalLime(final com.xj.anylogic.engine.presentation.ShapeOval _shape) {
    _shape.setFillColor(countPeds() == 0 ? null : com.xj.anylogic.engine.presentation.UtilitiesColor.yellowGreen);
  }

  /**
   * Injected into presentation shape trigger code.
   * Executed every time the shape's dynamic properties are updated.
   * @see PolyLineFillD
   */
  @AnyLogicInternalCodegenAPI
  void fillPolyLineYellowA(final com.xj.anylogic.engine.presentation.ShapePolyLine _shape) {
    _shape.setFillColor(countPeds() == 0 ? null : com.xj.anylogic.engine.presentation.UtilitiesColor.yellowGreen);
  }

  /**
   * Injected into presentation shape trigger code.
   * Executed every time the shape's dynamic properties are updated.
   * @see OvalFillD
   */
  @AnyLogicInternalCodegenAPI
  void fillOvalYellowB(final com.xj.anylogic.engine.presentation.ShapeOval _shape) {
    _shape.setFillColor(countPeds() == 0 ? null : com.xj.anylogic.engine.presentation.UtilitiesColor.yellowGreen);
  }

  /**
   * Injected into presentation shape trigger code.
   * Executed every time the shape's dynamic properties are updated.
   * @see PolyLineRedFill
   */
  @AnyLogicInternalCodegenAPI
  void fillPolyLineRed(final com.xj.anylogic.engine.presentation.ShapePolyLine _shape) {
    _shape.setFillColor(countPeds() == 0 ? null : com.xj.anylogic.engine.presentation.UtilitiesColor.red);
  }

  /**
   * Injected into presentation shape trigger code.
   * Executed every time the shape's dynamic properties are updated.
   * @see OvalRedFill
   */
  @AnyLogicInternalCodegenAPI
  void fillOvalRed(final com.xj.anylogic.engine.presentation.ShapeOval _shape) {
    _shape.setFillColor(countPeds() == 0 ? null : com.xj.anylogic.engine.presentation.UtilitiesColor.red);
  }

  /**
   * Injected into presentation shape trigger code.
   * Executed every time the shape's dynamic properties are updated.
   * @see ErrorOvalOutline
   */
  @AnyLogicInternalCodegenAPI
  void outlineOvalOnError(final com.xj.anylogic.engine.presentation.ShapeOval _shape) {
    // The ring turns red while the inner transfer's out port reports an error, and has no outline
    // otherwise.
    _shape.setLineColor(processBlock.out.isError() ? com.xj.anylogic.engine.presentation.UtilitiesColor.red : null);
  }

  // Creates the persistent presentation shapes of the block
  @AnyLogicInternalCodegenAPI
  private void createShapes() {
    // Builds every persistent shape except flowchartGroup, which needs the block already set up
    // and is created in create().
    parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Parameters",
        _ParametersLabel_Font, ALIGNMENT_LEFT);
    functionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 370.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Functions",
        _FunctionsLabel_Font, ALIGNMENT_LEFT);
    flowchartFrameHidden = new ShapeRoundedRectangle(true, -350.0, -190.0, 0.0, null, UtilitiesColor.oliveDrab, 250.0, 30.0,
        10.0, 1.0, LINE_STYLE_SOLID);
    // The three flowchart frame shapes start hidden and are only shown through flowchartGroup,
    // which is itself hidden.
    flowchartFrameHidden.setVisible(false);
    flowchartFrame = new ShapeRoundedRectangle(true, -350.0, -190.0, 0.0, UtilitiesColor.black, _roundRectangle_Fill_Color,
        250.0, 230.0, 10.0, 1.0, LINE_STYLE_SOLID);
    flowchartFrame.setVisible(false);
    flowchartTitle = new ShapeText(SHAPE_DRAW_2D, true, -340.0, -184.0, 0.0, 0.0, UtilitiesColor.white, "Flowchart",
        _text_Font, ALIGNMENT_LEFT);
    flowchartTitle.setVisible(false);
    // Each icon part is a subclass that calls back into this block on every update to recolour
    // itself from countPeds.
    pedIconOutline = new PedCountPolyLineFill(this, SHAPE_DRAW_2D, true, 185.0, -194.0, 0.0, UtilitiesColor.darkOliveGreen,
        UtilitiesColor.yellowGreen, 12, _polyline5_pointsDX_xjal(), _polyline5_pointsDY_xjal(),
        _polyline5_pointsDZ_xjal(), false, 10.0, 1.0, LINE_STYLE_SOLID);
    pedIconHead = new PedCountOvalFill(this, SHAPE_DRAW_2D, true, 184.0, -195.0, 0.0, 0.0, UtilitiesColor.darkOliveGreen,
        UtilitiesColor.yellowGreen, 2.0, 2.0, 10.0, 1.0, LINE_STYLE_SOLID);
    pedIconBody = new PolyLineFillA(this, SHAPE_DRAW_2D, true, 191.0, -204.0, 0.0, UtilitiesColor.darkOliveGreen,
        UtilitiesColor.yellowGreen, 12, _polyline6_pointsDX_xjal(), _polyline6_pointsDY_xjal(),
        _polyline6_pointsDZ_xjal(), false, 10.0, 1.0, LINE_STYLE_SOLID);
    pedIconBodyTwo = new PolyLineFillB(this, SHAPE_DRAW_2D, true, 185.0, -214.0, 0.0, UtilitiesColor.darkOliveGreen,
        UtilitiesColor.yellowGreen, 12, _polyline7_pointsDX_xjal(), _polyline7_pointsDY_xjal(),
        _polyline7_pointsDZ_xjal(), false, 10.0, 1.0, LINE_STYLE_SOLID);
    pedIconHeadTwo = new BlockOvalFill(this, SHAPE_DRAW_2D, true, 190.0, -205.0, 0.0, 0.0, UtilitiesColor.darkOliveGreen,
        UtilitiesColor.yellowGreen, 2.0, 2.0, 10.0, 1.0, LINE_STYLE_SOLID);
    pedIconHeadThree = new HeadOvalFill(this, SHAPE_DRAW_2D, true, 184.0, -215.0, 0.0, 0.0, UtilitiesColor.darkOliveGreen,
        UtilitiesColor.yellowGreen, 2.0, 2.0, 10.0, 1.0, LINE_STYLE_SOLID);
    pedIconArrow = new PolyLineBlackOutline(this, SHAPE_DRAW_2D, true, 185.0, -200.0, 0.0, null, UtilitiesColor.black, 9,
        _polyline10_pointsDX_xjal(), _polyline10_pointsDY_xjal(), _polyline10_pointsDZ_xjal(), true, 10.0, 0.5,
        LINE_STYLE_SOLID);
    pedIconLeft = new PolyLineFillC(this, SHAPE_DRAW_2D, true, 171.0, -204.0, 0.0, UtilitiesColor.darkOliveGreen,
        UtilitiesColor.yellowGreen, 14, _polyline11_pointsDX_xjal(), _polyline11_pointsDY_xjal(),
        _polyline11_pointsDZ_xjal(), false, 10.0, 1.0, LINE_STYLE_SOLID);
    pedIconLeftHead = new OvalFillC(this, SHAPE_DRAW_2D, true, 170.0, -205.0, 0.0, 0.0, UtilitiesColor.darkOliveGreen,
        UtilitiesColor.yellowGreen, 2.0, 2.0, 10.0, 1.0, LINE_STYLE_SOLID);
    pedIconRight = new PolyLineFillD(this, SHAPE_DRAW_2D, true, 161.0, -204.0, 0.0, UtilitiesColor.darkOliveGreen,
        UtilitiesColor.yellowGreen, 14, _polyline12_pointsDX_xjal(), _polyline12_pointsDY_xjal(),
        _polyline12_pointsDZ_xjal(), false, 10.0, 1.0, LINE_STYLE_SOLID);
    pedIconRightHead = new OvalFillD(this, SHAPE_DRAW_2D, true, 160.0, -205.0, 0.0, 0.0, UtilitiesColor.darkOliveGreen,
        UtilitiesColor.yellowGreen, 2.0, 2.0, 10.0, 1.0, LINE_STYLE_SOLID);
    pedIconError = new PolyLineRedFill(this, SHAPE_DRAW_2D, true, 166.0, -202.0, 0.0, _polyline2_Line_Color,
        UtilitiesColor.red, 12, _polyline2_pointsDX_xjal(), _polyline2_pointsDY_xjal(),
        _polyline2_pointsDZ_xjal(), false, 10.0, 1.0, LINE_STYLE_SOLID);
    pedIconErrorHead = new OvalRedFill(this, SHAPE_DRAW_2D, true, 165.0, -203.0, 0.0, 0.0, _oval1_Line_Color,
        UtilitiesColor.red, 2.0, 2.0, 10.0, 1.0, LINE_STYLE_SOLID);
    // The error ring is centred at (200, -200), the same point where the out port is drawn and
    // inspected.
    portErrorMarker = new ErrorOvalOutline(this, SHAPE_DRAW_2D, true, 200.0, -200.0, 0.0, 0.0, null, null, 7.5, 7.5, 10.0,
        2.0, LINE_STYLE_SOLID);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public Object getPersistentShape(int shapeId) {
    switch(shapeId) {
      case _ParametersLabel: return parametersLabel;
      case _FunctionsLabel: return functionsLabel;
      case _roundRectangle1: return flowchartFrameHidden;
      case _roundRectangle: return flowchartFrame;
      case _text: return flowchartTitle;
      // This returns null until create() has built flowchartGroup.
      case _group2: return flowchartGroup;
      case _polyline5: return pedIconOutline;
      case _oval6: return pedIconHead;
      case _polyline6: return pedIconBody;
      case _polyline7: return pedIconBodyTwo;
      case _oval7: return pedIconHeadTwo;
      case _oval8: return pedIconHeadThree;
      case _polyline10: return pedIconArrow;
      case _polyline11: return pedIconLeft;
      case _oval2: return pedIconLeftHead;
      case _polyline12: return pedIconRight;
      case _oval9: return pedIconRightHead;
      case _polyline2: return pedIconError;
      case _oval1: return pedIconErrorHead;
      case _portError1: return portErrorMarker;
      default: return super.getPersistentShape(shapeId);
    }
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public String getNameOfShape_xjal(Object shape) {
    if(shape == null) return null;
    // Any exception while matching ends the lookup with null, without trying the parent's names.
    // The checks run in declaration order and the first match wins.
    try {
      String _id;
      if((_id = checkNameOfShape_xjal(shape, parametersLabel, "ParametersLabel")) != null) return _id;
      if((_id = checkNameOfShape_xjal(shape, functionsLabel, "FunctionsLabel")) != null) return _id;
      if((_id = checkNameOfShape_xjal(shape, flowchartFrameHidden, "roundRectangle1")) != null) return _id;
      if((_id = checkNameOfShape_xjal(shape, flowchartFrame, "roundRectangle")) != null) return _id;
      if((_id = checkNameOfShape_xjal(shape, flowchartTitle, "text")) != null) return _id;
      if((_id = checkNameOfShape_xjal(shape, flowchartGroup, "group2")) != null) return _id;
      if((_id = checkNameOfShape_xjal(shape, pedIconOutline, "polyline5")) != null) return _id;
      if((_id = checkNameOfShape_xjal(shape, pedIconHead, "oval6")) != null) return _id;
      if((_id = checkNameOfShape_xjal(shape, pedIconBody, "polyline6")) != null) return _id;
      if((_id = checkNameOfShape_xjal(shape, pedIconBodyTwo, "polyline7")) != null) return _id;
      if((_id = checkNameOfShape_xjal(shape, pedIconHeadTwo, "oval7")) != null) return _id;
      if((_id = checkNameOfShape_xjal(shape, pedIconHeadThree, "oval8")) != null) return _id;
      if((_id = checkNameOfShape_xjal(shape, pedIconArrow, "polyline10")) != null) return _id;
      if((_id = checkNameOfShape_xjal(shape, pedIconLeft, "polyline11")) != null) return _id;
      if((_id = checkNameOfShape_xjal(shape, pedIconLeftHead, "oval2")) != null) return _id;
      if((_id = checkNameOfShape_xjal(shape, pedIconRight, "polyline12")) != null) return _id;
      if((_id = checkNameOfShape_xjal(shape, pedIconRightHead, "oval9")) != null) return _id;
      if((_id = checkNameOfShape_xjal(shape, pedIconError, "polyline2")) != null) return _id;
      if((_id = checkNameOfShape_xjal(shape, pedIconErrorHead, "oval1")) != null) return _id;
      if((_id = checkNameOfShape_xjal(shape, portErrorMarker, "portError1")) != null) return _id;
    } catch(Exception ex) {
      return null;
    }
    return super.getNameOfShape_xjal(shape);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public void drawModelElements(final com.xj.anylogic.engine.presentation.Panel panel, final java.awt.Graphics2D g, boolean publicOnly, boolean isSuccessor) {
    // The parent is always drawn with isSuccessor set to true, whatever this call received.
    super.drawModelElements(panel, g, publicOnly, true);
    // Ports are skipped only when drawing on top inside a group. In every other case both are
    // drawn.
    if(!isSuccessor || !publicOnly) {
      drawPort(panel, g, 200, -200, 10, 0, null, out);
      drawPort(panel, g, 150, -200, -20, 0, null, in);
    }
    if(!publicOnly) {
      // Parameter and function labels are drawn only when not drawing as part of a group.
      drawParameter(panel, g, 100, 100, 10, 0, "onEnter", null, 4096);
    }
    if(!publicOnly) {
      drawParameter(panel, g, 100, 120, 10, 0, "onBeforeDisassemble", null, 4096);
    }
    if(!publicOnly) {
      drawParameter(panel, g, 100, 140, 10, 0, "onExit", null, 4096);
    }
    if(!publicOnly) {
      drawFunction(panel, g, 400, 100, 10, 0, "countPeds");
    }
    if(!publicOnly) {
      drawFunction(panel, g, 400, 120, 10, 0, "countGroups");
    }
  }

  @AnyLogicInternalCodegenAPI
  private boolean inspectPortsAt(final com.xj.anylogic.engine.presentation.Panel _panel, double _x, double _y, boolean forGroup, boolean onTop) {
    if(!onTop || !forGroup) {
      // The out port is tested before the in port, so out wins where the two hit areas overlap.
      if(modelElementContains(_x, _y, 200, -200)) {
        _panel.addInspect(200, -200, this, "out");
        return true;
      }
      if(modelElementContains(_x, _y, 150, -200)) {
        _panel.addInspect(150, -200, this, "in");
        return true;
      }
    }
    return false;
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public boolean onClickModelAt(final com.xj.anylogic.engine.presentation.Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
    boolean consume = false;
    if(!isSuccessor || !publicOnly) {
      if(modelElementContains(x, y, 200, -200)) {
        panel.addInspect(200, -200, this, "out");
        consume = true;
      } else if(modelElementContains(x, y, 150, -200)) {
        panel.addInspect(150, -200, this, "in");
        consume = true;
      }
    }
    if(consume) {
      return true;
    }
    // A click not on a port goes to the parent with isSuccessor forced to true.
    return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public String getNameOf(Port<?, ?> port) {
    if (port == out) {
      return "out";
    }

    if (port == in) {
      return "in";
    }

    return super.getNameOf(port);
  }

  /**
   * Creates the block within the given engine, owner and population.
   */
  public PedGroupDisassemble(com.xj.anylogic.engine.Engine engine, com.xj.anylogic.engine.Agent owner, com.xj.anylogic.engine.AgentList<? extends PedGroupDisassemble> parentReplicator) {
    super(engine, owner, parentReplicator);
    // Shapes are created before the ports and before any inner structure, so they exist even for
    // subclasses.
    createShapes();

    this.out = new Port(this);
    this.in = new Port(this);
    // Only the most derived class builds the inner structure. A subclass must call
    // instantiateBaseStructure_xjal itself, or processBlock stays null.
    if(isTopLevelClass_xjal(PedGroupDisassemble.class)) {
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
    super.instantiateBaseStructure_xjal();
    // Instantiating submodel agents
    this.processBlock = instantiate_processBlock_xjal();
  }

  /**
   * Dummy constructor to allow instantiation without passing engine / parent / replicator.
   */
  public PedGroupDisassemble() {
    // This constructor creates shapes and ports only. processBlock is not created here, so nothing
    // that reads it can run until it is set up.
    createShapes();

    this.out = new Port(this);
    this.in = new Port(this);
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public void create() {
    super.create();
    final PedGroupDisassemble owner = this;

    // All initializeState code
    owner.groupsDisassembled = 0;

    // The group is built here rather than in createShapes, because the ShapeGroup needs this block
    // as its owner and its three frame shapes already made.
    owner.flowchartGroup = new com.xj.anylogic.engine.presentation.ShapeGroup(owner, SHAPE_DRAW_2D, false, 400.0, -90.0, 0.0, 0.0, new Object[]{owner.flowchartFrameHidden, owner.flowchartFrame, owner.flowchartTitle});
    owner.flowchartGroup.setVisible(false);

    // Registers the count texts, the click area and every icon shape with the ped state
    // initializer, in this order.
    owner.iconShape.initialize_xjal(true, true, new Object[] {textCountGroups, textOutCount, textInCount, clickSensitiveArea, pedIconOutline, pedIconHead, pedIconBody, pedIconBodyTwo, pedIconHeadTwo, pedIconHeadThree, pedIconArrow, pedIconLeft, pedIconLeftHead, pedIconRight, pedIconRightHead, pedIconError, pedIconErrorHead, portErrorMarker});
    // Creating submodel agents and binding their interfaces
    owner.processBlock.create();
    // The outer ports are mapped only after processBlock.create(), so they bind to the inner
    // block's live ports. Pedestrians entering "in" reach the transfer, and its exits leave
    // through "out".
    in.map(owner.processBlock.in);
    out.map(owner.processBlock.out);

    // Initial conditions are applied after the inner block is created and wired.
    setupInitialConditions_xjal(PedGroupDisassemble.class);

    if(isTopLevelClass_xjal(PedGroupDisassemble.class)) {
      // The onCreate hook fires only for the most derived class, so a subclass gets it once, from
      // its own create.
      onCreate();
    }
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public void start() {
    // The parent starts first, then the inner transfer, then the onStartup hook. onStartup runs
    // only for the most derived class.
    super.start();
    final PedGroupDisassemble owner = this;
    // Starting submodel agents
    owner.processBlock.start();
    // Executing the code from the startup node
    if(isTopLevelClass_xjal(PedGroupDisassemble.class)) {
      onStartup();
    }
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public void setupPlainVariables_xjal() {
    // Resets the counter outside create(). It must stay in step with the reset in create().
    super.setupPlainVariables_xjal();
    final PedGroupDisassemble owner = this;

    // All initializeState code
    owner.groupsDisassembled = 0;
  }

  @AnyLogicInternalCodegenAPI
  @Override
  public void onDestroy() {
    // Ports are torn down first, then the inner transfer, then the parent.
    out.onDestroy();
    in.onDestroy();
    processBlock.onDestroy();
    super.onDestroy();
  }

  @Override
  public java.util.List<Object> getEmbeddedObjects() {
	java.util.List<Object> list = super.getEmbeddedObjects();
	// The parent may return no list. A new one is made, so processBlock is always reported as
	// embedded.
	if(list == null)
	list = new java.util.LinkedList<Object>();

	list.add(processBlock);
	return list;
  }

  @Override
  public com.xj.anylogic.engine.AgentList<? extends PedGroupDisassemble> getPopulation() {
    // This is an unchecked narrowing of the parent's population. It holds only if the block was
    // created with a PedGroupDisassemble population.
    return (com.xj.anylogic.engine.AgentList<? extends PedGroupDisassemble>) super.getPopulation();
  }

  @Override
  public java.util.List<? extends PedGroupDisassemble> agentsInRange(double range) {
    return (java.util.List<? extends PedGroupDisassemble>)super.agentsInRange(range);
  }
}
