package com.evrirel.mcd.joblibrary2.util.parsers.fds.impl;

import com.evrirel.mcd.joblibrary2.util.parsers.fds.FDS;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsProject;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * This class contains an object model of the FDS file.
 * </p>
 */
public class FDSImpl implements FDS
{

  /** A Map of FDS-PROJECTS */
  private Map<Long, FdsProject> fdsProjects = null;

  /**
   * Creates a new instance of the FDS extracted from an FDS file.
   */
  public FDSImpl()
  {
    super();
    this.fdsProjects = new HashMap<Long, FdsProject>();
  }

  /**
   * Gets a FDS-PROJECT by its ID. The method retrieves a FDS-PROJECT by its ID.
   * 
   * @param pFdsProjectId
   *          The ID of the requested FDS-PROJECT
   * @return The FDS-PROJECT
   */
  public FdsProject getFdsProjectById(long pFdsProjectId)
  {
    // Returns null when no project has this ID.
    return this.fdsProjects.get(new Long(pFdsProjectId));
  }

  /**
   * Gets all FDS-PROJECTS. The method retrieves all FDS-PROJECTS as a Map.
   * 
   * @return The Map of FDS-PROJECTS
   */
  public Map<Long, FdsProject> getFdsProjects()
  {
    // The live map is returned, not a copy, so changes by callers alter this model.
    return this.fdsProjects;
  }

  /**
   * 
   * Adds a FDS-PROJECT.
   * 
   * @param pFdsProjectId
   *          ID of the FDS-PROJECT to add
   * @param pFdsProject
   *          The FDS-PROJECT to add
   */
  public void addFdsProject(long pFdsProjectId, FdsProject pFdsProject)
  {
    // An existing project with the same ID is replaced; the parser avoids this by reusing the
    // existing one.
    this.fdsProjects.put(new Long(pFdsProjectId), pFdsProject);
  }

}
