/*
 * Builds a pedestrian arrival block out of five embedded blocks: two process-modeling sources, a
 * group-member Enter, a PedEnter that places each pedestrian, and a grouping block. Parameters
 * live as fields on this block. Each setter stores the value, pushes it into the embedded blocks
 * and calls onChange(). create() copies the same values in once, then wires every upstream out
 * port into pedEnter.in and maps this block's out onto pedEnter.out. The createGroups flag decides
 * which source runs on the configured arrival type and which stays MANUAL. In group mode,
 * startGrouping records a GroupConfig per group, and AddGroupMemberEvent keeps producing members
 * until the group reaches its drawn size.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicCustomSerialization;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.DynamicEvent;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;
import com.xj.anylogic.engine.Schedule;
import com.xj.anylogic.engine.markup.AreaNode;
import com.xj.anylogic.engine.markup.Ground;
import com.xj.anylogic.engine.markup.TargetLine;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeCurve;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.TextAlignment;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.libraries.processmodeling.Enter;
import com.xj.anylogic.libraries.processmodeling.Source;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * T is the pedestrian agent type; the embedded blocks, the callbacks and the group bookkeeping
 * maps are all typed on it.
 */
public class PedSource<T extends Agent> extends PedBlock_xjal
{

	/**
	 * Last stage for every pedestrian from all three upstream blocks; this block's out maps onto
	 * its out port, and its counters back countPeds() and size().
	 */
	public PedEnter<T> pedEnter; 
	/**
	 * Produces individual pedestrians; it runs on the configured arrival type only while
	 * createGroups is false, and is held at MANUAL otherwise.
	 */
	public Source<T> source; 
	/**
	 * Produces group leaders; it is active only when createGroups is true, and each pedestrian it
	 * emits is handed to groupAssemble_xjal through groupSourceOnExit.
	 */
	public Source<T> groupSource; 
	/**
	 * Entry point for the extra members built by on_AddGroupMemberEvent_xjal; its out port feeds
	 * pedEnter.in like the two sources.
	 */
	public Enter<T> groupMemberEnter; 
	/**
	 * Grouping block set to manual grouping mode; every leader and every added member is passed to
	 * its addPed, and its counters back countGroups().
	 */
	public PedGroupAssemble_xjal<T> groupAssemble_xjal; 
	/**
	 * Arrival mode of this block; it is translated with getSourceType() before it reaches either
	 * source, so it must be non-null whenever a propagate or configure method runs.
	 */
	public PedConstants.ArrivalType arrivalType; 

	/**
	 * Public aliases of the PedConstants values, so model code and the panel's variable list can
	 * reach them through this class.
	 */
	public static final PedConstants.ArrivalType RATE = PedConstants.ArrivalType.RATE; 

	public static final PedConstants.ArrivalType INTERARRIVAL_TIME = PedConstants.ArrivalType.INTERARRIVAL_TIME; 

	public static final PedConstants.ArrivalType RATE_SCHEDULE = PedConstants.ArrivalType.RATE_SCHEDULE; 

	public static final PedConstants.ArrivalType ARRIVAL_SCHEDULE = PedConstants.ArrivalType.ARRIVAL_SCHEDULE; 

	public static final PedConstants.ArrivalType MANUAL = PedConstants.ArrivalType.MANUAL; 

	public static final PedConstants.GroupFormation GROUP_FORMATION_SWARM = PedConstants.GroupFormation.SWARM; 

	public static final PedConstants.GroupFormation GROUP_FORMATION_CHAIN = PedConstants.GroupFormation.CHAIN; 

	public static final PedConstants.GroupFormation GROUP_FORMATION_FRONT = PedConstants.GroupFormation.FRONT; 

	public static final PedConstants.LocationType LOCATION_AREA = PedConstants.LocationType.AREA; 

	public static final PedConstants.ServiceGroupBehaviorType SGB_INDIVIDUAL_SERVING = PedConstants.ServiceGroupBehaviorType.INDIVIDUAL_SERVING; 

	public static final PedConstants.ServiceGroupBehaviorType SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE = PedConstants.ServiceGroupBehaviorType.ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE; 

	public static final PedConstants.ServiceGroupBehaviorType SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA = PedConstants.ServiceGroupBehaviorType.ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA; 

	@AnyLogicInternalCodegenAPI
	protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

	@AnyLogicInternalCodegenAPI
	protected static final Font _ParametersLabel_Font;

	/**
	 * _ParametersLabel_Font is assigned inside this initializer, so the Parameters, Functions and
	 * Variables labels all share one bold 16-point Font instance.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final Font _FunctionsLabel_Font = _ParametersLabel_Font = new Font("SansSerif", java.awt.Font.BOLD, 16);

	@AnyLogicInternalCodegenAPI
	protected static final Font _VariablesLabel_Font = _ParametersLabel_Font;

	/**
	 * Small plain font for the counter texts; _textSize_Font reuses this same instance.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final Font _textOutCount_Font = new Font("SansSerif", java.awt.Font.PLAIN, 8);

	@AnyLogicInternalCodegenAPI
	protected static final Font _text16_Font = new Font("SansSerif", java.awt.Font.BOLD, 14);

	@AnyLogicInternalCodegenAPI
	protected static final Font _textSize_Font = _textOutCount_Font;

	/**
	 * Fill for the flowchart rectangle; the true flag makes the Color constructor take the int's
	 * top byte as alpha.
	 */
	protected static final Color _roundRectangle_Fill_Color = new Color(1838861618, true);

	/**
	 * Shape ids form one chain starting at 2, each the previous plus one: line=2,
	 * clickSensitiveArea=3, the three labels 4 to 6, textOutCount=7, and so on up to
	 * _portError1=17, which makes _SHAPE_NEXT_ID_xjal 18. Inserting a shape into the chain shifts
	 * every later id, and all the switch statements below key on these values.
	 */
	protected static final int line = 2;

	protected static final int clickSensitiveArea = line + 1;

	@AnyLogicInternalCodegenAPI
	protected static final int _ParametersLabel = clickSensitiveArea + 1;

	@AnyLogicInternalCodegenAPI
	protected static final int _FunctionsLabel = _ParametersLabel + 1;

	@AnyLogicInternalCodegenAPI
	protected static final int _VariablesLabel = _FunctionsLabel + 1;

	protected static final int textOutCount = _VariablesLabel + 1;

	@AnyLogicInternalCodegenAPI
	protected static final int _roundRectangle1 = textOutCount + 1;

	@AnyLogicInternalCodegenAPI
	protected static final int _roundRectangle = _roundRectangle1 + 1;

	@AnyLogicInternalCodegenAPI
	protected static final int _text16 = _roundRectangle + 1;

	@AnyLogicInternalCodegenAPI
	protected static final int _group10 = _text16 + 1;

	protected static final int textSize = _group10 + 1;

	@AnyLogicInternalCodegenAPI
	protected static final int _curve = textSize + 1;

	@AnyLogicInternalCodegenAPI
	protected static final int _polyline1 = _curve + 1;

	@AnyLogicInternalCodegenAPI
	protected static final int _oval1 = _polyline1 + 1;

	protected static final int polyline = _oval1 + 1;

	@AnyLogicInternalCodegenAPI
	protected static final int _portError1 = polyline + 1;

	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = _portError1 + 1;

	/**
	 * Content of shape group 0: the parent's content ids followed by the three label ids and the
	 * hidden flowchart group.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int[] _presentation_content = joinArrays_xjal(false, false, PedBlock_xjal._presentation_content, new int[]{_ParametersLabel, _FunctionsLabel, _VariablesLabel, _group10});

	/**
	 * Vertex offsets of the triangle drawn for the polyline shape, built once when the class loads
	 * and returned by reference from getShapePointsDx/Dy.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDX = _polyline_pointsDX_xjal();

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDY = _polyline_pointsDY_xjal();

	public static final PedConstants.LocationType LOCATION_POINT = PedConstants.LocationType.POINT; 

	public static final PedConstants.LocationType LOCATION_LINE = PedConstants.LocationType.LINE; 

	@AnyLogicInternalCodegenAPI
	public PedConstants.LocationType _locationType_DefaultValue_xjal()
	{
		// Pedestrians are placed on a target line unless the model picks another location type.
		return LOCATION_LINE;
	}

	public PedConstants.LocationType locationType; 
	/**
	 * A same-value write returns early without propagating or calling onChange(); enum and object
	 * values compare by reference. Otherwise the field is updated first, so the propagate step
	 * reads the new value.
	 */
	public void set_locationType(PedConstants.LocationType value)
	{
		if(value == this.locationType)
			return;
		this.locationType = value;
		propagateLocationType();
		onChange();
	}

	/**
	 * Re-pushes the current field without the change check and without onChange(), bringing
	 * pedEnter back in line with this block.
	 */
	private void refreshLocationType()
	{
		propagateLocationType();
	}

	@AnyLogicInternalCodegenAPI
	private void propagateLocationType()
	{
		this.pedEnter.set_locationType(this.locationType);
		this.pedEnter.set_locationType(this.locationType);
	}

	/**
	 * Location callbacks return null or 0 unless overridden; a model overrides the one that
	 * matches locationType. pedEnter reaches them through the forwarding methods further down.
	 */
	public TargetLine locationLine(T ped)
	{
		return null;
	}

	public Ground ground(T ped)
	{
		return null;
	}

	public double locationX(T ped)
	{
		return 0.0D;
	}

	public double locationY(T ped)
	{
		return 0.0D;
	}

	public AreaNode locationArea(T ped)
	{
		return null;
	}

	@AnyLogicInternalCodegenAPI
	public PedConstants.ArrivalType _arrivalType_DefaultValue_xjal()
	{
		return RATE;
	}

	/**
	 * Same pattern as set_locationType; the propagate step rewrites the arrival type of both
	 * sources.
	 */
	public void set_arrivalType(PedConstants.ArrivalType value)
	{
		if(value == this.arrivalType)
			return;
		this.arrivalType = value;
		propagateArrivalType();
		onChange();
	}

	private void refreshArrivalType()
	{
		propagateArrivalType();
	}

	@AnyLogicInternalCodegenAPI
	private void propagateArrivalType()
	{
		this.source.set_arrivalType(this.createGroups ? Source.ArrivalType.MANUAL : this.arrivalType.getSourceType());
		this.groupSource.set_arrivalType(this.createGroups ? this.arrivalType.getSourceType() : Source.ArrivalType.MANUAL);
		this.source.set_arrivalType(this.createGroups ? Source.ArrivalType.MANUAL : this.arrivalType.getSourceType());
		this.groupSource.set_arrivalType(this.createGroups ? this.arrivalType.getSourceType() : Source.ArrivalType.MANUAL);
	}

	/**
	 * Gap sample for INTERARRIVAL_TIME mode, drawn from an exponential with rate 1000/hour(). If
	 * hour() is 3600, which means time is measured in seconds, the rate is about 0.278 per second
	 * and the mean gap is 3.6 seconds.
	 */
	public double interarrivalTime()
	{
		return exponential(1000 / hour());
	}

	/**
	 * Returns the rate unchanged; both sources reach it through their forwarding methods, so an
	 * override reshapes rates for individuals and groups alike.
	 */
	public double rateExpression(double rate)
	{
		return rate;
	}

	@AnyLogicInternalCodegenAPI
	public double _rate_DefaultValue_xjal()
	{
		// Default rate of 1000 arrivals per hour, expressed in model time units through hour().
		return 1000 / hour();
	}

	public double rate; 
	/**
	 * Primitive comparison: an unchanged number returns early, but NaN never equals itself, so
	 * setting NaN always propagates and notifies.
	 */
	public void set_rate(double value)
	{
		if(value == this.rate)
			return;
		this.rate = value;
		propagateRate();
		onChange();
	}

	private void refreshRate()
	{
		propagateRate();
	}

	@AnyLogicInternalCodegenAPI
	private void propagateRate()
	{
		this.source.set_rate(this.rate);
		this.source.set_rate(this.rate);
		this.groupSource.set_rate(this.rate);
	}

	@AnyLogicInternalCodegenAPI
	public Schedule<? extends Number> _rateSchedule_DefaultValue_xjal()
	{
		return null;
	}

	public Schedule<? extends Number> rateSchedule; 
	public void set_rateSchedule(Schedule<? extends Number> value)
	{
		if(value == this.rateSchedule)
			return;
		this.rateSchedule = value;
		propagateRateSchedule();
		onChange();
	}

	private void refreshRateSchedule()
	{
		propagateRateSchedule();
	}

	@AnyLogicInternalCodegenAPI
	private void propagateRateSchedule()
	{
		this.source.set_rateSchedule(this.rateSchedule);
		this.source.set_rateSchedule(this.rateSchedule);
		this.groupSource.set_rateSchedule(this.rateSchedule);
	}

	@AnyLogicInternalCodegenAPI
	public boolean _modifyRate_DefaultValue_xjal()
	{
		return false;
	}

	public boolean modifyRate; 
	public void set_modifyRate(boolean value)
	{
		if(value == this.modifyRate)
			return;
		this.modifyRate = value;
		propagateModifyRate();
		onChange();
	}

	private void refreshModifyRate()
	{
		propagateModifyRate();
	}

	@AnyLogicInternalCodegenAPI
	private void propagateModifyRate()
	{
		this.source.set_modifyRate(this.modifyRate);
		this.source.set_modifyRate(this.modifyRate);
		this.groupSource.set_modifyRate(this.modifyRate);
	}

	@AnyLogicInternalCodegenAPI
	public Schedule<Integer> _arrivalSchedule_DefaultValue_xjal()
	{
		return null;
	}

	public Schedule<Integer> arrivalSchedule; 
	public void set_arrivalSchedule(Schedule<Integer> value)
	{
		if(value == this.arrivalSchedule)
			return;
		this.arrivalSchedule = value;
		propagateArrivalSchedule();
		onChange();
	}

	private void refreshArrivalSchedule()
	{
		propagateArrivalSchedule();
	}

	@AnyLogicInternalCodegenAPI
	private void propagateArrivalSchedule()
	{
		this.source.set_arrivalSchedule(this.arrivalSchedule);
		this.source.set_arrivalSchedule(this.arrivalSchedule);
		this.groupSource.set_arrivalSchedule(this.arrivalSchedule);
	}

	@AnyLogicInternalCodegenAPI
	public boolean _limitArrivals_DefaultValue_xjal()
	{
		return false;
	}

	public boolean limitArrivals; 
	public void set_limitArrivals(boolean value)
	{
		if(value == this.limitArrivals)
			return;
		this.limitArrivals = value;
		propagateLimitArrivals();
		onChange();
	}

	private void refreshLimitArrivals()
	{
		propagateLimitArrivals();
	}

	@AnyLogicInternalCodegenAPI
	private void propagateLimitArrivals()
	{
		this.source.set_limitArrivals(this.limitArrivals);
		this.source.set_limitArrivals(this.limitArrivals);
		this.groupSource.set_limitArrivals(this.limitArrivals);
	}

	@AnyLogicInternalCodegenAPI
	public int _maxArrivals_DefaultValue_xjal()
	{
		// Default cap used only when limitArrivals is turned on.
		return 1000;
	}

	public int maxArrivals; 
	public void set_maxArrivals(int value)
	{
		if(value == this.maxArrivals)
			return;
		this.maxArrivals = value;
		propagateMaxArrivals();
		onChange();
	}

	private void refreshMaxArrivals()
	{
		propagateMaxArrivals();
	}

	@AnyLogicInternalCodegenAPI
	private void propagateMaxArrivals()
	{
		this.source.set_maxArrivals(this.maxArrivals);
		this.source.set_maxArrivals(this.maxArrivals);
		this.groupSource.set_maxArrivals(this.maxArrivals);
	}

	/**
	 * Factory for each pedestrian, also used for added group members; callers treat the result as
	 * T, so an override must return an instance of the pedestrian type.
	 */
	public Agent newPed()
	{
		return new Agent();
	}

	/**
	 * Comfortable speed drawn uniformly between 0.5 and 1.0; on_AddGroupMemberEvent_xjal also
	 * applies it directly to each added member.
	 */
	public double comfortableSpeed(T ped)
	{
		return uniform(0.5D, 1.0D);
	}

	/**
	 * Initial speed drawn uniformly between 0.3 and 0.7, reached by pedEnter through
	 * pedEnterInitialSpeed.
	 */
	public double initialSpeed(T ped)
	{
		return uniform(0.3D, 0.7D);
	}

	/**
	 * Diameter drawn uniformly between 0.4 and 0.5, reached by pedEnter through pedEnterDiameter.
	 */
	public double diameter(T ped)
	{
		return uniform(0.4D, 0.5D);
	}

	@AnyLogicInternalCodegenAPI
	public boolean _createGroups_DefaultValue_xjal()
	{
		return false;
	}

	public boolean createGroups; 
	/**
	 * Toggling this flag flips which source runs the configured arrival type and which one idles
	 * at MANUAL.
	 */
	public void set_createGroups(boolean value)
	{
		if(value == this.createGroups)
			return;
		this.createGroups = value;
		propagateCreateGroups();
		onChange();
	}

	private void refreshCreateGroups()
	{
		propagateCreateGroups();
	}

	@AnyLogicInternalCodegenAPI
	private void propagateCreateGroups()
	{
		this.source.set_arrivalType(this.createGroups ? Source.ArrivalType.MANUAL : this.arrivalType.getSourceType());
		this.groupSource.set_arrivalType(this.createGroups ? this.arrivalType.getSourceType() : Source.ArrivalType.MANUAL);
		this.source.set_arrivalType(this.createGroups ? Source.ArrivalType.MANUAL : this.arrivalType.getSourceType());
		this.groupSource.set_arrivalType(this.createGroups ? this.arrivalType.getSourceType() : Source.ArrivalType.MANUAL);
	}

	/**
	 * Target size of a group, drawn once per leader in startGrouping; uniform_discr(2, 3) returns
	 * 2 or 3, with both ends included.
	 */
	public int groupSize(T ped)
	{
		return uniform_discr(2, 3);
	}

	/**
	 * Delay before each added member: an exponential with rate 3/second(). With second() equal to
	 * 1, the mean gap is one third of a time unit.
	 */
	public double groupMemberInterarrivalTime()
	{
		return exponential(3.0D / second());
	}

	@AnyLogicInternalCodegenAPI
	public PedConstants.GroupFormation _groupFormation_DefaultValue_xjal()
	{
		// Group shape used by the grouping block when none is given.
		return GROUP_FORMATION_SWARM;
	}

	public PedConstants.GroupFormation groupFormation; 
	public void set_groupFormation(PedConstants.GroupFormation value)
	{
		if(value == this.groupFormation)
			return;
		this.groupFormation = value;
		propagateGroupFormation();
		onChange();
	}

	private void refreshGroupFormation()
	{
		propagateGroupFormation();
	}

	@AnyLogicInternalCodegenAPI
	private void propagateGroupFormation()
	{
		this.groupAssemble_xjal.set_groupFormation(this.groupFormation);
		this.groupAssemble_xjal.set_groupFormation(this.groupFormation);
	}

	@AnyLogicInternalCodegenAPI
	public PedConstants.ServiceGroupBehaviorType _serviceGroupBehavior_DefaultValue_xjal()
	{
		return SGB_INDIVIDUAL_SERVING;
	}

	public PedConstants.ServiceGroupBehaviorType serviceGroupBehavior; 
	public void set_serviceGroupBehavior(PedConstants.ServiceGroupBehaviorType value)
	{
		if(value == this.serviceGroupBehavior)
			return;
		this.serviceGroupBehavior = value;
		propagateServiceGroupBehavior();
		onChange();
	}

	private void refreshServiceGroupBehavior()
	{
		propagateServiceGroupBehavior();
	}

	@AnyLogicInternalCodegenAPI
	private void propagateServiceGroupBehavior()
	{
		this.groupAssemble_xjal.set_serviceGroupBehavior(this.serviceGroupBehavior);
		this.groupAssemble_xjal.set_serviceGroupBehavior(this.serviceGroupBehavior);
	}

	@AnyLogicInternalCodegenAPI
	public boolean _solidCancelling_DefaultValue_xjal()
	{
		return true;
	}

	public boolean solidCancelling; 
	public void set_solidCancelling(boolean value)
	{
		if(value == this.solidCancelling)
			return;
		this.solidCancelling = value;
		propagateSolidCancelling();
		onChange();
	}

	private void refreshSolidCancelling()
	{
		propagateSolidCancelling();
	}

	@AnyLogicInternalCodegenAPI
	private void propagateSolidCancelling()
	{
		this.groupAssemble_xjal.set_solidCancelling(this.solidCancelling);
		this.pedEnter.set_solidCancelling(this.solidCancelling);
		this.groupAssemble_xjal.set_solidCancelling(this.solidCancelling);
	}

	@AnyLogicInternalCodegenAPI
	public boolean _addToCustomPopulation_DefaultValue_xjal()
	{
		return false;
	}

	public boolean addToCustomPopulation; 
	public void set_addToCustomPopulation(boolean value)
	{
		if(value == this.addToCustomPopulation)
			return;
		this.addToCustomPopulation = value;
		propagateAddToCustomPopulation();
		onChange();
	}

	private void refreshAddToCustomPopulation()
	{
		propagateAddToCustomPopulation();
	}

	@AnyLogicInternalCodegenAPI
	private void propagateAddToCustomPopulation()
	{
		this.source.set_addToCustomPopulation(this.addToCustomPopulation);
		this.groupSource.set_addToCustomPopulation(this.addToCustomPopulation);
	}

	/**
	 * Custom population for new pedestrians, null by default; initializeGroupMember consults it
	 * only when addToCustomPopulation is true.
	 */
	public AgentList<? super T> population(T ped)
	{
		return null;
	}

	/**
	 * Hook run for each pedestrian leaving through pedEnter, via pedEnterOnExit; leaders from
	 * groupSource reach the grouping block instead of this hook.
	 */
	public void onExit(T ped)
	{
	}

	/**
	 * Hook run at the end of startGrouping, after the group's target size is recorded and its
	 * first member event, if any, is scheduled.
	 */
	public void onBeginGrouping(PedGroup group, T ped_ex_leader)
	{
	}

	/**
	 * Hook run by endGrouping after the group's entry has been removed from groupConfigs.
	 */
	public void onEndGrouping(PedGroup group, T ped_last)
	{
	}

	/**
	 * Fills every field from its default method without going through the setters, so nothing is
	 * propagated and onChange() is not called; the embedded blocks take the values later in
	 * create() through the configure methods.
	 */
	public void setParametersToDefaultValues()
	{
		super.setParametersToDefaultValues();
		this.locationType = _locationType_DefaultValue_xjal();
		this.arrivalType = _arrivalType_DefaultValue_xjal();
		this.rate = _rate_DefaultValue_xjal();
		this.rateSchedule = _rateSchedule_DefaultValue_xjal();
		this.modifyRate = _modifyRate_DefaultValue_xjal();
		this.arrivalSchedule = _arrivalSchedule_DefaultValue_xjal();
		this.limitArrivals = _limitArrivals_DefaultValue_xjal();
		this.maxArrivals = _maxArrivals_DefaultValue_xjal();
		this.createGroups = _createGroups_DefaultValue_xjal();
		this.groupFormation = _groupFormation_DefaultValue_xjal();
		this.serviceGroupBehavior = _serviceGroupBehavior_DefaultValue_xjal();
		this.solidCancelling = _solidCancelling_DefaultValue_xjal();
		this.addToCustomPopulation = _addToCustomPopulation_DefaultValue_xjal();
	}

	/**
	 * Matches the name against each parameter in turn. With notify, the typed setter runs, which
	 * propagates and calls onChange(); without it only the field changes, and the embedded blocks
	 * keep their old values until something propagates. Unknown names go to the superclass. A null
	 * value for a boolean or numeric parameter throws NullPointerException on unboxing or on
	 * doubleValue()/intValue().
	 */
	public boolean setParameter(String parameterName, Object value, boolean notify)
	{
		if("locationType".equals(parameterName))
		{
			if(notify)
				set_locationType((com.xj.anylogic.libraries.pedestrian.PedConstants.LocationType)value);
			else
				locationType = (com.xj.anylogic.libraries.pedestrian.PedConstants.LocationType)value;
			return true;
		}
		if("arrivalType".equals(parameterName))
		{
			if(notify)
				set_arrivalType((com.xj.anylogic.libraries.pedestrian.PedConstants.ArrivalType)value);
			else
				arrivalType = (com.xj.anylogic.libraries.pedestrian.PedConstants.ArrivalType)value;
			return true;
		}
		if("rate".equals(parameterName))
		{
			if(notify)
				set_rate(((Number)value).doubleValue());
			else
				rate = ((Number)value).doubleValue();
			return true;
		}
		if("rateSchedule".equals(parameterName))
		{
			if(notify)
				set_rateSchedule((com.xj.anylogic.engine.Schedule<? extends Number>)value);
			else
				rateSchedule = (com.xj.anylogic.engine.Schedule<? extends Number>)value;
			return true;
		}
		if("modifyRate".equals(parameterName))
		{
			if(notify)
				set_modifyRate(((Boolean)value).booleanValue());
			else
				modifyRate = (Boolean)value;
			return true;
		}
		if("arrivalSchedule".equals(parameterName))
		{
			if(notify)
				set_arrivalSchedule((com.xj.anylogic.engine.Schedule<Integer>)value);
			else
				arrivalSchedule = (com.xj.anylogic.engine.Schedule<Integer>)value;
			return true;
		}
		if("limitArrivals".equals(parameterName))
		{
			if(notify)
				set_limitArrivals(((Boolean)value).booleanValue());
			else
				limitArrivals = (Boolean)value;
			return true;
		}
		if("maxArrivals".equals(parameterName))
		{
			if(notify)
				set_maxArrivals(((Number)value).intValue());
			else
				maxArrivals = ((Number)value).intValue();
			return true;
		}
		if("createGroups".equals(parameterName))
		{
			if(notify)
				set_createGroups(((Boolean)value).booleanValue());
			else
				createGroups = (Boolean)value;
			return true;
		}
		if("groupFormation".equals(parameterName))
		{
			if(notify)
				set_groupFormation((com.xj.anylogic.libraries.pedestrian.PedConstants.GroupFormation)value);
			else
				groupFormation = (com.xj.anylogic.libraries.pedestrian.PedConstants.GroupFormation)value;
			return true;
		}
		if("serviceGroupBehavior".equals(parameterName))
		{
			if(notify)
				set_serviceGroupBehavior((com.xj.anylogic.libraries.pedestrian.PedConstants.ServiceGroupBehaviorType)value);
			else
				serviceGroupBehavior = (com.xj.anylogic.libraries.pedestrian.PedConstants.ServiceGroupBehaviorType)value;
			return true;
		}
		if("solidCancelling".equals(parameterName))
		{
			if(notify)
				set_solidCancelling(((Boolean)value).booleanValue());
			else
				solidCancelling = (Boolean)value;
			return true;
		}
		if("addToCustomPopulation".equals(parameterName))
		{
			if(notify)
				set_addToCustomPopulation(((Boolean)value).booleanValue());
			else
				addToCustomPopulation = (Boolean)value;
			return true;
		}
		return super.setParameter(parameterName, value, notify);
	}

	/**
	 * Target size for each group being formed. startGrouping adds an entry and endGrouping removes
	 * it, and isGroupComplete and isGroupFilled need an entry for the group they are given,
	 * because a missing one makes the lookup null and the call throws.
	 */
	HashMap<PedGroup, GroupConfig> groupConfigs = new HashMap<PedGroup, GroupConfig>(); 

	/**
	 * Pairs a group with the size drawn for it; currentSize() reads the group's live member count,
	 * so completion is judged from the group itself, not from a separate counter.
	 */
	private static final class GroupConfig
		implements Serializable
	{

		private GroupConfig(PedGroup group, int _size)
		{
			this.group = group;
			size = _size;
		}

		private int currentSize()
		{
			return group.size();
		}

		@AnyLogicCustomSerialization
		private transient PedGroup group; 
		private int size; 
		private static final long serialVersionUID = 1L;

	}


	/**
	 * Timed event that adds one member to a group being formed; it keeps only the GroupConfig and
	 * reaches the block through getAgent(), so it always acts on the PedSource it was created for.
	 */
	public static class AddGroupMemberEvent<T extends Agent> extends DynamicEvent
	{

		public AddGroupMemberEvent(PedSource agent, double delay, GroupConfig _groupConf)
		{
			super(agent, delay);
			groupConf = _groupConf;
		}

		@AnyLogicInternalCodegenAPI
		public void execute()
		{
			// Base behaviour runs first, then the event hands over to on_AddGroupMemberEvent_xjal
			// on the owning block.
			super.execute();
			((PedSource)getAgent()).on_AddGroupMemberEvent_xjal(groupConf);
		}

		public GroupConfig groupConf; 
		@AnyLogicInternalCodegenAPI
		private static final long serialVersionUID = 2353697836330377311L;

	}


	/**
	 * Callers discard the returned event; constructing a DynamicEvent with a delay is what places
	 * it on the engine's schedule.
	 */
	public AddGroupMemberEvent create_AddGroupMemberEvent(double delay, GroupConfig _groupConf)
	{
		return new AddGroupMemberEvent(this, delay, _groupConf);
	}

	/**
	 * Builds one group member and then decides whether another one is needed. The ped is mapped to
	 * its group in agentGroups only while addPed and take run, so group-membership queries made
	 * during those calls see it as belonging to that group. If the group is still short, the next
	 * member is scheduled: with a target of 3 and 2 present, one more event follows; with 3
	 * present, the chain stops.
	 */
	@AnyLogicInternalCodegenAPI
	public void on_AddGroupMemberEvent_xjal(GroupConfig groupConf)
	{
		T ped = (T)newPed();
		// The member is initialized with a null population; initializeGroupMember, by contrast,
		// passes population(ped) when addToCustomPopulation is set.
		Source.initializeNewEntity(ped, null, this);
		agentGroups.put(ped, groupConf.group);
		double comfortableSpeed = comfortableSpeed(ped);
		// The comfortable speed is stored on the pedestrian's extension before it joins the group.
		PedAgentAccess.getPedExtension(ped).setComfortableSpeed(comfortableSpeed);
		groupAssemble_xjal.addPed(ped);
		// take sends the ped out of groupMemberEnter into pedEnter.in; the map entry is removed
		// only after this call returns.
		groupMemberEnter.take(ped);
		agentGroups.remove(ped);
		if (groupConf.currentSize() < groupConf.size)
			create_AddGroupMemberEvent(groupMemberInterarrivalTime(), groupConf);
	}

	/**
	 * Holds entries only during on_AddGroupMemberEvent_xjal; it is transient and rebuilt empty in
	 * readObject.
	 */
	@AnyLogicCustomSerialization
	transient HashMap<T, PedGroup> agentGroups = new HashMap<T, PedGroup>(); 

	/**
	 * Shapes and the out port are created before anything else; the embedded blocks are
	 * instantiated here only when isTopLevelClass_xjal(PedSource.class) holds.
	 */
	public PedSource(Engine engine, Agent parent, AgentList<? extends PedSource> parentAgentListAsRoot)
	{
		super(engine, parent, parentAgentListAsRoot);
		createShapes();
		out = new com.xj.anylogic.engine.Port(this);
		if(isTopLevelClass_xjal(PedSource.class))
			instantiateBaseStructure_xjal();
	}

	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal()
	{
		super.onOwnerChanged_xjal();
	}

	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal()
	{
		// All five embedded blocks must exist before create() runs, because create() configures
		// and wires each of them.
		super.instantiateBaseStructure_xjal();
		pedEnter = instantiate_pedEnter_xjal();
		source = instantiate_source_xjal();
		groupSource = instantiate_groupSource_xjal();
		groupMemberEnter = instantiate_groupMemberEnter_xjal();
		groupAssemble_xjal = instantiate_groupAssemble_xjal_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private static void initializeStatics()
	{
	}

	/**
	 * Does not instantiate the embedded blocks, so create() can only run after
	 * instantiateBaseStructure_xjal has been called some other way.
	 */
	public PedSource()
	{
		createShapes();
		out = new com.xj.anylogic.engine.Port(this);
	}

	/**
	 * Marks the parameters as set and then assigns the fields directly; no propagation happens
	 * here, because the embedded blocks are pushed their values later by the configure methods.
	 */
	public PedSource(com.xj.anylogic.libraries.pedestrian.PedConstants.LocationType _locationType,
		com.xj.anylogic.libraries.pedestrian.PedConstants.ArrivalType _arrivalType,
		double _rate,
		com.xj.anylogic.engine.Schedule<? extends Number> _rateSchedule,
		boolean _modifyRate,
		com.xj.anylogic.engine.Schedule<Integer> _arrivalSchedule,
		boolean _limitArrivals,
		int _maxArrivals,
		boolean _createGroups,
		com.xj.anylogic.libraries.pedestrian.PedConstants.GroupFormation _groupFormation,
		com.xj.anylogic.libraries.pedestrian.PedConstants.ServiceGroupBehaviorType _serviceGroupBehavior,
		boolean _solidCancelling,
		boolean _addToCustomPopulation)
	{
		createShapes();
		out = new com.xj.anylogic.engine.Port(this);
		markParametersAreSet(); 
		locationType = _locationType;
		arrivalType = _arrivalType;
		rate = _rate;
		rateSchedule = _rateSchedule;
		modifyRate = _modifyRate;
		arrivalSchedule = _arrivalSchedule;
		limitArrivals = _limitArrivals;
		maxArrivals = _maxArrivals;
		createGroups = _createGroups;
		groupFormation = _groupFormation;
		serviceGroupBehavior = _serviceGroupBehavior;
		solidCancelling = _solidCancelling;
		addToCustomPopulation = _addToCustomPopulation;
	}

	/**
	 * Protected, so a subclass can substitute its own PedEnter; the block is built with this block
	 * as both owner and parent.
	 */
	protected PedEnter<T> instantiate_pedEnter_xjal()
	{
		return new SourceAgentDelegate(this, getEngine(), this, null);
	}

	/**
	 * Copies locationType and solidCancelling from this block; the grouping parameters of pedEnter
	 * are reset to its own defaults, because this block's group settings go to groupAssemble_xjal.
	 */
	private void configurePedEnter(PedEnter<T> enter)
	{
		enter.locationType = locationType;
		enter.createGroups = enter._createGroups_DefaultValue_xjal();
		enter.groupingMode = enter._groupingMode_DefaultValue_xjal();
		enter.groupFormation = enter._groupFormation_DefaultValue_xjal();
		enter.serviceGroupBehavior = enter._serviceGroupBehavior_DefaultValue_xjal();
		enter.solidCancelling = solidCancelling;
	}

	private static void createPedEnter(PedEnter pedEnter)
	{
		pedEnter.create();
	}

	protected Source<T> instantiate_source_xjal()
	{
		return new SourceArrivalDelegate(this, getEngine(), this, null);
	}

	/**
	 * Writes fields directly rather than through setters, so nothing is propagated yet. The
	 * arrivalType choice uses the same expression as propagateArrivalType, and the Source settings
	 * this block does not expose take the Source's own defaults.
	 */
	private void configureSource(Source<T> source)
	{
		source.arrivalType = createGroups ? Source.ArrivalType.MANUAL : arrivalType.getSourceType();
		source.rate = rate;
		source.rateSchedule = rateSchedule;
		source.modifyRate = modifyRate;
		source.arrivalSchedule = arrivalSchedule;
		source.multipleEntitiesPerArrival = source._multipleEntitiesPerArrival_DefaultValue_xjal();
		source.limitArrivals = limitArrivals;
		source.maxArrivals = maxArrivals;
		source.locationType = source._locationType_DefaultValue_xjal();
		source.locationXYZInNetwork = source._locationXYZInNetwork_DefaultValue_xjal();
		source.enableCustomStartTime = source._enableCustomStartTime_DefaultValue_xjal();
		source.startTime = source._startTime_DefaultValue_xjal();
		source.addToCustomPopulation = addToCustomPopulation;
		source.pushProtocol = source._pushProtocol_DefaultValue_xjal();
		source.discardHangingEntities = source._discardHangingEntities_DefaultValue_xjal();
	}

	private static void createSource(Source source)
	{
		source.create();
	}

	protected Source<T> instantiate_groupSource_xjal()
	{
		return new SourceRateDelegate(this, getEngine(), this, null);
	}

	/**
	 * Mirror of configureSource with the arrival-type choice reversed, so exactly one of the two
	 * sources starts with a non-MANUAL type.
	 */
	private void configureGroupSource(Source<T> source)
	{
		source.arrivalType = createGroups ? arrivalType.getSourceType() : Source.ArrivalType.MANUAL;
		source.rate = rate;
		source.rateSchedule = rateSchedule;
		source.modifyRate = modifyRate;
		source.arrivalSchedule = arrivalSchedule;
		source.multipleEntitiesPerArrival = source._multipleEntitiesPerArrival_DefaultValue_xjal();
		source.limitArrivals = limitArrivals;
		source.maxArrivals = maxArrivals;
		source.locationType = source._locationType_DefaultValue_xjal();
		source.locationXYZInNetwork = source._locationXYZInNetwork_DefaultValue_xjal();
		source.enableCustomStartTime = source._enableCustomStartTime_DefaultValue_xjal();
		source.startTime = source._startTime_DefaultValue_xjal();
		source.addToCustomPopulation = addToCustomPopulation;
		source.pushProtocol = source._pushProtocol_DefaultValue_xjal();
		source.discardHangingEntities = source._discardHangingEntities_DefaultValue_xjal();
	}

	private static void createGroupSource(Source source)
	{
		source.create();
	}

	protected Enter<T> instantiate_groupMemberEnter_xjal()
	{
		return new SourceEnterDelegate(this, getEngine(), this, null);
	}

	/**
	 * Only defaults are applied; this block exposes no parameters for the member entry.
	 */
	private static void configureGroupMemberEnter(Enter groupMemberEnter)
	{
		groupMemberEnter.addToCustomPopulation = groupMemberEnter._addToCustomPopulation_DefaultValue_xjal();
		groupMemberEnter.pushProtocol = groupMemberEnter._pushProtocol_DefaultValue_xjal();
	}

	private static void createGroupMemberEnter(Enter groupMemberEnter)
	{
		groupMemberEnter.create();
	}

	protected PedGroupAssemble_xjal<T> instantiate_groupAssemble_xjal_xjal()
	{
		return new SourceGroupingDelegate(this, getEngine(), this, null);
	}

	/**
	 * Manual grouping mode, with formation, service behaviour and cancelling taken from this
	 * block's fields.
	 */
	private void configureGroupAssemble(PedGroupAssemble_xjal<T> groupAssemble)
	{
		groupAssemble.groupingMode = PedGroupAssemble_xjal.GROUPING_MODE_MANUAL;
		groupAssemble.groupFormation = groupFormation;
		groupAssemble.serviceGroupBehavior = serviceGroupBehavior;
		groupAssemble.solidCancelling = solidCancelling;
	}

	private static void createGroupAssemble(PedGroupAssemble_xjal groupAssemble)
	{
		groupAssemble.create();
	}

	// Callbacks forwarded from the embedded blocks to this block's parameters
	TargetLine pedEnterLocationLine(T ped)
	{
		return locationLine(ped);
	}

	Ground pedEnterGround(T ped)
	{
		return ground(ped);
	}

	double pedEnterLocationX(T ped)
	{
		return locationX(ped);
	}

	double pedEnterLocationY(T ped)
	{
		return locationY(ped);
	}

	AreaNode pedEnterLocationArea(T ped)
	{
		return locationArea(ped);
	}

	double pedEnterComfortableSpeed(T ped)
	{
		return comfortableSpeed(ped);
	}

	double pedEnterInitialSpeed(T ped)
	{
		return initialSpeed(ped);
	}

	double pedEnterDiameter(T ped)
	{
		return diameter(ped);
	}

	void pedEnterOnExit(T ped)
	{
		onExit(ped);
	}

	double sourceInterarrivalTime()
	{
		// Both sources share interarrivalTime, rateExpression, newPed and population through these
		// forwarders, so overriding one changes individual and group arrivals alike.
		return interarrivalTime();
	}

	double sourceRateExpression(double rate)
	{
		return rateExpression(rate);
	}

	Agent sourceNewPed()
	{
		return newPed();
	}

	AgentList sourcePopulation(T ped)
	{
		return population(ped);
	}

	double groupSourceInterarrivalTime()
	{
		return interarrivalTime();
	}

	double groupSourceRateExpression(double rate)
	{
		return rateExpression(rate);
	}

	Agent groupSourceNewPed()
	{
		return newPed();
	}

	AgentList groupSourcePopulation(T ped)
	{
		return population(ped);
	}

	void groupSourceOnExit(T ped)
	{
		// Each leader leaving groupSource goes to the grouping block rather than to onExit.
		groupAssemble_xjal.addPed(ped);
	}

	void initializeGroupMember(T ped)
	{
		// The custom population is looked up only when addToCustomPopulation is true; otherwise
		// null is passed.
		Source.initializeNewEntity(ped, addToCustomPopulation ? population(ped) : null, this);
	}

	@AnyLogicInternalCodegenAPI
	public void create()
	{
		super.create();
		// The flowchart group is built here rather than in createShapes, and the icon is
		// initialized with both shape ids and shape objects.
		createFlowchartGroup();
		iconShape.initialize_xjal(true, true, new Object[]{
			line, clickSensitiveArea, textOutCount, textSize, sourceCurve, arrowPolyLine, sourceOval, polyline, portErrorOval
		});
		// Each embedded block is configured just before its create() call, so it is built from
		// this block's current field values, which come from the constructor arguments or from
		// setParametersToDefaultValues.
		configurePedEnter(pedEnter);
		createPedEnter(pedEnter);
		configureSource(source);
		createSource(source);
		configureGroupSource(groupSource);
		createGroupSource(groupSource);
		configureGroupMemberEnter(groupMemberEnter);
		createGroupMemberEnter(groupMemberEnter);
		configureGroupAssemble(groupAssemble_xjal);
		createGroupAssemble(groupAssemble_xjal);
		// This block's out is an alias of pedEnter.out, and all three upstream outputs feed
		// pedEnter.in, so every pedestrian leaves through pedEnter.
		out.map(pedEnter.out);
		source.out.connect(pedEnter.in);
		groupSource.out.connect(pedEnter.in);
		groupMemberEnter.out.connect(pedEnter.in);
		// onCreate runs only for the concrete PedSource, after the wiring is complete.
		setupInitialConditions_xjal(PedSource.class);
		if(isTopLevelClass_xjal(PedSource.class))
			onCreate();
	}

	@AnyLogicInternalCodegenAPI
	public void start()
	{
		// Embedded blocks start after the superclass; onStartup is reserved for the concrete class
		// and runs last.
		super.start();
		pedEnter.start();
		source.start();
		groupSource.start();
		groupMemberEnter.start();
		groupAssemble_xjal.start();
		if(isTopLevelClass_xjal(PedSource.class))
			onStartup();
	}

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal()
	{
		super.setupPlainVariables_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private static void resetStatics()
	{
	}

	public List<Object> getEmbeddedObjects()
	{
		// A null list from the superclass is replaced by a new one before the five embedded blocks
		// are appended.
		List result = super.getEmbeddedObjects();
		if(result == null)
			result = new LinkedList();
		result.add(pedEnter);
		result.add(source);
		result.add(groupSource);
		result.add(groupMemberEnter);
		result.add(groupAssemble_xjal);
		return result;
	}

	public AgentList<? extends PedSource> getPopulation()
	{
		return (AgentList<? extends PedSource>)super.getPopulation();
	}

	public List<? extends PedSource> agentsInRange(double radius)
	{
		return (List<? extends PedSource>)super.agentsInRange(radius);
	}

	@AnyLogicInternalCodegenAPI
	public void onDestroy()
	{
		// The port and the embedded blocks are destroyed before the superclass tears this block
		// down.
		out.onDestroy();
		pedEnter.onDestroy();
		source.onDestroy();
		groupSource.onDestroy();
		groupMemberEnter.onDestroy();
		groupAssemble_xjal.onDestroy();
		super.onDestroy();
	}

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		// agentGroups is transient, so it is rebuilt empty after default deserialization; it holds
		// entries only inside on_AddGroupMemberEvent_xjal, so an empty map matches its state
		// between events.
		in.defaultReadObject();
		agentGroups = new HashMap();
	}

	boolean isAgentInGroup(PedGroup group, T ped_ex, T ped_cancelled)
	{
		// The answer rests on ped_cancelled's entry in agentGroups, which exists only while that
		// ped is being added. A null group with an unmapped ped compares null to null and returns
		// true.
		if (group == agentGroups.get(ped_cancelled))
		{
			return true;
		} else {
			return false;
		}
	}

	boolean isGroupComplete(PedGroup group, T ped_ex, int size)
	{
		// Compares the live member count with the drawn target: with a target of 3, two members
		// give false and three give true.
		GroupConfig groupConf = groupConfigs.get(group);
		if (groupConf.currentSize() >= groupConf.size)
		{
			return true;
		} else {
			return false;
		}
	}

	void startGrouping(PedGroup group, T ped_ex_leader)
	{
		// The target is drawn from the leader and registered before anything else. A first member
		// is scheduled only if the group is short of it, so a group already at its target gets no
		// event.
		GroupConfig groupConf = new GroupConfig(group, groupSize(ped_ex_leader));
		groupConfigs.put(group, groupConf);
		if (groupConf.currentSize() < groupConf.size)
			create_AddGroupMemberEvent(groupMemberInterarrivalTime(), groupConf);
		onBeginGrouping(group, ped_ex_leader);
	}

	void endGrouping(PedGroup group, T ped_last)
	{
		// Removing the entry ends any further size checks for this group; onEndGrouping runs
		// afterwards.
		groupConfigs.remove(group);
		onEndGrouping(group, ped_last);
	}

	public void inject(int quantity)
	{
		// Manual injection goes to whichever source currently stands for arrivals: groupSource
		// creates leaders when grouping, source creates individuals otherwise.
		if (createGroups)
		{
			groupSource.inject(quantity);
		} else {
			source.inject(quantity);
		}
	}

	@Override
	final void loadSettings()
	{
		// The superclass settings load first, then those of the grouping block and of pedEnter.
		super.loadSettings();
		// Also loads the settings of the grouping block and pedEnter.
		groupAssemble_xjal.loadSettings();
		pedEnter.loadSettings();
	}

	private boolean isGroupFilled(PedGroup group)
	{
		// Same check as isGroupComplete and the same need for a registered entry.
		GroupConfig groupConf = groupConfigs.get(group);
		if (groupConf.currentSize() >= groupConf.size)
		{
			return true;
		} else {
			return false;
		}
	}

	private boolean belongsToGroup(PedGroup group, T ped)
	{
		// Same lookup as isAgentInGroup, applied to a single ped.
		if (group == agentGroups.get(ped))
		{
			return true;
		} else {
			return false;
		}
	}

	public long countPeds()
	{
		// Counts come from pedEnter, which all pedestrians pass through, whether individual,
		// leader or member.
		return pedEnter.countPeds();
	}

	public long countGroups()
	{
		return groupAssemble_xjal.countGroups();
	}

	public int size()
	{
		return pedEnter.size();
	}

	/**
	 * With grouping on, an entity means a group; otherwise it means a single pedestrian.
	 */
	private long countEntities()
	{
		if (createGroups)
		{
			return countGroups() ;
		} else {
			return countPeds() ;
		}
	}

	public String toString()
	{
		// The summary is assembled in parts. Counts always appear; group settings appear only when
		// createGroups is set; the rate appears only in RATE mode; and the arrival cap appears
		// only when limitArrivals is on and the mode is not MANUAL.
		StringBuffer entityInfo = new StringBuffer();
		entityInfo.append(PedEnums.ParameterName.SOURCE.formatMessage(getFullName(),Long.valueOf( pedEnter.processBlock.out.count()), Integer.valueOf(size()), Long.valueOf( countPeds()) ) );
		if (createGroups)
		{
			entityInfo.append(PedEnums.ParameterName.SOURCE_GROUPS.formatMessage(Long.valueOf(countGroups() ), groupFormation.getLabel(), serviceGroupBehavior.getLabel(), Boolean.valueOf(solidCancelling)));
		}
		entityInfo.append(PedEnums.ParameterName.SOURCE_ARRIVAL.formatMessage(arrivalType.getMessage()));
		if (arrivalType == RATE)
		{
			entityInfo.append(PedEnums.ParameterName.SOURCE_ARRIVAL_RATE.formatMessage(Double.valueOf(rate)));
		}
		if (limitArrivals && arrivalType != MANUAL)
		{
			entityInfo.append(PedEnums.ParameterName.SOURCE_MAXIMUM_ARRIVALS.formatMessage(Integer.valueOf(maxArrivals)));
		}
		return entityInfo.toString();
	}

	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined()
	{
		// Reports a presentation whatever the superclass returns.
		super.isPublicPresentationDefined();
		return true;
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] _curve_pointsDX_xjal()
	{
		// Relative vertex offsets of the icon's curve; there are nine points, matching the count
		// of 9 passed to its constructor in createShapes.
		return new double[]{
			0.0D, 5.5D, 18.875D, 18.875D, 18.875D, 6.5D, 0.875D, 0.875D, 5D
		};
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] _curve_pointsDY_xjal()
	{
		return new double[]{
			0.0D, -9.5D, -5.375D, 4.625D, 14.625D, 18D, 10.625D, 6.625D, -6D
		};
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] _curve_pointsDZ_xjal()
	{
		return new double[]{
			0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D
		};
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline1_pointsDX_xjal()
	{
		// Twelve vertex offsets, matching the count of 12 passed for arrowPolyLine in
		// createShapes.
		return new double[]{
			0.0D, 2D, 3D, 1.0D, 1.0D, 0.0D, -2D, -3D, -3D, -5D, 
			-4D, -2D
		};
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline1_pointsDY_xjal()
	{
		return new double[]{
			0.0D, 2D, 5D, 6D, 9D, 10D, 10D, 9D, 6D, 5D, 
			2D, 0.0D
		};
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline1_pointsDZ_xjal()
	{
		return new double[]{
			0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 
			0.0D, 0.0D
		};
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDX_xjal()
	{
		// Together with the DY values this gives the points (0,0), (0,10) and (6,5). Closed, they
		// form a right-pointing triangle 6 wide and 10 tall, anchored at (174, -305).
		return new double[]{
			0.0D, 0.0D, 6D
		};
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDY_xjal()
	{
		return new double[]{
			0.0D, 10D, 5D
		};
	}

	@AnyLogicInternalCodegenAPI
	public boolean onShapeClick(int shapePrimitiveId, int shapeNodeId, double x, double y)
	{
		// Clicks on the sensitive rectangle are consumed here; every other shape defers to the
		// superclass.
		switch(shapePrimitiveId)
		{
		case clickSensitiveArea: 
			return true;
		}
		return super.onShapeClick(shapePrimitiveId, shapeNodeId, x, y);
	}

	@AnyLogicInternalCodegenAPI
	public int[] getShapeGroupContent(int shapePrimitiveId)
	{
		switch(shapePrimitiveId)
		{
		// Id 0 is the block's top presentation group.
		case 0: 
			return _presentation_content;
		}
		return super.getShapeGroupContent(shapePrimitiveId);
	}

	@AnyLogicInternalCodegenAPI
	public String getNameOfShape(int shapePrimitiveId)
	{
		// Only the five shapes described through these switch methods are named here; the
		// persistent shapes are named in getNameOfShape_xjal.
		switch(shapePrimitiveId)
		{
		case line: 
			return "line";
		case clickSensitiveArea: 
			return "clickSensitiveArea";
		case textOutCount: 
			return "textOutCount";
		case textSize: 
			return "textSize";
		case polyline: 
			return "polyline";
		}
		return super.getNameOfShape(shapePrimitiveId);
	}

	@AnyLogicInternalCodegenAPI
	public ShapeType getShapeType(int shapePrimitiveId)
	{
		switch(shapePrimitiveId)
		{
		case line: 
			return SHAPE_LINE;
		case clickSensitiveArea: 
			return SHAPE_ROUNDED_RECTANGLE;
		case textOutCount: 
			return SHAPE_TEXT;
		case textSize: 
			return SHAPE_TEXT;
		case polyline: 
			return SHAPE_POLYLINE;
		}
		return super.getShapeType(shapePrimitiveId);
	}

	@AnyLogicInternalCodegenAPI
	public boolean isShapeVisible(int shapePrimitiveId)
	{
		switch(shapePrimitiveId)
		{
		case textSize: 
			// The group counter text shows only after at least one group has been counted.
			if (countGroups() > 0)
			{
				return true;
			} else {
				return false;
			} 
		}
		return super.isShapeVisible(shapePrimitiveId);
	}

	@AnyLogicInternalCodegenAPI
	public double getShapeX(int shapePrimitiveId, int shapeNodeId)
	{
		switch(shapePrimitiveId)
		{
		// The line starts at (185, -300) and, with dx 15 and dy 0, ends at (200, -300), where the
		// out port and portErrorOval sit.
		case line: 
			return 185D;
		case clickSensitiveArea: 
			return 154D;
		case textOutCount: 
			return 198D;
		case textSize: 
			return 160D;
		case polyline: 
			return 174D;
		}
		return super.getShapeX(shapePrimitiveId, shapeNodeId);
	}

	@AnyLogicInternalCodegenAPI
	public double getShapeY(int shapePrimitiveId, int shapeNodeId)
	{
		switch(shapePrimitiveId)
		{
		case line: 
			return -300D;
		case clickSensitiveArea: 
			return -315D;
		case textOutCount: 
			return -295D;
		case textSize: 
			return -305D;
		case polyline: 
			return -305D;
		}
		return super.getShapeY(shapePrimitiveId, shapeNodeId);
	}

	@AnyLogicInternalCodegenAPI
	public Color getShapeLineColor(int shapePrimitiveId, int shapeNodeId)
	{
		switch(shapePrimitiveId)
		{
		case line: 
			return com.xj.anylogic.engine.presentation.UtilitiesColor.black;
		case clickSensitiveArea: 
			// The sensitive rectangle is outlined in red while errorStatus is set and has no
			// outline otherwise.
			if (errorStatus)
			{
				return com.xj.anylogic.engine.presentation.UtilitiesColor.red;
			} else {
				return null;
			} 
		case polyline: 
			return null;
		}
		return super.getShapeLineColor(shapePrimitiveId, shapeNodeId);
	}

	@AnyLogicInternalCodegenAPI
	public Color getShapeFillColor(int shapePrimitiveId, int shapeNodeId)
	{
		switch(shapePrimitiveId)
		{
		case textOutCount: 
			return com.xj.anylogic.engine.presentation.UtilitiesColor.royalBlue;
		case textSize: 
			return com.xj.anylogic.engine.presentation.UtilitiesColor.royalBlue;
		case polyline: 
			return com.xj.anylogic.engine.presentation.UtilitiesColor.black;
		}
		return super.getShapeFillColor(shapePrimitiveId, shapeNodeId);
	}

	@AnyLogicInternalCodegenAPI
	public LineStyle getShapeLineStyle(int shapePrimitiveId, int shapeNodeId)
	{
		switch(shapePrimitiveId)
		{
		case line: 
			return LINE_STYLE_SOLID;
		case clickSensitiveArea: 
			return LINE_STYLE_SOLID;
		case polyline: 
			return LINE_STYLE_SOLID;
		}
		return super.getShapeLineStyle(shapePrimitiveId, shapeNodeId);
	}

	@AnyLogicInternalCodegenAPI
	public double getShapeLineWidth(int shapePrimitiveId, int shapeNodeId)
	{
		switch(shapePrimitiveId)
		{
		case clickSensitiveArea: 
			return 2D;
		}
		return super.getShapeLineWidth(shapePrimitiveId, shapeNodeId);
	}

	@AnyLogicInternalCodegenAPI
	public double getShapeLineDx(int shapePrimitiveId, int shapeNodeId)
	{
		switch(shapePrimitiveId)
		{
		case line: 
			return 15D;
		}
		return super.getShapeLineDx(shapePrimitiveId, shapeNodeId);
	}

	@AnyLogicInternalCodegenAPI
	public double getShapeLineDy(int shapePrimitiveId, int shapeNodeId)
	{
		switch(shapePrimitiveId)
		{
		case line: 
			return 0.0D;
		}
		return super.getShapeLineDy(shapePrimitiveId, shapeNodeId);
	}

	@AnyLogicInternalCodegenAPI
	public double getShapeWidth(int shapePrimitiveId, int shapeNodeId)
	{
		switch(shapePrimitiveId)
		{
		// Together with its position this makes the rectangle span x 154 to 194 and y -315 to
		// -285, with corner radius 5.
		case clickSensitiveArea: 
			return 40D;
		}
		return super.getShapeWidth(shapePrimitiveId, shapeNodeId);
	}

	@AnyLogicInternalCodegenAPI
	public double getShapeHeight(int shapePrimitiveId, int shapeNodeId)
	{
		switch(shapePrimitiveId)
		{
		case clickSensitiveArea: 
			return 30D;
		}
		return super.getShapeHeight(shapePrimitiveId, shapeNodeId);
	}

	@AnyLogicInternalCodegenAPI
	public double getShapeRadiusX(int shapePrimitiveId, int shapeNodeId)
	{
		switch(shapePrimitiveId)
		{
		case clickSensitiveArea: 
			return 5D;
		}
		return super.getShapeRadiusX(shapePrimitiveId, shapeNodeId);
	}

	@AnyLogicInternalCodegenAPI
	public double getShapeRadiusY(int shapePrimitiveId, int shapeNodeId)
	{
		switch(shapePrimitiveId)
		{
		case clickSensitiveArea: 
			return 5D;
		}
		return super.getShapeRadiusY(shapePrimitiveId, shapeNodeId);
	}

	@AnyLogicInternalCodegenAPI
	public int getShapeNPoints(int shapePrimitiveId, int pathId)
	{
		switch(shapePrimitiveId)
		{
		case polyline: 
			// Three points, matching the triangle arrays above.
			return 3;
		}
		return super.getShapeNPoints(shapePrimitiveId, pathId);
	}

	@AnyLogicInternalCodegenAPI
	public boolean isShapeClosed(int shapePrimitiveId, int pathId)
	{
		switch(shapePrimitiveId)
		{
		case polyline: 
			return true;
		}
		return super.isShapeClosed(shapePrimitiveId, pathId);
	}

	@AnyLogicInternalCodegenAPI
	public double[] getShapePointsDx(int shapePrimitiveId, int shapeNodeId)
	{
		switch(shapePrimitiveId)
		{
		case polyline: 
			return _polyline_pointsDX;
		}
		return super.getShapePointsDx(shapePrimitiveId, shapeNodeId);
	}

	@AnyLogicInternalCodegenAPI
	public double[] getShapePointsDy(int shapePrimitiveId, int shapeNodeId)
	{
		switch(shapePrimitiveId)
		{
		case polyline: 
			return _polyline_pointsDY;
		}
		return super.getShapePointsDy(shapePrimitiveId, shapeNodeId);
	}

	@AnyLogicInternalCodegenAPI
	public Object getShapeText(int shapePrimitiveId, int shapeNodeId)
	{
		switch(shapePrimitiveId)
		{
		// The out counter shows pedEnter's pedestrian count, and the size text shows the group
		// count.
		case textOutCount: 
			return format(pedEnter.countPeds());
		case textSize: 
			return format(countGroups());
		}
		return super.getShapeText(shapePrimitiveId, shapeNodeId);
	}

	@AnyLogicInternalCodegenAPI
	public Font getShapeFont(int shapePrimitiveId, int shapeNodeId)
	{
		switch(shapePrimitiveId)
		{
		case textOutCount: 
			return _textOutCount_Font;
		case textSize: 
			return _textSize_Font;
		}
		return super.getShapeFont(shapePrimitiveId, shapeNodeId);
	}

	@AnyLogicInternalCodegenAPI
	public TextAlignment getShapeTextAlignment(int shapePrimitiveId, int shapeNodeId)
	{
		switch(shapePrimitiveId)
		{
		case textOutCount: 
			return ALIGNMENT_LEFT;
		case textSize: 
			return ALIGNMENT_RIGHT;
		}
		return super.getShapeTextAlignment(shapePrimitiveId, shapeNodeId);
	}

	private com.xj.anylogic.engine.presentation.ShapeText parametersLabel; 

	private com.xj.anylogic.engine.presentation.ShapeText functionsLabel; 

	private com.xj.anylogic.engine.presentation.ShapeText variablesLabel; 

	private com.xj.anylogic.engine.presentation.ShapeRoundedRectangle hiddenRoundRectangle; 

	private com.xj.anylogic.engine.presentation.ShapeRoundedRectangle flowchartRoundRectangle; 

	private com.xj.anylogic.engine.presentation.ShapeText flowchartText; 

	private com.xj.anylogic.engine.presentation.ShapeGroup flowchartGroup; 

	private com.xj.anylogic.engine.presentation.ShapeCurve sourceCurve; 

	private com.xj.anylogic.engine.presentation.ShapePolyLine arrowPolyLine; 

	private com.xj.anylogic.engine.presentation.ShapeOval sourceOval; 

	private com.xj.anylogic.engine.presentation.ShapeOval portErrorOval; 

	public Port<Object, Object> out; 

	/**
	 * The fill is yellowGreen while either source's arrival is active; both sources are checked
	 * because which one runs depends on createGroups.
	 */
	@AnyLogicInternalCodegenAPI
	void styleCurveFill(com.xj.anylogic.engine.presentation.ShapeCurve curve)
	{
		curve.setFillColor((source.arrival.isActive()) || (groupSource.arrival.isActive()) ? UtilitiesColor.yellowGreen : null);
	}

	@AnyLogicInternalCodegenAPI
	void stylePolyLineFill(com.xj.anylogic.engine.presentation.ShapePolyLine polyline1)
	{
		polyline1.setFillColor((source.arrival.isActive()) || (groupSource.arrival.isActive()) ? UtilitiesColor.yellowGreen : null);
	}

	@AnyLogicInternalCodegenAPI
	void styleOvalFill(com.xj.anylogic.engine.presentation.ShapeOval oval1)
	{
		oval1.setFillColor((source.arrival.isActive()) || (groupSource.arrival.isActive()) ? UtilitiesColor.yellowGreen : null);
	}

	/**
	 * Draws a red ring around the out port while the out port of pedEnter's process block reports
	 * an error, and no ring otherwise.
	 */
	@AnyLogicInternalCodegenAPI
	void styleOvalLine(com.xj.anylogic.engine.presentation.ShapeOval portError1)
	{
		portError1.setLineColor(pedEnter.processBlock.out.isError() ? UtilitiesColor.red : null);
	}

	@AnyLogicInternalCodegenAPI
	private void createShapes()
	{
		// The labels sit at y 60 above the parameter, variable and function columns at x 100, 400
		// and 700 drawn by the methods below.
		parametersLabel = new com.xj.anylogic.engine.presentation.ShapeText(SHAPE_DRAW_2D, false, 70D, 60D, 0.0D, 0.0D, UtilitiesColor.gray, "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT);
		functionsLabel = new com.xj.anylogic.engine.presentation.ShapeText(SHAPE_DRAW_2D, false, 670D, 60D, 0.0D, 0.0D, UtilitiesColor.gray, "Functions", _FunctionsLabel_Font, ALIGNMENT_LEFT);
		variablesLabel = new com.xj.anylogic.engine.presentation.ShapeText(SHAPE_DRAW_2D, false, 370D, 60D, 0.0D, 0.0D, UtilitiesColor.gray, "Variables", _VariablesLabel_Font, ALIGNMENT_LEFT);
		// The rectangles and the title are created invisible, and the group holding them is hidden
		// too.
		hiddenRoundRectangle = new com.xj.anylogic.engine.presentation.ShapeRoundedRectangle(true, -350D, -190D, 0.0D, null, UtilitiesColor.oliveDrab, 300D, 30D, 10D, 1.0D, LINE_STYLE_SOLID);
		hiddenRoundRectangle.setVisible(false);
		flowchartRoundRectangle = new com.xj.anylogic.engine.presentation.ShapeRoundedRectangle(true, -350D, -190D, 0.0D, UtilitiesColor.black, _roundRectangle_Fill_Color, 300D, 330D, 10D, 1.0D, LINE_STYLE_SOLID);
		flowchartRoundRectangle.setVisible(false);
		flowchartText = new com.xj.anylogic.engine.presentation.ShapeText(SHAPE_DRAW_2D, true, -340D, -184D, 0.0D, 0.0D, UtilitiesColor.white, "Flowchart", _text16_Font, ALIGNMENT_LEFT);
		flowchartText.setVisible(false);
		// The icon shapes take this block as owner, which lets the style methods above recolour
		// them from live block state.
		sourceCurve = new SourceCurveShape(this, true, 166.125D, -304.625D, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 9, true, _curve_pointsDX_xjal(), _curve_pointsDY_xjal(), false, 1.0D, LINE_STYLE_SOLID);
		arrowPolyLine = new SourceLineShape(this, SHAPE_DRAW_2D, true, 166D, -302D, 0.0D, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 12, _polyline1_pointsDX_xjal(), _polyline1_pointsDY_xjal(), _polyline1_pointsDZ_xjal(), false, 10D, 1.0D, LINE_STYLE_SOLID);
		sourceOval = new SourceBodyOval(this, SHAPE_DRAW_2D, true, 165D, -303D, 0.0D, 0.0D, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 2.0D, 2.0D, 10D, 1.0D, LINE_STYLE_SOLID);
		portErrorOval = new SourceHighlightOval(this, SHAPE_DRAW_2D, true, 200D, -300D, 0.0D, 0.0D, null, null, 7.5D, 7.5D, 10D, 2.0D, LINE_STYLE_SOLID);
	}

	@AnyLogicInternalCodegenAPI
	private void createFlowchartGroup()
	{
		// Built in create() after createShapes, because it groups shapes that must already exist.
		flowchartGroup = new com.xj.anylogic.engine.presentation.ShapeGroup(this, SHAPE_DRAW_2D, false, 400D, -190D, 0.0D, 0.0D, new Object[]{
			hiddenRoundRectangle, flowchartRoundRectangle, flowchartText
		});
		flowchartGroup.setVisible(false);
	}

	@AnyLogicInternalCodegenAPI
	public Object getPersistentShape(int shapePrimitiveId)
	{
		// Maps each persistent shape id to its object; unknown ids go to the superclass.
		switch(shapePrimitiveId)
		{
		case _ParametersLabel: 
			return parametersLabel;
		case _FunctionsLabel: 
			return functionsLabel;
		case _VariablesLabel: 
			return variablesLabel;
		case _roundRectangle1: 
			return hiddenRoundRectangle;
		case _roundRectangle: 
			return flowchartRoundRectangle;
		case _text16: 
			return flowchartText;
		case _group10: 
			return flowchartGroup;
		case _curve: 
			return sourceCurve;
		case _polyline1: 
			return arrowPolyLine;
		case _oval1: 
			return sourceOval;
		case _portError1: 
			return portErrorOval;
		}
		return super.getPersistentShape(shapePrimitiveId);
	}

	@AnyLogicInternalCodegenAPI
	public String getNameOfShape_xjal(Object shape)
	{
		// A null shape has no name. Shapes are compared in a fixed order and the first match wins;
		// any exception during the checks yields null rather than reaching the superclass.
		if(shape == null)
			return null;
		try
		{
			String result;
			if((result = checkNameOfShape_xjal(shape, parametersLabel, "ParametersLabel")) != null)
				return result;
			if((result = checkNameOfShape_xjal(shape, functionsLabel, "FunctionsLabel")) != null)
				return result;
			if((result = checkNameOfShape_xjal(shape, variablesLabel, "VariablesLabel")) != null)
				return result;
			if((result = checkNameOfShape_xjal(shape, hiddenRoundRectangle, "roundRectangle1")) != null)
				return result;
			if((result = checkNameOfShape_xjal(shape, flowchartRoundRectangle, "roundRectangle")) != null)
				return result;
			if((result = checkNameOfShape_xjal(shape, flowchartText, "text16")) != null)
				return result;
			if((result = checkNameOfShape_xjal(shape, flowchartGroup, "group10")) != null)
				return result;
			if((result = checkNameOfShape_xjal(shape, sourceCurve, "curve")) != null)
				return result;
			if((result = checkNameOfShape_xjal(shape, arrowPolyLine, "polyline1")) != null)
				return result;
			if((result = checkNameOfShape_xjal(shape, sourceOval, "oval1")) != null)
				return result;
			if((result = checkNameOfShape_xjal(shape, portErrorOval, "portError1")) != null)
				return result;
		}
		catch(Exception e)
		{
			return null;
		}
		return super.getNameOfShape_xjal(shape);
	}

	@AnyLogicInternalCodegenAPI
	private void drawOutPort(Panel p, Graphics2D g, boolean hidden, boolean ignorePortAlways)
	{
		// The port is skipped only when both hidden and ignorePortAlways are true.
		if (ignorePortAlways && hidden)
			return;
		drawPort(p, g, 200, -300, 10, 0, null, out);
	}

	@AnyLogicInternalCodegenAPI
	private void drawParameters(Panel p, Graphics2D g, boolean hidden)
	{
		// Value parameters pass their current value with flag 0, while function-style parameters
		// pass null with flag 4096; each one has its own y position in the column at x 100.
		if (!hidden)
			drawParameter(p, g, 100, 100, 10, 0, "locationType", locationType, 0);
		if (!hidden)
			drawParameter(p, g, 100, 120, 10, 0, "locationLine", null, 4096);
		if (!hidden)
			drawParameter(p, g, 100, 140, 10, 0, "ground", null, 4096);
		if (!hidden)
			drawParameter(p, g, 100, 160, 10, 0, "locationX", null, 4096);
		if (!hidden)
			drawParameter(p, g, 100, 180, 10, 0, "locationY", null, 4096);
		if (!hidden)
			drawParameter(p, g, 100, 200, 10, 0, "locationArea", null, 4096);
		if (!hidden)
			drawParameter(p, g, 100, 360, 10, 0, "arrivalType", arrivalType, 0);
		if (!hidden)
			drawParameter(p, g, 100, 380, 10, 0, "rate", rate, 0);
		if (!hidden)
			drawParameter(p, g, 100, 400, 10, 0, "interarrivalTime", null, 4096);
		if (!hidden)
			drawParameter(p, g, 100, 420, 10, 0, "rateSchedule", rateSchedule, 0);
		if (!hidden)
			drawParameter(p, g, 100, 440, 10, 0, "modifyRate", modifyRate, 0);
		if (!hidden)
			drawParameter(p, g, 100, 460, 10, 0, "rateExpression", null, 4096);
		if (!hidden)
			drawParameter(p, g, 100, 480, 10, 0, "arrivalSchedule", arrivalSchedule, 0);
		if (!hidden)
			drawParameter(p, g, 100, 510, 10, 0, "limitArrivals", limitArrivals, 0);
		if (!hidden)
			drawParameter(p, g, 100, 529, 10, 0, "maxArrivals", maxArrivals, 0);
		if (!hidden)
			drawParameter(p, g, 100, 560, 10, 0, "newPed", null, 4096);
		if (!hidden)
			drawParameter(p, g, 100, 590, 10, 0, "comfortableSpeed", null, 4096);
		if (!hidden)
			drawParameter(p, g, 100, 610, 10, 0, "initialSpeed", null, 4096);
		if (!hidden)
			drawParameter(p, g, 100, 630, 10, 0, "diameter", null, 4096);
		if (!hidden)
			drawParameter(p, g, 100, 230, 10, 0, "createGroups", createGroups, 0);
		if (!hidden)
			drawParameter(p, g, 100, 250, 10, 0, "groupSize", null, 4096);
		if (!hidden)
			drawParameter(p, g, 100, 270, 10, 0, "groupMemberInterarrivalTime", null, 4096);
		if (!hidden)
			drawParameter(p, g, 100, 290, 10, 0, "groupFormation", groupFormation, 0);
		if (!hidden)
			drawParameter(p, g, 100, 310, 10, 0, "serviceGroupBehavior", serviceGroupBehavior, 0);
		if (!hidden)
			drawParameter(p, g, 100, 330, 10, 0, "solidCancelling", solidCancelling, 0);
		if (!hidden)
			drawParameter(p, g, 100, 660, 10, 0, "addToCustomPopulation", addToCustomPopulation, 0);
		if (!hidden)
			drawParameter(p, g, 100, 680, 10, 0, "population", null, 4096);
		if (!hidden)
			drawParameter(p, g, 100, 710, 10, 0, "onExit", null, 4096);
		if (!hidden)
			drawParameter(p, g, 100, 730, 10, 0, "onBeginGrouping", null, 4096);
		if (!hidden)
			drawParameter(p, g, 100, 750, 10, 0, "onEndGrouping", null, 4096);
	}

	@AnyLogicInternalCodegenAPI
	private void drawPlainVariables(Panel p, Graphics2D g, boolean hidden)
	{
		// Constants are listed in a column at x 400, using the same y slots that
		// addVariableInspect checks.
		if (!hidden)
			drawPlainVariable(p, g, 400, 100, 10, 0, "LOCATION_POINT", LOCATION_POINT, true);
		if (!hidden)
			drawPlainVariable(p, g, 400, 120, 10, 0, "LOCATION_LINE", LOCATION_LINE, true);
		if (!hidden)
			drawPlainVariable(p, g, 400, 310, 10, 0, "RATE", RATE, true);
		if (!hidden)
			drawPlainVariable(p, g, 400, 330, 10, 0, "INTERARRIVAL_TIME", INTERARRIVAL_TIME, true);
		if (!hidden)
			drawPlainVariable(p, g, 400, 350, 10, 0, "RATE_SCHEDULE", RATE_SCHEDULE, true);
		if (!hidden)
			drawPlainVariable(p, g, 400, 370, 10, 0, "ARRIVAL_SCHEDULE", ARRIVAL_SCHEDULE, true);
		if (!hidden)
			drawPlainVariable(p, g, 400, 390, 10, 0, "MANUAL", MANUAL, true);
		if (!hidden)
			drawPlainVariable(p, g, 400, 170, 10, 0, "GROUP_FORMATION_SWARM", GROUP_FORMATION_SWARM, true);
		if (!hidden)
			drawPlainVariable(p, g, 400, 190, 10, 0, "GROUP_FORMATION_CHAIN", GROUP_FORMATION_CHAIN, true);
		if (!hidden)
			drawPlainVariable(p, g, 400, 210, 10, 0, "GROUP_FORMATION_FRONT", GROUP_FORMATION_FRONT, true);
		if (!hidden)
			drawPlainVariable(p, g, 400, 140, 10, 0, "LOCATION_AREA", LOCATION_AREA, true);
		if (!hidden)
			drawPlainVariable(p, g, 400, 240, 10, 0, "SGB_INDIVIDUAL_SERVING", SGB_INDIVIDUAL_SERVING, true);
		if (!hidden)
			drawPlainVariable(p, g, 400, 260, 10, 0, "SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE", SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE, true);
		if (!hidden)
			drawPlainVariable(p, g, 400, 280, 10, 0, "SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA", SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA, true);
	}

	@AnyLogicInternalCodegenAPI
	private void drawFunctions(Panel p, Graphics2D g, boolean hidden)
	{
		// Public functions are listed in a column at x 700.
		if (!hidden)
			drawFunction(p, g, 700, 170, 10, 0, "inject");
		if (!hidden)
			drawFunction(p, g, 700, 120, 10, 0, "countPeds");
		if (!hidden)
			drawFunction(p, g, 700, 140, 10, 0, "countGroups");
		if (!hidden)
			drawFunction(p, g, 700, 100, 10, 0, "size");
	}

	@AnyLogicInternalCodegenAPI
	public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor)
	{
		// The superclass is told it is drawing for a successor; this block's own elements are
		// drawn over it.
		super.drawModelElements(panel, g, publicOnly, true);
		drawOutPort(panel, g, publicOnly, isSuccessor);
		drawParameters(panel, g, publicOnly);
		drawPlainVariables(panel, g, publicOnly);
		drawFunctions(panel, g, publicOnly);
	}

	@AnyLogicInternalCodegenAPI
	private boolean addParameterInspect(Panel p, double mx, double my, boolean hidden)
	{
		// Only value parameters can be inspected; the checks run in order and the first position
		// that contains the click wins.
		if (!hidden && modelElementContains(mx, my, 100D, 100D))
		{
			p.addInspect(100D, 100D, this, "locationType");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 100D, 360D))
		{
			p.addInspect(100D, 360D, this, "arrivalType");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 100D, 380D))
		{
			p.addInspect(100D, 380D, this, "rate");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 100D, 420D))
		{
			p.addInspect(100D, 420D, this, "rateSchedule");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 100D, 440D))
		{
			p.addInspect(100D, 440D, this, "modifyRate");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 100D, 480D))
		{
			p.addInspect(100D, 480D, this, "arrivalSchedule");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 100D, 510D))
		{
			p.addInspect(100D, 510D, this, "limitArrivals");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 100D, 529D))
		{
			p.addInspect(100D, 529D, this, "maxArrivals");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 100D, 230D))
		{
			p.addInspect(100D, 230D, this, "createGroups");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 100D, 290D))
		{
			p.addInspect(100D, 290D, this, "groupFormation");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 100D, 310D))
		{
			p.addInspect(100D, 310D, this, "serviceGroupBehavior");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 100D, 330D))
		{
			p.addInspect(100D, 330D, this, "solidCancelling");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 100D, 660D))
		{
			p.addInspect(100D, 660D, this, "addToCustomPopulation");
			return true;
		} else {
			return false;
		}
	}

	@AnyLogicInternalCodegenAPI
	private boolean addVariableInspect(Panel p, double mx, double my, boolean hidden)
	{
		// Each constant's inspect position repeats its drawing position in drawPlainVariables.
		if (!hidden && modelElementContains(mx, my, 400D, 100D))
		{
			p.addInspect(400D, 100D, this, "LOCATION_POINT");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 400D, 120D))
		{
			p.addInspect(400D, 120D, this, "LOCATION_LINE");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 400D, 310D))
		{
			p.addInspect(400D, 310D, this, "RATE");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 400D, 330D))
		{
			p.addInspect(400D, 330D, this, "INTERARRIVAL_TIME");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 400D, 350D))
		{
			p.addInspect(400D, 350D, this, "RATE_SCHEDULE");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 400D, 370D))
		{
			p.addInspect(400D, 370D, this, "ARRIVAL_SCHEDULE");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 400D, 390D))
		{
			p.addInspect(400D, 390D, this, "MANUAL");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 400D, 170D))
		{
			p.addInspect(400D, 170D, this, "GROUP_FORMATION_SWARM");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 400D, 190D))
		{
			p.addInspect(400D, 190D, this, "GROUP_FORMATION_CHAIN");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 400D, 210D))
		{
			p.addInspect(400D, 210D, this, "GROUP_FORMATION_FRONT");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 400D, 140D))
		{
			p.addInspect(400D, 140D, this, "LOCATION_AREA");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 400D, 240D))
		{
			p.addInspect(400D, 240D, this, "SGB_INDIVIDUAL_SERVING");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 400D, 260D))
		{
			p.addInspect(400D, 260D, this, "SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE");
			return true;
		}
		if (!hidden && modelElementContains(mx, my, 400D, 280D))
		{
			p.addInspect(400D, 280D, this, "SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA");
			return true;
		} else {
			return false;
		}
	}

	@AnyLogicInternalCodegenAPI
	private boolean addPortInspect(Panel p, double mx, double my, boolean hidden, boolean ignorePortAlways)
	{
		// The port cannot be inspected when both flags are set, which matches drawOutPort.
		if ((ignorePortAlways) && (hidden))
			return false;
		if (modelElementContains(mx, my, 200D, -300D))
		{
			p.addInspect(200D, -300D, this, "out");
			return true;
		} else {
			return false;
		}
	}

	@AnyLogicInternalCodegenAPI
	public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor)
	{
		// Short-circuit order: parameters, then variables, then the port, and only then the
		// superclass.
		return (addParameterInspect(panel, x, y, publicOnly)) || (addVariableInspect(panel, x, y, publicOnly)) || (addPortInspect(panel, x, y, publicOnly, isSuccessor)) || (super.onClickModelAt(panel, x, y, clickCount, publicOnly, true));
	}

	@AnyLogicInternalCodegenAPI
	public String getNameOf(Port<?, ?> port)
	{
		// Names the only port that belongs to this class; others go to the superclass.
		if(port == out) return "out";
		return super.getNameOf(port);
	}

	public String getNameOf(Agent child)
	{
		// Names the embedded blocks by reference identity, so the names stay valid even if the
		// fields are reassigned.
		if(child == pedEnter) return "pedEnter";
		if(child == source) return "source";
		if(child == groupSource) return "groupSource";
		if(child == groupMemberEnter) return "groupMemberEnter";
		if(child == groupAssemble_xjal) return "groupAssemble_xjal";
		return super.getNameOf(child);
	}

	public String getNameOf(AgentList<?> child)
	{
		return super.getNameOf(child);
	}

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2353697824505831755L;
}
