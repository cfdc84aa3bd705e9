/*
 * Collects the exact text and numeric values that communication parameters may be set to. They are
 * nested by parameter group and then by parameter name, so each option reads as a path such as
 * ISO22900.Transport.RequestAddrMode.PHYSICAL. Every nested class is an abstract holder of static
 * constants and cannot be instantiated directly. The strings are plain literals, so their
 * spelling, case and spacing are part of the value.
 */
package com.evrirel.mcd.joblibrary2.constants.value;

public abstract class ComParamValue {
    public abstract static class ISO22900 {
        /**
         * The option strings in this group start with a capital letter, unlike the lowercase
         * enabled and disabled under SupPosRspMsgHandling further down, so the two sets do not
         * match under case-sensitive String.equals.
         */
        public abstract static class Application  {
            public abstract static class ModifyTiming {
                public static final String ENABLED = "Enabled";
                public static final String DISABLED = "Disabled";
            }

            public abstract static class TesterPresentHandling {
                public static final String ENABLED = "Enabled";
                public static final String DISABLED = "Disabled";
            }

            public abstract static class ChangeSpeedCtrl {
                public static final String ENABLED = "Enabled";
                public static final String DISABLED = "Disabled";
            }
        }

        public abstract static class Transport {
            public abstract static class CanPhysReqFormat  {
                /**
                 * The two literals differ in wording, "with FC" against "w/o FC", so each must be
                 * kept character for character.
                 */
                public static final String NORMAL_SEGMENTED_11_BIT_TRANSMIT_WITH_FC = "normal segmented 11-bit transmit with FC";
                public static final String EXTENDED_SEGMENTED_11_BIT_TRANSMIT_WITHOUT_FC = "extended segmented 11-bit transmit w/o FC";
            }

            public abstract static class CanRespUSDTFormat  {
                public static final String NORMAL_SEGMENTED_11_BIT_RECEIVE_WITH_FC = "normal segmented 11-bit receive with FC";
                public static final String EXTENDED_SEGMENTED_11_BIT_RECEIVE_WITHOUT_FC = "extended segmented 11-bit receive w/o FC";
            }

            public abstract static class RequestAddrMode {
                public static final String PHYSICAL = "Physical";
                public static final String FUNCTIONAL = "Functional";
            }
        }
    }

    public abstract static class Softing {
        public abstract static class InitializationMode {
            public static final String PHYSICAL_INITIALIZATION = "Physical Initialization";
            public static final String FUNCTIONAL_INITIALIZATION = "Functional Initialization";
        }

        public abstract static class SupPosRspMsgHandling {
            public static final String ENABLED = "enabled";
            public static final String DISABLED = "disabled";
        }

        public abstract static class TesterPresentHandling {
            public static final String NO_TESTER_PRESENT_MESSAGE = "no TesterPresentMessage";
            public static final String TRANSMIT_TESTER_PRESENT_MESSAGE = "Transmit TesterPresentMessage";
        }

        public abstract static class ResponseRequired {
            public static final String REQUIRED = "required";
            public static final String NOT_REQUIRED = "not required";
            /**
             * This is a third option beside required and not required, so the choice cannot be
             * treated as a boolean.
             */
            public static final String NOT_REQUIRED_FOR_START_STOP = "not required for Start/Stop";
        }

        public abstract static class SeparationTimeHandling {
            public static final String USE_ECU_VALUE = "use ECU value";
            public static final String USE_SEPARATION_TIME_REQUEST = "use SeparationTimeRequest";
        }

        /**
         * The µ in these names can only be read if the compiler decodes the source in an encoding
         * that contains that character.
         */
        public abstract static class SeparationTime {
            /**
             * Codes count up by one for each 100 µs step: 0xF0 (240) for 0 µs through 0xF9 (249)
             * for 900 µs, so step n maps to 0xF0 + n.
             */
            public static final long _0_µS = (long) 0xF0;
            public static final long _100_µS = (long) 0xF1;
            public static final long _200_µS = (long) 0xF2;
            public static final long _300_µS = (long) 0xF3;
            public static final long _400_µS = (long) 0xF4;
            public static final long _500_µS = (long) 0xF5;
            public static final long _600_µS = (long) 0xF6;
            public static final long _700_µS = (long) 0xF7;
            public static final long _800_µS = (long) 0xF8;
            public static final long _900_µS = (long) 0xF9;
        }
    }
 }
