// Stand-in for the flowchart library's Source block (cannot be had): only the members the pedestrian library calls or overrides.
package com.xj.anylogic.libraries.processmodeling;

import java.util.ArrayList;
import java.util.List;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.EventTimeout;
import com.xj.anylogic.engine.Port;
import com.xj.anylogic.engine.Schedule;

/**
 * Creates agents and sends them through {@link #out}: at {@code rate} (exponential gaps), after
 * {@link #interarrivalTime()} gaps, at the rate in force in {@code rateSchedule}, in the numbers
 * {@code arrivalSchedule} gives at start and at each of its changes, or (MANUAL) only through
 * {@link #inject}. Agents the next block refuses wait here, first in first out.
 */
public class Source<T extends Agent> extends Block<T> {
	public enum ArrivalType { RATE, INTERARRIVAL_TIME, RATE_SCHEDULE, ARRIVAL_SCHEDULE, MANUAL }

	public static final ArrivalType RATE = ArrivalType.RATE;
	public static final ArrivalType INTERARRIVAL_TIME = ArrivalType.INTERARRIVAL_TIME;
	public static final ArrivalType RATE_SCHEDULE = ArrivalType.RATE_SCHEDULE;
	public static final ArrivalType ARRIVAL_SCHEDULE = ArrivalType.ARRIVAL_SCHEDULE;
	public static final ArrivalType MANUAL = ArrivalType.MANUAL;

	public ArrivalType arrivalType = RATE;
	/** Arrivals per model time unit (RATE). */
	public double rate = 1;
	public Schedule<? extends Number> rateSchedule;
	/** RATE_SCHEDULE: the scheduled rate goes through {@link #rateExpression}. */
	public boolean modifyRate;
	public Schedule<Integer> arrivalSchedule;
	/** Each arrival brings {@link #entitiesPerArrival()} agents instead of one. */
	public boolean multipleEntitiesPerArrival;
	/** Stop after {@code maxArrivals} arrivals (injected agents do not count). */
	public boolean limitArrivals;
	public int maxArrivals = 1000;
	public Object locationType;
	public Object locationXYZInNetwork;
	/** Arrivals begin at model time {@code startTime} instead of at start. */
	public boolean enableCustomStartTime;
	public double startTime;
	/** New agents are added to {@link #population}. */
	public boolean addToCustomPopulation;
	public boolean pushProtocol;
	public boolean discardHangingEntities;

	public final OutPort<T> out = new OutPort<>(this);
	/** The next arrival (or schedule check); active while one is pending. */
	public final EventTimeout arrival = new EventTimeout(this);

	private final List<Stay> waiting_ = new ArrayList<>();
	private boolean started_;
	private int arrivals_;
	private double gap_ = Double.POSITIVE_INFINITY;
	private Runnable due_;

	public Source(Engine engine, Agent owner, AgentList<?> population) { super(engine, owner, population); }

	public boolean _multipleEntitiesPerArrival_DefaultValue_xjal() { return false; }

	public Object _locationType_DefaultValue_xjal() { return null; }

	public Object _locationXYZInNetwork_DefaultValue_xjal() { return null; }

	public boolean _enableCustomStartTime_DefaultValue_xjal() { return false; }

	public double _startTime_DefaultValue_xjal() { return 0; }

	public boolean _pushProtocol_DefaultValue_xjal() { return false; }

	public boolean _discardHangingEntities_DefaultValue_xjal() { return false; }

	public void set_arrivalType(ArrivalType value) {
		if (value != arrivalType) {
			arrivalType = value;
			replan_();
		}
	}

	public void set_rate(double value) {
		if (value != rate) {
			rate = value;
			if (arrivalType == RATE) replan_();
		}
	}

	public void set_rateSchedule(Schedule<? extends Number> value) {
		if (value != rateSchedule) {
			rateSchedule = value;
			if (arrivalType == RATE_SCHEDULE) replan_();
		}
	}

	public void set_modifyRate(boolean value) {
		if (value != modifyRate) {
			modifyRate = value;
			if (arrivalType == RATE_SCHEDULE) replan_();
		}
	}

	public void set_arrivalSchedule(Schedule<Integer> value) {
		if (value != arrivalSchedule) {
			arrivalSchedule = value;
			if (arrivalType == ARRIVAL_SCHEDULE) replan_();
		}
	}

	public void set_limitArrivals(boolean value) { limitArrivals = value; }

	public void set_maxArrivals(int value) { maxArrivals = value; }

	public void set_addToCustomPopulation(boolean value) { addToCustomPopulation = value; }

	/** Gap between arrivals (INTERARRIVAL_TIME). */
	public double interarrivalTime() { return 1; }

	/** RATE_SCHEDULE with {@code modifyRate}: the rate to use for the scheduled {@code rate}. */
	public double rateExpression(double rate) { return rate; }

	/** Agents per arrival when {@code multipleEntitiesPerArrival} is set. */
	public int entitiesPerArrival() { return 1; }

	@SuppressWarnings("unchecked")
	public T newEntity() { return (T) new Agent(); }

	/** Population new agents are added to when {@code addToCustomPopulation} is set. */
	public AgentList<? super T> population(T agent) { return null; }

	/** Called for each new agent before it is sent on. */
	public void onAtExit(T agent) {}

	/** Makes a new agent part of the model: adds it to {@code population} if one is given. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void initializeNewEntity(Agent agent, AgentList population, Agent creator) {
		if (population != null) population.add(agent);
	}

	/** Creates {@code n} agents now, whatever the arrival type. */
	public void inject(int n) {
		op_(() -> {
			for (int i = 0; i < n; i++) create_();
		});
	}

	@Override
	public void start() {
		super.start();
		started_ = true;
		if (enableCustomStartTime && startTime > time()) arm_(startTime - time(), () -> plan_(true));
		else plan_(true);
	}

	@Override
	public void onDestroy() {
		arrival.onDestroy();
		super.onDestroy();
	}

	private void replan_() {
		if (started_ && !(enableCustomStartTime && startTime > time())) plan_(false);
	}

	/** Schedules the next arrival (or schedule check) for the current arrival type. */
	private void plan_(boolean atStart) {
		double now = time(), never = Double.POSITIVE_INFINITY;
		switch (arrivalType) {
		case RATE -> arm_(rate > 0 ? exponential(rate) : never, this::arrive_);
		case INTERARRIVAL_TIME -> arm_(interarrivalTime(), this::arrive_);
		case RATE_SCHEDULE -> {
			// memoryless: draw a gap at the rate in force; if the rate changes first, draw again then
			Number v = rateSchedule == null ? null : rateSchedule.getValue(now);
			double r = v == null ? 0 : modifyRate ? rateExpression(v.doubleValue()) : v.doubleValue();
			double gap = r > 0 ? exponential(r) : never;
			double change = rateSchedule == null ? never : rateSchedule.getNextChangeTime(now) - now;
			if (gap < change) arm_(gap, this::arrive_);
			else arm_(change, () -> plan_(false));
		}
		case ARRIVAL_SCHEDULE -> arm_(atStart ? 0 : arrivalSchedule == null ? never : arrivalSchedule.getNextChangeTime(now) - now, this::scheduled_);
		default -> arm_(never, null);
		}
	}

	/** Schedules {@code action} after {@code gap}, replacing a pending one; an infinite gap just cancels. */
	private void arm_(double gap, Runnable action) {
		gap_ = gap > 0 ? gap : 0;
		due_ = action;
		arrival.restart();
	}

	@Override
	public EventTimeout.Mode getModeOf(EventTimeout event) {
		return event == arrival ? EventTimeout.Mode.EVENT_TIMEOUT_MODE_USER : super.getModeOf(event);
	}

	@Override
	public double evaluateTimeoutOf(EventTimeout event) { return event == arrival ? gap_ : super.evaluateTimeoutOf(event); }

	@Override
	public void executeActionOf(EventTimeout event) {
		if (event != arrival) {
			super.executeActionOf(event);
			return;
		}
		Runnable action = due_;
		due_ = null;
		if (action != null) op_(action);
	}

	private boolean limitReached_() { return limitArrivals && arrivals_ >= maxArrivals; }

	private void arrive_() {
		if (limitReached_()) return;
		arrivals_++;
		if (!limitReached_()) plan_(false);
		arrivalOf_();
	}

	/** ARRIVAL_SCHEDULE: as many arrivals as the schedule gives now, then wait for its next change. */
	private void scheduled_() {
		Integer v = arrivalSchedule == null ? null : arrivalSchedule.getValue(time());
		plan_(false);
		for (int k = 0, m = v == null ? 0 : v; k < m && !limitReached_(); k++) {
			arrivals_++;
			arrivalOf_();
		}
	}

	private void arrivalOf_() {
		for (int i = 0, n = multipleEntitiesPerArrival ? entitiesPerArrival() : 1; i < n; i++) create_();
	}

	private void create_() {
		T a = newEntity();
		initializeNewEntity(a, addToCustomPopulation ? population(a) : null, this);
		onAtExit(a);
		waiting_.add(new Stay(a));
		retry_();
	}

	@Override
	void retry_() { sendWaiting_(waiting_, out); }

	@Override
	public InPort<T> getInPort(Port<?, ?> port) { return null; }
}
