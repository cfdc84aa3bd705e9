/*
 * Holds, as nested groups of public static final String constants, the short-name keys under which
 * communication parameters, diagnostic jobs, services, positive responses, request and response
 * parameters and job input and output arguments are looked up. No method or mutable state exists:
 * each group is an abstract static class carrying only constants, read by qualified name such as
 * ShortName.RequestParameter.RoutiContr.ROUTINE_IDENTIFIER. The nesting follows a parameter tree,
 * with an inner group for each sub-structure, so one key value often recurs in many groups. Values
 * mostly share a prefix per group: CP_ for the ISO22900 ComParams, SinglJob_ for jobs, DiagnServi_
 * for services, Resp_ for positive responses, Param_ for structure members, IPA_ and OPA_ for job
 * inputs and outputs. Nearly every value is a literal or a literal concatenation and so a
 * compile-time constant; only the minor-version keys are computed when the class initializes.
 */
package com.evrirel.mcd.joblibrary2.constants;

/**
 *
 * ShortNames of job arguments and constant strings
 *
 */
@SuppressWarnings("squid:S1214")
public abstract class ShortName
{
	/**
	 * Its name marks it as a prefix rather than a whole key, and nothing in this file appends to
	 * it, so any full key built from it is formed where it is used by concatenating a suffix.
	 * Being a literal, it is a compile-time constant that Java copies into every class referring
	 * to it, so changing the value here only takes effect in those classes after they are
	 * recompiled.
	 */
	public static final String PREFIX_OWN_IDENT_VW_LOGICAL_BLOCK_DOWNGRADE_PROTECTION_VERSION = "OI_VWLogicBlockDowngProteVersi";

	// Strings identifying The BaseVariant
	public static final String BASE_VARIANT_NAME_SOUND_SYSTEM_UDS = "BV_SoundSysteUDS";

	// Strings identifying The ECU Variant
	public static final String ECU_VARIANT_NAME_QSP_AUDI_D4_C7 = "EV_AllWheelDiffeQSPFR";
	/**
	 * Shares the EV_ prefix and the whole stem with the value just above and differs only in its
	 * last few letters, so a startsWith or prefix test cannot tell the two apart; only a full
	 * equality check separates them.
	 */
	public static final String ECU_VARIANT_NAME_QSP_AUDI_B8    = "EV_AllWheelDiffeQSPCAN";

	/**
	 * The three values in this group are unrelated strings rather than one stem with a numeric
	 * suffix, so the trailing 1, 2 and 3 in the constant names have no counterpart in the values
	 * and a key cannot be produced by appending an index to a shared base.
	 */
	public static final String ECU_VARIANT_NAME_SSG_MQB_1 = "EV_SADSBasisKLOSK37X";
	public static final String ECU_VARIANT_NAME_SSG_MQB_2 = "EV_SeatMemorDriveSide";
	public static final String ECU_VARIANT_NAME_SSG_MQB_3 = "EV_SeatMemorPasseSide";

	/**
	 * A single EV_ variant name with no sibling; like the others it is only useful for exact
	 * string comparison, since nothing in this file splits or interprets its parts.
	 */
	public static final String ECU_VARIANT_NAME_WHEEL_DAMPENER_MQB = "EV_DRCONTITEMIC";

	/**
	 * The two values here start the same but differ in two places, the digits in the middle as
	 * well as the trailing segment echoed by the constant names, so both must be compared in full
	 * and a suffix test alone is not enough.
	 */
	public static final String ECU_VARIANT_NAME_AIRBAG_TS6_VW25X = "EV_AirbaVW12TS6VW25X";
	public static final String ECU_VARIANT_NAME_AIRBAG_TS6_VW48X = "EV_AirbaVW22TS6VW48X";

	// Regex pattern for EV and GV for Bosch ECM's
	public static final String BOSCH_ECM_EV_PATTERN = "[EG]V_ECM[0-9]{2}(TSI|TFS|FSI|MPI|TMP|TDI|SDI|BTD)[0-2]1[0-9A-Z][0-9A-Za-z]{0,11}_[SXA0-9][0-9]{2}";

	/**
	 *
	 * ComParam short names and constant strings
	 *
	 */
	public abstract static class ComParam
	{
		/**
		 * Groups the standard communication-parameter keys into three inner groups, Application,
		 * Transport and Physical; every value in all three begins with CP_, which separates them
		 * from the second ComParam group further down whose values never do.
		 */
		public abstract static class ISO22900
		{
			/**
			 * Application-level keys. Several come in pairs where the constant name adds _ECU and
			 * the value adds _Ecu, for example P2_MAX and P2_MAX_ECU or P2_STAR and P2_STAR_ECU;
			 * the two members of a pair are separate keys and neither is derived from the other in
			 * this file.
			 */
			public abstract static class Application
			{
				/**
				 * Same constant name as a member of the second ComParam group below, but the
				 * values differ, so the enclosing group a caller qualifies it with decides which
				 * key is used.
				 */
				public static final String CAN_TRANSMISSION_TIME = "CP_CanTransmissionTime";
				public static final String CHANGE_SPEED_CONTROL = "CP_ChangeSpeedCtrl";
				public static final String CHANGE_SPEED_MESSAGE = "CP_ChangeSpeedMessage";
				public static final String CHANGE_SPEED_RATE = "CP_ChangeSpeedRate";
				public static final String CHANGE_SPEED_RESISTOR_CONTROL = "CP_ChangeSpeedResCtrl";
				public static final String CHANGE_SPEED_TX_DELAY = "CP_ChangeSpeedTxDelay";
				public static final String CYCLIC_RESPONSE_TIMEOUT = "CP_CyclicRespTimeout";
				public static final String ENABLE_PERFORMANCE_TEST = "CP_EnablePerformanceTest";
				public static final String LOOPBACK = "CP_Loopback";
				public static final String MODIFY_TIMING = "CP_ModifyTiming";
				public static final String NETWORK_TRANSMISSION_TIME = "CP_NetworkTransmissionTime";
				/**
				 * P2_MAX, P2_MIN and P2_STAR, together with their _ECU twins, are only names here;
				 * no timing value is stored in this file, just the keys under which such values
				 * are read or written elsewhere.
				 */
				public static final String P2_MAX = "CP_P2Max";
				public static final String P2_MAX_ECU = "CP_P2Max_Ecu";
				public static final String P2_MIN = "CP_P2Min";
				public static final String P2_STAR = "CP_P2Star";
				public static final String P2_STAR_ECU = "CP_P2Star_Ecu";
				/**
				 * Three P3 keys sit side by side with distinct values ending in Func, Min and
				 * Phys; choosing the wrong one of them still yields a valid-looking CP_ key, so
				 * the constant name must be picked with care.
				 */
				public static final String P3_FUNCTIONAL = "CP_P3Func";
				public static final String P3_MIN = "CP_P3Min";
				public static final String P3_PHYSICAL = "CP_P3Phys";
				public static final String P6_MAX = "CP_P6Max";
				public static final String P6_STAR = "CP_P6Star";
				/**
				 * The keys for response codes 21, 23 and 78 follow one constant-name shape, a
				 * completion timeout, a handling and a request time for each code, declared in
				 * that order.
				 */
				public static final String RC_21_COMPLETION_TIMEOUT = "CP_RC21CompletionTimeout";
				public static final String RC_21_HANDLING = "CP_RC21Handling";
				public static final String RC_21_REQUEST_TIME = "CP_RC21RequestTime";
				public static final String RC_23_COMPLETION_TIMEOUT = "CP_RC23CompletionTimeout";
				public static final String RC_23_HANDLING = "CP_RC23Handling";
				public static final String RC_23_REQUEST_TIME = "CP_RC23RequestTime";
				public static final String RC_78_COMPLETION_TIMEOUT = "CP_RC78CompletionTimeout";
				public static final String RC_78_HANDLING = "CP_RC78Handling";
				public static final String RC_78_REQUEST_TIME = "CP_RCByteOffset";
				/**
				 * Application counterpart of REPEAT_REQUEST_COUNTER_TRANS in the Transport group;
				 * the values end in App and Trans, so the two are separate keys even though their
				 * constant names differ only in that last word.
				 */
				public static final String REPEAT_REQUEST_COUNTER_APP = "CP_RepeatReqCountApp";
				/**
				 * SESSION_TIMING_ECU has no plain twin in this group; its only sibling,
				 * SESSION_TIMING_OVERRIDE, is a different key rather than the base form of it.
				 */
				public static final String SESSION_TIMING_ECU = "CP_SessionTiming_Ecu";
				public static final String SESSION_TIMING_OVERRIDE = "CP_SessionTimingOverride";
				public static final String START_MESSAGE_INDICATION_ENABLE = "CP_StartMsgIndEnable";
				public static final String SUSPEND_QUEUE_ON_ERROR = "CP_SuspendQueueOnError";
				public static final String SW_CAN_HIGH_VOLTAGE = "CP_SwCan_HighVoltage";
				/**
				 * Nine adjacent keys start with TESTER_PRESENT_, each mapping to a distinct
				 * CP_TesterPresent value; TESTER_PRESENT_TIME_ECU is the only one among them with
				 * an _Ecu variant.
				 */
				public static final String TESTER_PRESENT_ADDRESSING_MODE = "CP_TesterPresentAddrMode";
				public static final String TESTER_PRESENT_EXPECTED_POSITIVE_RESPONSE = "CP_TesterPresentExpPosResp";
				/**
				 * The expected positive and expected negative response keys differ only in Pos and
				 * Neg inside the value, so a typo in the constant name silently selects the
				 * opposite key.
				 */
				public static final String TESTER_PRESENT_EXPECTED_NEGATIVE_RESPONSE = "CP_TesterPresentExpNegResp";
				public static final String TESTER_PRESENT_HANDLING = "CP_TesterPresentHandling";
				public static final String TESTER_PRESENT_MESSAGE = "CP_TesterPresentMessage";
				public static final String TESTER_PRESENT_REQUIRES_RESPONSE = "CP_TesterPresentReqRsp";
				public static final String TESTER_PRESENT_SEND_TYPE = "CP_TesterPresentSendType";
				public static final String TESTER_PRESENT_TIME = "CP_TesterPresentTime";
				public static final String TESTER_PRESENT_TIME_ECU = "CP_TesterPresentTime_Ecu";
				public static final String TRANSMIT_INDICATION_ENABLE = "CP_TransmitIndEnable";
			}

			/**
			 * Transport-layer keys. The six short members AR, AS, BR, BS, CR and CS map to CP_
			 * followed by the same letters in mixed case, and each has an _ECU twin whose value
			 * gains _Ecu; the short names are used as they stand.
			 */
			public abstract static class Transport
			{
				public static final String AR = "CP_Ar";
				public static final String AR_ECU = "CP_Ar_Ecu";
				public static final String AS = "CP_As";
				public static final String AS_ECU = "CP_As_Ecu";
				/**
				 * BLOCK_SIZE, BLOCK_SIZE_ECU and BLOCK_SIZE_OVERRIDE are three distinct keys;
				 * ST_MIN below repeats the same trio shape of plain, _ECU and override.
				 */
				public static final String BLOCK_SIZE = "CP_BlockSize";
				public static final String BLOCK_SIZE_ECU = "CP_BlockSize_Ecu";
				public static final String BLOCK_SIZE_OVERRIDE = "CP_BlockSizeOverride";
				public static final String BR = "CP_Br";
				public static final String BR_ECU = "CP_Br_Ecu";
				public static final String BS = "CP_Bs";
				public static final String BS_ECU = "CP_Bs_Ecu";
				/**
				 * The offset, filler byte, filler handling and first consecutive frame keys stand
				 * alone, without _ECU twins, unlike the short timing keys around them.
				 */
				public static final String CAN_DATA_SIZE_OFFSET = "CP_CanDataSizeOffset";
				public static final String CAN_FILLER_BYTE = "CP_CanFillerByte";
				public static final String CAN_FILLER_BYTE_HANDLING = "CP_CanFillerByteHandling";
				public static final String CAN_FIRST_CONSECUTIVE_FRAME_VALUE = "CP_CanFirstConsecutiveFrameValue";
				/**
				 * CAN addressing keys come in four parallel sets, functional request, physical
				 * request, USDT response and UUDT response, each with an extended address, a
				 * format and an id member; the twelve values follow the pattern CP_Can plus the
				 * set plus the part, for example CP_CanFuncReqExtAddr.
				 */
				public static final String CAN_FUNCTIONAL_REQUEST_EXTENDED_ADDRESS = "CP_CanFuncReqExtAddr";
				public static final String CAN_FUNCTIONAL_REQUEST_FORMAT = "CP_CanFuncReqFormat";
				public static final String CAN_FUNCTIONAL_REQUEST_ID = "CP_CanFuncReqId";
				public static final String CAN_MAXIMUM_NUMBER_OF_WAIT_FRAMES = "CP_CanMaxNumWaitFrames";
				public static final String CAN_PHYSICAL_REQUEST_EXTENDED_ADDRESS = "CP_CanPhysReqExtAddr";
				public static final String CAN_PHYSICAL_REQUEST_FORMAT = "CP_CanPhysReqFormat";
				public static final String CAN_PHYSICAL_REQUEST_ID = "CP_CanPhysReqId";
				public static final String CAN_RESPONSE_USDT_EXTENDED_ADDRESS = "CP_CanRespUSDTExtAddr";
				public static final String CAN_RESPONSE_USDT_FORMAT = "CP_CanRespUSDTFormat";
				public static final String CAN_RESPONSE_USDT_ID = "CP_CanRespUSDTId";
				public static final String CAN_RESPONSE_UUDT_EXTENDED_ADDRESS = "CP_CanRespUUDTExtAddr";
				public static final String CAN_RESPONSE_UUDT_FORMAT = "CP_CanRespUUDTFormat";
				public static final String CAN_RESPONSE_UUDT_ID = "CP_CanRespUUDTId";
				public static final String CR = "CP_Cr";
				public static final String CR_ECU = "CP_Cr_Ecu";
				public static final String CS = "CP_Cs";
				public static final String CS_ECU = "CP_Cs_Ecu";
				/**
				 * Separate from REPEAT_REQUEST_COUNTER_APP in the Application group: the value
				 * ends in Trans rather than App, so setting one does not address the other.
				 */
				public static final String REPEAT_REQUEST_COUNTER_TRANS = "CP_RepeatReqCountTrans";
				public static final String REQUEST_ADDRESSING_MODE = "CP_RequestAddrMode";
				public static final String SEND_REMOTE_FRAME = "CP_SendRemoteFrame";
				/**
				 * Completes the ST_MIN trio of plain, _ECU and override keys, mirroring the
				 * BLOCK_SIZE trio above.
				 */
				public static final String ST_MIN = "CP_StMin";
				public static final String ST_MIN_ECU = "CP_StMin_Ecu";
				public static final String ST_MIN_OVERRIDE = "CP_StMinOverride";
			}

			/**
			 * Bus-level keys; BIT_SAMPLE_POINT, SAMPLES_PER_BIT, SYNC_JUMP_WIDTH and
			 * TERMINATION_TYPE each have an _ECU twin, while BAUDRATE, CAN_BAUDRATE_RECORD and
			 * LISTEN_ONLY have none.
			 */
			public abstract static class Physical
			{
				public static final String BAUDRATE = "CP_Baudrate";
				public static final String BIT_SAMPLE_POINT = "CP_BitSamplePoint";
				public static final String BIT_SAMPLE_POINT_ECU = "CP_BitSamplePoint_Ecu";
				/**
				 * CAN_BAUDRATE_RECORD is a different key from BAUDRATE; their values share only
				 * the word Baudrate, so one cannot stand in for the other.
				 */
				public static final String CAN_BAUDRATE_RECORD = "CP_CanBaudrateRecord";
				public static final String LISTEN_ONLY = "CP_ListenOnly";
				public static final String SAMPLES_PER_BIT = "CP_SamplesPerBit";
				public static final String SAMPLES_PER_BIT_ECU = "CP_SamplesPerBit_Ecu";
				public static final String SYNC_JUMP_WIDTH = "CP_SyncJumpWidth";
				public static final String SYNC_JUMP_WIDTH_ECU = "CP_SyncJumpWidth_Ecu";
				public static final String TERMINATION_TYPE = "CP_TerminationType";
				public static final String TERMINATION_TYPE_ECU = "CP_TerminationType_Ecu";
			}
		}

		/**
		 * A second set of communication-parameter keys kept apart from the ISO22900 group; no
		 * value here starts with CP_, three start with ComPar_ and the rest are bare words, so no
		 * key in this group equals any key in the ISO22900 group.
		 */
		public abstract static class Softing
		{
			/**
			 * Same constant name as ISO22900.Application.CAN_TRANSMISSION_TIME with a different
			 * value, so importing both groups by simple name would leave the name ambiguous and
			 * the qualifying group decides which key is meant.
			 */
			public static final String CAN_TRANSMISSION_TIME = "ComPar_CANTransTime";
			/**
			 * The two P3 client keys differ only in Func and Phys at the end of the value.
			 */
			public static final String P3_CAN_CLIENT_FUNC = "ComPar_P3CANClienFunc";
			public static final String P3_CAN_CLIENT_PHYS = "ComPar_P3CANClienPhys";
			/**
			 * From here on the values carry no prefix at all and read like plain words; they are
			 * still exact keys and must be spelled precisely.
			 */
			public static final String DIAGNOSTIC_ADDRESS = "DiagnosticAddress";
			public static final String INITIALIZATION_MODE = "InitializationMode";
			public static final String NUMBER_OF_ERROR_REPETITIONS = "NumberOfErrorRepetitions";
			public static final String REQUEST_TIME = "RequestTime";
			public static final String RESPONSE_REQUIRED = "ResponseRequired";
			public static final String RESPONSE_TIMEOUT = "ResponseTimeout";
			/**
			 * Separate from RESPONSE_TIMEOUT: its value adds RC78 at the front, so the two
			 * timeouts are addressed independently.
			 */
			public static final String RC78_RESPONSE_TIMEOUT = "RC78ResponseTimeout";
			public static final String SEPARATION_TIME_HANDLING = "SeparationTimeHandling";
			public static final String SEPARATION_TIME_REQUEST = "SeparationTimeRequest";
			public static final String SUPPRESS_POSITIVE_RESPONSE_MESSAGE_HANDLING = "SupPosRspMsgHandling";
			/**
			 * Same constant name as ISO22900.Application.TESTER_PRESENT_HANDLING with a different
			 * value; the two are not interchangeable.
			 */
			public static final String TESTER_PRESENT_HANDLING = "TesterPresentHandling";
			public static final String TIME_TESTER_PRESENT = "TimeTesterPresent";
		}
	}

	/**
	 *
	 * DiagJob short names and constant strings
	 *
	 */
	@SuppressWarnings("squid:MissingJavadocMethod")
	public abstract static class Job
	{
		/**
		 * Job names, all prefixed SinglJob_. Several come as read and write pairs, component list,
		 * software cluster list, standard coding and subsystem coding, whose values differ only in
		 * a trailing Read or Write, so swapping the constant still yields a valid-looking job
		 * name.
		 */
		public static final String SECURITY_ACCESS = "SinglJob_SecurAcces";
		public static final String CHANGE_DIAGNOSTIC_SESSION = "SinglJob_ChangDiagnSessi";
		public static final String START_COMMUNICATION = "SinglJob_StartCommu";
		public static final String COMPONENT_LIST_READ = "SinglJob_CompoListRead";
		public static final String COMPONENT_LIST_WRITE = "SinglJob_CompoListWrite";
		public static final String SOFTWARE_CLUSTER_LIST_READ = "SinglJob_SoftwClustListRead";
		public static final String SOFTWARE_CLUSTER_LIST_WRITE = "SinglJob_SoftwClustListWrite";
		public static final String STANDARD_ECU_CODING_READ = "SinglJob_StandECUCodinRead";
		public static final String STANDARD_ECU_CODING_WRITE = "SinglJob_StandECUCodinWrite";
		public static final String SUBSYSTEM_CODING_READ = "SinglJob_SubsyCodinRead";
		public static final String SUBSYSTEM_CODING_WRITE = "SinglJob_SubsyCodinWrite";
		/**
		 * The standard identification job and the subsystem identification job below have matching
		 * output groups StandECUIdent and ReadSubsyIdent under OutputParameter.
		 */
		public static final String STANDARD_ECU_IDENTIFICATION = "SinglJob_StandECUIdent";
		public static final String READ_SUBSYSTEM_IDENTIFICATION = "SinglJob_ReadSubsyIdent";
		/**
		 * Its argument keys are in InputParameter.CheckOwnIdent and its results in
		 * OutputParameter.CheckOwnIdent.
		 */
		public static final String CHECK_OWN_IDENTS = "SinglJob_CheckOwnIdent";
		public static final String CHECK_PROGRAMMING_PRECONDITIONS = "SinglJob_CheckProgrPreco";
		/**
		 * The names of these six jobs place pre and post variants around FLASH_PROGRAMMING and
		 * DATA_SET; InputParameter and OutputParameter hold argument groups for all but
		 * FLASH_PROGRAMMING.
		 */
		public static final String FLASH_PRE_PROGRAMMING = "SinglJob_FlashPreProgr";
		public static final String PRE_DATA_SET = "SinglJob_PreDataSet";
		public static final String DATA_SET = "SinglJob_DataSet";
		public static final String FLASH_PROGRAMMING = "SinglJob_FlashProgr";
		public static final String FLASH_POST_PROGRAMMING = "SinglJob_FlashPostProgr";
		public static final String POST_DATA_SET = "SinglJob_PostDataSet";
		/**
		 * Four freeze-frame job names form a two-by-two set, with or without Stand and with or
		 * without a trailing Filte; InputParameter and OutputParameter each hold a single
		 * ReadAllDTCFreezFrame group, with no separate group per variant.
		 */
		public static final String READ_ALL_DTC_FREEZE_FRAMES = "SinglJob_ReadAllDTCFreezFrame";
		public static final String READ_ALL_DTC_FREEZE_FRAMES_FILTERED = "SinglJob_ReadAllDTCFreezFrameFilte";
		public static final String READ_ALL_STANDARD_DTC_FREEZE_FRAMES = "SinglJob_ReadAllStandDTCFreezFrame";
		public static final String READ_ALL_STANDARD_DTC_FREEZE_FRAMES_FILTERED = "SinglJob_ReadAllStandDTCFreezFrameFilte";
		/**
		 * Argument keys for this job are in InputParameter.WriteFinge, whose date and number keys
		 * match those used by the flash job and the start communication job.
		 */
		public static final String WRITE_FINGERPRINT = "SinglJob_WriteFinge";
		/**
		 * The flash job has the largest argument group, InputParameter.FlashJobUDS, including an
		 * Old group of earlier IPA_ key spellings.
		 */
		public static final String FLASH_JOB_UDS = "SinglJob_FlashJobUDS";
		public static final String DATA_UPLOAD = "SinglJob_DataUploa";
		/**
		 * Arguments are in InputParameter.ChangBaudRate; the result flag and status keys are in
		 * OutputParameter.ChangBaudRate.
		 */
		public static final String CHANGE_BAUD_RATE = "SinglJob_ChangBaudRate";
		/**
		 * The filtered and unfiltered DTC job names differ only in the trailing Filte.
		 */
		public static final String READ_DTC_JOB_FILTERED = "SinglJob_ReadDTCJobFilte";
		public static final String READ_DTC_JOB = "SinglJob_ReadDTCJob";

	}
	/**
	 *
	 * DiagService short names and constant strings
	 *
	 */
	@SuppressWarnings("squid:MissingJavadocMethod")
	public abstract static class Service
	{
		/**
		 * Service names, almost all prefixed DiagnServi_ and built as a service stem followed by a
		 * variant; for example all five ECU reset entries start with DiagnServi_ECUReset and
		 * differ only in the tail.
		 */
		public static final String ASSIGN_NAD = "DiagnServi_AssigNAD";
		public static final String COMMUNICATION_CONTROL = "DiagnServi_CommuContr";
		/**
		 * The four variants after COMMUNICATION_CONTROL spell out in the value which directions
		 * are enabled or disabled; they are separate service names, while the parameter keys for
		 * the service are in RequestParameter.CommuContr.
		 */
		public static final String COMMUNICATION_CONTROL_DISABLE_RX_AND_ENABLE_TX = "DiagnServi_CommuContrDisabRxAndEnablTxNormaCommuMessa";
		public static final String COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX = "DiagnServi_CommuContrEnablRxAndDisabTxNormaCommuMessa";
		public static final String COMMUNICATION_CONTROL_DISABLE_RX_AND_TX = "DiagnServi_CommuContrDisabRxAndTxNormaCommuMessa";
		public static final String COMMUNICATION_CONTROL_ENABLE_RX_AND_TX = "DiagnServi_CommuContrEnablRxAndTxNormaCommuMessa";
		public static final String CONTROL_DTC_SETTING = "DiagnServi_ContrDTCSetti";
		public static final String DIAGNOSTIC_SESSION_CONTROL = "DiagnServi_DiagnSessiContr";
		/**
		 * Same stem as DIAGNOSTIC_SESSION_CONTROL with a trailing FUNCT; that suffix is the only
		 * difference between the two service names.
		 */
		public static final String DIAGNOSTIC_SESSION_CONTROL_FUNCTIONAL = "DiagnServi_DiagnSessiContrFUNCT";
		/**
		 * The five ECU reset services are distinct names; the reset kind is part of the name here,
		 * while RequestParameter.EcuReset also offers a RESET_TYPE parameter key.
		 */
		public static final String ECU_RESET_DISABLE_RAPID_POWER_SHUTDOWN = "DiagnServi_ECUResetDisabRapidPowerShutd";
		public static final String ECU_RESET_ENABLE_RAPID_POWER_SHUTDOWN = "DiagnServi_ECUResetEnablRapidPowerShutd";
		public static final String ECU_RESET_HARD_RESET = "DiagnServi_ECUResetHardReset";
		public static final String ECU_RESET_KEY_OFF_ON_RESET = "DiagnServi_ECUResetKeyOffOnReset";
		public static final String ECU_RESET_SOFT_RESET = "DiagnServi_ECUResetSoftReset";
		public static final String LINK_CONTROL = "DiagnServi_LinkContr";
		/**
		 * Read-by-identifier services share the stem DiagnServi_ReadDataByIdent, and the rest of
		 * the value names what is read; most of them have a matching request group under
		 * RequestParameter and response group under ResponseParameter.
		 */
		public static final String READ_DATA_BY_IDENTIFIER_ECU_IDENTIFICATION = "DiagnServi_ReadDataByIdentECUIdent";
		public static final String READ_DATA_BY_IDENTIFIER_IDENTIFIED_SLAVE_SYSTEMS = "DiagnServi_ReadDataByIdentIdentSlaveSyste";
		/**
		 * Its request and response keys are in RequestParameter.ReadDataByIdentGatewCompoList and
		 * ResponseParameter.ReadDataByIdentGatewCompoList, the latter with one inner group per
		 * component list view.
		 */
		public static final String READ_DATA_BY_IDENTIFIER_GATEWAY_COMPONENT_LIST = "DiagnServi_ReadDataByIdentGatewCompoList";
		public static final String READ_DATA_BY_IDENTIFIER_GENERIC_SERVICE = "DiagnServi_ReadDataByIdentGenerServi";
		public static final String READ_DATA_BY_IDENTIFIER_VARIANT_CODING = "DiagnServi_ReadDataByIdentVariaCodin";
		public static final String READ_DATA_BY_IDENTIFIER_MEASUREMENT_VALUE = "DiagnServi_ReadDataByIdentMeasuValue";
		/**
		 * Parameter keys for this service are in the ReadDataByIdentSlaveLists groups; the request
		 * side uses Param_DataIdent rather than the Param_RecorDataIdent used by most other read
		 * services.
		 */
		public static final String READ_DATA_BY_IDENTIFIER_SLAVE_LISTS = "DiagnServi_ReadDataByIdentSlaveLists";
		public static final String READ_DATA_BY_IDENTIFIER_VW_LOGICAL_SOFTWARE_BLOCK_VERSION = "DiagnServi_ReadDataByIdentVWLogicSoftwBlockVersi";
		public static final String READ_DATA_BY_IDENTIFIER_VW_SLAVE_CODING_VALUE = "DiagnServi_ReadDataByIdentVWSlaveCodinValue";
		public static final String READ_DATA_BY_IDENTIFIER_VW_SLAVE_FAZIT_IDENTIFICATION_STRING = "DiagnServi_ReadDataByIdentVWSlaveFAZITIdentStrin";
		public static final String READ_DATA_BY_IDENTIFIER_VW_SLAVE_HARDWARE_NUMBER = "DiagnServi_ReadDataByIdentVWSlaveHardwNumbe";
		public static final String READ_DATA_BY_IDENTIFIER_VW_SLAVE_HARDWARE_VERSION_NUMBER = "DiagnServi_ReadDataByIdentVWSlaveHardwVersiNumbe";
		public static final String READ_DATA_BY_IDENTIFIER_VW_SLAVE_IDENTIFICATION_DATA_MULTIPLE = "DiagnServi_ReadDataByIdentVWSlaveIdentDataMulti";
		public static final String READ_DATA_BY_IDENTIFIER_VW_SLAVE_SERIAL_NUMBER = "DiagnServi_ReadDataByIdentVWSlaveSeriaNumbe";
		public static final String READ_DATA_BY_IDENTIFIER_VW_SLAVE_SOFTWARE_VERSION_NUMBER = "DiagnServi_ReadDataByIdentVWSlaveSoftwVersiNumbe";
		public static final String READ_DATA_BY_IDENTIFIER_VW_SLAVE_SPARE_PART_NUMBER = "DiagnServi_ReadDataByIdentVWSlaveSparePartNumbe";
		public static final String READ_DATA_BY_IDENTIFIER_VW_SLAVE_SYSTEM_NAME = "DiagnServi_ReadDataByIdentVWSlaveSysteName";
		public static final String READ_DATA_BY_IDENTIFIER_SHARED_SYSTEMS = "DiagnServi_ReadDataByIdentDataIdentShareSyste";
		/**
		 * The four software cluster list services differ only in the tail of the value (FID,
		 * nothing, Prese, DTC); ResponseParameter.ReadDataByIdentSoftwClustList has one inner
		 * group for each of them.
		 */
		public static final String READ_DATA_BY_IDENTIFIER_SWCL_LIST_FUNCTION_IDENTIFIER = "DiagnServi_ReadDataByIdentSWCLListFID";
		public static final String READ_DATA_BY_IDENTIFIER_SWCL_LIST = "DiagnServi_ReadDataByIdentSWCLList";
		public static final String READ_DATA_BY_IDENTIFIER_SWCL_LIST_PRESENT = "DiagnServi_ReadDataByIdentSWCLListPrese";
		public static final String READ_DATA_BY_IDENTIFIER_SWCL_LIST_DTC = "DiagnServi_ReadDataByIdentSWCLListDTC";
		/**
		 * The four read DTC information services each have a positive response entry in
		 * PosResponse whose value swaps DiagnServi_ for Resp_ and keeps the rest.
		 */
		public static final String READ_DTC_INFORMATION_REPORT_DTC_BY_STATUS_MASK = "DiagnServi_ReadDTCInforReporDTCByStatuMask";
		public static final String READ_DTC_INFORMATION_REPORT_DTC_EXTENDED_DATA_RECORD_BY_DTC_NUMBER = "DiagnServi_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe";
		public static final String READ_DTC_INFORMATION_REPORT_USER_DEF_MEMORY_DTC_BY_STATUS_MASK = "DiagnServi_ReadDTCInforReporUserDefMemorDTCByStatuMask";
		public static final String READ_DTC_INFORMATION_REPORT_USER_DEF_MEMORY_EXT_DATA_RECORD_BY_DTC_NUMBER = "DiagnServi_ReadDTCInforReporUserDefMemorDTCExtDataRecorByDTCNumbe";
		/**
		 * Download and upload requests use parameter groups RequeDownl and RequeUploa whose six
		 * request keys are identical in value.
		 */
		public static final String REQUEST_DOWNLOAD = "DiagnServi_RequeDownl";
		public static final String REQUEST_UPLOAD = "DiagnServi_RequeUploa";
		/**
		 * Same stem as REQUEST_DOWNLOAD with MCD20001 appended; the erase and check memory
		 * routines below have the same pair of plain and MCD20001 forms.
		 */
		public static final String REQUEST_DOWNLOAD_MCD_2_00_01 = "DiagnServi_RequeDownlMCD20001";
		public static final String REQUEST_TRANSFER_EXIT = "DiagnServi_RequeTransExit";
		/**
		 * Routine control services share RequestParameter.RoutiContr for their request keys and
		 * ResponseParameter.RoutiContr for their response keys, so one parameter group serves many
		 * services.
		 */
		public static final String ROUTINE_CONTROL_CHECK_MEMORY = "DiagnServi_RoutiContrCheckMemor";
		public static final String ROUTINE_CONTROL_CHECK_MEMORY_MCD_2_00_01 = "DiagnServi_RoutiContrCheckMemorMCD20001";
		public static final String ROUTINE_CONTROL_CHECK_PROGRAMMING_DEPENDENCIES = "DiagnServi_RoutiContrCheckProgrDepen";
		public static final String ROUTINE_CONTROL_CHECK_PROGRAMMING_PRECONDITIONS = "DiagnServi_RoutiContrCheckProgrPreco";
		public static final String ROUTINE_CONTROL_CHECK_UPLOAD_PRECONDITIONS = "DiagnServi_RoutiContrCheckUploaPreco";
		public static final String ROUTINE_CONTROL_ERASE_MEMORY = "DiagnServi_RoutiContrEraseMemor";
		public static final String ROUTINE_CONTROL_ERASE_MEMORY_MCD_2_00_01 = "DiagnServi_RoutiContrEraseMemorMCD20001";
		public static final String ROUTINE_CONTROL_PROTECTION_OF_VEHICLE_DIAGNOSIS = "DiagnServi_RoutiContrProteOfVehicDiagn";
		/**
		 * Start and request-results services come in pairs for data set, check update and start
		 * update, plus one stop service for update; pair members differ in the StartRouti and
		 * RequeRoutiResul parts of the value.
		 */
		public static final String ROUTINE_CONTROL_START_ROUTINE_DATA_SET = "DiagnServi_RoutiContrStartRoutiDataSet";
		public static final String ROUTINE_CONTROL_REQUEST_ROUTINE_RESULTS_DATA_SET = "DiagnServi_RoutiContrRequeRoutiResulDataSet";
		public static final String ROUTINE_CONTROL_START_ROUTINE_CHECK_UPDATE = "DiagnServi_RoutiContrStartRoutiCheckUpdat";
		public static final String ROUTINE_CONTROL_STOP_ROUTINE_UPDATE = "DiagnServi_RoutiContrStopRoutiUpdat";
		public static final String ROUTINE_CONTROL_REQUEST_ROUTINE_RESULTS_CHECK_UPDATE = "DiagnServi_RoutiContrRequeRoutiResulCheckUpdat";
		public static final String ROUTINE_CONTROL_START_ROUTINE_START_UPDATE = "DiagnServi_RoutiContrStartRoutiStartUpdat";
		public static final String ROUTINE_CONTROL_REQUEST_ROUTINE_RESULTS_START_UPDATE = "DiagnServi_RoutiContrRequeRoutiResulStartUpdat";
		/**
		 * Seed request and key send are separate service names; the key parameter is in
		 * RequestParameter.SecurAcces and the seed parameter in ResponseParameter.SecurAcces.
		 */
		public static final String SECURITY_ACCESS_REQUEST_SEED = "DiagnServi_SecurAccesRequeSeed";
		public static final String SECURITY_ACCESS_SEND_KEY = "DiagnServi_SecurAccesSendKey";
		/**
		 * Request and response groups for this service both hold only a ZERO_SUB_FUNCTION key with
		 * the same value.
		 */
		public static final String TESTER_PRESENT = "DiagnServi_TestePrese";
		public static final String TRANSFER_DATA = "DiagnServi_TransData";
		/**
		 * The plain write service and its variants below share the stem
		 * DiagnServi_WriteDataByIdent; most variants have a matching request group under
		 * RequestParameter.
		 */
		public static final String WRITE_DATA_BY_IDENTIFIER = "DiagnServi_WriteDataByIdent";
		public static final String WRITE_DATA_BY_IDENTIFIER_CALIBRATION_DATA = "DiagnServi_WriteDataByIdentCalibData";
		public static final String WRITE_DATA_BY_IDENTIFIER_ECU_IDENTIFICATION = "DiagnServi_WriteDataByIdentECUIdent";
		public static final String WRITE_DATA_BY_IDENTIFIER_GATEWAY_COMPONENT_LIST = "DiagnServi_WriteDataByIdentGatewCompoList";
		public static final String WRITE_DATA_BY_IDENTIFIER_SHARED_SYSTEMS = "DiagnServi_WriteDataByIdentDataIdentShareSyste";
		public static final String WRITE_DATA_BY_IDENTIFIER_GENERIC = "DiagnServi_WriteDataByIdentGenerServi";
		public static final String WRITE_DATA_BY_IDENTIFIER_SLAVE_LISTS = "Write Data By Identifier / Slave Lists";
		public static final String WRITE_DATA_BY_IDENTIFIER_VW_SLAVE_CODING_VALUE = "DiagnServi_WriteDataByIdentVWSlaveCodinValue";
		/**
		 * Last service entry; no parameter group in this file is named after it.
		 */
		public static final String CLEAR_RESET_EMISSION_RELATED_DIAGNOSTIC_INFORMATION = "DiagnServi_ClearResetEmissRelatDiagnInfor";

	}

	/**
	 *
	 * Positive response short names and constant strings
	 *
	 */
	public abstract static class PosResponse
	{
		/**
		 * Positive response names, each value being Resp_ followed by the same stem as the
		 * matching entry in Service, for example Resp_DiagnSessiContr against
		 * DiagnServi_DiagnSessiContr; only eight services have an entry here.
		 */
		public static final String DIAGNOSTIC_SESSION_CONTROL = "Resp_DiagnSessiContr";
		public static final String READ_DATA_BY_IDENTIFIER_ECU_IDENTIFICATION = "Resp_ReadDataByIdentECUIdent";
		public static final String READ_DATA_BY_IDENTIFIER_MEASUREMENT_VALUE = "Resp_ReadDataByIdentMeasuValue";
		public static final String READ_DATA_BY_IDENTIFIER_VARIANT_CODING = "Resp_ReadDataByIdentVariaCodin";
		public static final String READ_DTC_INFORMATION_REPORT_DTC_BY_STATUS_MASK = "Resp_ReadDTCInforReporDTCByStatuMask";
		public static final String READ_DTC_INFORMATION_REPORT_DTC_EXTENDED_DATA_RECORD_BY_DTC_NUMBER = "Resp_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe";
		public static final String READ_DTC_INFORMATION_REPORT_USER_DEF_MEMORY_DTC_BY_STATUS_MASK = "Resp_ReadDTCInforReporUserDefMemorDTCByStatuMask";
		public static final String READ_DTC_INFORMATION_REPORT_USER_DEF_MEMORY_DTC_EXT_DATA_RECORD_BY_DTC_NUMBER = "Resp_ReadDTCInforReporUserDefMemorDTCExtDataRecorByDTCNumbe";
	}

	/**
	 *
	 * RequestParameter short names and constant strings
	 *
	 */
	@SuppressWarnings("squid:MissingJavadocMethod")
    public abstract static class RequestParameter
	{
		/**
		 * Request parameter keys. REQUEST_SERVICE_ID and the suppress-bit key sit directly in this
		 * group rather than in a per-service group; the same Param_RequeServiId value is repeated
		 * in ResponseParameter.NegatResp.
		 */
		public static final String REQUEST_SERVICE_ID = "Param_RequeServiId";
		public static final String SUPPRESS_POSITIVE_RESPONSE_MESSAGE_INDICATION_BIT = "Param_SupprPositRespoMessaIndicBit";

		//    #########################################################################################

		public abstract static class AssigNAD
		{
			/**
			 * The three LIN assignment keys are unique to this group; no other group in the file
			 * reuses their values.
			 */
			public static final String LIN_SUPPLIER_ID = "Param_LINSupplID";
			public static final String LIN_FUNCTION_ID = "Param_LINFunctID";
			public static final String NEW_NAD = "Param_NewNAD";
		}

		//    #########################################################################################

		public abstract static class EcuReset
		{
			/**
			 * Single parameter key for the ECU reset services.
			 */
			public static final String RESET_TYPE = "Param_ResetType";
		}

		//    #########################################################################################

		public abstract static class SecurAcces
		{
			/**
			 * The access type key has the same value as in ResponseParameter.SecurAcces; the key
			 * parameter exists only on the request side, the seed only on the response side.
			 */
			public static final String SECURITY_ACCESS_TYPE = "Param_SecurAccesType";
			public static final String SECURITY_KEY = "Param_SecurAccesKey";
		}

		//    #########################################################################################

		public abstract static class DiagnSessiContr
		{
			/**
			 * Same value as ResponseParameter.DiagnSessiContr.DIAGNOSTIC_SESSION_TYPE, so one
			 * string names the session type in both directions.
			 */
			public static final String DIAGNOSTIC_SESSION_TYPE = "Param_DiagnSessiType";
		}

		//    #########################################################################################

		public abstract static class CommuContr
		{
			/**
			 * COMMUNICATION_TYPE and SUBNET_NUMBER map to two bit-range keys, bits 0 to 1 and bits
			 * 4 to 7, as their values spell out; no key is declared for bits 2 to 3.
			 */
			public static final String CONTROL_TYPE = "Param_ContrType";
			public static final String COMMUNICATION_TYPE = "Param_CommuTypeBits0To1";
			public static final String SUBNET_NUMBER = "Param_CommuTypeBits4To7";
			public static final String NODE_IDENTIFICATION_NUMBER = "Param_NodeIdentNumbe";
		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentEcuIdent
		{
			/**
			 * Many request groups below repeat this same Param_RecorDataIdent value. Equal string
			 * literals are interned in Java, so these constants are equal by equals and even by
			 * ==, and choosing a group only affects how the call site reads.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
		}
		//    #########################################################################################
		public abstract static class TesterPresent
		{
			/**
			 * Same value as ResponseParameter.TesterPresent.ZERO_SUB_FUNCTION.
			 */
			public static final String ZERO_SUB_FUNCTION = "Param_ZeroSubFunct";
		}
		//    #########################################################################################
		/**
		 * The class ReadDataByIdentVwSlaveSysteName.
		 */
		@SuppressWarnings("squid:S1068")
		public abstract static class ReadDataByIdentVwSlaveSysteName
		{
			/**
			 * Same Param_RecorDataIdent value as the other read-by-identifier request groups.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
			
		}
		//    #########################################################################################
		/**
		 * The class ReadDataByIdentVwSlaveSoftwVersiNumbe.
		 */
		@SuppressWarnings("squid:S1168")
		public abstract static class ReadDataByIdentVwSlaveSoftwVersiNumbe
		{
			/**
			 * Same Param_RecorDataIdent value as the other read-by-identifier request groups.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";

		}
		//    #########################################################################################
		public abstract static class ContrDTCSetti
		{
			/**
			 * Single parameter key for the DTC setting service.
			 */
			public static final String DTC_SETTING_TYPE = "Param_DTCSettiType";
		}
		//    #########################################################################################
		public abstract static class ReadDTCInforReporUserDefMemorDTCExtDataRecorByDTCNumbe
		{
			/**
			 * Unlike the non-user-defined variant further down, this group names the mask key
			 * DTC_MASK_RECORD (Param_DTCMaskRecor) rather than the GroupOfDTC form and adds
			 * MEMORY_SELECTION.
			 */
			public static final String DTC_INFORMATION_TYPE = "Param_DTCInforType";
			public static final String DTC_MASK_RECORD = "Param_DTCMaskRecor";
			public static final String DTC_EXTENDED_DATA_RECORD_NUMBER = "Param_DTCExtenDataRecorNumbe";
			public static final String MEMORY_SELECTION = "Param_MemorSelec";
		}
		//    #########################################################################################
		public abstract static class ReadDTCInforReporUserDefMemorDTCByStatuMask
		{
			/**
			 * DTC_STATUS_MASK names the whole mask key, while the nested DtcStatusMask group names
			 * its eight single-bit keys.
			 */
			public static final String DTC_INFORMATION_TYPE = "Param_DTCInforType";
			public static final String DTC_STATUS_MASK = "Param_DTCStatuMask";
			public abstract static class DtcStatusMask
			{
				/**
				 * Bit keys run 0 to 7 with the index as the last character, so the key for bit n
				 * is Param_DTCStatuMaskBit followed by n; for n = 5 that gives
				 * Param_DTCStatuMaskBit5, the value of DTC_STATUS_MASK_BIT_5. No prefix constant
				 * exists here, so code building the key must write the stem itself.
				 */
				public static final String DTC_STATUS_MASK_BIT_0 = "Param_DTCStatuMaskBit0";
				public static final String DTC_STATUS_MASK_BIT_1 = "Param_DTCStatuMaskBit1";
				public static final String DTC_STATUS_MASK_BIT_2 = "Param_DTCStatuMaskBit2";
				public static final String DTC_STATUS_MASK_BIT_3 = "Param_DTCStatuMaskBit3";
				public static final String DTC_STATUS_MASK_BIT_4 = "Param_DTCStatuMaskBit4";
				public static final String DTC_STATUS_MASK_BIT_5 = "Param_DTCStatuMaskBit5";
				public static final String DTC_STATUS_MASK_BIT_6 = "Param_DTCStatuMaskBit6";
				public static final String DTC_STATUS_MASK_BIT_7 = "Param_DTCStatuMaskBit7";
			}

			/**
			 * Declared after the nested class; member order in a Java class body does not matter
			 * for plain constant access.
			 */
			public static final String MEMORY_SELECTION = "Param_MemorSelec";
		}
		//    #########################################################################################
		public abstract static class ReadDTCInforReporDTCExtenDataRecorByDTCNumbe
		{
			/**
			 * The mask key here is DTC_MASK_RECORD_GROUP_OF_DTC, a different value from the
			 * Param_DTCMaskRecor key of the user-defined variant above.
			 */
			public static final String DTC_INFORMATION_TYPE = "Param_DTCInforType";
			public static final String DTC_MASK_RECORD_GROUP_OF_DTC = "Param_DTCMaskRecorGroupOfDTC";
			public static final String DTC_EXTENDED_DATA_RECORD_NUMBER = "Param_DTCExtenDataRecorNumbe";
		}
		//    #########################################################################################
		public abstract static class ReadDTCInforReporDTCByStatuMask
		{
			public static final String DTC_INFORMATION_TYPE = "Param_DTCInforType";
			/**
			 * Here the eight status-mask bits are flat members of the service group and use a
			 * longer stem, Param_DTCStatuMaskStatuOfDTCBit, unlike the nested DtcStatusMask group
			 * above, so the two bit sets are different keys.
			 */
			public static final String DTC_STATUS_MASK_STATUS_OF_DTC_BIT_0 = "Param_DTCStatuMaskStatuOfDTCBit0";
			public static final String DTC_STATUS_MASK_STATUS_OF_DTC_BIT_1 = "Param_DTCStatuMaskStatuOfDTCBit1";
			public static final String DTC_STATUS_MASK_STATUS_OF_DTC_BIT_2 = "Param_DTCStatuMaskStatuOfDTCBit2";
			public static final String DTC_STATUS_MASK_STATUS_OF_DTC_BIT_3 = "Param_DTCStatuMaskStatuOfDTCBit3";
			public static final String DTC_STATUS_MASK_STATUS_OF_DTC_BIT_4 = "Param_DTCStatuMaskStatuOfDTCBit4";
			public static final String DTC_STATUS_MASK_STATUS_OF_DTC_BIT_5 = "Param_DTCStatuMaskStatuOfDTCBit5";
			public static final String DTC_STATUS_MASK_STATUS_OF_DTC_BIT_6 = "Param_DTCStatuMaskStatuOfDTCBit6";
			public static final String DTC_STATUS_MASK_STATUS_OF_DTC_BIT_7 = "Param_DTCStatuMaskStatuOfDTCBit7";
		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentVwSlaveSparePartNumbe
		{
			/**
			 * Same Param_RecorDataIdent value as the other read-by-identifier request groups.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";

		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentVwSlaveSeriaNumbe
		{
			/**
			 * Same Param_RecorDataIdent value as the other read-by-identifier request groups.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
			
		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentVwSlaveIdentDataMulti
		{
			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class RecordDataIdentifiers
			{
				/**
				 * Same value as RECORD_DATA_IDENTIFIERS in the enclosing group, so the nested
				 * constant and the outer one name one key.
				 */
				public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";

			}
			
			/**
			 * Despite the plural constant name, the value is the same singular
			 * Param_RecorDataIdent used everywhere else.
			 */
			public static final String RECORD_DATA_IDENTIFIERS = "Param_RecorDataIdent";
		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentVwSlaveHardwVersiNumbe
		{
			/**
			 * Same Param_RecorDataIdent value as the other read-by-identifier request groups.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";

		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentVwSlaveHardwNumbe
		{
			/**
			 * Same Param_RecorDataIdent value as the other read-by-identifier request groups.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";

		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentVwSlaveFAZITIdentStrin
		{
			/**
			 * Same Param_RecorDataIdent value as the other read-by-identifier request groups.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";

		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentVwSlaveCodinValue
		{
			/**
			 * Same Param_RecorDataIdent value as the other read-by-identifier request groups.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentSoftwClustList
		{
			/**
			 * Uses Param_DataIdent, a different key from the Param_RecorDataIdent used by most
			 * read groups; the response group of the same name uses this value too.
			 */
			public static final String DATA_IDENTIFIER = "Param_DataIdent";
		}
		//    #########################################################################################
		/**
		 * The class ReadDataByIdentSlaveLists.
		 */
		@SuppressWarnings("squid:S1168")
        public abstract static class ReadDataByIdentSlaveLists
		{
			/**
			 * Uses Param_DataIdent like the software cluster list group, not Param_RecorDataIdent.
			 */
			public static final String DATA_IDENTIFIER = "Param_DataIdent";
		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentMeasuValue
		{
			/**
			 * Same Param_RecorDataIdent value as the other read-by-identifier request groups.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentGatewCompoList
		{
			/**
			 * Same Param_RecorDataIdent value as the other read-by-identifier request groups.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
		}
		//    #########################################################################################
		public abstract static class RequeDownl
		{
			/**
			 * The six download request keys; RequeUploa below repeats all six with identical
			 * values, and RoutiContr reuses the address format, length format, memory address and
			 * memory size keys.
			 */
			public static final String ENCRYPTION_METHOD = "Param_EncryMetho";
			public static final String COMPRESSION_METHOD = "Param_ComprMetho";
			public static final String ADDRESS_FORMAT_IDENTIFIER = "Param_AddreFormaIdent";
			public static final String LENGTH_FORMAT_IDENTIFIER = "Param_LengtFormaIdent";
			public static final String MEMORY_ADDRESS = "Param_MemorAddre";
			public static final String MEMORY_SIZE = "Param_MemorSize";
		}
		//    #########################################################################################
		public abstract static class RequeDownlBDM
		{
			/**
			 * Same two values as RoutiContrBDM further down.
			 */
			public static final String INDEX_OF_START_PAGE = "Param_IndexOfStartPage";
			public static final String NUMBER_OF_PAGES = "Param_NumbeOfPages";
		}
		//    #########################################################################################
		public abstract static class RequeUploa
		{
			/**
			 * Identical in value to RequeDownl above, so either group's constants produce the same
			 * keys.
			 */
			public static final String ENCRYPTION_METHOD = "Param_EncryMetho";
			public static final String COMPRESSION_METHOD = "Param_ComprMetho";
			public static final String ADDRESS_FORMAT_IDENTIFIER = "Param_AddreFormaIdent";
			public static final String LENGTH_FORMAT_IDENTIFIER = "Param_LengtFormaIdent";
			public static final String MEMORY_ADDRESS = "Param_MemorAddre";
			public static final String MEMORY_SIZE = "Param_MemorSize";
		}
		//    #########################################################################################
		public abstract static class RoutiContr
		{
			/**
			 * One group for all routine control services, so it collects keys for memory ranges,
			 * checksums, options, log level and more; a given routine uses only some of them.
			 */
			public static final String ROUTINE_CONTROL_TYPE = "Param_RoutiContrType";
			public static final String ROUTINE_IDENTIFIER = "Param_RoutiIdent";
			public static final String VALUE = "Param_Value";
			/**
			 * The four address and size keys share their values with RequeDownl and RequeUploa.
			 */
			public static final String ADDRESS_FORMAT_IDENTIFIER = "Param_AddreFormaIdent";
			public static final String LENGTH_FORMAT_IDENTIFIER = "Param_LengtFormaIdent";
			public static final String MEMORY_ADDRESS = "Param_MemorAddre";
			public static final String MEMORY_SIZE = "Param_MemorSize";
			public static final String LENGTH_INFORMATION = "Param_LengtInfor";
			public static final String CHECKSUM = "Param_Check";
			public static final String VW_CALIBRATION_AND_APPLICATION_DATA = "Param_VWCalibAndAppliData";
			public static final String ROUTINE_CONTROL_OPTION = "Param_RoutiContrOptio";
			/**
			 * Same Param_LogLevel spelling is not used by the job input groups, whose log level
			 * key is IPA_LogLevel.
			 */
			public static final String LOG_LEVEL = "Param_LogLevel";
			public static final String SAFEGUARD_TOKEN = "Param_SafegToken";
		}
		//    #########################################################################################
		public abstract static class RoutiContrBDM
		{
			/**
			 * Same two values as RequeDownlBDM above.
			 */
			public static final String INDEX_OF_START_PAGE = "Param_IndexOfStartPage";
			public static final String NUMBER_OF_PAGES = "Param_NumbeOfPages";
		}
		//    #########################################################################################
		public abstract static class TransData
		{
			/**
			 * The block counter key has the same value in ResponseParameter.TransData; the record
			 * key differs between request (Reque) and response (Respo).
			 */
			public static final String BLOCK_SEQUENCE_COUNTER = "Param_BlockSequeCount";
			public static final String TRANSFER_REQUEST_PARAMETER_RECORD = "Param_TransRequeParamRecor";
		}
		//    #########################################################################################
		public abstract static class WriteDataByIdentGatewCompoList
		{
			/**
			 * Write request keys pair a record identifier with a data record, the same two values
			 * used by most write groups.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
			public static final String DATA_RECORD = "Param_DataRecor";

			/**
			 * ECU_CODED names the whole field and the nested EcuCoded group its eight bit keys;
			 * ResponseParameter.ReadDataByIdentGatewCompoList.GatewayComponentList repeats both
			 * with identical values.
			 */
			public abstract static class GatewayComponentList
			{
				public static final String ECU_CODED = "Param_ECUCoded";

				public abstract static class EcuCoded
				{
					/**
					 * Bit keys 0 to 7, the index being the last character of each value; no prefix
					 * constant is declared for building them.
					 */
					public static final String ECU_CODED_BIT_0 = "Param_ECUCodedBit0";
					public static final String ECU_CODED_BIT_1 = "Param_ECUCodedBit1";
					public static final String ECU_CODED_BIT_2 = "Param_ECUCodedBit2";
					public static final String ECU_CODED_BIT_3 = "Param_ECUCodedBit3";
					public static final String ECU_CODED_BIT_4 = "Param_ECUCodedBit4";
					public static final String ECU_CODED_BIT_5 = "Param_ECUCodedBit5";
					public static final String ECU_CODED_BIT_6 = "Param_ECUCodedBit6";
					public static final String ECU_CODED_BIT_7 = "Param_ECUCodedBit7";
				}
			}
		}
		//    #########################################################################################
		public abstract static class WriteDataByIdentVwSlaveCodinValue
		{
			/**
			 * Same record identifier and data record values as the other write groups.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
			public static final String DATA_RECORD = "Param_DataRecor";
		}
		//    #########################################################################################
		public abstract static class WriteDataByIdentSlaveLists
		{
			/**
			 * Uses Param_DataIdent as the identifier key, matching the slave list read groups
			 * rather than the Param_RecorDataIdent of other write groups.
			 */
			public static final String DATA_IDENTIFIER = "Param_DataIdent";
			public static final String DATA_RECORD = "Param_DataRecor";
		}
		//    #########################################################################################
		public abstract static class WriteDataByIdentEcuIdent
		{
			/**
			 * The nested groups name the sub-fields of two data records written through this
			 * service.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
			public static final String DATA_RECORD = "Param_DataRecor";

			public abstract static class RepairShopCodeOrTesterSerialNumber
			{
            	/**
            	 * The same four values appear as the bytefield and number keys in
            	 * InputParameter.FlashJobUDS, StartCommu and WriteFinge, so request building and
            	 * job input share one set of strings.
            	 */
            	public static final String REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER = "Param_RepaiShopCodeOrTesteSeriaNumbe";
            	public static final String VW_DEVICE_NUMBER = "Param_VWDevicNumbe";
            	public static final String IMPORTER_NUMBER = "Param_ImporNumbe";
            	public static final String WORKSHOP_NUMBER = "Param_WorksNumbe";
			}

			public abstract static class ProgrammingDate
			{
            	/**
            	 * Year, month and day keys match those of InputParameter.FlashJobUDS, StartCommu
            	 * and WriteFinge; the date key itself differs from their IPA_ProgrDate wrapper.
            	 */
            	public static final String PROGRAMMING_DATE = "Param_ProgrDate";
            	public static final String YEAR = "Param_Year";
            	public static final String MONTH = "Param_Month";
            	public static final String DAY = "Param_Day";
			}
		}
		//    #########################################################################################
		public abstract static class WriteDataByIdentCalibData
		{
			/**
			 * Besides the usual identifier and record keys, this write group alone adds a LIN
			 * flash mode switch key.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
			public static final String DATA_RECORD = "Param_DataRecor";
			public static final String SWITCH_LIN_FLASH_MODE = "Param_SwitcLinFlashMode";
		}

		//    #########################################################################################
		public abstract static class LinkContr
		{
			/**
			 * LINK_RECORD names the record and the nested LinkRecord group its members.
			 */
			public static final String LINK_CONTROL_TYPE = "Param_LinkContrType";
			public static final String LINK_RECORD = "Param_LinkRecor";

			public abstract static class LinkRecord
			{
				public static final String LINK_CONTROL_MODE_IDENTIFIER = "Param_LinkContrModeIdent";
				/**
				 * The optional form is the plain mode identifier value with Optio appended.
				 */
				public static final String LINK_CONTROL_MODE_IDENTIFIER_OPTIONAL = "Param_LinkContrModeIdentOptio";

				public abstract static class LinkControlModifierOptional
				{
					/**
					 * Same value as LinkRecord.LINK_CONTROL_MODE_IDENTIFIER, so the key inside the
					 * optional wrapper is spelled like the non-optional one.
					 */
					public static final String LINK_CONTROL_MODE_IDENTIFIER_NESTED = "Param_LinkContrModeIdent";
				}
			}
		}

		//    #########################################################################################
		public abstract static class WriteDataByIdentSoftwareClusterList
		{
			/**
			 * Unlike the other write groups, the identifier here is Param_DataIdent and the record
			 * is Param_Data, matching ResponseParameter.ReadDataByIdentSoftwClustList rather than
			 * Param_RecorDataIdent and Param_DataRecor.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_DataIdent";
			public static final String DATA_RECORD = "Param_Data";

			public abstract static class SoftwareClusterList
			{
				/**
				 * Same value as
				 * ResponseParameter.ReadDataByIdentSoftwClustList.SoftwClustList.SWCL_LIST, so the
				 * coded field key is shared between read and write.
				 */
				public static final String SWCL_CODED = "Param_SWCLListEOP";

				public abstract static class SWCLCoded
				{
					/**
					 * Bit keys 0 to 7 equal in value to the SoftwClustCoded bits on the response
					 * side.
					 */
					public static final String SWCL_CODED_BIT_0 = "Param_SWCLCodedBit0";
					public static final String SWCL_CODED_BIT_1 = "Param_SWCLCodedBit1";
					public static final String SWCL_CODED_BIT_2 = "Param_SWCLCodedBit2";
					public static final String SWCL_CODED_BIT_3 = "Param_SWCLCodedBit3";
					public static final String SWCL_CODED_BIT_4 = "Param_SWCLCodedBit4";
					public static final String SWCL_CODED_BIT_5 = "Param_SWCLCodedBit5";
					public static final String SWCL_CODED_BIT_6 = "Param_SWCLCodedBit6";
					public static final String SWCL_CODED_BIT_7 = "Param_SWCLCodedBit7";
				}
			}
		}
		
	}

	/**
	 *
	 * ResponseParameter short names and constant strings
	 *
	 */
	public abstract static class ResponseParameter
	{
		//    #########################################################################################

		public abstract static class DiagnSessiContr
		{
			/**
			 * Response parameter keys. The session type key repeats the request key of the same
			 * name; the two P2 keys have values unrelated to the CP_P2Max and CP_P2Star ComParam
			 * keys, so they cannot be used to set those parameters.
			 */
			public static final String DIAGNOSTIC_SESSION_TYPE = "Param_DiagnSessiType";
			public static final String P2_CAN_SERVER = "Param_StandTiminP2Serve";
			public static final String P2_STAR_CAN_SERVER = "Param_ExtenTiminP2Serve";
		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentEcuIdent
		{
			/**
			 * Beneath the identifier and data record keys, the nested groups name the fields of
			 * each identification record; many of these field keys reappear with identical values
			 * in OutputParameter.StandECUIdent.JobResult.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
			public static final String DATA_RECORD = "Param_DataRecor";

			public abstract static class EcuDataProgrammingInformation
			{
				/**
				 * Four data programming flags; the same four values are members of
				 * OutputParameter.StandECUIdent.JobResult.
				 */
				public static final String DATA_PROGRAMMABILITY = "Param_DataProgr";
				public static final String DATA_MODIFICATION_STATE = "Param_DataModifState";
				public static final String DATA_CONSISTENCY = "Param_DataConsi";
				public static final String FAILURE_DURING_LAST_DATA_SET_DOWNLOAD = "Param_FailuDurinLastDataSetDownl";
			}

			public abstract static class EcuProgrammingInformation
			{
				/**
				 * The consistency key has the same value as PROGRAM_CONSISTENCY in
				 * OutputParameter.StandECUIdent.JobResult even though the constant names are
				 * spelled differently.
				 */
				public static final String PROGRAMMABILITY = "Param_Progr";
				public static final String PROGRAM_CONSINSTENCY = "Param_ProgrConsi";
			}

			public abstract static class EngineCodeLetters
			{
				public static final String ENGINE_CODE_LETTERS = "Param_EnginCodeLette";
			}

			public abstract static class TechnicalSpecificationsVersion
			{
				/**
				 * Base for the major-version keys below; it contains only letters and an
				 * underscore, which matters because replaceFirst reads it as a regular expression.
				 */
				public static final String PREFIX_MAJOR_VERSION = "Param_MajorVersi"; /* prefix for next constants */
				/**
				 * Replacement for the prefix when deriving minor keys; as a replaceFirst
				 * replacement a $ or backslash would be special, and this value has neither.
				 */
				public static final String PREFIX_MINOR_VERSION = "Param_MinorVersi";

				/**
				 * A literal concatenation, so still a compile-time constant:
				 * Param_MajorVersi80114.
				 */
				public static final String MAJOR_VERSION_80114 = PREFIX_MAJOR_VERSION + "80114";
				/**
				 * replaceFirst swaps only the first match, and since the prefix starts the string
				 * exactly that leading copy changes: Param_MajorVersi80114 becomes
				 * Param_MinorVersi80114. The method call makes this a runtime value, so unlike the
				 * major key it is not inlined into callers and cannot be a switch case label or
				 * annotation value.
				 */
				public static final String MINOR_VERSION_80114 = MAJOR_VERSION_80114.replaceFirst(PREFIX_MAJOR_VERSION,
				        PREFIX_MINOR_VERSION);

				public static final String MAJOR_VERSION_80124 = PREFIX_MAJOR_VERSION + "80124";
				/**
				 * Each minor key reads its major key from above; Java initializes static fields in
				 * text order and rejects a simple-name reference to a later field here, so a minor
				 * line must stay below its major line.
				 */
				public static final String MINOR_VERSION_80124 = MAJOR_VERSION_80124.replaceFirst(PREFIX_MAJOR_VERSION,
				        PREFIX_MINOR_VERSION);

				public static final String MAJOR_VERSION_80125 = PREFIX_MAJOR_VERSION + "80125";
				public static final String MINOR_VERSION_80125 = MAJOR_VERSION_80125.replaceFirst(PREFIX_MAJOR_VERSION,
				        PREFIX_MINOR_VERSION);

				public static final String MAJOR_VERSION_80126 = PREFIX_MAJOR_VERSION + "80126";
				public static final String MINOR_VERSION_80126 = MAJOR_VERSION_80126.replaceFirst(PREFIX_MAJOR_VERSION,
				        PREFIX_MINOR_VERSION);

				public static final String MAJOR_VERSION_80127 = PREFIX_MAJOR_VERSION + "80127";
				public static final String MINOR_VERSION_80127 = MAJOR_VERSION_80127.replaceFirst(PREFIX_MAJOR_VERSION,
				        PREFIX_MINOR_VERSION);

				/**
				 * The suffix 801283 has no separator, giving Param_MajorVersi801283 and, by the
				 * same swap, Param_MinorVersi801283.
				 */
				public static final String MAJOR_VERSION_80128_3 = PREFIX_MAJOR_VERSION + "801283";
				public static final String MINOR_VERSION_80128_3 = MAJOR_VERSION_80128_3.replaceFirst(
				        PREFIX_MAJOR_VERSION, PREFIX_MINOR_VERSION);

				/**
				 * From here the suffixes are words rather than digits; the derivation is the same,
				 * for example the data set pair becomes Param_MajorVersiDSDLDataSetDownl and
				 * Param_MinorVersiDSDLDataSetDownl.
				 */
				public static final String MAJOR_VERSION_DSDL_DATA_SET_DOWNLOAD = PREFIX_MAJOR_VERSION + "DSDLDataSetDownl";
				public static final String MINOR_VERSION_DSDL_DATA_SET_DOWNLOAD = MAJOR_VERSION_DSDL_DATA_SET_DOWNLOAD
				        .replaceFirst(PREFIX_MAJOR_VERSION, PREFIX_MINOR_VERSION);

				public static final String MAJOR_VERSION_DUL_DATA_UPLOAD = PREFIX_MAJOR_VERSION + "DULDataUploa";
				public static final String MINOR_VERSION_DUL_DATA_UPLOAD = MAJOR_VERSION_DUL_DATA_UPLOAD.replaceFirst(
				        PREFIX_MAJOR_VERSION, PREFIX_MINOR_VERSION);

				/**
				 * Split across two lines but still one compile-time concatenation of the prefix
				 * and the suffix.
				 */
				public static final String MAJOR_VERSION_PVD_PROTECTION_OF_VEHICLE_DIAGNOSIS = PREFIX_MAJOR_VERSION
				        + "PVDProteOfVehicDiagn";
				public static final String MINOR_VERSION_PVD_PROTECTION_OF_VEHICLE_DIAGNOSIS = MAJOR_VERSION_PVD_PROTECTION_OF_VEHICLE_DIAGNOSIS
				        .replaceFirst(PREFIX_MAJOR_VERSION, PREFIX_MINOR_VERSION);

				public static final String MAJOR_VERSION_SWAP_SOFTWARE_AS_A_PRODUCT = PREFIX_MAJOR_VERSION + "SWaPSoftwAsAProdu";
				public static final String MINOR_VERSION_SWAP_SOFTWARE_AS_A_PRODUCT = MAJOR_VERSION_SWAP_SOFTWARE_AS_A_PRODUCT
				        .replaceFirst(PREFIX_MAJOR_VERSION, PREFIX_MINOR_VERSION);

				/**
				 * Split across two lines but still one compile-time concatenation; its minor twin
				 * is derived by the same replaceFirst.
				 */
				public static final String MAJOR_VERSION_ORU_ONLINE_REMOTE_UPDATE = PREFIX_MAJOR_VERSION
				        + "ORUOnlinRemotUpdat";
				public static final String MINOR_VERSION_ORU_ONLINE_REMOTE_UPDATE = MAJOR_VERSION_ORU_ONLINE_REMOTE_UPDATE
				        .replaceFirst(PREFIX_MAJOR_VERSION, PREFIX_MINOR_VERSION);

				public static final String MAJOR_VERSION_P_MODE_PRODUCTION_MODE = PREFIX_MAJOR_VERSION + "PModeProduMode";
				public static final String MINOR_VERSION_P_MODE_PRODUCTION_MODE = MAJOR_VERSION_P_MODE_PRODUCTION_MODE
				        .replaceFirst(PREFIX_MAJOR_VERSION, PREFIX_MINOR_VERSION);

				/**
				 * Last major key; like all the others its minor twin below is computed at class
				 * initialization.
				 */
				public static final String MAJOR_VERSION_VKMS_VEHICLE_KEY_MANAGEMENT_SYSTEM = PREFIX_MAJOR_VERSION
				        + "VKMSVehicKeyManagSyste";
				public static final String MINOR_VERSION_VKMS_VEHICLE_KEY_MANAGEMENT_SYSTEM = MAJOR_VERSION_VKMS_VEHICLE_KEY_MANAGEMENT_SYSTEM
				        .replaceFirst(PREFIX_MAJOR_VERSION, PREFIX_MINOR_VERSION);

			}

			public abstract static class VwApplicationSoftwareVersionNumber
			{
				/**
				 * Same value as the software version keys in the slave response groups and in
				 * OutputParameter.StandECUIdent.JobResult.
				 */
				public static final String VW_APPLICATION_SOFTWARE_VERSION_NUMBER = "Param_VWAppliSoftwVersiNumbe";
			}

			public abstract static class VwApplicationDataSetIdentification
			{
				/**
				 * Same value as the data set identification key in
				 * OutputParameter.StandECUIdent.JobResult and ReadSubsyIdent.JobResult.
				 */
				public static final String VW_APPLICATION_DATA_SET_IDENTIFICATION = "Param_VWAppliDataSetIdent";
			}


			public abstract static class FingerprintAndProgrammingStatesOfLogicalSoftwareBlocks
			{
				/**
				 * The only key declared for this record.
				 */
				public static final String PROGRAMMING_STATE = "Param_ProgrState";
			}

			public abstract static class FdsProjectData
			{
				/**
				 * Six keys for the project data record; none of these values recurs elsewhere in
				 * the file.
				 */
				public static final String FDS_PROJECT_ID = "Param_FDSProjeID";
				public static final String HASH_VALUE_OF_KEY = "Param_HashValueOfKey";
				public static final String KEY_TYPE = "Param_KeyType";
				public static final String HASH_VALUE = "Param_HashValue";
				public static final String KEY_UNLOCK_MECHANISM = "Param_KeyUnlocMecha";
				public static final String KEY_REPLACEABLE = "Param_KeyRepla";
			}

			public abstract static class VwEcuHardwareVersionNumber
			{
				/**
				 * Same value as the hardware version keys in the slave groups and the output
				 * identification group.
				 */
				public static final String VW_ECU_HARDWARE_VERSION_NUMBER = "Param_VWECUHardwVersiNumbe";
			}

			public abstract static class VehicleEquipmentCodeAndPrNumberCombination
			{
				/**
				 * Same value as the matching key in OutputParameter.StandECUIdent.JobResult.
				 */
				public static final String VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION = "Param_VehicEquipCodeAndPRNumbeCombi";
			}

			public abstract static class VwDataSetNumberOrEcuDataContainerNumber
			{
				/**
				 * Same value as the matching key in OutputParameter.StandECUIdent.JobResult.
				 */
				public static final String VW_DATA_SET_NUMBER_OR_ECU_DATA_CONTAINER_NUMBER = "Param_VWDataSetNumbeOrECUDataContaNumbe";
			}

			public abstract static class VwDataSetVersionNumber
			{
				/**
				 * Same value as the matching key in OutputParameter.StandECUIdent.JobResult.
				 */
				public static final String VW_DATA_SET_VERSION_NUMBER = "Param_VWDataSetVersiNumbe";
			}

			public abstract static class VwWorkshopSystemName
			{
				/**
				 * Same value as the matching key in OutputParameter.StandECUIdent.JobResult.
				 */
				public static final String VW_WORKSHOP_SYSTEM_NAME = "Param_VWWorksSysteName";
			}

			public abstract static class VwSystemNameOrEngineType
			{
				/**
				 * The same system-name-or-engine-type value recurs in the slave response groups
				 * and slave list groups below.
				 */
				public static final String VW_SYSTEM_NAME_OR_ENGINE_TYPE = "Param_VWSysteNameOrEnginType";
			}

			public abstract static class VehicleIdentificationNumber
			{
				/**
				 * Same value as the matching key in OutputParameter.StandECUIdent.JobResult, while
				 * InputParameter.SecurAuthe uses the IPA_ form.
				 */
				public static final String VEHICLE_IDENTIFICATION_NUMBER = "Param_VehicIdentNumbe";
			}

			public abstract static class VwFazitIdentificationString
			{
				/**
				 * These four FAZIT field keys recur with identical values in
				 * VWSlaveFazitIdentificationString, DataRecord and
				 * SlaveListVwFazitIdentificationString below.
				 */
				public static final String ECU_PRODUCTION_PLANT_NUMBER = "Param_ECUProduPlantNumbe";
				public static final String ECU_MANUFACTURING_DATE = "Param_ECUManufDate";
				public static final String ECU_PRODUCTION_TEST_SYSTEM_NUMBER = "Param_ECUProduTestSysteNumbe";
				public static final String CONSECUTIVE_SUPPLIER_NUMBER = "Param_ConseSupplNumbe";
			}

			public abstract static class EcuSerialNumber
			{
				/**
				 * Same value as the serial number key in SlaveListEcuSerialNumber and in
				 * OutputParameter.StandECUIdent.JobResult.
				 */
				public static final String ECU_SERIAL_NUMBER = "Param_ECUSeriaNumbe";

			}

			public abstract static class AsamOdxFileVersion
			{
				/**
				 * Same value as the matching key in OutputParameter.StandECUIdent.JobResult.
				 */
				public static final String ASAM_ODX_FILE_VERSION = "Param_ASAMODXFileVersi";
			}

			public abstract static class VwEolConfiguration
			{
				/**
				 * Five configuration field keys; InputParameter.PreDataSet and PostDataSet carry
				 * the same five values, naming the last one SOFTWARE_VARIANT instead of
				 * SOFTWARE_TYPE_VARIANT.
				 */
				public static final String HARDWARE_ASSEMBLY_GROUP = "Param_HardwAssemGroup";
				public static final String HARDWARE_TYPE_CODE = "Param_HardwTypeCode";
				public static final String SOFTWARE_ASSEMBLY_GROUP = "Param_SoftwAssemGroup";
				public static final String SOFTWARE_TYPE_CODE = "Param_SoftwTypeCode";
				public static final String SOFTWARE_TYPE_VARIANT = "Param_SoftwTypeVaria";
			}

			public abstract static class AsamOdxFileIdentifier
			{
				/**
				 * Same value as the matching key in OutputParameter.StandECUIdent.JobResult.
				 */
				public static final String ASAM_ODX_FILE_IDENTIFIER = "Param_ASAMODXFileIdent";
			}

			/**
			 * The class DataBlockDescription.
			 */
			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class DataBlockDescriptionWrapper
			{
				/**
				 * Inner group naming the members of one data block description; the keys for the
				 * list of them and their count are declared after it in the wrapper.
				 */
				@SuppressWarnings("squid:MissingJavadocMethod")
				public abstract static class DataBlockDescription
				{
					/**
					 * DATA_BLOCK_ID has the same value as
					 * ResponseParameter.RoutiContr.DATA_BLOCK_ID, while DATA_BLOCK_ID_VALUE is a
					 * separate key.
					 */
					public static final String DATA_BLOCK_ID = "Param_DataBlockID";
					public static final String DATA_BLOCK_NAME = "Param_DataBlockName";
					public static final String DATA_BLOCK_VERSION = "Param_DataBlockVersi";
					public static final String DATA_BLOCK_ID_VALUE = "Param_DataBlockIDValue";
				}

				/**
				 * Declared after the nested class; placement in the class body has no effect on
				 * access.
				 */
				public static final String DATA_BLOCK_DESCRIPTION = "Param_DataBlockDescr";
				public static final String NUMBER_OF_DATA_BLOCKS = "Param_NumbeOfDataBlock";
			}

			public abstract static class VwSparePartNumber
			{
				/**
				 * Same value as the spare part keys in the slave groups and the output
				 * identification group.
				 */
				public static final String VW_SPARE_PART_NUMBER = "Param_VWSparePartNumbe";
			}

			public abstract static class VwEcuHardwareNumber
			{
				/**
				 * Same value as the hardware number keys in the slave groups and the output
				 * identification group.
				 */
				public static final String VW_ECU_HARDWARE_NUMBER = "Param_VWECUHardwNumbe";
			}

			public abstract static class VwDataSetName
			{
				/**
				 * Same value as the data set name keys in the output groups.
				 */
				public static final String VW_DATA_SET_NAME = "Param_VWDataSetName";
			}
		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentMeasuValue
		{
			/**
			 * Identifier and data record keys as in the other read groups; the nested groups name
			 * fields of two measured values.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
			public static final String DATA_RECORD = "Param_DataRecor";

			public abstract static class UnlocStatuOfEcuOfProteOfVehicDiagn
			{
				/**
				 * Four keys for one unlock status record, each a distinct value.
				 */
				public static final String ROLE_FOR_PVD = "Param_RoleForProteOfVehicDiagn";
				public static final String TYPE_OF_PVD = "Param_TypeOfPotecOfVehicDiagn";
				public static final String STATUS_OF_PVD = "Param_StatuOfProteOfVehicDiagn";
				public static final String DURATION_OF_PVD = "Param_DuratOfProteOfVehicDiagn";

			}

			public abstract static class ModeOfProteOfVehicDiagn
			{
				/**
				 * The only key declared for this mode record.
				 */
				public static final String MODE_OF_PROTECTION_OF_VEHICLE_DIAGNOSIS = "Param_ModeOfProteOfVehicDiagn";
			}
		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentVwSlaveCodinValue
		{
			/**
			 * Each slave response group from here pairs the common identifier and data record keys
			 * with a nested group naming the single field inside.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
			public static final String DATA_RECORD = "Param_DataRecor";

			public abstract static class VwSlaveCodinValue
			{
				/**
				 * Same Param_RawData value as DataRecord.VwSlaveCodinValue further down.
				 */
				public static final String RAW_DATA = "Param_RawData";
			}
		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentVwSlaveFAZITIdentStrin
		{
			/**
			 * Identifier and data record keys as in the other slave response groups.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
			public static final String DATA_RECORD = "Param_DataRecor";

			public abstract static class VWSlaveFazitIdentificationString
			{
				/**
				 * Same four FAZIT field values as in
				 * ReadDataByIdentEcuIdent.VwFazitIdentificationString.
				 */
				public static final String ECU_PRODUCTION_PLANT_NUMBER = "Param_ECUProduPlantNumbe";
				public static final String ECU_MANUFACTURING_DATE = "Param_ECUManufDate";
				public static final String ECU_PRODUCTION_TEST_SYSTEM_NUMBER = "Param_ECUProduTestSysteNumbe";
				public static final String CONSECUTIVE_SUPPLIER_NUMBER = "Param_ConseSupplNumbe";
			}
		}
		//    #########################################################################################
		public abstract static class SecurAcces
		{
			/**
			 * The access type key matches the request side; the seed key exists only here.
			 */
			public static final String SECURITY_ACCESS_TYPE = "Param_SecurAccesType";
			public static final String SECURITY_SEED = "Param_SecurAccesSeed";
		}
		//    #########################################################################################
		public abstract static class TesterPresent
		{
			/**
			 * Same value as RequestParameter.TesterPresent.ZERO_SUB_FUNCTION.
			 */
			public static final String ZERO_SUB_FUNCTION = "Param_ZeroSubFunct";
		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentVwSlaveSoftwVersiNumbe
		{
			/**
			 * Identifier and data record keys as in the other slave response groups.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
			public static final String DATA_RECORD = "Param_DataRecor";

			public abstract static class VwApplicationSoftwareVersionNumber
			{
				/**
				 * Same value as the software version key in ReadDataByIdentEcuIdent.
				 */
				public static final String VW_APPLICATION_SOFTWARE_VERSION_NUMBER = "Param_VWAppliSoftwVersiNumbe";
			}
		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentVwSlaveHardwNumbe
		{
			/**
			 * Identifier and data record keys as in the other slave response groups.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
			public static final String DATA_RECORD = "Param_DataRecor";

			public abstract static class VwEcuHardwareNumber
			{
				/**
				 * Same value as the hardware number key in ReadDataByIdentEcuIdent.
				 */
				public static final String VW_ECU_HARDWARE_NUMBER = "Param_VWECUHardwNumbe";
			}
		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentVwSlaveHardwVersiNumbe
		{
			/**
			 * Identifier and data record keys as in the other slave response groups.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
			public static final String DATA_RECORD = "Param_DataRecor";

			public abstract static class VwEcuHardwareVersionNumber
			{
				/**
				 * Same value as the hardware version key in ReadDataByIdentEcuIdent.
				 */
				public static final String VW_ECU_HARDWARE_VERSION_NUMBER = "Param_VWECUHardwVersiNumbe";
			}
		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentVwSlaveSparePartNumbe
		{
			/**
			 * Identifier and data record keys as in the other slave response groups.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
			public static final String DATA_RECORD = "Param_DataRecor";

			public abstract static class VwSparePartNumber
			{
				/**
				 * Same value as the spare part key in ReadDataByIdentEcuIdent.
				 */
				public static final String VW_SPARE_PART_NUMBER = "Param_VWSparePartNumbe";
			}
		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentVwSlaveIdentDataMulti
		{
			/**
			 * Same value as DataRecords.DATA_RECORD nested below, so the list key and each
			 * element's record key are one string.
			 */
			public static final String DATA_RECORDS = "Param_DataRecor";

			public abstract static class DataRecords
			{
				/**
				 * Each element of the list carries its own identifier and data record keys, with
				 * the same values as the single-read groups.
				 */
				public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
				public static final String DATA_RECORD = "Param_DataRecor";
				
				/**
				 * Groups naming the field inside each element; they repeat, with identical values,
				 * the field groups of the single-read slave responses above.
				 */
				public  abstract static class DataRecord
				{
					public abstract static class VwEcuHardwareNumber
					{
						/**
						 * Same value as the hardware number keys elsewhere.
						 */
						public static final String VW_ECU_HARDWARE_NUMBER = "Param_VWECUHardwNumbe";
					}

					public abstract static class VwEcuHardwareVersionNumber
					{
						/**
						 * Same value as the hardware version keys elsewhere.
						 */
						public static final String VW_ECU_HARDWARE_VERSION_NUMBER = "Param_VWECUHardwVersiNumbe";
					}

					public abstract static class VwApplicationSoftwareVersionNumber
					{
						/**
						 * Same value as the software version keys elsewhere.
						 */
						public static final String VW_APPLICATION_SOFTWARE_VERSION_NUMBER = "Param_VWAppliSoftwVersiNumbe";
					}
					
					 public abstract static class VwSlaveSerialNumber
					 {
						/**
						 * Same value as the serial number key in ReadDataByIdentVwSlaveSeriaNumbe.
						 */
						public static final String VW_SLAVE_SERIAL_NUMBER = "Param_VWSlaveSeriaNumbe";
					 }

					 public abstract static class VwSparePartNumber
					 {
						/**
						 * Same value as the spare part keys elsewhere.
						 */
						public static final String VW_SPARE_PART_NUMBER = "Param_VWSparePartNumbe";
					 }

					 @SuppressWarnings("squid:MissingJavadocMethod")
					 public abstract static class VwSystemNameOrEngineType
					 {
						/**
						 * Same value as the system-name-or-engine-type keys elsewhere.
						 */
						public static final String VW_SYSTEM_NAME_OR_ENGINE_TYPE = "Param_VWSysteNameOrEnginType";
					 }
					 
					public abstract static class VwSlaveCodinValue
					{
						/**
						 * Same Param_RawData value as the single-read coding group.
						 */
						public static final String RAW_DATA = "Param_RawData";
					}

					public abstract static class VWSlaveFazitIdentificationString
					{
						/**
						 * Same four FAZIT field values as the other FAZIT groups.
						 */
						public static final String ECU_PRODUCTION_PLANT_NUMBER = "Param_ECUProduPlantNumbe";
						public static final String ECU_MANUFACTURING_DATE = "Param_ECUManufDate";
						public static final String ECU_PRODUCTION_TEST_SYSTEM_NUMBER = "Param_ECUProduTestSysteNumbe";
						public static final String CONSECUTIVE_SUPPLIER_NUMBER = "Param_ConseSupplNumbe";
					}

				}
			}
		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentVwSlaveSysteName
		{
			/**
			 * Identifier and data record keys as in the other slave response groups.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
			public static final String DATA_RECORD = "Param_DataRecor";

			public abstract static class VwSystemNameOrEngineType
			{
				/**
				 * Same value as the system-name-or-engine-type keys elsewhere.
				 */
				public static final String VW_SYSTEM_NAME_OR_ENGINE_TYPE = "Param_VWSysteNameOrEnginType";
			}
		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentVwSlaveSeriaNumbe
		{
			/**
			 * Identifier and data record keys as in the other slave response groups.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
			public static final String DATA_RECORD = "Param_DataRecor";

			public abstract static class VwSlaveSerialNumber
			{
				/**
				 * Same value as the serial number key in DataRecord.VwSlaveSerialNumber.
				 */
				public static final String VW_SLAVE_SERIAL_NUMBER = "Param_VWSlaveSeriaNumbe";
			}
		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentSoftwClustList
		{
			/**
			 * Uses Param_DataIdent and Param_Data, the same pair as
			 * RequestParameter.WriteDataByIdentSoftwareClusterList, not the Param_RecorDataIdent
			 * and Param_DataRecor pair of most read groups.
			 */
			public static final String DATA_IDENTIFIER = "Param_DataIdent";
			public static final String DATA_RECORD = "Param_Data";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class SoftwClustListFID
			{
				/**
				 * List key for the function identifier view; each element is described by the
				 * three keys in SoftwClustFID.
				 */
				public static final String SWCL_LIST_FID = "Param_SWCLListFidEOP";

				public abstract static class SoftwClustFID
				{
					/**
					 * SWCL_ECU_ID and SWCL_ECU_NAME share their values with the gateway list
					 * EcuIds keys.
					 */
					public static final String SWCL_FID = "Param_SWCLFunctIdent";
					public static final String SWCL_ECU_ID = "Param_ECUID";
					public static final String SWCL_ECU_NAME = "Param_ECUName";
				}
			}

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class SoftwClustList
			{
				/**
				 * Same value as
				 * RequestParameter.WriteDataByIdentSoftwareClusterList.SoftwareClusterList.SWCL_CODED.
				 */
				public static final String SWCL_LIST = "Param_SWCLListEOP";

				@SuppressWarnings("squid:MissingJavadocMethod")
				public abstract static class SoftwClustCoded
				{
					/**
					 * Bit keys 0 to 7 equal in value to the request-side SWCLCoded bits.
					 */
					public static final String SWCL_CODED_BIT_0 = "Param_SWCLCodedBit0";
					public static final String SWCL_CODED_BIT_1 = "Param_SWCLCodedBit1";
					public static final String SWCL_CODED_BIT_2 = "Param_SWCLCodedBit2";
					public static final String SWCL_CODED_BIT_3 = "Param_SWCLCodedBit3";
					public static final String SWCL_CODED_BIT_4 = "Param_SWCLCodedBit4";
					public static final String SWCL_CODED_BIT_5 = "Param_SWCLCodedBit5";
					public static final String SWCL_CODED_BIT_6 = "Param_SWCLCodedBit6";
					public static final String SWCL_CODED_BIT_7 = "Param_SWCLCodedBit7";
				}
			}

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class SoftwClustListListPresent
			{
				/**
				 * List key of the presence view; its bit keys below use the stem
				 * Param_SWCLPreseBit.
				 */
				public static final String SWCL_LIST_PRESENT = "Param_SWCLListPreseEOP";

				@SuppressWarnings("squid:MissingJavadocMethod")
				public abstract static class SoftwClustPresent
				{
					/**
					 * Bit n's key is Param_SWCLPreseBit followed by n, for n from 0 to 7.
					 */
					public static final String SWCL_PRESENT_BIT_0 = "Param_SWCLPreseBit0";
					public static final String SWCL_PRESENT_BIT_1 = "Param_SWCLPreseBit1";
					public static final String SWCL_PRESENT_BIT_2 = "Param_SWCLPreseBit2";
					public static final String SWCL_PRESENT_BIT_3 = "Param_SWCLPreseBit3";
					public static final String SWCL_PRESENT_BIT_4 = "Param_SWCLPreseBit4";
					public static final String SWCL_PRESENT_BIT_5 = "Param_SWCLPreseBit5";
					public static final String SWCL_PRESENT_BIT_6 = "Param_SWCLPreseBit6";
					public static final String SWCL_PRESENT_BIT_7 = "Param_SWCLPreseBit7";
				}
			}

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class SoftwClustListDTC
			{
				/**
				 * List key of the DTC view; its bit keys below use the stem Param_SWCLDtcBit.
				 */
				public static final String SWCL_LIST_DTC = "Param_SWCLListDtcEOP";

				@SuppressWarnings("squid:MissingJavadocMethod")
				public abstract static class SoftwClustDTC
				{
					/**
					 * Bit n's key is Param_SWCLDtcBit followed by n, for n from 0 to 7.
					 */
					public static final String SWCL_DTC_BIT_0 = "Param_SWCLDtcBit0";
					public static final String SWCL_DTC_BIT_1 = "Param_SWCLDtcBit1";
					public static final String SWCL_DTC_BIT_2 = "Param_SWCLDtcBit2";
					public static final String SWCL_DTC_BIT_3 = "Param_SWCLDtcBit3";
					public static final String SWCL_DTC_BIT_4 = "Param_SWCLDtcBit4";
					public static final String SWCL_DTC_BIT_5 = "Param_SWCLDtcBit5";
					public static final String SWCL_DTC_BIT_6 = "Param_SWCLDtcBit6";
					public static final String SWCL_DTC_BIT_7 = "Param_SWCLDtcBit7";
				}
			}
		}
		//    #########################################################################################
		public abstract static class ReadDataByIdentSlaveLists
		{
			/**
			 * Identifier and data record keys for the slave list responses; the identifier is
			 * Param_DataIdent as on the request side.
			 */
			public static final String DATA_IDENTIFIER = "Param_DataIdent";
			public static final String DATA_RECORD = "Param_DataRecor";

			public abstract static class SlaveComponentList
			{
				/**
				 * Its value uses SubSy, so it is a different key from the gateway list ECU_CODED
				 * value Param_ECUCoded despite the identical constant name.
				 */
				public static final String ECU_CODED = "Param_SubSyCoded";

				public abstract static class SubSystemsCoded
				{
					/**
					 * The prefix plus an index gives each bit key: prefix + 3 is
					 * Param_SubSyCodedBit3, the value of SUBSYSTEM_CODED_BIT_3; this holds for
					 * indexes 0 to 7 only, since no key past bit 7 is declared.
					 */
					public static final String SUBSYSTEM_CODED_BIT_PREFIX = "Param_SubSyCodedBit";
					public static final String SUBSYSTEM_CODED_BIT_0 = "Param_SubSyCodedBit0";
					public static final String SUBSYSTEM_CODED_BIT_1 = "Param_SubSyCodedBit1";
					public static final String SUBSYSTEM_CODED_BIT_2 = "Param_SubSyCodedBit2";
					public static final String SUBSYSTEM_CODED_BIT_3 = "Param_SubSyCodedBit3";
					public static final String SUBSYSTEM_CODED_BIT_4 = "Param_SubSyCodedBit4";
					public static final String SUBSYSTEM_CODED_BIT_5 = "Param_SubSyCodedBit5";
					public static final String SUBSYSTEM_CODED_BIT_6 = "Param_SubSyCodedBit6";
					public static final String SUBSYSTEM_CODED_BIT_7 = "Param_SubSyCodedBit7";
				}
			}

			public abstract static class SlaveComponentListDataBusIdentification
			{
				/**
				 * List key; each element carries the single BUS_ID key below.
				 */
				public static final String SUBSYSTEM_BUS_IDS = "Param_SubSyBusIDs";

				public abstract static class SubSystemBusIds
				{
					public static final String BUS_ID = "Param_BusID";
				}
			}

			public abstract static class SlaveComponentListEcuIdentification
			{
				/**
				 * Same value as SubSystemNodeAddresses.NODE_ADDRESS, so the list key and the
				 * element's address key are one string.
				 */
				public static final String SUBSYSTEM_NODE_ADDRESSES = "Param_SubSyNodeAddre";

				public abstract static class SubSystemNodeAddresses
				{
					public static final String NODE_ADDRESS = "Param_SubSyNodeAddre";
					/**
					 * Same Param_SubSyName value used as the name key in every slave list group
					 * below.
					 */
					public static final String ECU_NAME = "Param_SubSyName";
				}
			}

			public abstract static class SlaveComponentListPresent
			{
				/**
				 * List key of the presence view; its bit keys follow the SubSystemsPresent prefix
				 * below.
				 */
				public static final String SUBSYSTEMS_PRESENT = "Param_SubSyPrese";

				public abstract static class SubSystemsPresent
				{
					/**
					 * Prefix plus index gives each bit key: prefix + 6 is Param_SubSyPreseBit6,
					 * the value of SUBSYSTEM_PRESENT_BIT_6, for indexes 0 to 7.
					 */
					public static final String SUBSYSTEM_PRESENT_BIT_PREFIX = "Param_SubSyPreseBit";
					public static final String SUBSYSTEM_PRESENT_BIT_0 = "Param_SubSyPreseBit0";
					public static final String SUBSYSTEM_PRESENT_BIT_1 = "Param_SubSyPreseBit1";
					public static final String SUBSYSTEM_PRESENT_BIT_2 = "Param_SubSyPreseBit2";
					public static final String SUBSYSTEM_PRESENT_BIT_3 = "Param_SubSyPreseBit3";
					public static final String SUBSYSTEM_PRESENT_BIT_4 = "Param_SubSyPreseBit4";
					public static final String SUBSYSTEM_PRESENT_BIT_5 = "Param_SubSyPreseBit5";
					public static final String SUBSYSTEM_PRESENT_BIT_6 = "Param_SubSyPreseBit6";
					public static final String SUBSYSTEM_PRESENT_BIT_7 = "Param_SubSyPreseBit7";
				}
			}

			public abstract static class SlaveListObdClassDescription
			{
				/**
				 * The expected and retrieved counts recur with identical values in each slave list
				 * group below; only the third key, naming the list, differs from group to group.
				 */
				public static final String NUMBER_OF_EXPECTED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfExpecSubSyIdent";
				public static final String NUMBER_OF_RETRIEVED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfRetriSubSyIdent";
				public static final String SUBSYSTEMS_OBD_CLASS_DESCRIPTION = "Param_SubSyOBDClassDescr";

				public abstract static class SubSystemsObdClassDescriptions
				{
					/**
					 * Node address and name keys recur with identical values in every slave list
					 * element group below.
					 */
					public static final String SUBSYSTEM_NODE_ADDRESS = "Param_SubSyNodeAddre";
					public static final String SUBSYSTEM_NAME = "Param_SubSyName";
					public static final String OBD_CLASS_DESCRIPTION = "Param_OBDClassDescr";

					public abstract static class ObdClass
					{
						/**
						 * Five class flags; OutputParameter.ReadSubsyIdent.JobResult repeats all
						 * five values.
						 */
						public static final String SECONDARY_OBD_COMPONENT = "Param_SeconOBDCompo";
						public static final String SECONDARY_OBD_ECU = "Param_SeconOBDECU";
						public static final String PRIMARY_OBD_ECU_MIL_MASTER = "Param_PrimaOBDECUMILMaste";
						public static final String PRIMARY_OBD_ECU_NO_MIL_MASTER = "Param_PrimaOBDECUNoMILMaste";
						public static final String FULL_FUNCTIONAL_CODE_CLEAR = "Param_FullFunctCodeClear";
					}
				}
			}

			/**
			 * The class SlaveListVwSystemNameOrEngineType.
			 */
			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class SlaveListVwSystemNameOrEngineType
			{
				/**
				 * Count keys as in the other slave list groups; the list key here names system
				 * names or engine types.
				 */
				public static final String NUMBER_OF_EXPECTED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfExpecSubSyIdent";
				public static final String NUMBER_OF_RETRIEVED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfRetriSubSyIdent";
				public static final String SUBSYSTEMS_VW_SYSTEM_NAME_OR_ENGINE_TYPES = "Param_SubSyVWSysteNamesOrEnginTypes";

				public abstract static class SubSystemsVwSystemNameOrEngineTypes
				{
					public static final String SUBSYSTEM_NODE_ADDRESS = "Param_SubSyNodeAddre";
					public static final String SUBSYSTEM_NAME = "Param_SubSyName";
					public static final String VW_SYSTEM_NAME_OR_ENGINE_TYPE = "Param_VWSysteNameOrEnginType";
				}
			}

			/**
			 * The class SlaveListVwSparePartNumber.
			 */
			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class SlaveListVwSparePartNumber
			{
				/**
				 * Count keys as in the other slave list groups; the list key here names spare part
				 * numbers.
				 */
				public static final String NUMBER_OF_EXPECTED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfExpecSubSyIdent";
				public static final String NUMBER_OF_RETRIEVED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfRetriSubSyIdent";
				public static final String SUBSYSTEMS_VW_SPARE_PART_NUMBERS = "Param_SubSyVWSparePartNumbe";

				public abstract static class SubSystemsVwSparePartNumbers
				{
					public static final String SUBSYSTEM_NODE_ADDRESS = "Param_SubSyNodeAddre";
					public static final String SUBSYSTEM_NAME = "Param_SubSyName";
					public static final String VW_SPARE_PART_NUMBER = "Param_VWSparePartNumbe";
				}
			}

			/**
			 * The class SlaveListVwSoftwareVersionNumber.
			 */
			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class SlaveListVwSoftwareVersionNumber
			{
				/**
				 * Count keys as in the other slave list groups; the list key here names software
				 * version numbers.
				 */
				public static final String NUMBER_OF_EXPECTED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfExpecSubSyIdent";
				public static final String NUMBER_OF_RETRIEVED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfRetriSubSyIdent";
				public static final String SUBSYSTEMS_VW_APPLICATION_SOFTWARE_VERSION_NUMBERS = "Param_SubSyVWAppliSoftwVersiNumbe";

				@SuppressWarnings("squid:MissingJavadocMethod")
				public abstract static class SubSystemsVwApplicationSoftwareVersionNumbers
				{
					public static final String SUBSYSTEM_NODE_ADDRESS = "Param_SubSyNodeAddre";
					public static final String SUBSYSTEM_NAME = "Param_SubSyName";
					public static final String VW_APPLICATION_SOFTWARE_VERSION_NUMBER = "Param_VWAppliSoftwVersiNumbe";
				}
			} // SlaveListVwSoftwareVersionNumber

			/**
			 * The class SlaveListVwHardwareNumber.
			 */
			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class SlaveListVwHardwareNumber
			{
				/**
				 * Count keys as in the other slave list groups; the list key here names hardware
				 * numbers.
				 */
				public static final String NUMBER_OF_EXPECTED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfExpecSubSyIdent";
				public static final String NUMBER_OF_RETRIEVED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfRetriSubSyIdent";
				public static final String SUBSYSTEMS_VW_ECU_HARDWARE_NUMBERS = "Param_SubSyVWECUHardwNumbe";

				public abstract static class SubSystemsVwEcuHardwareNumbers
				{
					public static final String SUBSYSTEM_NODE_ADDRESS = "Param_SubSyNodeAddre";
					public static final String SUBSYSTEM_NAME = "Param_SubSyName";
					public static final String VW_ECU_HARDWARE_NUMBER = "Param_VWECUHardwNumbe";
				}
			}

			/**
			 * The class SlaveListVwFazitIdentificationString.
			 */
			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class SlaveListVwFazitIdentificationString
			{
				/**
				 * Count keys as in the other slave list groups; the list key here names FAZIT
				 * strings.
				 */
				public static final String NUMBER_OF_EXPECTED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfExpecSubSyIdent";
				public static final String NUMBER_OF_RETRIEVED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfRetriSubSyIdent";
				public static final String SUBSYSTEMS_VW_FAZIT_IDENTIFICATION_STRINGS = "Param_SubSyVWFAZITIdentStrin";

				public abstract static class SubSystemsVwFazitIdentificationStrings
				{
					public static final String SUBSYSTEM_NODE_ADDRESS = "Param_SubSyNodeAddre";
					public static final String SUBSYSTEM_NAME = "Param_SubSyName";
					/**
					 * Element-level key for the whole FAZIT string; its four fields are named in
					 * the nested group below.
					 */
					public static final String VW_FAZIT_IDENTIFICATION_STRING = "Param_VWFAZITIdentStrin";
					
					public abstract static class VwFazitIdentificationString
					{
						/**
						 * Same four FAZIT field values as the other FAZIT groups.
						 */
						public static final String ECU_PRODUCTION_PLANT_NUMBER = "Param_ECUProduPlantNumbe";
						public static final String ECU_MANUFACTURING_DATE = "Param_ECUManufDate";
						public static final String ECU_PRODUCTION_TEST_SYSTEM_NUMBER = "Param_ECUProduTestSysteNumbe";
						public static final String CONSECUTIVE_SUPPLIER_NUMBER = "Param_ConseSupplNumbe";
					}
				}
			}

			/**
			 * The class SlaveListVwEcuHardwareVersionNumber.
			 */
			public abstract static class SlaveListVwEcuHardwareVersionNumber
			{
				/**
				 * Count keys as in the other slave list groups; the list key here names hardware
				 * version numbers.
				 */
				public static final String NUMBER_OF_EXPECTED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfExpecSubSyIdent";
				public static final String NUMBER_OF_RETRIEVED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfRetriSubSyIdent";
				public static final String SUBSYSTEMS_VW_ECU_HARDWARE_VERSION_NUMBERS = "Param_SubSyVWECUHardwVersiNumbe";

				public abstract static class SubSystemsVwEcuHardwareVersionNumbers
				{
					public static final String SUBSYSTEM_NODE_ADDRESS = "Param_SubSyNodeAddre";
					public static final String SUBSYSTEM_NAME = "Param_SubSyName";
					public static final String VW_ECU_HARDWARE_VERSION_NUMBER = "Param_VWECUHardwVersiNumbe";
				}
			}

			/**
			 * The class SlaveListConfigurationHash.
			 */
			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class SlaveListConfigurationHash
			{
				/**
				 * Count keys as in the other slave list groups; the list key here names
				 * configuration hashes.
				 */
				public static final String NUMBER_OF_EXPECTED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfExpecSubSyIdent";
				public static final String NUMBER_OF_RETRIEVED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfRetriSubSyIdent";
				public static final String SUBSYSTEMS_CONFIGURATION_HASHES = "Param_SubSyConfiHashe";

				public abstract static class SubSystemsConfigurationHash
				{
					public static final String SUBSYSTEM_NODE_ADDRESS = "Param_SubSyNodeAddre";
					public static final String SUBSYSTEM_NAME = "Param_SubSyName";
					/**
					 * Same value as CONFIGURATION_HASH in
					 * OutputParameter.ReadSubsyIdent.JobResult.
					 */
					public static final String CONFIGURATION_HASH = "Param_ConfiHash";
				}
			}

			/**
			 * The class SlaveListEcuSerialNumber.
			 */
			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class SlaveListEcuSerialNumber
			{
				/**
				 * Count keys as in the other slave list groups; the list key here names serial
				 * numbers.
				 */
				public static final String NUMBER_OF_EXPECTED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfExpecSubSyIdent";
				public static final String NUMBER_OF_RETRIEVED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfRetriSubSyIdent";
				public static final String SUBSYSTEMS_ECU_SERIAL_NUMBERS = "Param_SubSyECUSeriaNumbe";

				public abstract static class SubSystemsEcuSerialNumbers
				{
					public static final String SUBSYSTEM_NODE_ADDRESS = "Param_SubSyNodeAddre";
					public static final String SUBSYSTEM_NAME = "Param_SubSyName";
					public static final String ECU_SERIAL_NUMBER = "Param_ECUSeriaNumbe";
				}
			}

			/**
			 * The class SlaveListProgrammingHash.
			 */
			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class SlaveListProgrammingHash
			{
				/**
				 * Count keys as in the other slave list groups; the list key here names
				 * programming hashes.
				 */
				public static final String NUMBER_OF_EXPECTED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfExpecSubSyIdent";
				public static final String NUMBER_OF_RETRIEVED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfRetriSubSyIdent";
				public static final String SUBSYSTEMS_PROGRAMMING_HASHES = "Param_SubSyProgrHashe";

				public abstract static class SubSystemsProgrammingHash
				{
					public static final String SUBSYSTEM_NODE_ADDRESS = "Param_SubSyNodeAddre";
					public static final String SUBSYSTEM_NAME = "Param_SubSyName";
					/**
					 * Same value as PROGRAMMING_HASH in OutputParameter.ReadSubsyIdent.JobResult.
					 */
					public static final String PROGRAMMING_HASH = "Param_ProgrHash";
				}
			}

			/**
			 * The class SlaveListGlobalParameters.
			 */
			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class SlaveListGlobalParameters
			{
				/**
				 * Unlike the other slave list groups, no list key is declared here, only the two
				 * counts and the element keys.
				 */
				public static final String NUMBER_OF_EXPECTED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfExpecSubSyIdent";
				public static final String NUMBER_OF_RETRIEVED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfRetriSubSyIdent";

				public abstract static class SubSystemsGlobalParameters
				{
					public static final String SUBSYSTEM_NODE_ADDRESS = "Param_SubSyNodeAddre";
					public static final String SUBSYSTEM_NAME = "Param_SubSyName";
				}
			}

			/**
			 * The class SlaveListDataSetDescription.
			 */
			public abstract static class SlaveListDataSetDescription
			{
				/**
				 * Count keys as in the other slave list groups; the list key here names data set
				 * descriptions.
				 */
				public static final String NUMBER_OF_EXPECTED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfExpecSubSyIdent";
				public static final String NUMBER_OF_RETRIEVED_SUBSYSTEM_IDENTIFICATION = "Param_NumbeOfRetriSubSyIdent";
				public static final String SUB_SYSTEMS_DATA_SET_DESCRIPTIONS = "Param_SubSyDataSetDescr";

				public abstract static class SubSystemDataSetDescription
				{
					public static final String SUBSYSTEM_NODE_ADDRESS = "Param_SubSyNodeAddre";
					public static final String SUBSYSTEM_NAME = "Param_SubSyName";
					/**
					 * Four data set keys per element, after the shared address and name keys.
					 */
					public static final String DATA_SET_ID = "Param_DataSetID";
					public static final String DATA_SET_NAME = "Param_DataSetName";
					public static final String DATA_SET_VERSION = "Param_DataSetVersi";
					public static final String DATA_SET_STATUS = "Param_DataSetStatu";
				}
			}
		}

		public abstract static class ReadDataByIdentGatewCompoList
		{
			/**
			 * Identifier and data record keys for the gateway component list; each inner group
			 * below names one view of the list.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
			public static final String DATA_RECORD = "Param_DataRecor";

			public abstract static class GatewayComponentList
			{
				/**
				 * Same value and same bit keys as the request group
				 * WriteDataByIdentGatewCompoList.GatewayComponentList.
				 */
				public static final String ECU_CODED = "Param_ECUCoded";

				public abstract static class EcuCoded
				{
					/**
					 * Bit n's key is Param_ECUCodedBit followed by n, for n from 0 to 7.
					 */
					public static final String ECU_CODED_BIT_0 = "Param_ECUCodedBit0";
					public static final String ECU_CODED_BIT_1 = "Param_ECUCodedBit1";
					public static final String ECU_CODED_BIT_2 = "Param_ECUCodedBit2";
					public static final String ECU_CODED_BIT_3 = "Param_ECUCodedBit3";
					public static final String ECU_CODED_BIT_4 = "Param_ECUCodedBit4";
					public static final String ECU_CODED_BIT_5 = "Param_ECUCodedBit5";
					public static final String ECU_CODED_BIT_6 = "Param_ECUCodedBit6";
					public static final String ECU_CODED_BIT_7 = "Param_ECUCodedBit7";
				}
			}

			public abstract static class GatewayComponentListAllocation
			{
				/**
				 * Each element carries the four keys of EcuIds;
				 * GatewayComponentListEcuIdentification.NodeAddresses holds the same four values.
				 */
				public static final String ECU_IDS = "Param_ECUIDs";

				public abstract static class EcuIds
				{
					public static final String ECU_ID = "Param_ECUID";
					public static final String NODE_ADDRESS = "Param_NodeAddre";
					public static final String ECU_NAME = "Param_ECUName";
					public static final String LOGICAL_LINK_SHORT_NAME = "Param_LOGICLINKSHORTNAME";
				}
			}

			public abstract static class GatewayComponentListDataBusIdentification
			{
				/**
				 * Each element carries a bus type and a bus number key; the same two values appear
				 * in OutputParameter.CompoListRead.ComponentListOutput.ComponentListEcuResult.
				 */
				public static final String ECU_DATA_BUS_IDENTIFICATION = "Param_ECUDatabIdent";

				public abstract static class EcuDataBusIdentification
				{
					public static final String BUS_TYPE = "Param_BusType";
					public static final String BUS_NUMBER = "Param_BusNumbe";
				}
			}

			public abstract static class GatewayComponentListDiagPath
			{
				/**
				 * List key of the diagnostic path view; its bit keys below use the stem
				 * Param_DiagPathBit.
				 */
				public static final String DIAG_PATHS = "Param_DiagPaths";

				public abstract static class DiagPaths
				{
					public static final String DIAG_PATH_BIT_0 = "Param_DiagPathBit0";
					public static final String DIAG_PATH_BIT_1 = "Param_DiagPathBit1";
					public static final String DIAG_PATH_BIT_2 = "Param_DiagPathBit2";
					public static final String DIAG_PATH_BIT_3 = "Param_DiagPathBit3";
					public static final String DIAG_PATH_BIT_4 = "Param_DiagPathBit4";
					public static final String DIAG_PATH_BIT_5 = "Param_DiagPathBit5";
					public static final String DIAG_PATH_BIT_6 = "Param_DiagPathBit6";
					public static final String DIAG_PATH_BIT_7 = "Param_DiagPathBit7";
				}
			}

			public abstract static class GatewayComponentListEcuIdentification
			{
				/**
				 * Same value as NodeAddresses.NODE_ADDRESS, so the list key and the element's
				 * address key are one string.
				 */
				public static final String NODE_ADDRESSES = "Param_NodeAddre";

				public abstract static class NodeAddresses
				{
					/**
					 * Same four values as EcuIds above.
					 */
					public static final String ECU_ID = "Param_ECUID";
					public static final String NODE_ADDRESS = "Param_NodeAddre";
					public static final String ECU_NAME = "Param_ECUName";
					public static final String LOGICAL_LINK_SHORT_NAME = "Param_LOGICLINKSHORTNAME";
				}
			}

			public abstract static class GatewayComponentListPresent
			{
				/**
				 * List key of the presence view; bit n's key is Param_ECUPreseBit followed by n.
				 */
				public static final String ECUS_PRESENT = "Param_ECUsPrese";

				public abstract static class EcusPresent
				{
					public static final String ECU_PRESENT_BIT_0 = "Param_ECUPreseBit0";
					public static final String ECU_PRESENT_BIT_1 = "Param_ECUPreseBit1";
					public static final String ECU_PRESENT_BIT_2 = "Param_ECUPreseBit2";
					public static final String ECU_PRESENT_BIT_3 = "Param_ECUPreseBit3";
					public static final String ECU_PRESENT_BIT_4 = "Param_ECUPreseBit4";
					public static final String ECU_PRESENT_BIT_5 = "Param_ECUPreseBit5";
					public static final String ECU_PRESENT_BIT_6 = "Param_ECUPreseBit6";
					public static final String ECU_PRESENT_BIT_7 = "Param_ECUPreseBit7";
				}
			}

			public abstract static class GatewayComponentListSleepIndication
			{
				/**
				 * List key of the sleep view; bit n's key is Param_SleepBit followed by n.
				 */
				public static final String ECU_SLEEP_INDICATION = "Param_ECUSleep";

				public abstract static class EcuSleepIndication
				{
					public static final String SLEEP_BIT_0 = "Param_SleepBit0";
					public static final String SLEEP_BIT_1 = "Param_SleepBit1";
					public static final String SLEEP_BIT_2 = "Param_SleepBit2";
					public static final String SLEEP_BIT_3 = "Param_SleepBit3";
					public static final String SLEEP_BIT_4 = "Param_SleepBit4";
					public static final String SLEEP_BIT_5 = "Param_SleepBit5";
					public static final String SLEEP_BIT_6 = "Param_SleepBit6";
					public static final String SLEEP_BIT_7 = "Param_SleepBit7";
				}
			}

			public abstract static class GatewayComponentListDtc
			{
				/**
				 * List key of the DTC view; its value also names the ECU_DTCS field in
				 * OutputParameter.CompoListRead.
				 */
				public static final String ECU_DTCS = "Param_ECUDtcs";

				public abstract static class EcuDtcs
				{
					/**
					 * Bit n's key is Param_ECUDtcBit followed by n, for n from 0 to 7.
					 */
					public static final String ECU_DTC_BIT_0 = "Param_ECUDtcBit0";
					public static final String ECU_DTC_BIT_1 = "Param_ECUDtcBit1";
					public static final String ECU_DTC_BIT_2 = "Param_ECUDtcBit2";
					public static final String ECU_DTC_BIT_3 = "Param_ECUDtcBit3";
					public static final String ECU_DTC_BIT_4 = "Param_ECUDtcBit4";
					public static final String ECU_DTC_BIT_5 = "Param_ECUDtcBit5";
					public static final String ECU_DTC_BIT_6 = "Param_ECUDtcBit6";
					public static final String ECU_DTC_BIT_7 = "Param_ECUDtcBit7";
				}
			}

			public abstract static class GatewayComponentListDiagProt
			{
				/**
				 * Unlike the bit views, the protocol view names five protocol flags rather than
				 * indexed bits.
				 */
				public static final String ECUS_DIAG_PROT = "Param_ECUsDiagP";

				public abstract static class EcusDiagProt
				{
					/**
					 * Same five values as OutputParameter.CompoListRead...EcuDiagProt, which
					 * declares them in the reverse order.
					 */
					public static final String ISO_TP = "Param_ISOTP";
					public static final String TP_2_0 = "Param_TP20";
					public static final String TP_1_6 = "Param_TP16";
					public static final String K_LINE = "Param_KLine";
					public static final String ETHERNET = "Param_Ether";
				}
			}

			public abstract static class GatewayComponentListEcuAuthentication
			{
				/**
				 * List key of the authentication view; bit n's key is Param_EcuAutheBit followed
				 * by n.
				 */
				public static final String ECU_AUTHENTICATIONS = "Param_EcuAuthe";

				public abstract static class EcuAuthentications
				{
					public static final String ECU_AUTHENTICATION_BIT_0 = "Param_EcuAutheBit0";
					public static final String ECU_AUTHENTICATION_BIT_1 = "Param_EcuAutheBit1";
					public static final String ECU_AUTHENTICATION_BIT_2 = "Param_EcuAutheBit2";
					public static final String ECU_AUTHENTICATION_BIT_3 = "Param_EcuAutheBit3";
					public static final String ECU_AUTHENTICATION_BIT_4 = "Param_EcuAutheBit4";
					public static final String ECU_AUTHENTICATION_BIT_5 = "Param_EcuAutheBit5";
					public static final String ECU_AUTHENTICATION_BIT_6 = "Param_EcuAutheBit6";
					public static final String ECU_AUTHENTICATION_BIT_7 = "Param_EcuAutheBit7";
				}
			}

			public abstract static class GatewayComponentListSingleWire
			{
				/**
				 * List key of the single wire view; bit n's key is Param_ECUSinglBit followed by
				 * n.
				 */
				public static final String ECUS_SINGLE_WIRE = "Param_ECUsSingl";

				public abstract static class EcusSingleWire
				{
					public static final String ECU_SINGLE_WIRE_BIT_0 = "Param_ECUSinglBit0";
					public static final String ECU_SINGLE_WIRE_BIT_1 = "Param_ECUSinglBit1";
					public static final String ECU_SINGLE_WIRE_BIT_2 = "Param_ECUSinglBit2";
					public static final String ECU_SINGLE_WIRE_BIT_3 = "Param_ECUSinglBit3";
					public static final String ECU_SINGLE_WIRE_BIT_4 = "Param_ECUSinglBit4";
					public static final String ECU_SINGLE_WIRE_BIT_5 = "Param_ECUSinglBit5";
					public static final String ECU_SINGLE_WIRE_BIT_6 = "Param_ECUSinglBit6";
					public static final String ECU_SINGLE_WIRE_BIT_7 = "Param_ECUSinglBit7";
				}
			}

			public abstract static class GatewayComponentListTpIdentifier
			{
				/**
				 * Each element carries a request and a response identifier key.
				 */
				public static final String ECU_TP_IDENTIFIER = "Param_ECUTPIdent";

				public abstract static class EcuTpIdentifier
				{
					public static final String TP_IDENTIFIER_REQUEST = "Param_TPIdentReque";
					public static final String TP_IDENTIFIER_RESPONSE = "Param_TPIdentRespo";
				}
			}
		}

		public abstract static class ReadDTCInforReporDTCByStatuMask
		{
			/**
			 * The availability mask key and its eight bit keys are flat members here, while the
			 * record list key points to the DtcAndStatusRecord group.
			 */
			public static final String DTC_INFORMATION_TYPE = "Param_DTCInforType";
			public static final String DTC_STATUS_AVAILABILITY_MASK = "Param_DTCStatuAvailMask";
			public static final String DTC_STATUS_AVAILABILITY_MASK_BIT_0 = "Param_DTCStatuAvailMaskBit0";
			public static final String DTC_STATUS_AVAILABILITY_MASK_BIT_1 = "Param_DTCStatuAvailMaskBit1";
			public static final String DTC_STATUS_AVAILABILITY_MASK_BIT_2 = "Param_DTCStatuAvailMaskBit2";
			public static final String DTC_STATUS_AVAILABILITY_MASK_BIT_3 = "Param_DTCStatuAvailMaskBit3";
			public static final String DTC_STATUS_AVAILABILITY_MASK_BIT_4 = "Param_DTCStatuAvailMaskBit4";
			public static final String DTC_STATUS_AVAILABILITY_MASK_BIT_5 = "Param_DTCStatuAvailMaskBit5";
			public static final String DTC_STATUS_AVAILABILITY_MASK_BIT_6 = "Param_DTCStatuAvailMaskBit6";
			public static final String DTC_STATUS_AVAILABILITY_MASK_BIT_7 = "Param_DTCStatuAvailMaskBit7";
			public static final String DTC_AND_STATUS_RECORD = "Param_DTCAndStatuRecor";

			public abstract static class DtcAndStatusRecord
			{
				/**
				 * DTC_UDS names the code, STATUS_OF_DTC the whole status byte and the eight bit
				 * keys its single bits; the same ten values repeat in the other DTC record groups.
				 */
				public static final String DTC_UDS = "Param_DTCUDS";
				public static final String STATUS_OF_DTC = "Param_StatuOfDTC";
				public static final String STATUS_OF_DTC_BIT_0 = "Param_StatuOfDTCBit0";
				public static final String STATUS_OF_DTC_BIT_1 = "Param_StatuOfDTCBit1";
				public static final String STATUS_OF_DTC_BIT_2 = "Param_StatuOfDTCBit2";
				public static final String STATUS_OF_DTC_BIT_3 = "Param_StatuOfDTCBit3";
				public static final String STATUS_OF_DTC_BIT_4 = "Param_StatuOfDTCBit4";
				public static final String STATUS_OF_DTC_BIT_5 = "Param_StatuOfDTCBit5";
				public static final String STATUS_OF_DTC_BIT_6 = "Param_StatuOfDTCBit6";
				public static final String STATUS_OF_DTC_BIT_7 = "Param_StatuOfDTCBit7";
			}
		}

		public abstract static class ReadDTCInforReporDTCExtenDataRecorByDTCNumbe
		{
			public static final String DTC_INFORMATION_TYPE = "Param_DTCInforType";
			/**
			 * DTC_VALUE and the record keys follow; the extended data is described through the
			 * nested env data groups.
			 */
			public static final String DTC_VALUE = "Param_DTCValue";
			public static final String DTC_AND_STATUS_RECORD = "Param_DTCAndStatuRecor";
			public static final String DTC_EXTENDED_DATA_RECORD = "Param_DTCExtenDataRecor";

			public abstract static class DtcAndStatusRecord
			{
				/**
				 * Same ten values as the DtcAndStatusRecord group of the status-mask response.
				 */
				public static final String DTC_UDS = "Param_DTCUDS";
				public static final String STATUS_OF_DTC = "Param_StatuOfDTC";
				public static final String STATUS_OF_DTC_BIT_0 = "Param_StatuOfDTCBit0";
				public static final String STATUS_OF_DTC_BIT_1 = "Param_StatuOfDTCBit1";
				public static final String STATUS_OF_DTC_BIT_2 = "Param_StatuOfDTCBit2";
				public static final String STATUS_OF_DTC_BIT_3 = "Param_StatuOfDTCBit3";
				public static final String STATUS_OF_DTC_BIT_4 = "Param_StatuOfDTCBit4";
				public static final String STATUS_OF_DTC_BIT_5 = "Param_StatuOfDTCBit5";
				public static final String STATUS_OF_DTC_BIT_6 = "Param_StatuOfDTCBit6";
				public static final String STATUS_OF_DTC_BIT_7 = "Param_StatuOfDTCBit7";
			}

			public abstract static class DtcExtendedDataRecordEnvDataDesc
			{
				/**
				 * ENVDAT_ is a prefix used only by this key and its twin in the user-defined
				 * memory group, so it will not match any Param_ key.
				 */
				public static final String DTC_EXTENDED_DATA_RECORD_ENV_DATA = "ENVDAT_DTCExtenDataRecor";

				public abstract static class DtcExtendedDataRecordEnvData
				{
					/**
					 * Container key for all reported extended records; each single record uses the
					 * key below.
					 */
					public static final String ALL_REPORTED_DTC_EXTENDED_DATA_RECORDS = "Param_AllReporDTCExtenDataRecor";

					public abstract static class DtcExtendedDataRecord
					{
						public static final String SINGLE_DTC_EXTENDED_DATA_RECORD = "Param_SinglDTCExtenDataRecor";
					}
				}
			}
		}

		public abstract static class ReadDTCInforReporUserDefMemorDTCByStatuMask
		{
			/**
			 * Adds MEMORY_SELECTION to the status-mask response and uses a user-defined-memory
			 * record list key.
			 */
			public static final String DTC_INFORMATION_TYPE = "Param_DTCInforType";
			public static final String MEMORY_SELECTION = "Param_MemorSelec";
			public static final String DTC_STATUS_AVAILABILITY_MASK = "Param_DTCStatuAvailMask";
			public static final String DTC_AND_STATUS_RECORD_USER_DEFINED_MEMORY = "Param_DTCAndStatuRecorUserDefinMemor";

			public abstract static class DtcStatusAvailablityMask
			{
				/**
				 * Bit n's key is Param_DTCStatuAvailMaskBit followed by n;
				 * DTC_STATUS_AVAILABILITY_MASK_BYTE below is a separate key for the whole byte.
				 */
				public static final String DTC_STATUS_AVAILABILITY_MASK_BIT_0 = "Param_DTCStatuAvailMaskBit0";
				public static final String DTC_STATUS_AVAILABILITY_MASK_BIT_1 = "Param_DTCStatuAvailMaskBit1";
				public static final String DTC_STATUS_AVAILABILITY_MASK_BIT_2 = "Param_DTCStatuAvailMaskBit2";
				public static final String DTC_STATUS_AVAILABILITY_MASK_BIT_3 = "Param_DTCStatuAvailMaskBit3";
				public static final String DTC_STATUS_AVAILABILITY_MASK_BIT_4 = "Param_DTCStatuAvailMaskBit4";
				public static final String DTC_STATUS_AVAILABILITY_MASK_BIT_5 = "Param_DTCStatuAvailMaskBit5";
				public static final String DTC_STATUS_AVAILABILITY_MASK_BIT_6 = "Param_DTCStatuAvailMaskBit6";
				public static final String DTC_STATUS_AVAILABILITY_MASK_BIT_7 = "Param_DTCStatuAvailMaskBit7";
				public static final String DTC_STATUS_AVAILABILITY_MASK_BYTE = "Param_DTCStatuAvailMaskByte";
			}

			public abstract static class DtcAndStatusRecord
			{
				/**
				 * The code key here is the user-defined-memory form, a different value from
				 * DTC_UDS in the other record groups; the status keys are the same.
				 */
				public static final String DTC_UDS_USER_DEFINED_MEMORY = "Param_DTCUDSUserDefinMemor";
				public static final String STATUS_OF_DTC = "Param_StatuOfDTC";
				public static final String STATUS_OF_DTC_BIT_0 = "Param_StatuOfDTCBit0";
				public static final String STATUS_OF_DTC_BIT_1 = "Param_StatuOfDTCBit1";
				public static final String STATUS_OF_DTC_BIT_2 = "Param_StatuOfDTCBit2";
				public static final String STATUS_OF_DTC_BIT_3 = "Param_StatuOfDTCBit3";
				public static final String STATUS_OF_DTC_BIT_4 = "Param_StatuOfDTCBit4";
				public static final String STATUS_OF_DTC_BIT_5 = "Param_StatuOfDTCBit5";
				public static final String STATUS_OF_DTC_BIT_6 = "Param_StatuOfDTCBit6";
				public static final String STATUS_OF_DTC_BIT_7 = "Param_StatuOfDTCBit7";
			}
		}

		public abstract static class ReadDTCInforReporUserDefMemorDTCExtDataRecorByDTCNumbe
		{
			/**
			 * Combines memory selection with the DTC value and extended record keys.
			 */
			public static final String DTC_INFORMATION_TYPE = "Param_DTCInforType";
			public static final String MEMORY_SELECTION = "Param_MemorSelec";
			public static final String DTC_VALUE = "Param_DTCValue";
			public static final String DTC_AND_STATUS_RECORD_USER_DEFINED_MEMORY = "Param_DTCAndStatuRecorUserDefinMemor";
			public static final String DTC_EXTENDED_DATA_RECORD = "Param_DTCExtenDataRecor";

			public abstract static class DtcAndStatusRecord
			{
				/**
				 * Same values as the DtcAndStatusRecord group of the user-defined status-mask
				 * response.
				 */
				public static final String DTC_UDS_USER_DEFINED_MEMORY = "Param_DTCUDSUserDefinMemor";
				public static final String STATUS_OF_DTC = "Param_StatuOfDTC";
				public static final String STATUS_OF_DTC_BIT_0 = "Param_StatuOfDTCBit0";
				public static final String STATUS_OF_DTC_BIT_1 = "Param_StatuOfDTCBit1";
				public static final String STATUS_OF_DTC_BIT_2 = "Param_StatuOfDTCBit2";
				public static final String STATUS_OF_DTC_BIT_3 = "Param_StatuOfDTCBit3";
				public static final String STATUS_OF_DTC_BIT_4 = "Param_StatuOfDTCBit4";
				public static final String STATUS_OF_DTC_BIT_5 = "Param_StatuOfDTCBit5";
				public static final String STATUS_OF_DTC_BIT_6 = "Param_StatuOfDTCBit6";
				public static final String STATUS_OF_DTC_BIT_7 = "Param_StatuOfDTCBit7";
			}

			public abstract static class DtcExtendedDataRecordEnvDataDesc
			{
				/**
				 * Same ENVDAT_ key as the non-user-defined extended data response.
				 */
				public static final String DTC_EXTENDED_DATA_RECORD_ENV_DATA = "ENVDAT_DTCExtenDataRecor";

				public abstract static class DtcExtendedDataRecordEnvData
				{
					/**
					 * Same container and single-record keys as the non-user-defined extended data
					 * response.
					 */
					public static final String ALL_REPORTED_DTC_EXTENDED_DATA_RECORDS = "Param_AllReporDTCExtenDataRecor";

					public abstract static class DtcExtendedDataRecord
					{
						public static final String SINGLE_DTC_EXTENDED_DATA_RECORD = "Param_SinglDTCExtenDataRecor";
					}
				}
			}
		}

		//    #########################################################################################

		public abstract static class RequeDownl
		{
			/**
			 * The two download response keys; RequeUploa below repeats both with identical values.
			 */
			public static final String LENGTH_FORMAT_IDENTIFIER = "Param_LengtFormaIdent";
			public static final String MAX_NUMBER_OF_BLOCK_LENGTH = "Param_MaxNumbeOfBlockLengt";
		}

		//    #########################################################################################

		public abstract static class RequeUploa
		{
			/**
			 * Identical in value to RequeDownl above.
			 */
			public static final String LENGTH_FORMAT_IDENTIFIER = "Param_LengtFormaIdent";
			public static final String MAX_NUMBER_OF_BLOCK_LENGTH = "Param_MaxNumbeOfBlockLengt";
		}

		//    #########################################################################################

		public abstract static class RoutiContr
		{
			/**
			 * One response group for all routine control services, so it collects status, result,
			 * precondition and progress keys; a given routine fills only some of them.
			 */
			public static final String ROUTINE_CONTROL_TYPE = "Param_RoutiContrType";
			public static final String ROUTINE_IDENTIFIER = "Param_RoutiIdent";
			public static final String ROUTINE_STATUS = "Param_RoutiStatu";
			/**
			 * ROUTINE_STATUS_ERASE_OR_CHECK_MEMORY and ERASE_OR_CHECK_MEMORY below hold the same
			 * value, so either constant names one key.
			 */
			public static final String ROUTINE_STATUS_ERASE_OR_CHECK_MEMORY = "Param_RoutiStatuEraseOrCheckMemor";
			public static final String PROGRAMMING_PRECONDITIONS_LIST = "Param_ProgrPrecoList";
			public static final String ERASE_OR_CHECK_MEMORY = "Param_RoutiStatuEraseOrCheckMemor";
			/**
			 * Same value as PROGRAMMING_PRECONDITION in the output groups FlashJobUDS and
			 * DataUpload.
			 */
			public static final String CHECK_PROGRAMMING_PRECONDITIONS = "Param_ProgrPreco";
			public static final String CHECK_PROGRAMMING_DEPENDENCIES = "Param_RoutiStatuCheckProgrDepen";
			public static final String CHECKSUM = "Param_Check";
			public static final String ROUTINE_STATUS_RECORD = "Param_RoutiStatuRecor";
			public static final String ROUTINE_RESULT = "Param_RoutiResul";
			/**
			 * Same value as DataBlockDescription.DATA_BLOCK_ID in the identification response.
			 */
			public static final String DATA_BLOCK_ID = "Param_DataBlockID";
			public static final String COMPRESSION_METHOD = "Param_ComprMetho";
			public static final String ENCRYPTION_METHOD = "Param_EncryMetho";
			public static final String MEMORY_SIZE = "Param_MemorSize";
			/**
			 * The count key is separate from the list keys PROGRAMMING_PRECONDITIONS_LIST and
			 * UPLOAD_PRECONDITION_LIST.
			 */
			public static final String NUMBER_OF_PRECONDITIONS = "Param_NumbeOfPreco";
			public static final String UPLOAD_PRECONDITION_LIST = "Param_UploaPrecoList";
			public static final String UPLOAD_PRECONDITION = "Param_UploaPreco";
			public static final String PROGRESS_OF_ROUTINE = "Param_ProgrOfRouti";
			public static final String ROUTINE_INFO = "Param_RoutiInfo";
			public static final String ADDITIONAL_INFO = "Param_AdditInfo";
			public static final String RESULT_OF_WRITING_OF_SECURED_DATA = "Param_ResulOfWritiOfSecurData";
		}

		//    #########################################################################################

		public abstract static class TransData
		{
			/**
			 * The block counter key matches the request side; the record key uses Respo instead of
			 * Reque.
			 */
			public static final String BLOCK_SEQUENCE_COUNTER = "Param_BlockSequeCount";
			public static final String TRANSFER_RESPONSE_PARAMETER_RECORD = "Param_TransRespoParamRecor";
		}

		//    #########################################################################################

		public abstract static class WriteDataByIdentEcuIdent
		{
			/**
			 * Only the identifier key is declared for the write response.
			 */
			public static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
		}

		//    #########################################################################################

		public abstract static class NegatResp
		{
			/**
			 * REQUEST_SERVICE_ID and REQUEST_SERVICE_IDENTIFIER are different values, Id against
			 * Ident, so the constant chosen decides which key is read.
			 */
			public static final String REQUEST_SERVICE_ID = "Param_RequeServiId";
			public static final String REQUEST_SERVICE_IDENTIFIER = "Param_RequeServiIdent";
			public static final String RESPONSE_SERVICE_ID = "Param_RespoServiId";
			public static final String NEGATIVE_RESPONSE_CODE = "Param_NegatRespoCode";
		}
	}

	/**
	 *
	 * InputParameter short names and constant strings
	 *
	 */
	@SuppressWarnings("squid:MissingJavadocMethod")
	public abstract static class InputParameter
	{
		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class FlashPreProgr
		{
			/**
			 * Job input argument keys, one group per job; most use the IPA_ prefix while members
			 * of nested structures use Param_. LOG_LEVEL is the same IPA_LogLevel in every group
			 * that declares it and in Common.
			 */
			public static final String LOG_LEVEL = "IPA_LogLevel";
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class FlashJobUDS
		{
			/**
			 * The flash job's argument group; several arguments come as an IPA_ wrapper key plus a
			 * Param_ member key with the same suffix.
			 */
			public static final String LOG_LEVEL = "IPA_LogLevel";
			/**
			 * Wrapper key; the member key on the next line shares its suffix but starts with
			 * Param_.
			 */
			public static final String ADDRESS_AND_LENGTH_FORMAT_IDENTIFIERS_WRAPPER = "IPA_AddreAndLengtFormaIdent";
			public static final String ADDRESS_AND_LENGTH_FORMAT_IDENTIFIERS = "Param_AddreAndLengtFormaIdent";
			public static final String ENABLE_1_MBPS_BAUDRATE_SWITCH = "IPA_Enabl1MbpsBaudrSwitc";
			/**
			 * The six format identifier keys use Param_; the Old group below holds the same names
			 * with IPA_.
			 */
			public static final String ROUTINE_CONTROL_ERASE_MEMORY_LFID = "Param_RoutiContrEraseMemorLengtFormaIdent";
			public static final String ROUTINE_CONTROL_ERASE_MEMORY_AFID = "Param_RoutiContrEraseMemorAddreFormaIdent";
			public static final String REQUEST_DOWNLOAD_LFID = "Param_RequeDownlLengtFormaIdent";
			public static final String REQUEST_DOWNLOAD_AFID = "Param_RequeDownlAddreFormaIdent";
			public static final String ROUTINE_CONTROL_CHECK_MEMORY_LFID = "Param_RoutiContrCheckMemorLengtFormaIdent";
			public static final String ROUTINE_CONTROL_CHECK_MEMORY_AFID = "Param_RoutiContrCheckMemorAddreFormaIdent";
			public static final String PFL_ENABLED = "IPA_PFLEnabl";
			/**
			 * Wrapper for the repair shop code; its members are the device, importer and workshop
			 * number keys and the bytefield key below, all equal to the
			 * RepairShopCodeOrTesterSerialNumber request keys.
			 */
			public static final String REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER = "IPA_RepaiShopCodeOrTesteSeriaNumbe";
			/**
			 * Wrapper for the date; YEAR, MONTH and DAY below are its member keys.
			 */
			public static final String PROGRAMMING_DATE = "IPA_ProgrDate";
			public static final String VW_DEVICE_NUMBER = "Param_VWDevicNumbe";
			public static final String IMPORTER_NUMBER = "Param_ImporNumbe";
			public static final String WORKSHOP_NUMBER = "Param_WorksNumbe";
			public static final String REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_BYTEFIELD = "Param_RepaiShopCodeOrTesteSeriaNumbe";
			public static final String YEAR = "Param_Year";
			public static final String MONTH = "Param_Month";
			public static final String DAY = "Param_Day";
			/**
			 * The same two buffer and repetition keys appear in PreDataSet, and the buffer key
			 * also in DataUpload.
			 */
			public static final String MAXIMUM_BUFFER_SIZE_TRANSPORT_LAYER = "IPA_MaximBuffeSizeTransLayer";
			public static final String MAXIMUM_NUMBER_OF_TRANSFER_DATA_REPETITIONS = "IPA_MaximNumbeOfTransDataRepet";
			/**
			 * Wrapper for the STmin settings; the member keys follow, with IPA_ forms of three of
			 * them in Old.
			 */
			public static final String STMIN_HANDLING_WRAPPER = "IPA_STminHandl";
			public static final String STMIN_HANDLING = "Param_STminHandl";
			public static final String FORCE_STMIN_LOWER_LIMIT_AT_JOB_START = "Param_ForceSTminLowerLimitAtJobStart";
			public static final String STMIN_LOWER_LIMIT = "Param_STminLowerLimit";
			public static final String STMIN_UPPER_LIMIT = "Param_STminUpperLimit";
			/**
			 * Constant name and value differ in wording (delay against Time); the value is the
			 * key.
			 */
			public static final String ERASE_DELAY = "IPA_EraseTime";
			public static final String REQUEST_SEPARATION_TIME = "IPA_RequeTime";
			public static final String OVERRIDE_PROPERTIES_FILE = "IPA_OverrPropeFile";
			public static final String USE_PHYSICAL_ADDRESSING_ONLY_IN_PRE_AND_POST_SEQUENCE = "IPA_UsePhysiAddreOnlyInPreAndPostSeque";
			public static final String KEEP_NORMAL_COMMUNICATION_DISABLED = "IPA_KeepNormaCommuDisab";
			public static final String ERASE_METHOD = "IPA_EraseMetho";
			public static final String SUPPRESS_ECU_RESET = "IPA_SupprECUReset";
			/**
			 * Wrapper and member keys for ECU-specific parameters, again IPA_ around Param_.
			 */
			public static final String ECU_SPECIFIC_PARAMETERS_WRAPPER = "IPA_ECUSpeciParam";
			public static final String ECU_SPECIFIC_PARAMETERS = "Param_ECUSpeciParam";
		    public static final String SUPPRESS_FDS_KEY_TYPE_CHECK = "Param_SupprFDSKeyTypeCheck";
			
			/**
			 * Earlier IPA_ spellings of keys that the enclosing group now names with Param_, for
			 * example OLD_YEAR is IPA_Year where YEAR is Param_Year.
			 */
			public abstract static class Old
			{
				public static final String OLD_REQUEST_DOWNLOAD_LFID = "IPA_RequeDownlLengtFormaIdent";
				public static final String OLD_REQUEST_DOWNLOAD_AFID = "IPA_RequeDownlAddreFormaIdent";
				public static final String OLD_VW_DEVICE_NUMBER = "IPA_VWDevicNumbe";
				public static final String OLD_IMPORTER_NUMBER = "IPA_ImporNumbe";
				public static final String OLD_WORKSHOP_NUMBER = "IPA_WorksNumbe";
				public static final String OLD_YEAR = "IPA_Year";
				public static final String OLD_MONTH = "IPA_Month";
				public static final String OLD_DAY = "IPA_Day";
				public static final String OLD_ROUTINE_CONTROL_ERASE_MEMORY_LFID = "IPA_RoutiContrEraseMemorLengtFormaIdent";
				public static final String OLD_ROUTINE_CONTROL_ERASE_MEMORY_AFID = "IPA_RoutiContrEraseMemorAddreFormaIdent";
				public static final String OLD_ROUTINE_CONTROL_CHECK_MEMORY_LFID = "IPA_RoutiContrCheckMemorLengtFormaIdent";
				public static final String OLD_ROUTINE_CONTROL_CHECK_MEMORY_AFID = "IPA_RoutiContrCheckMemorAddreFormaIdent";
            	public static final String OLD_FORCE_STMIN_LOWER_LIMIT_AT_JOB_START = "IPA_ForceSTminLowerLimitAtJobStart";
            	public static final String OLD_STMIN_LOWER_LIMIT = "IPA_STminLowerLimit";
            	public static final String OLD_STMIN_UPPER_LIMIT = "IPA_STminUpperLimit";
			}
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class CheckOwnIdent
		{
			/**
			 * Log level plus a flash session name key.
			 */
			public static final String LOG_LEVEL = "IPA_LogLevel";
			public static final String FLASH_SESSION_NAME = "IPA_FlashSessiName";
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class PreDataSet
		{
			/**
			 * Data set preparation arguments; its device, importer and workshop keys use the IPA_
			 * forms that the flash job keeps in its Old group.
			 */
			public static final String FILE_NAME = "IPA_FileName";
			public static final String DIAGNOSTIC_ADDRESS = "IPA_DiagnAddre";
			public static final String LOGIN = "IPA_Login";
			public static final String VW_DEVICE_NUMBER = "IPA_VWDevicNumbe";
			public static final String IMPORTER_NUMBER = "IPA_ImporNumbe";
			public static final String WORKSHOP_NUMBER = "IPA_WorksNumbe";
			public static final String WRITE_VW_EOL_CONFIGURATION = "IPA_WriteVWEOLConfi";
			public static final String VW_EOL_CONFIGURATION = "IPA_VWEOLConfi";
			/**
			 * The five configuration member keys equal
			 * ResponseParameter.ReadDataByIdentEcuIdent.VwEolConfiguration, with SOFTWARE_VARIANT
			 * holding the type variant value.
			 */
			public static final String HARDWARE_ASSEMBLY_GROUP = "Param_HardwAssemGroup";
			public static final String HARDWARE_TYPE_CODE = "Param_HardwTypeCode";
			public static final String SOFTWARE_ASSEMBLY_GROUP = "Param_SoftwAssemGroup";
			public static final String SOFTWARE_TYPE_CODE = "Param_SoftwTypeCode";
			public static final String SOFTWARE_VARIANT = "Param_SoftwTypeVaria";
			public static final String USE_PHYSICAL_ADDRESSING_ONLY_IN_PRE_AND_POST_SEQUENCE = "IPA_UsePhysiAddreOnlyInPreAndPostSeque";
			public static final String MAXIMUM_BUFFER_SIZE_TRANSPORT_LAYER = "IPA_MaximBuffeSizeTransLayer";
			public static final String MAXIMUM_NUMBER_OF_TRANSFER_DATA_REPETITIONS = "IPA_MaximNumbeOfTransDataRepet";
			public static final String SUPPRESS_ECU_RESET = "IPA_SupprECUReset"; 
		}

		//    #########################################################################################
		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class DataSet
		{
			/**
			 * Data, length, format and address arguments for the data set job, all with IPA_
			 * prefixes.
			 */
			public static final String DATA = "IPA_Data";
			public static final String LENGTH = "IPA_Lengt";
			public static final String LENGTH_FORMAT_IDENTIFIER = "IPA_LengtFormaIdent";
			public static final String ADDRESS_FORMAT_IDENTIFIER = "IPA_AddreFormaIdent";
			public static final String START_ADDRESS = "IPA_StartAddre";
		}
		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class FlashPostProgr
		{
			/**
			 * Single log level argument, same value as in the other groups.
			 */
			public static final String LOG_LEVEL = "IPA_LogLevel";
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class PostDataSet
		{
			/**
			 * PostDataSet repeats PreDataSet's configuration keys and adds its own reference and
			 * ZDC keys.
			 */
			public static final String REFERENZ = "IPA_Refer";
			public static final String ZDC_IDENTIFICATION = "IPA_ZDCIdent";
			public static final String ZDC_VERSION = "IPA_ZDCVersi";
			public static final String WRITE_VW_EOL_CONFIGURATION = "IPA_WriteVWEOLConfi";
			public static final String VW_EOL_CONFIGURATION = "IPA_VWEOLConfi";
			public static final String HARDWARE_ASSEMBLY_GROUP = "Param_HardwAssemGroup";
			public static final String HARDWARE_TYPE_CODE = "Param_HardwTypeCode";
			public static final String SOFTWARE_ASSEMBLY_GROUP = "Param_SoftwAssemGroup";
			public static final String SOFTWARE_TYPE_CODE = "Param_SoftwTypeCode";
			public static final String SOFTWARE_VARIANT = "Param_SoftwTypeVaria";
			public static final String USE_PHYSICAL_ADDRESSING_ONLY_IN_PRE_AND_POST_SEQUENCE = "IPA_UsePhysiAddreOnlyInPreAndPostSeque";
			public static final String KEEP_NORMAL_COMMUNICATION_DISABLED = "IPA_KeepNormaCommuDisab";
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class ReadSubsyIdent
		{
			/**
			 * Three cycle limit keys and one flag key for the subsystem identification job.
			 */
			public static final String MAXIMUM_NUMBER_OF_CYCLES_FOR_SLAVE_COMPONENT_LIST_PRESENT_INITIAL = "IPA_MaximNumbeOfCycleForSlaveCompoListPreseIniti";
			public static final String MAXIMUM_NUMBER_OF_CYCLES_FOR_SLAVE_COMPONENT_LIST_PRESENT_VERIFY = "IPA_MaximNumbeOfCycleForSlaveCompoListPreseVerif";
			public static final String MAXIMUM_NUMBER_OF_CYCLES_FOR_SLAVE_IDENTIFICATIONS = "IPA_MaximNumbeOfCycleForSlaveIdent";
			public static final String READ_ADDITIONAL_DATA_SET_AND_IVD_INFORMATION = "IPA_ReadAdditDataSetAndIVDInfor";
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class ReadAllDTCFreezFrame
		{
			/**
			 * Mask, filter, memory type and memory selection arguments shared by all four
			 * freeze-frame jobs.
			 */
			public static final String DTC_STATUS_MASK = "IPA_DTCStatuMask";
			public static final String FILTER_BY_REPORTED_ENVIRONMENT_DATA = "IPA_FilteByReporEnvirData";
			public static final String DTC_MEMORY_TYPE = "IPA_DTCMemorType";
			public static final String MEMORY_SELECTION = "IPA_MemorSelec";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class DtcStatusMask
			{
            	/**
            	 * Named status flags rather than indexed bit keys, so there is no index-based way
            	 * to build them.
            	 */
            	public static final String DTC_STATUS_TEST_FAILED = "Param_DTCStatuTestFaile";
            	public static final String DTC_STATUS_TEST_FAILED_THIS_OPERATION_CYCLE = "Param_DTCStatuTestFaileThisOperaCycle";
            	public static final String DTC_STATUS_PENDING_DTC = "Param_DTCStatuPendiDTC";
            	public static final String DTC_STATUS_CONFIRMED_DTC = "Param_DTCStatuConfiDTC";
            	public static final String DTC_STATUS_TEST_NOT_COMPLETED_SINCE_LAST_CLEAR = "Param_DTCStatuTestNotComplSinceLastClear";
            	public static final String DTC_STATUS_TEST_FAILED_SINCE_LAST_CLEAR = "Param_DTCStatuTestFaileSinceLastClear";
            	public static final String DTC_STATUS_TEST_NOT_COMPLETED_THIS_OPERATION_CYCLE = "Param_DTCStatuTestNotComplThisOperaCycle";
            	public static final String DTC_STATUS_WARNING_INDICATOR_REQUESTED = "Param_DTCStatuWarniIndicReque";

			}
		}
		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class SecurAcces
		{
			/**
			 * Method, algorithm and code arguments for the security access job.
			 */
			public static final String LOG_LEVEL = "IPA_LogLevel";
			public static final String SECURITY_METHOD = "IPA_SecurMetho";
			public static final String SECURITY_ALGORITHM = "IPA_SecurAlgor";
			public static final String SECURITY_CODE = "IPA_SecurCode";
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class SecurAutheCheckSDevic
		{
			/**
			 * Same two keys as SecurAutheGetUsageCount and SecurAuthe.
			 */
			public static final String LIBRARY_PATH = "IPA_LibraPath";
			public static final String S_DEVICE_PIN = "IPA_SDevicPIN";
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class SecurAutheGetUsageCount
		{
			/**
			 * Same two keys as SecurAutheCheckSDevic.
			 */
			public static final String LIBRARY_PATH = "IPA_LibraPath";
			public static final String S_DEVICE_PIN = "IPA_SDevicPIN";
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class StartCommu
		{
			/**
			 * Start communication arguments; its date and number keys match the flash job's, with
			 * IPA_ forms in Old.
			 */
			public static final String LOG_LEVEL = "IPA_LogLevel";
			public static final String START_COMMUNICATION_SERVICE_SHORT_NAME = "IPA_StartCommuDIAGCOMM";
			public static final String START_COMMUNICATION_REQUEST_PARAMETERS = "IPA_RequeParam";
			public static final String FINGERPRINT_TYPE = "IPA_FingeType";
			public static final String REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER = "IPA_RepaiShopCodeOrTesteSeriaNumbe";
			public static final String PROGRAMMING_DATE = "IPA_ProgrDate";
			public static final String VW_DEVICE_NUMBER = "Param_VWDevicNumbe";
			public static final String IMPORTER_NUMBER = "Param_ImporNumbe";
			public static final String WORKSHOP_NUMBER = "Param_WorksNumbe";
			public static final String REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_BYTEFIELD = "Param_RepaiShopCodeOrTesteSeriaNumbe";
			public static final String YEAR = "Param_Year";
			public static final String MONTH = "Param_Month";
			public static final String DAY = "Param_Day";

			public abstract static class Old
			{
				/**
				 * Earlier IPA_ spellings of the enclosing group's Param_ keys.
				 */
				public static final String OLD_VW_DEVICE_NUMBER = "IPA_VWDevicNumbe";
				public static final String OLD_IMPORTER_NUMBER = "IPA_ImporNumbe";
				public static final String OLD_WORKSHOP_NUMBER = "IPA_WorksNumbe";
				public static final String OLD_YEAR = "IPA_Year";
				public static final String OLD_MONTH = "IPA_Month";
				public static final String OLD_DAY = "IPA_Day";
			}
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class CompoListRead
		{
			/**
			 * A selector key plus seven flags choosing which component list views are read.
			 */
			public static final String SELECT_SYSTEM_ID_OR_NODE_ID = "IPA_SelecSysteIDOrNodeID";
			public static final String READ_COMPONENT_LIST = "IPA_ReadCompoList";
			public static final String READ_COMPONENT_LIST_PRESENT = "IPA_ReadCompoListPrese";
			public static final String READ_COMPONENT_LIST_SLEEP_INDICATION = "IPA_ReadCompoListSleep";
			public static final String READ_COMPONENT_LIST_DTCS = "IPA_ReadCompoListDtcs";
			public static final String READ_COMPONENT_LIST_DIAG_PROT = "IPA_ReadCompoListDiagP";
			public static final String READ_COMPONENT_LIST_SINGLE_WIRE = "IPA_ReadCompoListSingl";
			public static final String READ_COMPONENT_LIST_DATA_BUS_IDENTIFICATION = "IPA_ReadCompoListDatabIdent";
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class SoftwClustListRead
		{
			/**
			 * All three values equal CompoListRead keys, so the two jobs share argument names for
			 * the list, presence and DTC views.
			 */
			public static final String READ_SOFTWARE_CLUSTER_LIST = "IPA_ReadCompoList";
			public static final String READ_SOFTWARE_CLUSTER_LIST_PRESENT = "IPA_ReadCompoListPrese";
			public static final String READ_SOFTWARE_CLUSTER_LIST_DTCS = "IPA_ReadCompoListDtcs";
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class CompoListWrite
		{
			/**
			 * Wrapper, member and field keys for the component list input; SoftwClustListWrite
			 * below repeats all three values.
			 */
			public static final String COMPONENT_LIST_INPUT_WRAPPER = "IPA_CompoListInput";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class ComponentListInputWrapp
			{
				public static final String COMPONENT_LIST_INPUT = "Param_CompoListInput";

				@SuppressWarnings("squid:MissingJavadocMethod")
				public abstract static class ComponentListInput
				{
					public static final String ECU_CODED = "Param_ECUCoded";
				}
			}
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class SoftwClustListWrite
		{
			/**
			 * Same values as CompoListWrite, including the Param_ECUCoded field key.
			 */
			public static final String SOFTWARE_CLUSTER_LIST_INPUT_WRAPPER = "IPA_CompoListInput";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class SoftwareClusterListInputWrapp
			{
				public static final String SOFTWARE_CLUSTER_LIST_INPUT = "Param_CompoListInput";

				@SuppressWarnings("squid:MissingJavadocMethod")
				public abstract static class SoftwareCLusterListInput
				{
					public static final String SOFTWARE_CLUSTER_CODED = "Param_ECUCoded";
				}
			}
		}

		//    #########################################################################################
		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class Common
		{
			/**
			 * Keys declared here also appear in job groups with identical values.
			 */
			public static final String DEBUG_FLAGS = "IPA_DebugFlags";
			public static final String LOG_LEVEL = "IPA_LogLevel";
		}
		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class ChangDiagnSessi
		{
			/**
			 * Wrapper key for the session type; the member key below is plural.
			 */
			public static final String DIAGNOSTIC_SESSION_TYPE = "IPA_DiagnSessiType";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class DiagnosticSessionType
			{
				public static final String DIAGNOSTIC_SESSION_TYPES = "Param_DiagnSessiTypes";
			}
		}
		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class WriteFinge
		{
			/**
			 * Fingerprint writing arguments, same date and number keys as StartCommu, with IPA_
			 * forms in Old.
			 */
			public static final String LOG_LEVEL = "IPA_LogLevel";
			public static final String FINGERPRINT_TYPE = "IPA_FingeType";
			public static final String REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER = "IPA_RepaiShopCodeOrTesteSeriaNumbe";
			public static final String VW_DEVICE_NUMBER = "Param_VWDevicNumbe";
			public static final String IMPORTER_NUMBER = "Param_ImporNumbe";
			public static final String WORKSHOP_NUMBER = "Param_WorksNumbe";
			public static final String REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_BYTEFIELD = "Param_RepaiShopCodeOrTesteSeriaNumbe";
			public static final String PROGRAMMING_DATE = "IPA_ProgrDate";
			public static final String YEAR = "Param_Year";
			public static final String MONTH = "Param_Month";
			public static final String DAY = "Param_Day";


			public abstract static class Old
			{
				/**
				 * Earlier IPA_ spellings, same as StartCommu.Old.
				 */
				public static final String OLD_VW_DEVICE_NUMBER = "IPA_VWDevicNumbe";
				public static final String OLD_IMPORTER_NUMBER = "IPA_ImporNumbe";
				public static final String OLD_WORKSHOP_NUMBER = "IPA_WorksNumbe";
				public static final String OLD_YEAR = "IPA_Year";
				public static final String OLD_MONTH = "IPA_Month";
				public static final String OLD_DAY = "IPA_Day";
			}
		}

		//    #########################################################################################
		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class SecurAuthe
		{
			/**
			 * Adds a vehicle identification key to the two security device keys.
			 */
			public static final String VEHICLE_IDENTIFICATION_NUMBER = "IPA_VehicIdentNumbe";
			public static final String LIBRARY_PATH = "IPA_LibraPath";
			public static final String S_DEVICE_PIN = "IPA_SDevicPIN";
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class ChangBaudRate
		{
			/**
			 * Log level and target baud rate arguments.
			 */
			public static final String LOG_LEVEL = "IPA_LogLevel";
			public static final String TARGET_BAUD_RATE = "IPA_TargeBaudRate";
		}
		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class DataUpload
		{
			/**
			 * Upload arguments; the data block wrapper and its member key come first, the rest
			 * follow the nested group.
			 */
			public static final String LOG_LEVEL = "IPA_LogLevel";
			public static final String DEBUG_FLAGS = "IPA_DebugFlags";
			public static final String DATA_BLOCK_WRAPPER = "IPA_DataBlock";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class DataBlock
			{
				public static final String DATA_BLOCK = "Param_DataBlock";
			}

			/**
			 * Declared after the nested class; placement has no effect on access.
			 */
			public static final String ECU_ID = "IPA_ECUID";
			public static final String VIN = "IPA_VIN";
			public static final String EXTENDED_DESCRIPTION = "IPA_ExtenDescr";
			public static final String TARGET_SESSION = "IPA_TargeSessi";
			public static final String DESTINATION_PATH = "IPA_DestiPath";
			public static final String FILE_EXTENSION = "IPA_FileExten";
			public static final String DISABLE_NON_DIAGNOSTIC_COMMUNICATION = "IPA_DisabNonDiagnCommu";
			public static final String MAXIMUM_BUFFER_SIZE_TRANSPORT_LAYER = "IPA_MaximBuffeSizeTransLayer";
		}
		//    #########################################################################################
	}
	/**
	 *
	 * OutputParameter short names and constant strings
	 *
	 */
	@SuppressWarnings("squid:MissingJavadocMethod")
	public abstract static class OutputParameter
	{
		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class ChangBaudRate
		{
			/**
			 * Job output keys, OPA_ at job level and Param_ inside. OPA_JobComplStatu,
			 * OPA_JobMessa and the JobMessages pair of message type and message recur across many
			 * groups with identical values.
			 */
			public static final String BAUD_RATE_CHANGED_SUCCESSFULLY = "OPA_BaudRateChangSucce";
			public static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
			public static final String JOB_MESSAGES = "OPA_JobMessa";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class JobMessages
			{
				/**
				 * Same message type and message keys as every other JobMessages group.
				 */
				public static final String MESSAGE_TYPE = "Param_MessaType";
				public static final String MESSAGE = "Param_Messa";
			}
		}
		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class Common
		{
			/**
			 * Negative response and statistics keys; DataUpload repeats both values.
			 */
			public static final String NEGATIVE_RESPONSE_INFORMATION = "OPA_NegatRespoInfor";
			public static final String STATISTIC_VALUES = "OPA_StatiValue";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class NegativeResponseInformation
			{
				public static final String AVAILABLE = "Param_Avail";
				public static final String NEGATIVE_RESPONSE_CODE = "Param_NegatRespoCode";
				public static final String NEGATIVE_RESPONSE_PDU = "Param_NegatRespoPDU";
			}

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class StatisticValues
			{
				/**
				 * Same value as JOB_RUNTIME in FlashJobUDS.StatisticValues.
				 */
				public static final String JOB_RUNTIME = "Param_JobRunti";
			}
		}
		//    #########################################################################################
		public abstract static class ChangDiagnSessi
		{
			/**
			 * The status code and status information pair recurs unchanged in many output groups
			 * below.
			 */
			public static final String JOB_STATUS_CODE = "OPA_JobStatuCode";
			public static final String JOB_STATUS_INFORMATION = "OPA_JobStatuInfor";
		}
		//    #########################################################################################
		/**
		 * The class CheckOwnIdent.
		 */
		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class CheckOwnIdent
		{
			public static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
			public static final String JOB_MESSAGES = "OPA_JobMessa";
			/**
			 * Outdated blocks list key; each element uses the two keys in OutdatedDataBlocks.
			 */
			public static final String OUTDATED_DATA_BLOCKS = "OPA_OutdaDataBlock";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class JobMessages
			{
				public static final String MESSAGE_TYPE = "Param_MessaType";
				public static final String MESSAGE = "Param_Messa";
			}

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class OutdatedDataBlocks
			{
				public static final String DATA_BLOCK_SHORT_NAME = "Param_DataBlockSHORTNAME";
				public static final String DATA_FILE_NAME = "Param_DataFileName";
			}
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class DataSet
		{
			/**
			 * Same OPA_Resul value as PreDataSet.RESULT.
			 */
			public static final String RESULT = "OPA_Resul";
		}
		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class DataUpload
		{
			/**
			 * Upload outputs; the unfulfilled preconditions and job message keys match
			 * FlashJobUDS.
			 */
			public static final String JOB_STATUS = "OPA_JobStatu";
			public static final String UNFULFILLED_PRECONDITIONS = "OPA_UnfulPreco";
			public static final String JOB_MESSAGES = "OPA_JobMessa";
			public static final String STATISTIC_VALUES = "OPA_StatiValue";
			public static final String NEGATIVE_RESPONSE_INFORMATION = "OPA_NegatRespoInfor";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class UnfulfilledPreconditions
			{
				public static final String PROGRAMMING_PRECONDITION = "Param_ProgrPreco";
				public static final String RAW_VALUE = "Param_RawValue";
			}

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class JobMessages
			{
				public static final String MESSAGE_TYPE = "Param_MessaType";
				public static final String MESSAGE = "Param_Messa";
			}
		}
		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class ReadAllDTCFreezFrame
		{
			/**
			 * Result list plus the shared status code and status information keys.
			 */
			public static final String JOB_RESULT = "OPA_JobResul";
			public static final String JOB_STATUS_CODE = "OPA_JobStatuCode";
			public static final String JOB_STATUS_INFORMATION = "OPA_JobStatuInfor";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class JobResult
			{
				public static final String NUMBER_OF_DTCS = "Param_NumbeOfDTCs";
				/**
				 * Same value as the availability mask key in the DTC responses, despite the
				 * different constant spelling.
				 */
				public static final String DTC_STATUS_AVAILIBILITY_MASK = "Param_DTCStatuAvailMask";
				public static final String DTC_INFORMATION_PARAMETER = "Param_EOPFDTCInforParam";

				@SuppressWarnings("squid:MissingJavadocMethod")
				public abstract static class DtcInformationParameter
				{
					/**
					 * Per-DTC keys; the record, status and snapshot keys sit alongside display and
					 * text keys.
					 */
					public static final String DISPLAY_TROUBLE_CODE = "Param_DisplTroubCode";
					public static final String TROUBLE_CODE_VALUE = "Param_TroubCodeValue";
					public static final String DISPLAY_TROUBLE_CODE_VALUE = "Param_DisplTroubCodeValue";
					public static final String DTC_TEXT = "Param_DTCText";
					public static final String DTC_TEXT_TI = "Param_DTCTextTI";
					public static final String STATUS_OF_DTC = "Param_StatuOfDTC";
					public static final String DTC_AND_STATUS_RECORD = "Param_DTCAndStatuRecor";
					public static final String ENV_DATAS = "Param_EnvDatas";
					public static final String ENV_DATAS_COUNT = "Param_EnvDatasCount";
					public static final String DTC_SNAPSHOT_RECORD_COUNT = "Param_DTCSnapsRecorCount";
					public static final String DTC_SNAPSHOT_RECORD_NUMBERS_AND_DTC_SNAPSHOT_RECORDS = "Param_DTCSnapsRecorNumbeAndDTCSnapsRecor";
					public static final String ACTIVE = "Param_Activ";

					@SuppressWarnings("squid:MissingJavadocMethod")
					public abstract static class DtcAndStatusRecord
					{
						/**
						 * Bits are declared from 7 down to 0, but each value still ends in its own
						 * index.
						 */
						public static final String DTC_UDS = "Param_DTCUDS";
						public static final String STATUS_OF_DTC_BIT_7 = "Param_StatuOfDTCBit7";
						public static final String STATUS_OF_DTC_BIT_6 = "Param_StatuOfDTCBit6";
						public static final String STATUS_OF_DTC_BIT_5 = "Param_StatuOfDTCBit5";
						public static final String STATUS_OF_DTC_BIT_4 = "Param_StatuOfDTCBit4";
						public static final String STATUS_OF_DTC_BIT_3 = "Param_StatuOfDTCBit3";
						public static final String STATUS_OF_DTC_BIT_2 = "Param_StatuOfDTCBit2";
						public static final String STATUS_OF_DTC_BIT_1 = "Param_StatuOfDTCBit1";
						public static final String STATUS_OF_DTC_BIT_0 = "Param_StatuOfDTCBit0";
						/**
						 * Same value as DtcInformationParameter.STATUS_OF_DTC, so the byte key
						 * inside the record equals the outer status key.
						 */
						public static final String STATUS_OF_DTC_BYTE = "Param_StatuOfDTC";
					}
				}
			}
		}
		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class FlashJobUDS
		{
			/**
			 * Flash job outputs; the message, statistics and precondition groups follow.
			 */
			public static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
			public static final String JOB_MESSAGES = "OPA_JobMessa";
			public static final String JOB_RESULT = "OPA_JobResul";
			public static final String JOB_STATUS = "OPA_JobStatu";
			public static final String STATISTIC_VALUES = "OPA_StatiValue";
			public static final String UNFULFILLED_PRECONDITIONS = "OPA_UnfulPreco";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class JobMessages
			{
				public static final String MESSAGE_TYPE = "Param_MessaType";
				public static final String MESSAGE = "Param_Messa";
			}

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class StatisticValues
			{
				/**
				 * Counters and runtime; JOB_RUNTIME equals Common.StatisticValues.JOB_RUNTIME.
				 */
				public static final String INITIAL_REPETITIONS = "Param_InitiRepet";
				public static final String REPEATED_REPETITIONS = "Param_RepeaRepet";
				public static final String TOTAL_REPETITIONS = "Param_TotalRepet";
				public static final String JOB_RUNTIME = "Param_JobRunti";
				public static final String NUMBER_OF_BYTES_TO_TRANSFER = "Param_NumbeOfBytesToTrans";
				public static final String LAST_VALUE_OF_STMIN = "Param_LastValueOfSTmin";
			}

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class UnfulfilledPreconditions
			{
				/**
				 * Same two values as DataUpload.UnfulfilledPreconditions.
				 */
				public static final String PROGRAMMING_PRECONDITION = "Param_ProgrPreco";
				public static final String RAW_VALUE = "Param_RawValue";
			}
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class FlashPostProgr
		{
			/**
			 * Same OPA_JobResul value as FlashPreProgr.JOB_RESULT.
			 */
			public static final String JOB_RESULT = "OPA_JobResul";
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class FlashPreProgr
		{
			/**
			 * Same OPA_JobResul value as FlashPostProgr.JOB_RESULT.
			 */
			public static final String JOB_RESULT = "OPA_JobResul";
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class PostDataSet
		{
			/**
			 * The only output key of this job.
			 */
			public static final String OUT_PARAM = "OPA_OutParam";
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class PreDataSet
		{
			/**
			 * Same OPA_Resul value as DataSet.RESULT.
			 */
			public static final String RESULT = "OPA_Resul";
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class ReadSubsyIdent
		{
			/**
			 * Subsystem identification outputs, with per-subsystem result keys and two expectation
			 * flags.
			 */
			public static final String JOB_RESULT = "OPA_JobResul";
			public static final String JOB_STATUS_CODE = "OPA_JobStatuCode";
			public static final String JOB_STATUS_INFORMATION = "OPA_JobStatuInfor";
			public static final String NUMBER_OF_IDENTIFIED_SUBSYSTEMS = "OPA_NumbeOfIdentSubsy";
			public static final String STATE_OF_EXPECTED_VALUES = "OPA_StateOfExpecValue";


			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class JobResult
			{
				public static final String SLAVE_SYSTEM_NAME = "Param_SlaveSysteName";
				public static final String VW_SLAVE_SPARE_PART_NUMBER = "Param_VWSlaveSparePartNumbe";
				public static final String VW_SLAVE_HARDWARE_NUMBER = "Param_VWSlaveHardwNumbe";
				public static final String VW_SLAVE_SOFTWARE_VERSION_NUMBER = "Param_VWSlaveSoftwVersiNumbe";
				public static final String VW_SLAVE_HARDWARE_VERSION_NUMBER = "Param_VWSlaveHardwVersiNumbe";
				public static final String VW_SLAVE_SERIAL_NUMBER = "Param_VWSlaveSeriaNumbe";
				public static final String VW_SLAVE_CODING_VALUE = "Param_VWSlaveCodinValue";
				public static final String SLAVE_SYSTEM_NAME_INTERNAL = "Param_SlaveSysteNameInter";
				public static final String SLAVE_ID = "Param_SlaveID";
				public static final String SLAVE_FAZIT_IDENTIFICATION_STRING = "Param_SlaveFAZITIdentStrin";
				public static final String SEGMENT_NUMBER = "Param_SegmeNumbe";
				/**
				 * Its value spells Subsy with a lower-case y, so it is a different string from the
				 * Param_SubSyCoded response key; Java string comparison is case-sensitive.
				 * SUBSYSTEM_PRESENT differs from Param_SubSyPrese the same way.
				 */
				public static final String SUBSYSTEM_CODED = "Param_SubsyCoded";
				public static final String SUBSYSTEM_PRESENT = "Param_SubsyPrese";
				/**
				 * Same five class flag values as
				 * ResponseParameter...SubSystemsObdClassDescriptions.ObdClass.
				 */
				public static final String SECONDARY_OBD_COMPONENT = "Param_SeconOBDCompo";
				public static final String SECONDARY_OBD_ECU = "Param_SeconOBDECU";
				public static final String PRIMARY_OBD_ECU_NO_MIL_MASTER = "Param_PrimaOBDECUNoMILMaste";
				public static final String PRIMARY_OBD_ECU_MIL_MASTER = "Param_PrimaOBDECUMILMaste";
				public static final String FULL_FUNCTIONAL_CODE_CLEAR = "Param_FullFunctCodeClear";
				public static final String CONFIGURATION_HASH = "Param_ConfiHash";
				public static final String PROGRAMMING_HASH = "Param_ProgrHash";
				public static final String VW_APPLICATION_DATA_SET_IDENTIFICATION = "Param_VWAppliDataSetIdent";
				public static final String VW_DATA_SET_NAME = "Param_VWDataSetName";

			}

			/**
			 * The class StateOfExpectedValues.
			 */
			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class StateOfExpectedValues
			{
				/**
				 * Two flags reporting whether expected subsystems and identifications were all
				 * obtained.
				 */
				public static final String ALL_EXPECTED_SUBSYSTEMS_PRESENT = "Param_AllExpecSubsyPrese";
				public static final String ALL_EXPECTED_IDENTIFICATIONS_RETRIEVED = "Param_AllExpecIdentRetri";
			}
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class SecurAcces
		{
			/**
			 * Completion status and messages, same values as the other job groups.
			 */
			public static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
			public static final String JOB_MESSAGES = "OPA_JobMessa";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class JobMessages
			{
				public static final String MESSAGE_TYPE = "Param_MessaType";
				public static final String MESSAGE = "Param_Messa";
			}
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class SecurAuthe
		{
			/**
			 * Completion status and messages, same values as the other job groups.
			 */
			public static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
			public static final String JOB_MESSAGES = "OPA_JobMessa";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class JobMessages
			{
				public static final String MESSAGE_TYPE = "Param_MessaType";
				public static final String MESSAGE = "Param_Messa";
			}
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class SecurAutheCheckSDevic
		{
			/**
			 * Device check outputs; the usage counter key equals
			 * SecurAutheGetUsageCount.USAGE_COUNTER.
			 */
			public static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
			public static final String CARD_READER_PRESENT = "OPA_CardReadePrese";
			public static final String SMART_CARD_PRESENT = "OPA_SmartCardPrese";
			public static final String S_DEVICE_APPLET_PRESENT = "OPA_SDevicApplePrese";
			public static final String PIN_VALID = "OPA_PINValid";
			public static final String S_DEVICE_ID = "OPA_SDevicID";
			public static final String USAGE_COUNTER = "OPA_UsageCount";
			public static final String DIAGNOSTIC_LEVEL = "OPA_DiagnLevel";
			public static final String JOB_MESSAGES = "OPA_JobMessa";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class JobMessages
			{
				public static final String MESSAGE_TYPE = "Param_MessaType";
				public static final String MESSAGE = "Param_Messa";
			}
		}
		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class SecurAutheGetUsageCount
		{
			/**
			 * Completion status, usage counter and messages.
			 */
			public static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
			public static final String USAGE_COUNTER = "OPA_UsageCount";
			public static final String JOB_MESSAGES = "OPA_JobMessa";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class JobMessages
			{
				public static final String MESSAGE_TYPE = "Param_MessaType";
				public static final String MESSAGE = "Param_Messa";
			}
		}
		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class StandECUCodinRead
		{
			/**
			 * Coding read result plus the shared status keys.
			 */
			public static final String JOB_RESULT = "OPA_JobResul";
			public static final String JOB_STATUS_CODE = "OPA_JobStatuCode";
			public static final String JOB_STATUS_INFORMATION = "OPA_JobStatuInfor";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class JobResult
			{
				public static final String VW_CODING_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER = "Param_VWCodinRepaiShopCodeOrTesteSeriaNumbe";
				public static final String VW_CODING_VALUE = "Param_VWCodinValue";
				public static final String CODING_DATE = "Param_CodinDate";

				@SuppressWarnings("squid:MissingJavadocMethod")
				public abstract static class VwCodingRepairShopCodeOrTesterSerialNumber
				{
					/**
					 * Same device, importer and workshop values as the request-side repair shop
					 * code group.
					 */
					public static final String VW_DEVICE_NUMBER = "Param_VWDevicNumbe";
					public static final String IMPORTER_NUMBER = "Param_ImporNumbe";
					public static final String WORKSHOP_NUMBER = "Param_WorksNumbe";
				}
			}
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class StandECUCodinWrite
		{
			/**
			 * Only the shared status code and information keys.
			 */
			public static final String JOB_STATUS_CODE = "OPA_JobStatuCode";
			public static final String JOB_STATUS_INFORMATION = "OPA_JobStatuInfor";
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class StandECUIdent
		{
			/**
			 * Identification result plus the shared status keys; many result keys equal the
			 * response field keys of ReadDataByIdentEcuIdent.
			 */
			public static final String JOB_RESULT = "OPA_JobResul";
			public static final String JOB_STATUS_CODE = "OPA_JobStatuCode";
			public static final String JOB_STATUS_INFORMATION = "OPA_JobStatuInfor";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class JobResult
			{
				public static final String VW_SPARE_PART_NUMBER = "Param_VWSparePartNumbe";
				public static final String VW_APPLICATION_SOFTWARE_VERSION_NUMBER = "Param_VWAppliSoftwVersiNumbe";
				public static final String VW_APPLICATION_DATA_SET_IDENTIFICATION = "Param_VWAppliDataSetIdent";
				public static final String VW_APPLICATION_DATA_SET_IDENTIFICATION_VALID = "Param_VWAppliDataSetIdentValid";
				public static final String VW_DATA_SET_NAME = "Param_VWDataSetName";
				public static final String VW_DATA_SET_NAME_VALID = "Param_VWDataSetNameValid";
				public static final String VW_ECU_HARDWARE_NUMBER = "Param_VWECUHardwNumbe";
				public static final String VW_ECU_HARDWARE_VERSION_NUMBER = "Param_VWECUHardwVersiNumbe";
				public static final String ASAM_ODX_FILE_IDENTIFIER = "Param_ASAMODXFileIdent";
				public static final String ASAM_ODX_FILE_VERSION = "Param_ASAMODXFileVersi";
				/**
				 * Marked deprecated, so references compile with a deprecation warning; as a
				 * constant its value is still inlined into callers.
				 */
				@Deprecated
				public static final String VW_TESTER_CODING_INFORMATION = "Param_VWTesteCodinInfor";
				public static final String VW_CODING_VALUE = "Param_VWCodinValue";
				public static final String VW_DATA_SET_NUMBER_OR_ECU_DATA_CONTAINER_NUMBER = "Param_VWDataSetNumbeOrECUDataContaNumbe";
				public static final String VW_DATA_SET_VERSION_NUMBER = "Param_VWDataSetVersiNumbe";
				public static final String VW_WORKSHOP_SYSTEM_NAME = "Param_VWWorksSysteName";
				public static final String VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION = "Param_VehicEquipCodeAndPRNumbeCombi";
				public static final String ECU_PROGRAMMING_INFORMATION = "Param_ECUProgrInfor";
				public static final String PROGRAMMABILITY = "Param_Progr";
				public static final String PROGRAM_CONSISTENCY = "Param_ProgrConsi";
				public static final String DATA_PROGRAMMABILITY = "Param_DataProgr";
				public static final String DATA_CONSISTENCY = "Param_DataConsi";
				public static final String FAILURE_DURING_LAST_DATA_SET_DOWNLOAD = "Param_FailuDurinLastDataSetDownl";
				public static final String DATA_MODIFICATION_STATE = "Param_DataModifState";
				public static final String VW_SYSTEM_NAME_OR_ENGINE_TYPE = "Param_VWSysteNameOrEnginType";
				public static final String VEHICLE_IDENTIFICATION_NUMBER = "Param_VehicIdentNumbe";
				public static final String VW_FAZIT_IDENTIFICATION_STRING = "Param_VWFAZITIdentStrin";
				public static final String ECU_SERIAL_NUMBER = "Param_ECUSeriaNumbe";
				public static final String ENGINE_CODE_LETTERS = "Param_EnginCodeLette";
				public static final String PVD_LEVEL = "Param_PVDLevel";
				public static final String TECHNICAL_SPECIFICATIONS_VERSION = "Param_TechnSpeciVersi";
				public static final String VW_LOGICAL_SOFTWARE_BLOCK_VERSION = "Param_VWLogicSoftwBlockVersi";

				@SuppressWarnings("squid:MissingJavadocMethod")
				public abstract static class TechnicalSpecificationsVersion
				{
					/**
					 * MAJOR_VERSION and MINOR_VERSION equal the two prefix constants of
					 * ResponseParameter...TechnicalSpecificationsVersion, without a suffix.
					 */
					public static final String TECHNICAL_SPECIFICATION = "Param_TechnSpeci";
					public static final String MAJOR_VERSION = "Param_MajorVersi";
					public static final String MINOR_VERSION = "Param_MinorVersi";
				}

				@SuppressWarnings("squid:MissingJavadocMethod")
				public abstract static class VWLogicalSoftwareBlockVersion
				{
					/**
					 * Same DATA_BLOCK_NAME value as DataBlockDescription in the identification
					 * response.
					 */
					public static final String DATA_BLOCK_NAME = "Param_DataBlockName";
					public static final String LOGICAL_SOFTWARE_BLOCK_VERSION = "Param_LogicSoftwBlockVersi";
				}
			}
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class StartCommu
		{
			/**
			 * Success flag plus completion status and messages.
			 */
			public static final String COMMUNICATION_STARTED_SUCCESSFULLY = "OPA_CommuStartSucce";
			public static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
			public static final String JOB_MESSAGES = "OPA_JobMessa";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class JobMessages
			{
				public static final String MESSAGE_TYPE = "Param_MessaType";
				public static final String MESSAGE = "Param_Messa";
			}
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class SubsyCodinRead
		{
			/**
			 * Coding read outputs for subsystems, with the shared status keys and a subsystem
			 * count.
			 */
			public static final String JOB_RESULT = "OPA_JobResul";
			public static final String JOB_STATUS_CODE = "OPA_JobStatuCode";
			public static final String JOB_STATUS_INFORMATION = "OPA_JobStatuInfor";
			public static final String NUMBER_OF_IDENTIFIED_SUBSYSTEMS = "OPA_NumbeOfIdentSubsy";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class JobResult
			{
				public static final String SLAVE_SYSTEM_NAME = "Param_SlaveSysteName";
				public static final String VW_SLAVE_CODING_VALUE = "Param_VWSlaveCodinValue";
				public static final String SLAVE_ID = "Param_SlaveID";
			}
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class SubsyCodinWrite
		{
			/**
			 * Only the shared status code and information keys.
			 */
			public static final String JOB_STATUS_CODE = "OPA_JobStatuCode";
			public static final String JOB_STATUS_INFORMATION = "OPA_JobStatuInfor";
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class WriteFinge
		{
			/**
			 * Completion status and messages, same values as the other job groups.
			 */
			public static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
			public static final String JOB_MESSAGES = "OPA_JobMessa";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class JobMessages
			{
				public static final String MESSAGE_TYPE = "Param_MessaType";
				public static final String MESSAGE = "Param_Messa";
			}
		}
		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class SoftwClustListWrite
		{
			/**
			 * Only the shared status code and information keys.
			 */
			public static final String JOB_STATUS_CODE = "OPA_JobStatuCode";
			public static final String JOB_STATUS_INFORMATION = "OPA_JobStatuInfor";
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class CompoListWrite
		{
			/**
			 * Only the shared status code and information keys.
			 */
			public static final String JOB_STATUS_CODE = "OPA_JobStatuCode";
			public static final String JOB_STATUS_INFORMATION = "OPA_JobStatuInfor";
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class SoftwClustListRead
		{
			/**
			 * Same OPA_CompoListOutpu value as CompoListRead.COMPONENT_LIST_OUTPUT, so both jobs
			 * report under one output key.
			 */
			public static final String COMPONENT_LIST_OUTPUT = "OPA_CompoListOutpu";
			public static final String JOB_STATUS_CODE = "OPA_JobStatuCode";
			public static final String JOB_STATUS_INFORMATION = "OPA_JobStatuInfor";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class SoftwClustListOutput
			{
				/**
				 * List key for per-ECU results; its inner group shares its name with the one in
				 * CompoListRead but holds fewer keys.
				 */
				public static final String SOFTWARE_CLUSTER_LIST_ECU_RESULT = "Param_SoftwClustListECUResul";

				@SuppressWarnings("squid:MissingJavadocMethod")
				public abstract static class ComponentListEcuResult
				{
					/**
					 * ECU name, id, coded, present and DTC keys equal those of CompoListRead's
					 * result group; FUNCTION_ID is found only here.
					 */
					public static final String ECU_NAME = "Param_ECUName";
					public static final String ECU_NAME_TI = "Param_ECUNameTI";
					public static final String ECU_ID = "Param_ECUID";
					public static final String FUNCTION_ID = "Param_FunctID";
					public static final String ECU_CODED = "Param_ECUCoded";
					public static final String ECU_PRESENT = "Param_ECUPrese";
					public static final String ECU_DTCS = "Param_ECUDtcs";
				}
			}
		}

		//    #########################################################################################

		@SuppressWarnings("squid:MissingJavadocMethod")
		public abstract static class CompoListRead
		{
			/**
			 * Same output key as SoftwClustListRead, with the shared status code and information
			 * keys.
			 */
			public static final String COMPONENT_LIST_OUTPUT = "OPA_CompoListOutpu";
			public static final String JOB_STATUS_CODE = "OPA_JobStatuCode";
			public static final String JOB_STATUS_INFORMATION = "OPA_JobStatuInfor";

			@SuppressWarnings("squid:MissingJavadocMethod")
			public abstract static class ComponentListOutput
			{
				public static final String COMPONENT_LIST_ECU_RESULT = "Param_CompoListECUResul";

				@SuppressWarnings("squid:MissingJavadocMethod")
				public abstract static class ComponentListEcuResult
				{
					/**
					 * Per-ECU result keys; most equal the gateway component list response keys,
					 * for example NODE_ADDRESS and LOGICAL_LINK_SHORT_NAME.
					 */
					public static final String ECU_NAME = "Param_ECUName";
					public static final String ECU_NAME_TI = "Param_ECUNameTI";
					public static final String ECU_ID = "Param_ECUID";
					public static final String NODE_ADDRESS = "Param_NodeAddre";
					public static final String LOGICAL_LINK_SHORT_NAME = "Param_LOGICLINKSHORTNAME";
					public static final String ECU_CODED = "Param_ECUCoded";
					public static final String ECU_PRESENT = "Param_ECUPrese";
					public static final String ECU_SINGLE_WIRE = "Param_ECUSingl";
					public static final String ECU_SLEEP_INDICATION = "Param_ECUSleep";
					public static final String ECU_DTCS = "Param_ECUDtcs";
					public static final String ECU_DIAG_PROT = "Param_ECUDiagP";
					public static final String BUS_TYPE = "Param_BusType";
					public static final String BUS_NUMBER = "Param_BusNumbe";
					public static final String DIAG_PATH = "Param_DiagPath";
					public static final String ECU_AUTHENTICATION = "Param_EcuAuthe";

					@SuppressWarnings("squid:MissingJavadocMethod")
					public abstract static class EcuDiagProt
					{
						/**
						 * Same five protocol values as the gateway list EcusDiagProt group,
						 * declared here in reverse order.
						 */
						public static final String ETHERNET = "Param_Ether";
						public static final String K_LINE = "Param_KLine";
						public static final String TP_1_6 = "Param_TP16";
						public static final String TP_2_0 = "Param_TP20";
						public static final String ISO_TP = "Param_ISOTP";
					}
				}
			}
		}
	}
}
