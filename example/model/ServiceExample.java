// Example model, service variant (scenario S3): the example's ground with a service in the room behind the door, two
// service points at (340, 30) and (340, 70) px and a queue path from (230, 50) to its head at (300, 50) px;
// PedSource (6 pedestrians) -> PedService (service time 10 s) -> PedGoTo -> PedSink.
package model;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Point;
import com.xj.anylogic.engine.markup.QueuePath;
import com.xj.anylogic.engine.markup.ServicePoint;
import com.xj.anylogic.engine.markup.ServiceUnit;
import com.xj.anylogic.engine.markup.ServiceWLine;
import com.xj.anylogic.libraries.pedestrian.PedService;
import com.xj.anylogic.libraries.pedestrian.PedSource;

import java.util.List;

public class ServiceExample extends Main {
	private static final long serialVersionUID = 1L;

	/** Service time at each service point (s). */
	public static final double SERVICE_TIME = 10;

	public ServiceWLine svc;
	public ServicePoint servicePoint1;
	public ServicePoint servicePoint2;
	public QueuePath queuePath;

	public PedService<Agent> pedService;

	public ServiceExample(Engine engine, Agent owner, AgentList<? extends Main> population) {
		super(engine, owner, population);
	}

	protected PedService<Agent> instantiate_pedService_xjal() {
		return new PedService<Agent>(getEngine(), this, null) {
			private static final long serialVersionUID = 1L;

			@Override
			public double delayTime(ServiceUnit queueUnit, Agent selectedPed) {
				return SERVICE_TIME * second();
			}
		};
	}

	/** Parameters of pedService, set before its create(): the service markup and the default queue choice. */
	protected void configure_pedService_xjal(PedService<Agent> self) {
		self.setParametersToDefaultValues();
		self.services = svc;
	}

	/** Arrivals only when injected: the six pedestrians come at the start (onStartup). */
	@Override
	protected void configure_pedSource_xjal(PedSource<Agent> self) {
		super.configure_pedSource_xjal(self);
		self.arrivalType = PedSource.MANUAL;
	}

	@Override
	public void onStartup() {
		super.onStartup();
		pedSource.inject(6);
	}

	@Override
	protected void createMarkup_xjal() {
		super.createMarkup_xjal();
		svc = new ServiceWLine();
		svc.setName("svc");
		servicePoint1 = new ServicePoint(340, 30, 0);
		servicePoint1.setName("servicePoint1");
		servicePoint2 = new ServicePoint(340, 70, 0);
		servicePoint2.setName("servicePoint2");
		svc.addService(servicePoint1);
		svc.addService(servicePoint2);
		queuePath = new QueuePath(new Point(230, 50), new Point(300, 50));
		queuePath.setName("queuePath");
		svc.addQueue(queuePath);
		ground.addService(svc);
	}

	@Override
	protected void createBlocks_xjal() {
		super.createBlocks_xjal();
		pedService = instantiate_pedService_xjal();
		configure_pedService_xjal(pedService);
		pedService.create();
	}

	/** pedSource -> pedService -> pedGoTo -> pedSink. */
	@Override
	protected void connectBlocks_xjal() {
		pedSource.out.connect(pedService.in);
		pedService.out.connect(pedGoTo.in);
		pedGoTo.out.connect(pedSink.in);
	}

	@Override
	protected void startBlocks_xjal() {
		super.startBlocks_xjal();
		pedService.start();
	}

	@Override
	public String getNameOf(Agent agent) {
		if (agent == pedService) return "pedService";
		return super.getNameOf(agent);
	}

	@Override
	public List<Object> getEmbeddedObjects() {
		List<Object> list = super.getEmbeddedObjects();
		list.add(pedService);
		return list;
	}

	@Override
	public void onDestroy() {
		pedService.onDestroy();
		super.onDestroy();
	}

	public static void main(String[] args) {
		run(new ServiceExample(new Engine(1), null, null));
	}
}
