// Example model: the part the engine's generated code plays for a root agent Main. One ground of 40 m x 10 m
// (400 x 100 px at PedSettings' default 10 px per m) with walls around it and a wall across it at x = 20 m that has
// a 2 m door; PedSource (at rate, 10 arrivals) at a line near x = 2 m -> PedGoTo to a line near x = 38 m -> PedSink.
package model;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Point;
import com.xj.anylogic.engine.markup.Ground;
import com.xj.anylogic.engine.markup.Obstacle;
import com.xj.anylogic.engine.markup.TargetLine;
import com.xj.anylogic.libraries.pedestrian.PedGoTo;
import com.xj.anylogic.libraries.pedestrian.PedSettings;
import com.xj.anylogic.libraries.pedestrian.PedSink;
import com.xj.anylogic.libraries.pedestrian.PedSource;

import java.util.LinkedList;
import java.util.List;

public class Main extends Agent {
	private static final long serialVersionUID = 1L;

	/** Model time (s) at which main stops the run. */
	public static final double STOP_TIME = 300;
	/** The wall across the ground (px) and its door (y from DOOR_Y1 to DOOR_Y2, px). */
	public static final double WALL_X = 200, DOOR_Y1 = 40, DOOR_Y2 = 60;

	public Ground ground;
	public TargetLine lineIn;
	public TargetLine lineOut;

	public PedSettings pedSettings;
	public PedSource<Agent> pedSource;
	public PedGoTo<Agent> pedGoTo;
	public PedSink<Agent> pedSink;

	public Main(Engine engine, Agent owner, AgentList<? extends Main> population) {
		super(engine, owner, population);
		if (isTopLevelClass_xjal(Main.class)) instantiateBaseStructure_xjal();
	}

	@Override
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		pedSettings = instantiate_pedSettings_xjal();
		pedSource = instantiate_pedSource_xjal();
		pedGoTo = instantiate_pedGoTo_xjal();
		pedSink = instantiate_pedSink_xjal();
	}

	protected PedSettings instantiate_pedSettings_xjal() {
		return new PedSettings(getEngine(), this, null);
	}

	protected PedSource<Agent> instantiate_pedSource_xjal() {
		return new PedSource<Agent>(getEngine(), this, null) {
			private static final long serialVersionUID = 1L;

			@Override
			public TargetLine locationLine(Agent ped) {
				return lineIn;
			}
		};
	}

	protected PedGoTo<Agent> instantiate_pedGoTo_xjal() {
		return new PedGoTo<Agent>(getEngine(), this, null) {
			private static final long serialVersionUID = 1L;

			@Override
			public TargetLine locationLine(Agent ped) {
				return lineOut;
			}
		};
	}

	protected PedSink<Agent> instantiate_pedSink_xjal() {
		return new PedSink<Agent>(getEngine(), this, null) {
			private static final long serialVersionUID = 1L;

			@Override
			public void onEnter(Agent ped) {
				onPedArrived(ped);
			}
		};
	}

	/** Called for each pedestrian that reaches pedSink (before it is disposed). */
	protected void onPedArrived(Agent ped) {
		System.out.printf("t=%6.1f s: a pedestrian reached the sink at (%.0f, %.0f) px%n", time(), ped.getX(), ped.getY());
	}

	/** Parameters of pedSource, set before its create(): arrivals at rate, 10 in all. */
	protected void configure_pedSource_xjal(PedSource<Agent> self) {
		self.setParametersToDefaultValues();
		self.arrivalType = PedSource.RATE;
		self.rate = 0.5 / second();
		self.limitArrivals = true;
		self.maxArrivals = 10;
	}

	/** Parameters of pedGoTo, set before its create(): the defaults (reach a target line). */
	protected void configure_pedGoTo_xjal(PedGoTo<Agent> self) {
		self.setParametersToDefaultValues();
	}

	/** The markup: the ground with its walls and lines, registered with the engine. */
	protected void createMarkup_xjal() {
		ground = new Ground(this);
		ground.setName("ground");
		double[][] walls = { { 0, 0, 400, 0 }, { 400, 0, 400, 100 }, { 400, 100, 0, 100 }, { 0, 100, 0, 0 },
				{ WALL_X, 0, WALL_X, DOOR_Y1 }, { WALL_X, DOOR_Y2, WALL_X, 100 } };
		for (double[] w : walls) ground.addObstacle(new Obstacle(new Point(w[0], w[1]), new Point(w[2], w[3])));
		lineIn = new TargetLine(20, 10, new double[] { 0, 0 }, new double[] { 0, 80 });
		lineOut = new TargetLine(380, 10, new double[] { 0, 0 }, new double[] { 0, 80 });
		ground.addTargetLine(lineIn);
		ground.addTargetLine(lineOut);
		getEngine().addGround(ground);
	}

	@Override
	public void create() {
		super.create();
		createMarkup_xjal();
		createBlocks_xjal();
		connectBlocks_xjal();
		setupInitialConditions_xjal(Main.class);
		if (isTopLevelClass_xjal(Main.class)) onCreate();
	}

	/** Sets the blocks' parameters and creates them, settings first. */
	protected void createBlocks_xjal() {
		pedSettings.setParametersToDefaultValues();
		pedSettings.create();
		configure_pedSource_xjal(pedSource);
		pedSource.create();
		configure_pedGoTo_xjal(pedGoTo);
		pedGoTo.create();
		pedSink.setParametersToDefaultValues();
		pedSink.create();
	}

	/** Connects the ports once every block is created: pedSource -> pedGoTo -> pedSink. */
	protected void connectBlocks_xjal() {
		pedSource.out.connect(pedGoTo.in);
		pedGoTo.out.connect(pedSink.in);
	}

	@Override
	public void start() {
		super.start();
		startBlocks_xjal();
		if (isTopLevelClass_xjal(Main.class)) onStartup();
	}

	/** Starts the blocks, settings first. */
	protected void startBlocks_xjal() {
		pedSettings.start();
		pedSource.start();
		pedGoTo.start();
		pedSink.start();
	}

	@Override
	public String getNameOf(Agent agent) {
		if (agent == pedSettings) return "pedSettings";
		if (agent == pedSource) return "pedSource";
		if (agent == pedGoTo) return "pedGoTo";
		if (agent == pedSink) return "pedSink";
		return super.getNameOf(agent);
	}

	@Override
	public List<Object> getEmbeddedObjects() {
		List<Object> list = super.getEmbeddedObjects();
		if (list == null) list = new LinkedList<>();
		list.add(pedSettings);
		list.add(pedSource);
		list.add(pedGoTo);
		list.add(pedSink);
		return list;
	}

	@Override
	public void onDestroy() {
		pedSink.onDestroy();
		pedGoTo.onDestroy();
		pedSource.onDestroy();
		pedSettings.onDestroy();
		super.onDestroy();
	}

	/** Creates the engine and the root agent, starts it as the engine would and runs it to STOP_TIME. */
	public static void main(String[] args) {
		run(new Main(new Engine(1), null, null));
	}

	/** Starts root as the engine would and runs it to STOP_TIME, printing what happened. */
	protected static void run(Main root) {
		Engine engine = root.getEngine();
		try {
			engine.start(root);
			engine.run(STOP_TIME);
			System.out.printf("t=%.1f s: %d pedestrians created, %d reached the sink%n", engine.time(), root.pedSource.countPeds(), root.pedSink.countPeds());
		} catch (RuntimeException e) {
			if (!refusedByEditionCheck(e)) throw e;
			System.out.println("The start was refused by the pedestrian library's edition check (" + e
					+ "): the engine stand-in has no edition flags. The tests run the model behind this check.");
		}
		System.out.println(root.pedSink);
	}

	private static boolean refusedByEditionCheck(Throwable e) {
		for (StackTraceElement s : e.getStackTrace())
			if (s.getClassName().endsWith(".PedBlockValidator")) return true;
		return false;
	}
}
