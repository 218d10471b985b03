// Example variant (scenario S10): a plain flowchart feeds and drains the pedestrian blocks. Source (rate 0.2/s, 10
// arrivals) -> Delay (2 s) -> PedEnter (at lineIn, 1 m/s) -> PedGoTo (to lineOut) -> PedExit -> Delay (5 s) -> Sink.
// Main's pedSource stays idle (MANUAL) and its pedSink unconnected.
package model;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.markup.TargetLine;
import com.xj.anylogic.libraries.pedestrian.PedEnter;
import com.xj.anylogic.libraries.pedestrian.PedExit;
import com.xj.anylogic.libraries.pedestrian.PedSource;
import com.xj.anylogic.libraries.processmodeling.Delay;
import com.xj.anylogic.libraries.processmodeling.Sink;
import com.xj.anylogic.libraries.processmodeling.Source;

import java.util.List;

/**
 * Main's pedestrian blocks are reused here, with pedGoTo still aimed at Main's lineOut, but they
 * are fed and drained by process-modeling blocks, so pedestrians pass from a plain flowchart into
 * the pedestrian space and back out again.
 */
public class BridgeExample extends Main {
	private static final long serialVersionUID = 1L;

	public Source<Agent> source;
	public Delay<Agent> delayIn;
	public PedEnter<Agent> pedEnter;
	public PedExit<Agent> pedExit;
	public Delay<Agent> delayOut;
	public Sink<Agent> sink;

	/**
	 * instantiateBaseStructure_xjal builds Main's blocks and the six added here, and it runs from
	 * this constructor only when isTopLevelClass_xjal holds for BridgeExample.
	 */
	public BridgeExample(Engine engine, Agent owner, AgentList<? extends BridgeExample> population) {
		super(engine, owner, population);
		if (isTopLevelClass_xjal(BridgeExample.class)) instantiateBaseStructure_xjal();
	}

	@Override
	public void instantiateBaseStructure_xjal() {
		// Main's four blocks come first, so pedGoTo exists before anything tries to connect to it;
		// the new blocks are only instantiated here, then configured and created later in
		// createBlocks_xjal.
		super.instantiateBaseStructure_xjal();
		source = instantiate_source_xjal();
		delayIn = instantiate_delayIn_xjal();
		pedEnter = instantiate_pedEnter_xjal();
		pedExit = instantiate_pedExit_xjal();
		delayOut = instantiate_delayOut_xjal();
		sink = instantiate_sink_xjal();
	}

	protected Source<Agent> instantiate_source_xjal() {
		return new Source<Agent>(getEngine(), this, null);
	}

	protected Delay<Agent> instantiate_delayIn_xjal() {
		return new Delay<Agent>(getEngine(), this, null) {
			private static final long serialVersionUID = 1L;

			@Override
			public double delayTime(Agent agent) {
				// second() turns seconds into model time units, so each agent is held 2 s before
				// it enters the pedestrian space.
				return 2 * second();
			}
		};
	}

	protected PedEnter<Agent> instantiate_pedEnter_xjal() {
		return new PedEnter<Agent>(getEngine(), this, null) {
			private static final long serialVersionUID = 1L;

			@Override
			public TargetLine locationLine(Agent ped) {
				// This is the same line Main's idle pedSource would use, so pedestrians appear
				// near x = 2 m and walk about 36 m to lineOut, which takes at least 36 s at the 1
				// m/s returned below.
				return lineIn;
			}

			@Override
			public double comfortableSpeed(Agent ped) {
				return 1.0;
			}
		};
	}

	protected PedExit<Agent> instantiate_pedExit_xjal() {
		return new PedExit<Agent>(getEngine(), this, null);
	}

	protected Delay<Agent> instantiate_delayOut_xjal() {
		return new Delay<Agent>(getEngine(), this, null) {
			private static final long serialVersionUID = 1L;

			@Override
			public double delayTime(Agent agent) {
				return 5 * second();
			}
		};
	}

	protected Sink<Agent> instantiate_sink_xjal() {
		return new Sink<Agent>(getEngine(), this, null);
	}

	/** Main's own source stays idle: the pedestrians come from the plain source. */
	@Override
	protected void configure_pedSource_xjal(PedSource<Agent> self) {
		// The super call sets the rate and the 10-arrival limit, and MANUAL then turns off timed
		// arrivals, so the rate it set has no effect; pedSource's out port is also never
		// connected, because connectBlocks_xjal below does not call super.
		super.configure_pedSource_xjal(self);
		self.arrivalType = PedSource.MANUAL;
	}

	/** Parameters of source, set before its create(): arrivals at rate 0.2 per second, 10 in all. */
	protected void configure_source_xjal(Source<Agent> self) {
		// At 0.2 per second the mean gap between arrivals is 5 s, so the 10 arrivals come in
		// roughly 50 s and then the source stops.
		self.arrivalType = Source.RATE;
		self.rate = 0.2 / second();
		self.limitArrivals = true;
		self.maxArrivals = 10;
	}

	/** Parameters of pedEnter, set before its create(): the defaults (place along a target line). */
	protected void configure_pedEnter_xjal(PedEnter<Agent> self) {
		self.setParametersToDefaultValues();
	}

	/** Parameters of a plain delay, set before its create(): timed, unlimited capacity. */
	protected void configure_delay_xjal(Delay<Agent> self) {
		// This is shared by delayIn and delayOut; their hold times come from the delayTime
		// overrides (2 s and 5 s), not from here.
		self.type = self._type_DefaultValue_xjal();
		self.maximumCapacity = true;
	}

	@Override
	protected void createBlocks_xjal() {
		// Main's blocks are created first, pedSettings among them, and each added block gets its
		// parameters before its create() call.
		super.createBlocks_xjal();
		configure_source_xjal(source);
		source.create();
		configure_delay_xjal(delayIn);
		delayIn.create();
		configure_pedEnter_xjal(pedEnter);
		pedEnter.create();
		pedExit.setParametersToDefaultValues();
		pedExit.create();
		configure_delay_xjal(delayOut);
		delayOut.create();
		sink.create();
	}

	/** source -> delayIn -> pedEnter -> pedGoTo -> pedExit -> delayOut -> sink. */
	@Override
	protected void connectBlocks_xjal() {
		// There is no super call, so Main's pedSource -> pedGoTo -> pedSink chain is never wired
		// and pedSink receives nothing.
		source.out.connect(delayIn.in);
		delayIn.out.connect(pedEnter.in);
		pedEnter.out.connect(pedGoTo.in);
		pedGoTo.out.connect(pedExit.in);
		pedExit.out.connect(delayOut.in);
		delayOut.out.connect(sink.in);
	}

	@Override
	protected void startBlocks_xjal() {
		super.startBlocks_xjal();
		source.start();
		delayIn.start();
		pedEnter.start();
		pedExit.start();
		delayOut.start();
		sink.start();
	}

	@Override
	public String getNameOf(Agent agent) {
		if (agent == source) return "source";
		if (agent == delayIn) return "delayIn";
		if (agent == pedEnter) return "pedEnter";
		if (agent == pedExit) return "pedExit";
		if (agent == delayOut) return "delayOut";
		if (agent == sink) return "sink";
		return super.getNameOf(agent);
	}

	@Override
	public List<Object> getEmbeddedObjects() {
		List<Object> list = super.getEmbeddedObjects();
		list.add(source);
		list.add(delayIn);
		list.add(pedEnter);
		list.add(pedExit);
		list.add(delayOut);
		list.add(sink);
		return list;
	}

	@Override
	public void onDestroy() {
		// Blocks are destroyed in reverse flow order, from sink back to source, and super then
		// destroys Main's blocks.
		sink.onDestroy();
		delayOut.onDestroy();
		pedExit.onDestroy();
		pedEnter.onDestroy();
		delayIn.onDestroy();
		source.onDestroy();
		super.onDestroy();
	}

	public static void main(String[] args) {
		run(new BridgeExample(new Engine(1), null, null));
	}
}
