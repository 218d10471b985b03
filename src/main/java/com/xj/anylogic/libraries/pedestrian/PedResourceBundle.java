/*
 * Supplies the pedestrian library's error messages, option labels and block description patterns.
 * The class is itself a ListResourceBundle whose table pairs keys from the PedEnums enums with
 * English texts and format patterns. The static initializer loads the bundle named by this class's
 * canonical name, and lookup and lookupFormatted read from that loaded bundle, not from this
 * instance's table. If loading fails, a fallback bundle answers every key with the key in angle
 * brackets, so lookups still return text instead of failing.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.libraries.pedestrian.PedEnums.ArrivalType;
import com.xj.anylogic.libraries.pedestrian.PedEnums.AssemblyTrigger;
import com.xj.anylogic.libraries.pedestrian.PedEnums.AttractorChoice;
import com.xj.anylogic.libraries.pedestrian.PedEnums.DelayStartsWhen;
import com.xj.anylogic.libraries.pedestrian.PedEnums.DelayType;
import com.xj.anylogic.libraries.pedestrian.PedEnums.ErrorMessage;
import com.xj.anylogic.libraries.pedestrian.PedEnums.GroupFormation;
import com.xj.anylogic.libraries.pedestrian.PedEnums.InterpolationType;
import com.xj.anylogic.libraries.pedestrian.PedEnums.ParameterName;
import com.xj.anylogic.libraries.pedestrian.PedEnums.QueueChoicePolicy;
import com.xj.anylogic.libraries.pedestrian.PedEnums.ServiceGroupBehavior;
import com.xj.anylogic.libraries.pedestrian.PedEnums.UniversityError;

import java.util.Enumeration;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Class which provides locale dependent strings.
 *
 */
public class PedResourceBundle extends ListResourceBundle {
	/**
	 * Assigned exactly once in the static initializer: either the loaded bundle or the fallback,
	 * so it is not null once the class is initialized.
	 */
	private static final ResourceBundle baseBundle;

	/**
	 * On the loaded bundle, an unknown key makes getString throw MissingResourceException. On the
	 * fallback, any key gives "<key>".
	 */
	static String lookup(String key) {
		return baseBundle.getString(key);
	}

	/**
	 * The pattern comes from the bundle and the arguments from the caller. For the
	 * PARAMETER_MUST_BE_GREATHER_THAN key with "speed" and 0, the result is "Parameter 'speed'
	 * must be greater than 0!". Extra arguments are ignored, but missing or mismatched ones make
	 * String.format throw.
	 */
	static String lookupFormatted(final String key, Object... args) {
		return String.format(baseBundle.getString(key), args);
	}

	@Override
	protected Object[][] getContents() {
		// Returns the instance's own array, from which ListResourceBundle builds its key lookup
		// the first time a key is requested.
		return contents;
	}

	/**
	 * Each row is a key and its text. Message keys come from getKey() and display labels from
	 * getLabel(), so the enums decide the key strings. Patterns use %s, %d, %.2f and %b, so
	 * callers must pass integral values for %d and numbers for %.2f, or String.format throws
	 * IllegalFormatConversionException. The description patterns are built to be concatenated: a
	 * base entry such as ENTER starts with the block name, and entries starting with a line break,
	 * such as ENTER_GROUPS, append extra lines. A null key or value in any row makes
	 * ListResourceBundle throw NullPointerException when it loads the table.
	 */
	private Object[][] contents = {
			// - ErrorMessage ---------------------------------------------
			{ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.getKey(), "Paremeter '%s' is not specified!"},
			{ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.getKey(), "Parameter '%s' must be greater than %s!"},
			{ErrorMessage.PARAMETER_SHOULD_NOT_BE.getKey(), "Parameter '%s' should not be %s!"},
			{ErrorMessage.PARAMETER_CANNOT_BE_CHANGED_DYNAMICALLY.getKey(), "Parameter '%s' cannot be changed dynamically!"},
			{ErrorMessage.PARAMETER_SHOULD_BE_IN_RANGE.getKey(), "Parameter '%s' should be in the range [%s, %s]!"},
			{ErrorMessage.MORE_THAN_ONE_SETTINGS_ON_DIAGRAM.getKey(), "There are more than one 'PedSettings' object on a diagram!"},
			{ErrorMessage.UNREACHABLE_TARGET.getKey(), "Unreachable target: (%.2f, %.2f) on ground 'name: %s' for pedestrian 'id: %d' located at: (%.2f, %.2f)!"},
			{ErrorMessage.POINT_IS_OUT_OF_GROUND_BOUNDS.getKey(), "Position (%.2f, %.2f) is located outside bounds of ground 'name: %s'!"},
			{ErrorMessage.ARGUMENT_IS_NULL.getKey(), "Argument '%s' is null!"},
			{ErrorMessage.ELEMENT_DOES_NOT_BELONG_TO.getKey(), "Element '%s' does not belong to '%s'!"},
			{ErrorMessage.PATHWAY_LOCATED_DIFFERENT_GROUND.getKey(), "Pathway located in different ground!"},

			// - InterpolationType ----------------------------------------
			{InterpolationType.LINEAR.getLabel(), "Linear"},
			{InterpolationType.LOGARITHMIC.getLabel(), "Logarithmic"},
			{InterpolationType.CUSTOM.getLabel(), "Custom"},

			// - GroupFormation -------------------------------------------
			{GroupFormation.SWARM.getLabel(), "Swarm"},
			{GroupFormation.FRONT.getLabel(), "Front"},
			{GroupFormation.CHAIN.getLabel(), "Chain"},

			// - AssemblyTrigger ------------------------------------------
			{AssemblyTrigger.SIZE_REACHED.getLabel(), "On size reached"},
			{AssemblyTrigger.TIMEOUT.getLabel(), "On timeout"},
			{AssemblyTrigger.TIME_GAP.getLabel(), "On time gap"},

			// - ServiceGroupBehavior -------------------------------------
			{ServiceGroupBehavior.INDIVIDUAL_SERVING.getLabel(), "All group members are serviced individually"},
			{ServiceGroupBehavior.ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE.getLabel(), "Only one member is serviced, others wait in a queue"},
			{ServiceGroupBehavior.ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA.getLabel(), "Only one member is serviced, others wait in a waiting area"},

			// - QueueChoicePolicy ----------------------------------------
			{QueueChoicePolicy.SHORTEST_QUEUE.getLabel(), "Shortest queue"},
			{QueueChoicePolicy.CLOSEST_QUEUE.getLabel(), "Closest queue"},
			{QueueChoicePolicy.CUSTOM.getLabel(), "Other"},

			// - DelayType ------------------------------------------------
			{DelayType.TIMEOUT.getLabel(), "On delay time expiry"},
			{DelayType.MANUAL.getLabel(), "On free() function call"},

			// - DelayStartsWhen ------------------------------------------
			{DelayStartsWhen.SINCE_ENTER_BLOCK.getLabel(), "Pedestrian enters the object"},
			{DelayStartsWhen.SINCE_BEGIN_WAIT.getLabel(), "Pedestrian stops at the point"},
			{DelayStartsWhen.SINCE_MANUAL_CALL.getLabel(), "User calls activate() function"},

			// - ArrivalType ----------------------------------------------
			{ArrivalType.RATE.getLabel(), "Rate"},
			{ArrivalType.INTERARRIVAL_TIME.getLabel(), "Interarrival time"},
			{ArrivalType.RATE_SCHEDULE.getLabel(), "Rate schedule"},
			{ArrivalType.ARRIVAL_SCHEDULE.getLabel(), "Arrival schedule"},
			{ArrivalType.MANUAL.getLabel(), "User calls inject() function"},

			// - AttractorChoice ------------------------------------------
			{AttractorChoice.NONE.getLabel(), "None"},
			{AttractorChoice.RANDOM.getLabel(), "Random"},
			{AttractorChoice.FREE.getLabel(), "Free"},
			{AttractorChoice.CUSTOM.getLabel(), "Custom"},

			// - UniversityError ------------------------------------------
			{UniversityError.ERROR_UNIVERSITY_BLOCK_COUNT.getKey(), new PackedString(new long[] {-6284457900934027465L, 5573125003502339532L, -2958304597993631923L, -5976765370471856237L, -3464312118084322692L, -5685123996598948007L, -7546356891175851433L, 5351300873074020011L, -6560222951437958261L, -7649244071683812640L, -1486782282413245131L, -8814380118619221214L, 170814067031876350L, 6178446615034248199L}).toString()},
			{UniversityError.ERROR_UNIVERSITY_UNSUPPORTED_BLOCKS.getKey(), new PackedString(new long[] {-7737824374766663098L, -4280909819845064029L, -6385039731258596366L, -3569022890041903722L, -5625243938258869444L, 2906141261754053996L, 4728118334562520039L, 9065302158789851303L, -3862760518399644271L}).toString()},
			{UniversityError.ERROR_UNIVERSITY_BLOCK_TOTAL_COUNT.getKey(), new PackedString(new long[] {6641033550361591802L, 1754924509824816820L, -4479494401413982908L, -4252065105312409729L, -65165532166059661L, -3292463969380756966L, 754354899833698122L, 5322870804940119144L, -9046671571806352398L, -1806344402789121470L, -6110251138884130308L}).toString()},
			{UniversityError.ERROR_UNIVERSITY_SIMULATION_TIME.getKey(), new PackedString(new long[] {1140526879405568039L, 950172048372481713L, 3494995651547341006L, -5892949458360618596L, 6042429086950611105L, 8838742059767438965L, -68644563992757517L, -5329561389198134620L, -2695102916972359993L, -3042688458600394462L, 4554706389856688785L, -1871336880155932693L, -271033306342024938L, -6994720155853172883L, -7810991608415635672L}).toString()},
			{UniversityError.ERROR_NOT_AVAILABLE.getKey(), new PackedString(new long[] {-933137722943634932L, -3791487991569749029L, 4416023547145986345L, -4275281294084905963L, 221027927541851082L, 2948690851826261223L, -5830124106475986919L, -4135402633840378603L, 970602543658171902L, -3012694765621598475L}).toString()},

			// - ParameterName --------------------------------------------
			{ParameterName.AREA_DESCRIPTOR.getLabel(), "%s : PedAreaDescriptor\n   Peds in area:  %d"},
			{ParameterName.AREA_DESCRIPTOR_MAXIMUM_SPEED.getLabel(), "\n   Maximum speed: %.2f"},
			{ParameterName.AREA_DESCRIPTOR_SPEED_FACTOR.getLabel(), "\n   Speed factor:  %.2f"},
			{ParameterName.AREA_DESCRIPTOR_MOVING_SPEED.getLabel(), "\n   Moving speed:  %.2f"},
			{ParameterName.AREA_DESCRIPTOR_THROUGHPUT.getLabel(), "\n   Throughput:    %.2f"},
			{ParameterName.CHANGE_GROUND.getLabel(), "%s : PedChangeGround\n   In:       %d\n   Out:      %d\n   Contains: %d"},
			{ParameterName.DENSITY_MAP.getLabel(), "%s : PedDensityMap\n   Attenuation:      %b\n   Transparensy:     %.2f\n   Critical density: %.2f\n   Color scheme:     %s"},
			{ParameterName.ENTER.getLabel(), "%s : PedEnter\n   In:                     %d\n   Out:                    %d\n   Contains:               %d\n   Pedestrian count:       %d"},
			{ParameterName.ENTER_GROUPS.getLabel(), "\n   Group assembled:        %d\n   Grouping mode:          %s\n   Group formation:        %s\n   Group service behavior: %s\n   Group solid cancelling: %b"},
			{ParameterName.EXIT.getLabel(), "%s : PedExit\n   In:       %d\n   Out:      %d\n   Contains: %d"},
			{ParameterName.GO_TO.getLabel(), "%s : PedGoTo\n   In:              %d\n   Out:             %d\n   Cancel:          %d\n   Contains:        %d\n   Reach tolerance: %.2f"},
			{ParameterName.GROUP_ASSEMBLE.getLabel(), "%s : PedGroupAssemble\n   In:                     %d\n   Out:                    %d\n   Cancel:                 %d\n   Contains:               %d\n   Group assembled:        %d\n   Grouping mode:          %s\n   Group formation:        %s\n   Group service behavior: %s"},
			{ParameterName.GROUP_CHANGE_FORMATION.getLabel(), "%s : PedGroupChangeFormation\n   In:              %d\n   Out:             %d\n   Group formation: %s"},
			{ParameterName.GROUP_DISASSEMBLE.getLabel(), "%s : PedGroupDisassemble\n   In:                 %d\n   Out:                %d\n   Group disassembled: %d"},
			{ParameterName.SERVICE.getLabel(), "%s : PedService\n   In:                  %d\n   Out:                 %d\n   Cancel:              %d\n   Contains:            %d\n   Markup:              %s\n   Queue choice policy: %s"},
			{ParameterName.SETTINGS.getLabel(), "%s : PedSettings\n   Pedestrian count: %d\n   Group count:      %d\n   Time step:        %.2f\n   Animation scale:  %.2f"},
			{ParameterName.SINK.getLabel(), "%s : PedSink\n   In: %d"},
			{ParameterName.SOURCE.getLabel(), "%s : PedSource\n   Out:                    %d\n   Contains:               %d\n   Pedestrian count:       %d"},
			{ParameterName.SOURCE_GROUPS.getLabel(), "\n   Group assembled:        %d\n   Group formation:        %s\n   Group service behavior: %s\n   Group solid cancelling: %b"},
			{ParameterName.SOURCE_ARRIVAL.getLabel(), "\n   Arrive according to:    %s"},
			{ParameterName.SOURCE_ARRIVAL_RATE.getLabel(), "\n   Rate:                   %.2f"},
			{ParameterName.SOURCE_MAXIMUM_ARRIVALS.getLabel(), "\n   Maximum arrivals:       %d"},
			{ParameterName.WAIT.getLabel(), "%s : PedWait\n   In:               %d\n   Out:              %d\n   Cancel:           %d\n   Contains:         %d\n   Use attractors:   %s\n   Delay ends:       %s"},
			{ParameterName.WAIT_DELAY_STARS_WHEN.getLabel(), "\n   Delay start when: %s"},
			{ParameterName.WAIT_CAPACITY.getLabel(), "\n   Capacity:         %d"},
			{ParameterName.WAIT_TOUCH_TOLERANCE.getLabel(), "\n   Touch tolerance:  %.2f"},

	};

	static {
		// Runs once when the class is initialized, before lookup or lookupFormatted can be used.
		ResourceBundle bundle;
		try {
			// getBundle resolves this base name for the default locale, using a locale-suffixed
			// class or properties file when one exists and otherwise an instance of this class.
			bundle = ResourceBundle.getBundle(PedResourceBundle.class.getCanonicalName());
		} catch (Exception exception) {
			// The failure is printed to standard error and not rethrown, so class initialization
			// still completes and baseBundle is set.
			System.err.println(String.format("Error! Couldn't load resources of Pedestrian library: %s: %s",
				exception.getClass().getName(), exception.getMessage()));
			// The fallback holds no entries. Every request goes to handleGetObject, so no key is
			// ever reported missing.
			bundle = new ResourceBundle() {
				@Override
				public final Enumeration<String> getKeys() {
					return null;
				}

				@Override
				protected final Object handleGetObject(String key) {
					// Wraps the requested key in angle brackets, for example key "x" becomes
					// "<x>", so a missing resource shows up in the text. lookupFormatted then
					// formats that string as the pattern.
					return new StringBuilder("<").append(key).append(">").toString();
				}

				@Override
				public final String toString() {
					// Makes the fallback recognizable when the bundle is printed.
					return "NONEXISTENT_BUNDLE";
				}
			};
		}
		// Set through a local variable so the final field is assigned exactly once on both the
		// success and fallback paths.
		baseBundle = bundle;
	}

}
