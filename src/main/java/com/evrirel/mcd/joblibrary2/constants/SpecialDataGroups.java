/*
 * Holds special-data-group caption names and semantic-information strings as compile-time String
 * constants, split over two nested holder classes. Most captions carry the SDGC_ prefix and have a
 * same-named partner in the semantic class with a hyphenated text; RESET_TYPE, for example, is
 * SDGC_ResetType in one and Reset-Type in the other. The logical block index entries do not pair
 * this way: the caption side offers only a prefix, while the semantic side has a single
 * LOGICAL-BLOCK-INDEX value.
 */
package com.evrirel.mcd.joblibrary2.constants;

/**
 * Abstract with only nested classes, so it cannot be instantiated directly and acts as a
 * namespace.
 */
public abstract class SpecialDataGroups {

  public abstract static class SdgCaptions {

    /**
     * Timeout after which no response pending message is sent
     */
    public static final String CHECK_TIMEOUT = "SDGC_CheckTimeo";

    public static final String ECU_MEM_SPEC_VERSION = "SDGC_ECUMEMSPEC";

    public static final String E_SIGNATURE = "SDGC_ESigna";

    public static final String EXECUTION_TIMEOUT = "SDGC_ExecuTimeo";

    public static final String FDS_PROJECT_ID = "SDGC_FDSProjeID";

    /**
     * Special Data Captions for Logical Block Index
     */
    public static final String LOGICAL_BLOCK_INDEX_PREFIX_EXAMPLES = "SDGC_LOGICBLOCKINDEX";
    /**
     * Built by concatenating another constant, so it is still a compile-time constant,
     * SDGC_LOGICBLOCKINDEXDB; changing the _EXAMPLES value changes this prefix too.
     */
    public static final String LOGICAL_BLOCK_INDEX_PREFIX          = LOGICAL_BLOCK_INDEX_PREFIX_EXAMPLES + "DB";

    public static final String RESET_DURATION = "SDGC_ResetDurat";
    public static final String RESET_TYPE     = "SDGC_ResetType";

    public static final String SERVER_TYPE = "SDGC_ServeType";

    public static final String UPDATE_EXECUTION = "SDGC_UpdatExecu";

    public static final String VW80126_VERSION = "SDGC_VW80126";

  }

  public abstract static class SemanticInformations {

    /**
     * Timeout after which no response pending message is sent
     */
    public static final String CHECK_TIMEOUT = "Check-Timeout";

    public static final String ECU_MEM_SPEC_VERSION_EXAMPLES = "ECU-MEM-SPEC-VERSION";
    /**
     * The plain name holds only VERSION, while the full ECU-MEM-SPEC-VERSION text sits in the
     * _EXAMPLES field.
     */
    public static final String ECU_MEM_SPEC_VERSION          = "VERSION";

    public static final String E_SIGNATURE = "E-Signature";

    public static final String EXECUTION_TIMEOUT = "Execution-Timeout";

    public static final String FDS_PROJECT_ID = "FDS-Project-ID";
    public static final String LOGICAL_BLOCK_INDEX = "LOGICAL-BLOCK-INDEX";

    public static final String RESET_DURATION = "Reset-Duration";
    public static final String RESET_TYPE     = "Reset-Type";

    public static final String SERVER_TYPE = "Server-Type";

    public static final String UPDATE_EXECUTION = "Update-Execution";

    public static final String VW80126_VERSION = "VW80126-VERSION";

  }

}
