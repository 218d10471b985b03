/*
 * Collects the pedestrian library's shared enumerations. Most enums wrap a PedEnums constant whose
 * message supplies a display label. Some also carry an engine value (Delay.Type,
 * Source.ArrivalType, ExceededQueuePolicy, ServiceGroupBehavior, ServiceGroupBehaviorMode,
 * ServiceQueueChoicePolicy), so a library setting can be handed to engine code. Static
 * from-methods map engine values back to library constants. GroupFormation also acts as a factory
 * for formation behaviour objects; the only shared state is static, set when the class loads.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AgentConstants;
import com.xj.anylogic.engine.markup.ExceededQueuePolicy;
import com.xj.anylogic.engine.markup.ServiceGroupBehavior;
import com.xj.anylogic.engine.markup.ServiceGroupBehaviorMode;
import com.xj.anylogic.engine.markup.ServiceQueueChoicePolicy;
import com.xj.anylogic.libraries.processmodeling.Delay;
import com.xj.anylogic.libraries.processmodeling.Source;

import java.awt.Color;

/**
 * Store some constants such as enums needed by several classes.
 *
 */
public final class PedConstants {
	/**
	 * Package-visible, so classes in this package reuse one Color instance instead of building
	 * their own with the same RGB values.
	 */
	static final Color areaColor = new Color(225, 240, 190);

	private static double defaultRatio = 0.25;

	private static boolean defaultFlag = false;

	private static double defaultHalf = 0.5;

	private static double defaultDistance = 80;

	/**
	 * NULL is a real enum constant, distinct from a null reference, so code can switch on "no
	 * action" like any other value.
	 */
	static enum PedAction {
		GO_TO, WAIT, QUEUE, CHANGE_GROUND, NULL
	}

	public enum AttractorChoice {
		NONE(PedEnums.AttractorChoice.NONE), RANDOM(PedEnums.AttractorChoice.RANDOM), FREE(PedEnums.AttractorChoice.FREE), CUSTOM(PedEnums.AttractorChoice.CUSTOM);
		private PedEnums.AttractorChoice modelChoice;

		AttractorChoice(PedEnums.AttractorChoice choiceArg) {
			this.modelChoice = choiceArg;
		}

		/**
		 * Label text lives in the matching PedEnums constant, so wording changes belong there
		 * rather than here.
		 */
		final String getLabel() {
			return modelChoice.getMessage();
		}
	}

	public enum DelayStartsWhen {
		SINCE_ENTER_BLOCK(PedEnums.DelayStartsWhen.SINCE_ENTER_BLOCK), SINCE_BEGIN_WAIT(PedEnums.DelayStartsWhen.SINCE_BEGIN_WAIT), SINCE_MANUAL_CALL(PedEnums.DelayStartsWhen.SINCE_MANUAL_CALL);

		private PedEnums.DelayStartsWhen modelStart;

		DelayStartsWhen(PedEnums.DelayStartsWhen startArg) {
			this.modelStart = startArg;
		}

		final String getLabel() {
			return modelStart.getMessage();
		}
	}

	/**
	 * Each constant pairs an engine Delay type with a PedEnums label, keeping the two views of one
	 * setting in one place.
	 */
	public enum DelayType {
		TIMEOUT(Delay.TIMEOUT, PedEnums.DelayType.TIMEOUT), MANUAL(Delay.MANUAL, PedEnums.DelayType.MANUAL);

		private Delay.Type delayType;
		private PedEnums.DelayType modelType;

		DelayType(Delay.Type delayArg, PedEnums.DelayType modelArg) {
			this.delayType = delayArg;
			this.modelType=modelArg;
		}

		/**
		 * Gives engine code its own value, e.g. TIMEOUT yields Delay.TIMEOUT and MANUAL yields
		 * Delay.MANUAL.
		 */
		final Delay.Type getDelayType() {
			return delayType;
		}

		final String getLabel() {
			return modelType.getMessage();
		}
	}

	public enum GroupFormation {
		SWARM(PedEnums.GroupFormation.SWARM), CHAIN(PedEnums.GroupFormation.CHAIN), FRONT(PedEnums.GroupFormation.FRONT);

		private PedEnums.GroupFormation modelFormation;

		GroupFormation(PedEnums.GroupFormation formationArg) {
			this.modelFormation = formationArg;
		}

		/**
		 * Every call builds a new object, so callers never share one formation instance. The
		 * default branch is reached only if a constant is added without a case here, and it then
		 * returns null.
		 */
		final PedFormation createBehavior() {
			switch (this) {
				case SWARM:
					return new SwarmFormation();
				case CHAIN:
					return new ChainFormation();
				case FRONT:
					return new FrontGroupFormation();
				default:
					return null;
			}
		}

		final String getLabel() {
			return modelFormation.getMessage();
		}
	}

	public enum PathChoice {
		AUTO, CUSTOM;
	}

	public enum QueueType {
		PATH, AREA, MANUAL
	}

	public enum StopReason {
		OBSTACLES, PEDS, NONE;
	}

	static enum StartupStep {
		STARTUP_CONFIGURATION(0);

		StartupStep(int step) {
		}
	}
	
	public enum ArrivalType {
		/**
		 * Each constant carries the Source arrival type used by the engine plus a PedEnums
		 * constant used for its message.
		 */
		RATE(Source.RATE, PedEnums.ArrivalType.RATE), INTERARRIVAL_TIME(Source.INTERARRIVAL_TIME, PedEnums.ArrivalType.INTERARRIVAL_TIME), RATE_SCHEDULE(Source.RATE_SCHEDULE, PedEnums.ArrivalType.RATE_SCHEDULE), ARRIVAL_SCHEDULE(Source.ARRIVAL_SCHEDULE, PedEnums.ArrivalType.ARRIVAL_SCHEDULE), MANUAL(Source.MANUAL, PedEnums.ArrivalType.MANUAL);
			private Source.ArrivalType sourceType;
			private PedEnums.ArrivalType modelType;
			
			ArrivalType(Source.ArrivalType sourceArg, PedEnums.ArrivalType modelArg) {
				this.sourceType=sourceArg;
				this.modelType=modelArg;
			}
			
			/**
			 * E.g. RATE_SCHEDULE returns Source.RATE_SCHEDULE.
			 */
			final Source.ArrivalType getSourceType() {
				return sourceType;
			}

			/**
			 * Public and named getMessage, unlike the package-private getLabel methods of the
			 * sibling enums, so code outside the package can read this text.
			 */
			public final String getMessage() {
				return modelType.getMessage();
			}
		}

	public enum AssemblingMode {
		BY_CONDITIONS(PedEnums.AssemblingMode.BY_CONDITIONS), BY_MATCHING(PedEnums.AssemblingMode.BY_MATCHING);
		private PedEnums.AssemblingMode modelMode;
		AssemblingMode(PedEnums.AssemblingMode modeArg) {
			this.modelMode=modeArg;
		}
		/**
		 * Private, but Java nesting rules still let PedConstants and its other nested types call
		 * it.
		 */
		private String getLabel() {
			return modelMode.getMessage();
		}
	}

	public enum QueueChoicePolicy {
		SHORTEST_QUEUE(PedEnums.QueueChoicePolicy.SHORTEST_QUEUE), CLOSEST_QUEUE(PedEnums.QueueChoicePolicy.CLOSEST_QUEUE), CUSTOM(PedEnums.QueueChoicePolicy.CUSTOM);
		private PedEnums.QueueChoicePolicy modelPolicy;
		QueueChoicePolicy(PedEnums.QueueChoicePolicy policyArg) {
			this.modelPolicy = policyArg;
		}
		final String getLabel() {
			return modelPolicy.getMessage();
		}
	}

	public enum ExceededQueueLinePolicy {
		EXTEND_QUEUE_TO_THE_FREE_SPACE(AgentConstants.EXCEEDED_QUEUE_EXTEND_TO_THE_FREE_SPACE), CROWD_ROUND_AT_THE_QUEUE_END(AgentConstants.EXCEEDED_QUEUE_CROWD_ROUND_AT_THE_END);
		
		private ExceededQueuePolicy policy;
		
		ExceededQueueLinePolicy(ExceededQueuePolicy exceededPolicy) {
			this.policy = exceededPolicy;
		}
		/**
		 * Private accessor, reachable from the enclosing class through Java's nested-type access.
		 */
		private ExceededQueuePolicy getPolicy() {
			return policy;
		}
		
		/**
		 * Reverse of the constructor mapping, e.g. EXCEEDED_QUEUE_CROWD_ROUND_AT_THE_END gives
		 * CROWD_ROUND_AT_THE_QUEUE_END. Any other constant throws IllegalArgumentException, and a
		 * null argument makes the switch throw NullPointerException.
		 */
		static ExceededQueueLinePolicy fromPolicy(ExceededQueuePolicy policy) {
			switch (policy) {
				case EXCEEDED_QUEUE_EXTEND_TO_THE_FREE_SPACE:
					return EXTEND_QUEUE_TO_THE_FREE_SPACE;
				case EXCEEDED_QUEUE_CROWD_ROUND_AT_THE_END:
					return CROWD_ROUND_AT_THE_QUEUE_END;
				default:
					throw new IllegalArgumentException();
			}
		}
	}
	
	/**
	 * Each constant holds two counterparts: the engine behaviour used for simulation and the
	 * PedEnums behaviour used for the label.
	 */
	public enum ServiceGroupBehaviorType {
		INDIVIDUAL_SERVING(AgentConstants.SERVICE_GROUP_INDIVIDUAL_SERVING, PedEnums.ServiceGroupBehavior.INDIVIDUAL_SERVING),
		ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE(AgentConstants.SERVICE_GROUP_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE, PedEnums.ServiceGroupBehavior.ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE),
		ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA(AgentConstants.SERVICE_GROUP_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA, PedEnums.ServiceGroupBehavior.ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA);
		private ServiceGroupBehavior behavior;
		private PedEnums.ServiceGroupBehavior modelBehavior;
		
		ServiceGroupBehaviorType(ServiceGroupBehavior behaviorArg, PedEnums.ServiceGroupBehavior modelArg) {
			this.behavior = behaviorArg;
			this.modelBehavior=modelArg;
		}
		private ServiceGroupBehavior getBehavior() {
			return behavior;
		}
		/**
		 * Maps an engine behaviour to its library constant, e.g.
		 * SERVICE_GROUP_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA gives
		 * ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA. Unmatched values throw
		 * IllegalArgumentException, and null throws NullPointerException.
		 */
		static ServiceGroupBehaviorType fromBehavior(ServiceGroupBehavior behavior) {
			switch(behavior) {
				case SERVICE_GROUP_INDIVIDUAL_SERVING:
					return INDIVIDUAL_SERVING;
				case SERVICE_GROUP_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE:
					return ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE;
				case SERVICE_GROUP_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA:
					return ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA;
				default: throw new IllegalArgumentException();
			}
		}
		final String getLabel() {
			return modelBehavior.getMessage();
		}
	}

	/**
	 * Unlike most enums here, this one carries no PedEnums label, only the engine mode.
	 */
	public enum ServiceGroupBehaviorModeType {
		SAME_FOR_ALL_GROUPS(AgentConstants.SERVICE_GROUP_BEHAVIOR_SAME_FOR_ALL_GROUPS),
		DEPENDS_ON_INCOMING_GROUP(AgentConstants.SERVICE_GROUP_BEHAVIOR_DEPENDS_ON_INCOMING_GROUP);
		
		private ServiceGroupBehaviorMode mode;
		
		ServiceGroupBehaviorModeType(ServiceGroupBehaviorMode modeArg) {
			this.mode=modeArg;
		}
		private ServiceGroupBehaviorMode getMode() {
			return mode;
		}
		/**
		 * Same contract as fromBehavior: the two known modes map one to one, and anything else
		 * throws.
		 */
		static ServiceGroupBehaviorModeType fromMode(ServiceGroupBehaviorMode mode) {
			switch(mode) {
				case SERVICE_GROUP_BEHAVIOR_SAME_FOR_ALL_GROUPS:
					return ServiceGroupBehaviorModeType.SAME_FOR_ALL_GROUPS;
				case SERVICE_GROUP_BEHAVIOR_DEPENDS_ON_INCOMING_GROUP:
					return ServiceGroupBehaviorModeType.DEPENDS_ON_INCOMING_GROUP;
				default:
					throw new IllegalArgumentException();
			}
		}
	}

	public enum ServiceChoicePolicy {
		LONGEST_QUEUE(AgentConstants.SERVICE_QUEUE_LONGEST),
		CLOSEST_STRICT(AgentConstants.SERVICE_QUEUE_CLOSEST_STRICT),
		CLOSEST_NON_EMPTY(AgentConstants.SERVICE_QUEUE_CLOSEST_NON_EMPTY),
		CUSTOM(AgentConstants.SERVICE_QUEUE_CUSTOM);
		
		private ServiceQueueChoicePolicy policy;
		
		ServiceChoicePolicy(ServiceQueueChoicePolicy queuePolicy) {
			this.policy = queuePolicy;
		}
		private ServiceQueueChoicePolicy getPolicy() {
			return policy;
		}
		
		/**
		 * Scans values() in declaration order and compares by reference, returning the first
		 * constant whose stored policy is the argument. E.g.
		 * AgentConstants.SERVICE_QUEUE_CLOSEST_STRICT gives CLOSEST_STRICT. Unlike the
		 * switch-based lookups, a value that matches nothing, including null, yields null instead
		 * of an exception.
		 */
		private static ServiceChoicePolicy fromPolicy(ServiceQueueChoicePolicy policy) {
			for (ServiceChoicePolicy policy1 : values())
				if (policy1.policy == policy) return policy1;
			return null;
		}
	}

	public enum ServiceType {
		POINT, PASSAGE
	}

		
	public enum LocationType {
		POINT, LINE, AREA
	}

	/**
	 * Each grouping mode is backed by a PedEnums.AssemblyTrigger constant.
	 */
	public enum GroupingMode {
		SIZE_REACHED(PedEnums.AssemblyTrigger.SIZE_REACHED), TIMEOUT(PedEnums.AssemblyTrigger.TIMEOUT), TIME_GAP(PedEnums.AssemblyTrigger.TIME_GAP), CUSTOM(PedEnums.AssemblyTrigger.CUSTOM);

		private PedEnums.AssemblyTrigger modelMode;


		GroupingMode(PedEnums.AssemblyTrigger modeArg) {
			this.modelMode=modeArg;
		}

		final String getLabel() {
			// Reads getMessage4 of the trigger rather than getMessage, which the other label
			// methods use, so the text comes from that message.
			return modelMode.getMessage4();
		}
	}

	/**
	 * Constant names are mixed case, so any code that matches them by name must use this exact
	 * spelling.
	 */
	public enum GoToMode {
		ReachTarget, FollowRoute
	};
}
