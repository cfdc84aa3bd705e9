package com.evrirel.mcd.joblibrary2.util.parsers.fds;

import com.evrirel.mcd.joblibrary2.util.SpecificationVersion;

import java.util.Map;

/**
 * <p>
 * This is the interface of the FDS object model. It consists of a list of
 * FDS-PROJECTS.
 * </p>
 */
public interface FDS
{

  /**
   * Gets a FDS-PROJECT by its ID. The method retrieves a FDS-PROJECT by its ID.
   * 
   * @param pFdsProjectId
   *          The ID of the requested FDS-PROJECT
   * @return The FDS-PROJECT
   */
  public FdsProject getFdsProjectById(long pFdsProjectId);

  /**
   * Gets all FDS-PROJECTS. The method retrieves all FDS-PROJECTS as a Map.
   * 
   * @return The Map of FDS-PROJECTS
   */
  public Map<Long, FdsProject> getFdsProjects();

  /**
   * 
   * Adds a FDS-PROJECT.
   * 
   * @param pFdsProjectId
   *          ID of the FDS-PROJECT to add
   * @param pFdsProject
   *          The FDS-PROJECT to add
   */
  public void addFdsProject(long pFdsProjectId, FdsProject pFdsProject);

  /**
   * Names are compared with the SAX local name, so they match only when the reader delivers local
   * names.
   */
  abstract static class XmlNames
  {

    public abstract static class Element
    {

      public final static String FDS_PROJECTS       = "FDS-PROJECTS";
      public final static String GENERATION_DATE    = "GENERATION-DATE";
      public final static String FDS_PROJECT        = "FDS-PROJECT";
      public final static String FDS_SIGNATURES     = "FDS-SIGNATURES";
      public final static String FDS_SIGNATURE      = "FDS-SIGNATURE";
      public final static String FW_SIGNATURE       = "FW-SIGNATURE";
      public final static String DATABLOCK_SNREF    = "DATABLOCK-SNREF";
    }

    public abstract static class Attribute
    {

      public final static String VERSION             = "VERSION";
      public final static String ID                  = "ID";
      public final static String ENCRYPT_ALG         = "ENCRYPTALG";
      public final static String HASH_ALG            = "HASHALG";
      public final static String SESSION_DESC_SNREF  = "SESSION-DESC-SNREF";
      public final static String SESSION_SNREF       = "SESSION-SNREF";
      public final static String TYPE                = "TYPE";
    }

  }

  public abstract static class XmlAttributeValues
  {

    /**
     * FDS-PROJECTS documents whose VERSION orders below this value are rejected by the parser.
     */
    public static final SpecificationVersion     MINIMUM_FDS_PROJECTS_VERSION  = SpecificationVersion.SPECIFICATION_VERSION_3_0_0;

    // Valid values for ENCRYPTALG
    public static final String                   ENCRYPT_ALG_RSA               = "RSA";
    public static final String                   ENCRYPT_ALG_RSASSA_PSS        = "RSASSA-PSS";
    public static final String                   ENCRYPT_ALG_ECDSA_NIST_P256   = "ECDSA-NIST-P256";

    // Valid values for HASHALG
    public static final String                   HASH_ALG_SHA1                 = "SHA1";
    public static final String                   HASH_ALG_SHA256               = "SHA256";

    // Valid values for TYPE within FDS-SIGNATURES
    public static final String                   TYPE_E                        = "E";
    public static final String                   TYPE_S                        = "S";

  }

}
