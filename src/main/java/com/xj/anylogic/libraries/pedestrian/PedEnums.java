/*
 * Groups the option and message enums of the pedestrian library, each constant carrying a resource
 * key drawn from one shared counter. Every constant calls nextLabel from its enum's constructor,
 * so the keys "0", "1", "2" and so on are unique across all these enums. The getMessage-style
 * methods pass that key to PedResourceBundle.lookup, and the formatMessage methods pass parameters
 * along with it. Each nested enum is initialized on first use. So the numbers an enum receives
 * depend on the order in which the enums are first touched at run time, as well as on declaration
 * order inside each enum.
 */
package com.xj.anylogic.libraries.pedestrian;

final class PedEnums {
    /**
     * The next key to hand out; shared by every nested enum and advanced only by nextLabel.
     */
    private static int nextLabelId = 0;

    /**
     * Returns the counter as a decimal string and then increments it, so the first call yields "0"
     * and the second "1". Nothing in this class resets it.
     */
    static String nextLabel() {
        return String.valueOf(nextLabelId++);
    }

    /**
     * Specifies how pedestrians arrive to the source block.
     */
    public enum ArrivalType {
        /**
         * Constants are built in declaration order when ArrivalType is first initialized. If it
         * were the first enum touched, RATE would get "0" and MANUAL "4".
         */
        RATE(PedEnums.nextLabel()),
        INTERARRIVAL_TIME(PedEnums.nextLabel()),
        RATE_SCHEDULE(PedEnums.nextLabel()),
        ARRIVAL_SCHEDULE(PedEnums.nextLabel()),
        MANUAL(PedEnums.nextLabel());


        /**
         * A resource key, not display text; assigned once by the constructor.
         */
        private String label;

        private ArrivalType(String label) {
            this.label = label;
        }

        final String getLabel() {
            return label;
        }

        /**
         * Looks up the text for this constant's key on every call; nothing is cached here.
         */
        public final String getMessage() {
            return PedResourceBundle.lookup(label);
        }
    }


    /**
     * Determines how pedestrians get assembled into groups.
     */
    public enum AssemblingMode {
        /**
         * Two constants, so this enum takes two consecutive keys from the shared counter.
         */
        BY_CONDITIONS(PedEnums.nextLabel()),
        BY_MATCHING(PedEnums.nextLabel());

        private String label;

        private AssemblingMode(String label) {
            this.label = label;
        }

        private String getLabel() {
            return label;
        }

        public final String getMessage() {
            return PedResourceBundle.lookup(label);
        }
    }


    /**
     * Specifies how pedestrians choose their attractors.
     */
    public enum AttractorChoice {
        /**
         * Key order follows this declaration. Inserting a constant shifts the keys of every later
         * constant here and of any enum initialized afterwards.
         */
        NONE(PedEnums.nextLabel()),
        RANDOM(PedEnums.nextLabel()),
        FREE(PedEnums.nextLabel()),
        CUSTOM(PedEnums.nextLabel());
        private String label;
        private AttractorChoice(String label) {
            this.label = label;
        }
        final String getLabel() {
            return label;
        }
        public final String getMessage() {
            return PedResourceBundle.lookup(label);
        }
    }

    /**
     * Determines when the delay starts.
     */
    public enum DelayStartsWhen {
        /**
         * Three constants, taking three consecutive keys when DelayStartsWhen is first
         * initialized.
         */
        SINCE_ENTER_BLOCK(PedEnums.nextLabel()),
        SINCE_BEGIN_WAIT(PedEnums.nextLabel()),
        SINCE_MANUAL_CALL(PedEnums.nextLabel());

        private String label;

        private DelayStartsWhen(String label) {
            this.label = label;
        }

        final String getLabel() {
            return label;
        }

        public final String getMessage() {
            return PedResourceBundle.lookup(label);
        }
    }

    /**
     * Type of delay.
     */
    public enum DelayType {
        /**
         * TIMEOUT here and AssemblyTrigger.TIMEOUT are distinct constants with different keys,
         * because each draws its own number.
         */
        TIMEOUT(PedEnums.nextLabel()),
        MANUAL(PedEnums.nextLabel());

        private String label;

        private DelayType(String label) {
            this.label = label;
        }

        final String getLabel() {
            return label;
        }

        public final String getMessage() {
            return PedResourceBundle.lookup(label);
        }
    }


    /**
     * Type of interpolation.
     */
    enum InterpolationType {
        /**
         * Package-private, yet its keys come from the same counter as the public enums.
         */
        LINEAR(PedEnums.nextLabel()),
        LOGARITHMIC(PedEnums.nextLabel()),
        CUSTOM(PedEnums.nextLabel());

        private String label;

        private InterpolationType(String label) {
            this.label = label;
        }

        final String getLabel() {
            return label;
        }

        private String getLocalizedMessage() {
            return PedResourceBundle.lookup(label);
        }
    }

    /**
     * Error messages.
     */
    enum ErrorMessage {
        /**
         * Error constants share the counter with the option enums, so an error key never equals an
         * option label.
         */
        PAREMETER_IS_NOT_SPECIFIED(PedEnums.nextLabel()),
        PARAMETER_MUST_BE_GREATHER_THAN(PedEnums.nextLabel()),
        PARAMETER_SHOULD_NOT_BE(PedEnums.nextLabel()),
        PARAMETER_CANNOT_BE_CHANGED_DYNAMICALLY(PedEnums.nextLabel()),
        PARAMETER_SHOULD_BE_IN_RANGE(PedEnums.nextLabel()),
        MORE_THAN_ONE_SETTINGS_ON_DIAGRAM(PedEnums.nextLabel()),
        UNREACHABLE_TARGET(PedEnums.nextLabel()),
        POINT_IS_OUT_OF_GROUND_BOUNDS(PedEnums.nextLabel()),
        ARGUMENT_IS_NULL(PedEnums.nextLabel()),
        ELEMENT_DOES_NOT_BELONG_TO(PedEnums.nextLabel()),
        PATHWAY_LOCATED_DIFFERENT_GROUND(PedEnums.nextLabel());

        /**
         * Final, unlike the label fields of most enums here, but likewise set only once, by the
         * constructor.
         */
        private final String key;

        private ErrorMessage(String key) {
            this.key = key;
        }

        final String getKey() {
            return key;
        }

        /**
         * Return actual message.
         */
        public final String getMessage2() {
            // Returns whatever PedResourceBundle.lookup yields for this key.
            return PedResourceBundle.lookup(key);
        }

        /**
         * Return actual message with parameters substituted.
         */
        public final String formatMessage(Object... parameters) {
            // Passes the key and the parameters to PedResourceBundle.lookupFormatted; how
            // placeholders are filled is decided there.
            return PedResourceBundle.lookupFormatted(key, parameters);
        }
    }

    /**
     * Strategies used by agents to form groups.
     */
    public enum GroupFormation {
        /**
         * Three constants, drawing three consecutive keys on first initialization.
         */
        SWARM(PedEnums.nextLabel()),
        CHAIN(PedEnums.nextLabel()),
        FRONT(PedEnums.nextLabel());
        private String label;
        private GroupFormation(String label) {
            this.label = label;
        }
        final String getLabel() {
            return label;
        }
        public final String getMessage() {
            return PedResourceBundle.lookup(label);
        }
    }

    /**
     * Group assembly triggers.
     */
    enum AssemblyTrigger {
        /**
         * Four constants; their keys depend on when AssemblyTrigger is first used relative to the
         * other enums.
         */
        SIZE_REACHED(PedEnums.nextLabel()),
        TIMEOUT(PedEnums.nextLabel()),
        TIME_GAP(PedEnums.nextLabel()),
        CUSTOM(PedEnums.nextLabel());

        private String label;

        private AssemblyTrigger(String label) {
            this.label = label;
        }

        final String getLabel() {
            return label;
        }

        /**
         * The same lookup that getMessage performs in the other enums, under another name.
         */
        public final String getMessage4() {
            return PedResourceBundle.lookup(label);
        }

    }

    /**
     * University error messages.
     */
    enum UniversityError {
        /**
         * The constructor has no modifier, which for an enum still means private, so these
         * constants are the only instances.
         */
        ERROR_UNIVERSITY_BLOCK_COUNT(PedEnums.nextLabel()),
        ERROR_UNIVERSITY_UNSUPPORTED_BLOCKS(PedEnums.nextLabel()),
        ERROR_UNIVERSITY_BLOCK_TOTAL_COUNT(PedEnums.nextLabel()),
        ERROR_UNIVERSITY_SIMULATION_TIME(PedEnums.nextLabel()),
        ERROR_NOT_AVAILABLE(PedEnums.nextLabel());

        private String key;

        UniversityError(String key) {
            this.key = key;
        }

        final String getKey() {
            return key;
        }

        /**
         * Return actual message.
         */
        public final String getMessage3() {
            // Resolves the key through PedResourceBundle.lookup without parameters.
            return PedResourceBundle.lookup(key);
        }

        /**
         * Return actual message with parameters substituted.
         */
        public final String formatMessage(Object... parameters) {
            // Forwards the parameters unchanged together with this constant's key.
            return PedResourceBundle.lookupFormatted(key, parameters);
        }
    }

    /**
     * Specifies how visitors choose a queue at the service.
     */
    public enum QueueChoicePolicy {
        /**
         * Three constants with consecutive keys, in this order.
         */
        SHORTEST_QUEUE(PedEnums.nextLabel()),
        CLOSEST_QUEUE(PedEnums.nextLabel()),
        CUSTOM(PedEnums.nextLabel());

        private String label;

        private QueueChoicePolicy(String label) {
            this.label = label;
        }

        final String getLabel() {
            return label;
        }

        public final String getMessage() {
            return PedResourceBundle.lookup(label);
        }
    }


    /**
     * Specifies how members of a group are served.
     */
    public enum ServiceGroupBehavior {
        /**
         * Three constants with consecutive keys, in declaration order.
         */
        INDIVIDUAL_SERVING(PedEnums.nextLabel()),
        ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE(PedEnums.nextLabel()),
        ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA(PedEnums.nextLabel());

        private String label;

        private ServiceGroupBehavior(String label) {
            this.label = label;
        }

        final String getLabel() {
            return label;
        }

        public final String getMessage() {
            return PedResourceBundle.lookup(label);
        }
    }

    /**
     * Parameter names used in messages.
     */
    enum ParameterName {
        /**
         * With twenty-six constants, this enum takes the largest single block of keys from the
         * counter.
         */
        AREA_DESCRIPTOR(PedEnums.nextLabel()),
        AREA_DESCRIPTOR_MAXIMUM_SPEED(PedEnums.nextLabel()),
        AREA_DESCRIPTOR_SPEED_FACTOR(PedEnums.nextLabel()),
        AREA_DESCRIPTOR_THROUGHPUT(PedEnums.nextLabel()),
        AREA_DESCRIPTOR_MOVING_SPEED(PedEnums.nextLabel()),
        CHANGE_GROUND(PedEnums.nextLabel()),
        DENSITY_MAP(PedEnums.nextLabel()),
        ENTER(PedEnums.nextLabel()),
        ENTER_GROUPS(PedEnums.nextLabel()),
        EXIT(PedEnums.nextLabel()),
        GO_TO(PedEnums.nextLabel()),
        GROUP_ASSEMBLE(PedEnums.nextLabel()),
        GROUP_CHANGE_FORMATION(PedEnums.nextLabel()),
        GROUP_DISASSEMBLE(PedEnums.nextLabel()),
        SERVICE(PedEnums.nextLabel()),
        SETTINGS(PedEnums.nextLabel()),
        SINK(PedEnums.nextLabel()),
        SOURCE(PedEnums.nextLabel()),
        SOURCE_GROUPS(PedEnums.nextLabel()),
        SOURCE_ARRIVAL(PedEnums.nextLabel()),
        SOURCE_ARRIVAL_RATE(PedEnums.nextLabel()),
        SOURCE_MAXIMUM_ARRIVALS(PedEnums.nextLabel()),
        WAIT(PedEnums.nextLabel()),
        WAIT_DELAY_STARS_WHEN(PedEnums.nextLabel()),
        WAIT_CAPACITY(PedEnums.nextLabel()),
        WAIT_TOUCH_TOLERANCE(PedEnums.nextLabel());


        /**
         * The message key used by both lookup methods below.
         */
        private final String label;

        /**
         * Initializes the parameter name.
         *
         * @param label the message key
         */
        private ParameterName(String label) {
            this.label = label;
        }

        final String getLabel() {
            return label;
        }

        /**
         * Return actual message.
         */
        private String getLocalizedMessage() {
            return PedResourceBundle.lookup(label);
        }

        /**
         * Return actual message with parameters substituted.
         */
        public final String formatMessage(Object... parameters) {
            // Returns the looked-up text with the parameters substituted, rather than the bare
            // key.
            return PedResourceBundle.lookupFormatted(label, parameters);
        }
    }
}
