/*
 * Supplies the Russian-locale table of texts for the pedestrian library. The table holds error
 * message templates, display labels for the option enums, and multi-line status templates for the
 * library's blocks. Each row pairs a key taken from a PedEnums constant with its text: getKey for
 * error messages, getLabel for options and parameter names. ListResourceBundle reads the table
 * through getContents and answers lookups by key. The _ru suffix on the class name lets
 * ResourceBundle.getBundle pick this class for a Russian locale. Most texts carry format
 * placeholders that callers fill with arguments after lookup.
 */
package com.xj.anylogic.libraries.pedestrian;

import java.util.ListResourceBundle;

/** Ресурсы для русской локали */
public final class PedResourceBundle_ru extends ListResourceBundle {

	/**
	 * The table is an instance field filled when the bundle is constructed, so every getKey,
	 * getLabel and PackedString call in it runs at that moment, and the UniversityError texts are
	 * whatever PackedString.toString() yields for each long array. Placeholder order and type must
	 * match the arguments callers pass. With String.format, UNREACHABLE_TARGET takes two %.2f
	 * values, a %s name, a %d id, then two more %.2f values, and a double given to %d throws
	 * IllegalFormatConversionException. Rows that start with a newline, such as
	 * AREA_DESCRIPTOR_MAXIMUM_SPEED, have no name placeholder and read as extra lines after a
	 * header row like AREA_DESCRIPTOR.
	 */
	private Object[][] messages = {
			{PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.getKey(), "[RU] Paremeter '%s' is not specified!"},
			{PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.getKey(), "[RU] Parameter '%s' must be greater than %s!"},
			{PedEnums.ErrorMessage.PARAMETER_SHOULD_NOT_BE.getKey(), "[RU] Parameter '%s' should not be %s!"},
			{PedEnums.ErrorMessage.PARAMETER_CANNOT_BE_CHANGED_DYNAMICALLY.getKey(), "[RU] Parameter '%s' cannot be changed dynamically!"},
			{PedEnums.ErrorMessage.PARAMETER_SHOULD_BE_IN_RANGE.getKey(), "[RU] Parameter '%s' should be in the range [%s, %s]!"},
			{PedEnums.ErrorMessage.MORE_THAN_ONE_SETTINGS_ON_DIAGRAM.getKey(), "[RU] There are more than one 'PedSettings' object on a diagram!"},
			{PedEnums.ErrorMessage.UNREACHABLE_TARGET.getKey(), "[RU] Unreachable target: (%.2f, %.2f) on ground 'name: %s' for pedestrian 'id: %d' located at: (%.2f, %.2f)!"},
			{PedEnums.ErrorMessage.POINT_IS_OUT_OF_GROUND_BOUNDS.getKey(), "[RU] Position (%.2f, %.2f) is located outside bounds of ground 'name: %s'!"},
			{PedEnums.ErrorMessage.ARGUMENT_IS_NULL.getKey(), "[RU] Argument '%s' is null!"},
			{PedEnums.ErrorMessage.ELEMENT_DOES_NOT_BELONG_TO.getKey(), "[RU] Element '%s' does not belong to '%s'!"},
			{PedEnums.ErrorMessage.PATHWAY_LOCATED_DIFFERENT_GROUND.getKey(), "[RU] Pathway located in different ground!"},

			{PedEnums.InterpolationType.LINEAR.getLabel(), "[RU]Linear"},
			{PedEnums.InterpolationType.LOGARITHMIC.getLabel(), "[RU]Logarithmic"},
			{PedEnums.InterpolationType.CUSTOM.getLabel(), "[RU]Custom"},

			{PedEnums.GroupFormation.SWARM.getLabel(), "[RU]Swarm"},
			{PedEnums.GroupFormation.FRONT.getLabel(), "[RU]Front"},
			{PedEnums.GroupFormation.CHAIN.getLabel(), "[RU]Chain"},

			{PedEnums.AssemblyTrigger.SIZE_REACHED.getLabel(), "[RU]On size reached"},
			{PedEnums.AssemblyTrigger.TIMEOUT.getLabel(), "[RU]On timeout"},
			{PedEnums.AssemblyTrigger.TIME_GAP.getLabel(), "[RU]On time gap"},

			{PedEnums.ServiceGroupBehavior.INDIVIDUAL_SERVING.getLabel(), "[RU]All group members are serviced individually"},
			{PedEnums.ServiceGroupBehavior.ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE.getLabel(), "[RU]Only one member is serviced, others wait in a queue"},
			{PedEnums.ServiceGroupBehavior.ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA.getLabel(), "[RU]Only one member is serviced, others wait in a waiting area"},

			{PedEnums.QueueChoicePolicy.SHORTEST_QUEUE.getLabel(), "[RU]Shortest queue"},
			{PedEnums.QueueChoicePolicy.CLOSEST_QUEUE.getLabel(), "[RU]Closest queue"},
			{PedEnums.QueueChoicePolicy.CUSTOM.getLabel(), "[RU]Other"},

			{PedEnums.DelayType.TIMEOUT.getLabel(), "[RU]On delay time expiry"},
			{PedEnums.DelayType.MANUAL.getLabel(), "[RU]On free() function call"},

			{PedEnums.DelayStartsWhen.SINCE_ENTER_BLOCK.getLabel(), "[RU]Pedestrian enters the object"},
			{PedEnums.DelayStartsWhen.SINCE_BEGIN_WAIT.getLabel(), "[RU]Ped stops at the point"},
			{PedEnums.DelayStartsWhen.SINCE_MANUAL_CALL.getLabel(), "[RU]User calls activate() function"},

			{PedEnums.ArrivalType.RATE.getLabel(), "[RU]Rate"},
			{PedEnums.ArrivalType.INTERARRIVAL_TIME.getLabel(), "[RU]Interarrival time"},
			{PedEnums.ArrivalType.RATE_SCHEDULE.getLabel(), "[RU]Rate schedule"},
			{PedEnums.ArrivalType.ARRIVAL_SCHEDULE.getLabel(), "[RU]Arrival schedule"},
			{PedEnums.ArrivalType.MANUAL.getLabel(), "[RU]User calls inject() function"},

			{PedEnums.AttractorChoice.NONE.getLabel(), "[RU]None"},
			{PedEnums.AttractorChoice.RANDOM.getLabel(), "[RU]Random"},
			{PedEnums.AttractorChoice.FREE.getLabel(), "[RU]Free"},
			{PedEnums.AttractorChoice.CUSTOM.getLabel(), "[RU]Custom"},

			{PedEnums.UniversityError.ERROR_UNIVERSITY_BLOCK_COUNT.getKey(), new PackedString(new long[] { -3082825098519977315L, -7734627134379116989L, -1606616099207007811L, 3542279853628167061L, -7338301656162914804L, -2091926145194508161L, -3114554766618643336L, 3973763148659024065L, -6227437280336695135L, -8356642572180260518L, -8716327184078402294L, 2618310644788075417L, 6553259174760717725L, 6628806843700703982L, -3084814759002896074L, -3409490884363837900L, -6333757520194398600L }).toString()},
			{PedEnums.UniversityError.ERROR_UNIVERSITY_UNSUPPORTED_BLOCKS.getKey(), new PackedString(new long[] { 3982970044926303628L, 1438996403994558189L, -3657961801559861402L, 6320475541234186797L, -1729551883809996188L, -8971973847738018928L, -670698591212656641L, -6989513287981389466L, -5083541887228320140L, 5016527982526834895L, 74716499820318762L, -8645551239111103352L }).toString()},
			{PedEnums.UniversityError.ERROR_UNIVERSITY_BLOCK_TOTAL_COUNT.getKey(), new PackedString(new long[] { 3036476596586379802L, 199162730829365759L, -5652380756190918015L, -8618522320838438233L, -1462849879741922L, -6229312492554944733L, -5890168850239413882L, 764651588288634092L, 988001765852972442L, 2854740098039892726L, 2859749408101874935L, 4648363242470781365L, 4361701412124484990L, 299665820508909493L, -6106836812845375294L, -188798644445369267L, -2726919484963333135L, -799616456936246870L, 8706605619980010739L, -3301426637434649170L, -9152532468512109737L, 2578677952698457006L, -7742835958795836645L, 6669187001313806766L, 1130040682157745333L }).toString()},
			{PedEnums.UniversityError.ERROR_UNIVERSITY_SIMULATION_TIME.getKey(), new PackedString(new long[] { -248358166828997240L, 7478298232371022632L, 884380641416771675L, -1909910069650316843L, -8979113540657482413L, -4739524768425903570L, 1610713898386510453L, -8872264418756039123L, 7803621272186951256L, 7861692727300786288L, -89924166017373501L, 2916560730262364857L, 389277371003966697L, 6472200929582864784L, -6830283803154520689L, -228461093558667123L, 869949723502594701L, -1929058101975481745L, 9068906178520748643L, -2757802413104354220L, -4758856765213967208L, 2843342677872419801L, 7067058166298508151L, 9081386353146490842L, -5605051091296371372L, -2535941476126637303L, 8875677274597006009L, -7878155675579408974L, -3509125986164045755L, 5155919509891523866L }).toString()},
			{PedEnums.UniversityError.ERROR_NOT_AVAILABLE.getKey(), new PackedString(new long[] { -933137722943634932L, -3791487991569749029L, 4416023547145986345L, -4275281294084905963L, 221027927541851082L, 2948690851826261223L, -5830124106475986919L, -4135402633840378603L, 970602543658171902L, -3012694765621598475L }).toString()},
			{PedEnums.ParameterName.AREA_DESCRIPTOR.getLabel(), "[RU] %s : PedAreaDescriptor\n[RU]   Peds in area:  %d"},
			{PedEnums.ParameterName.AREA_DESCRIPTOR_MAXIMUM_SPEED.getLabel(), "\n[RU]   Maximum speed: %.2f"},
			{PedEnums.ParameterName.AREA_DESCRIPTOR_SPEED_FACTOR.getLabel(), "\n[RU]   Speed factor:  %.2f"},
			{PedEnums.ParameterName.AREA_DESCRIPTOR_MOVING_SPEED.getLabel(), "\n[RU]   Moving speed:  %.2f"},
			{PedEnums.ParameterName.AREA_DESCRIPTOR_THROUGHPUT.getLabel(), "\n[RU]   Throughput:    %.2f"},
			{PedEnums.ParameterName.CHANGE_GROUND.getLabel(), "[RU] %s : PedChangeGround\n[RU]   In:       %d\n[RU]   Out:      %d\n[RU]   Contains: %d"},
			{PedEnums.ParameterName.DENSITY_MAP.getLabel(), "[RU]%s : PedDensityMap\n[RU]   Attenuation:      %b\n[RU]   Transparensy:     %.2f\n[RU]   Critical density: %.2f\n[RU]   Color scheme:     %s"},
			{PedEnums.ParameterName.ENTER.getLabel(), "[RU] %s : PedEnter\n[RU]   In:                     %d\n[RU]   Out:                    %d\n[RU]   Contains:               %d\n[RU]   Pedestrian count:       %d"},
			{PedEnums.ParameterName.ENTER_GROUPS.getLabel(), "\n[RU]   Group assembled:        %d\n[RU]   Grouping mode:          %s\n[RU]   Group formation:        %s\n[RU]   Group service behavior: %s\n[RU]   Group solid cancelling: %b"},
			{PedEnums.ParameterName.EXIT.getLabel(), "[RU]%s : PedExit\n[RU]   In:       %d\n[RU]   Out:      %d\n[RU]   Contains: %d"},
			{PedEnums.ParameterName.GO_TO.getLabel(), "[RU]%s : PedGoTo\n[RU]   In:              %d\n[RU]   Out:             %d\n[RU]   Cancel:          %d\n[RU]   Contains:        %d\n[RU]   Reach tolerance: %.2f"},
			{PedEnums.ParameterName.GROUP_ASSEMBLE.getLabel(), "[RU]%s : PedGroupAssemble\n[RU]   In:                     %d\n[RU]   Out:                    %d\n[RU]   Cancel:                 %d\n[RU]   Contains:               %d\n[RU]   Group assembled:        %d\n[RU]   Grouping mode:          %s\n[RU]   Group formation:        %s\n[RU]   Group service behavior: %s"},
			{PedEnums.ParameterName.GROUP_CHANGE_FORMATION.getLabel(), "[RU]%s : PedGroupChangeFormation\n[RU]   In:              %d\n[RU]   Out:             %d\n[RU]   Group formation: %s"},
			{PedEnums.ParameterName.GROUP_DISASSEMBLE.getLabel(), "[RU]%s : PedGroupDisassemble\n[RU]   In:                 %d\n[RU]   Out:                %d\n[RU]   Group disassembled: %d"},
			{PedEnums.ParameterName.SERVICE.getLabel(), "[RU]%s : PedService\n[RU]   In:                  %d\n[RU]   Out:                 %d\n[RU]   Cancel:              %d\n[RU]   Contains:            %d\n[RU]   Markup:              %s\n[RU]   Queue choice policy: %s"},
			{PedEnums.ParameterName.SINK.getLabel(), "[RU]%s : PedSink\n[RU]   In: %d"},
			{PedEnums.ParameterName.SOURCE.getLabel(), "[RU]%s : PedSource\n[RU]   Out:                    %d\n[RU]   Contains:               %d\n[RU]   Pedestrian count:       %d"},
			{PedEnums.ParameterName.SOURCE_GROUPS.getLabel(), "\n[RU]   Group assembled:        %d\n[RU]   Group formation:        %s\n[RU]   Group service behavior: %s\n[RU]   Group solid cancelling: %b"},
			{PedEnums.ParameterName.SOURCE_ARRIVAL.getLabel(), "\n[RU]   Arrive according to:    %s"},
			{PedEnums.ParameterName.SOURCE_ARRIVAL_RATE.getLabel(), "\n[RU]   Rate:                   %.2f"},
			{PedEnums.ParameterName.SOURCE_MAXIMUM_ARRIVALS.getLabel(), "\n[RU]   Maximum arrivals:       %d"},
			{PedEnums.ParameterName.WAIT.getLabel(), "[RU]%s : PedWait\n[RU]   In:               %d\n[RU]   Out:              %d\n[RU]   Cancel:           %d\n[RU]   Contains:         %d\n[RU]   Use attractors:   %s\n[RU]   Delay ends:       %s"},
			{PedEnums.ParameterName.WAIT_DELAY_STARS_WHEN.getLabel(), "\n[RU]   Delay start when: %s"},
			{PedEnums.ParameterName.WAIT_CAPACITY.getLabel(), "\n[RU]   Capacity:         %d"},
			{PedEnums.ParameterName.WAIT_TOUCH_TOLERANCE.getLabel(), "\n[RU]   Touch tolerance:  %.2f"},
	};

	/**
	 * ListResourceBundle calls this the first time a key is looked up or listed. It copies the
	 * pairs into its own hash map and answers every later lookup from that map. Each row must
	 * therefore hold a String key and a non-null value. A null in either position throws
	 * NullPointerException, and a non-String key throws ClassCastException. When two rows share a
	 * key, the later row replaces the earlier one.
	 */
	@Override
	protected final Object[][] getContents() {
		// The field's own array is returned, not a copy. Because the lookup map is built only
		// once, edits to the array after the first lookup do not change the texts this bundle
		// serves.
		return messages;
	}
}
