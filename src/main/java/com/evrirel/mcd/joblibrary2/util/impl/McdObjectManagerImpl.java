/*
 * Keeps a record of every MCD object created through it, so that a job can hand them all back in
 * one call. Each create method gets the object from the MCD side and appends it to the vector for
 * its kind: errors, exceptions and values come from the job API, results from the job, and diag
 * com primitives from the logical link. Flash segment iterators are built here, and a flag chooses
 * the legacy class or the standard one. The single release and remove methods act only on objects
 * still held in their vector. cleanup empties every vector and logs an MCDException on one object
 * as a warning without stopping the rest.
 */
package com.evrirel.mcd.joblibrary2.util.impl;

import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDDbFlashSegment;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDDiagService;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDJob;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDResult;
import asam.d.MCDValue;

import com.evrirel.mcd.joblibrary2.flash.FlashSegmentIterator;
import com.evrirel.mcd.joblibrary2.flash.impl.FlashSegmentIteratorImpl;
import com.evrirel.mcd.joblibrary2.flash.impl.FlashSegmentIteratorLegacyImpl;
import com.evrirel.mcd.joblibrary2.jobs.AbstractFlashJob;
import com.evrirel.mcd.joblibrary2.util.McdObjectManager;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

import java.util.Vector;

/**
 * The {@link com.evrirel.mcd.joblibrary2.util.McdObjectManager} for controlled creation and destruction of
 * MCD objects.
 */
public class McdObjectManagerImpl implements McdObjectManager {

    /**
     * Handle used only to create and release results.
     */
    protected MCDJob job;
    /**
     * Handle used to create and release errors, exceptions and values.
     */
    protected MCDJobApi jobApi;
    /**
     * Handle used to create and remove diag com primitives, including the dyn id primitives.
     */
    protected MCDLogicalLink logicalLink;

    /**
     * Each vector holds, in creation order, the objects of its kind that were created here and not
     * yet released or removed. The cleanup loops work from index 0, so objects go back in the
     * order they were made.
     */
    protected Vector<MCDDiagComPrimitive> managedDiagComPrimitives;
    protected Vector<MCDError> managedErrors;
    protected Vector<MCDException> managedExceptions;
    protected Vector<FlashSegmentIterator> managedFlashSegmentIterators;
    protected Vector<MCDResult> managedResults;
    protected Vector<MCDValue> managedValues;

    /**
     * Used for this manager's own trace, debug and warning output. Iterators instead get the
     * logger passed to createManagedFlashSegmentIterator.
     */
    private Logger logger;

    /**
     * Creates a new instance.
     *
     * @param pLogger {@link Logger}, used for logging purposes
     * @param pJobApi {@link MCDJobApi} handle
     * @param pLogicalLink {@link MCDLogicalLink} handle
     * @param pJob {@link MCDJob} handle
     */
    public McdObjectManagerImpl(Logger pLogger, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDJob pJob) {
        super();

        logger = pLogger;

        logicalLink = pLogicalLink;
        jobApi = pJobApi;
        job = pJob;

        // All six vectors start empty, so a cleanup right after construction only logs and makes
        // no MCD calls.
        managedErrors = new Vector<MCDError>();
        managedDiagComPrimitives = new Vector<MCDDiagComPrimitive>();
        managedExceptions = new Vector<MCDException>();
        managedFlashSegmentIterators = new Vector<FlashSegmentIterator>();
        managedResults = new Vector<MCDResult>();
        managedValues = new Vector<MCDValue>();
    }

    /**
     * Removes flash segment iterators first and then diag com primitives, then releases results,
     * values, exceptions and errors in that order. Reordering these calls changes the order in
     * which the MCD side sees the objects go. Afterwards every vector is empty unless something
     * other than an MCDException was thrown, and the manager can go on creating and tracking new
     * objects.
     */
    @Override
    public void cleanup() {
        logger.trace("Entering cleanup().");

        removeAllManagedFlashSegmentIterators();
        removeAllManagedDiagComPrimitives();

        releaseAllManagedResults();
        releaseAllManagedValues();
        releaseAllManagedExceptions();
        releaseAllManagedErrors();

        logger.trace("Leaving cleanup().");
    }

    /**
     * The error is recorded only if createError returns without throwing, so a failed creation
     * leaves nothing to release later.
     */
    @Override
    public MCDError createManagedError(int pCode, String pCodeDescription, int pVendorCode, String pVendorCodeDescription,
            int pSeverity) throws MCDException {

        MCDError mcdError = null;

        logger.trace("Entering createManagedError(...).");

        mcdError = jobApi.createError(pCode, pCodeDescription, pVendorCode, pVendorCodeDescription, pSeverity);
        managedErrors.addElement(mcdError);

        logger.trace("Leaving createManagedError(...).");

        return mcdError;
    }

    /**
     * Creates the primitive on the logical link from its database object and records it, so that
     * removeManagedDiagComPrimitive or cleanup can remove it later.
     */
    @Override
    public MCDDiagComPrimitive createManagedDiagComPrimitiveByDbObject(MCDDbDiagComPrimitive pDbDiagComPrimitive)
            throws MCDException {

        MCDDiagComPrimitive mcdDiagComPrimitive = null;

        logger.trace("Entering createManagedDiagComPrimitiveByDbObject(...).");

        mcdDiagComPrimitive = logicalLink.createDiagComPrimitiveByDbObject(pDbDiagComPrimitive);
        managedDiagComPrimitives.addElement(mcdDiagComPrimitive);

        logger.trace("Leaving createManagedDiagComPrimitiveByDbObject(...).");

        return mcdDiagComPrimitive;
    }

    /**
     * Same pattern by name: an MCDException from the link propagates to the caller and nothing is
     * recorded.
     */
    @Override
    public MCDDiagComPrimitive createManagedDiagComPrimitiveByName(String pName) throws MCDException {

        MCDDiagComPrimitive mcdDiagComPrimitive = null;

        logger.trace("Entering createManagedDiagComPrimitiveByName(...).");

        mcdDiagComPrimitive = logicalLink.createDiagComPrimitiveByName(pName);
        managedDiagComPrimitives.addElement(mcdDiagComPrimitive);

        logger.trace("Leaving createManagedDiagComPrimitiveByName(...).");

        return mcdDiagComPrimitive;
    }

    /**
     * Same pattern, with the primitive chosen by its semantic attribute on the logical link.
     */
    @Override
    public MCDDiagComPrimitive createManagedDiagComPrimitiveBySemanticAttribute(String pSemantic) throws MCDException {

        MCDDiagComPrimitive mcdDiagComPrimitive = null;

        logger.trace("Entering createManagedDiagComPrimitiveBySemanticAttribute(...).");

        mcdDiagComPrimitive = logicalLink.createDiagComPrimitiveBySemanticAttribute(pSemantic);
        managedDiagComPrimitives.addElement(mcdDiagComPrimitive);

        logger.trace("Leaving createManagedDiagComPrimitiveBySemanticAttribute(...).");

        return mcdDiagComPrimitive;
    }

    /**
     * Same pattern, with pType passed unchanged to the logical link.
     */
    @Override
    public MCDDiagComPrimitive createManagedDiagComPrimitiveByType(int pType) throws MCDException {

        MCDDiagComPrimitive mcdDiagComPrimitive = null;

        logger.trace("Entering createManagedDiagComPrimitiveByType(...).");

        mcdDiagComPrimitive = logicalLink.createDiagComPrimitiveByType(pType);
        managedDiagComPrimitives.addElement(mcdDiagComPrimitive);

        logger.trace("Leaving createManagedDiagComPrimitiveByType(...).");

        return mcdDiagComPrimitive;
    }

    /**
     * The returned MCDDiagService is stored with the other diag com primitives, so cleanup removes
     * it through logicalLink.removeDiagComPrimitive just like them.
     */
    @Override
    public MCDDiagService createManagedDynIdComPrimitiveByTypeAndDefinitionMode(int pType, String pDefinitionMode)
            throws MCDException {

        MCDDiagService mcdDiagService = null;

        logger.trace("Entering createManagedDynIdComPrimitiveByTypeAndDefinitionMode(...).");

        mcdDiagService = logicalLink.createDynIdComPrimitiveByTypeAndDefinitionMode(pType, pDefinitionMode);
        managedDiagComPrimitives.addElement(mcdDiagService);

        logger.trace("Leaving createManagedDynIdComPrimitiveByTypeAndDefinitionMode(...).");

        return mcdDiagService;
    }

    /**
     * The exception object is created through the job API and returned, not thrown. It stays
     * recorded until releaseManagedException or cleanup releases it.
     */
    @Override
    public MCDException createManagedException(int pType, int pCode, String pCodeDescription, int pVendorCode,
            String pVendorCodeDescription, int pSeverity) throws MCDException {

        MCDException mcdException = null;

        logger.trace("Entering createManagedException(...).");

        mcdException = jobApi.createException(pType, pCode, pCodeDescription, pVendorCode, pVendorCodeDescription,
                pSeverity);
        managedExceptions.addElement(mcdException);

        logger.trace("Leaving createManagedException(...).");

        return mcdException;
    }

    /**
     * Throws no MCDException, because the iterator is built here from the given logger, job API,
     * segment and chunk size rather than from this manager's own handles. pCreateLegacyIterator
     * set to true selects FlashSegmentIteratorLegacyImpl and false selects
     * FlashSegmentIteratorImpl. Either kind is later removed by calling its own remove().
     */
    @Override
    public FlashSegmentIterator createManagedFlashSegmentIterator(Logger pLogger, AbstractFlashJob pFlashJob,
            MCDJobApi pJobApi,
            MCDDbFlashSegment pDbFlashSegment, long pSizeOfDataChunks, boolean pCreateLegacyIterator) {

        FlashSegmentIterator flashSegmentIterator = null;

        logger.trace("Entering createManagedFlashSegmentIterator(...).");

        if (pCreateLegacyIterator) {
            flashSegmentIterator = new FlashSegmentIteratorLegacyImpl(pLogger, pFlashJob, pJobApi,
                    pDbFlashSegment, pSizeOfDataChunks);
        } else {
            flashSegmentIterator = new FlashSegmentIteratorImpl(pLogger, pFlashJob, pJobApi,
                    pDbFlashSegment, pSizeOfDataChunks);
        }

        managedFlashSegmentIterators.add(flashSegmentIterator);

        logger.trace("Leaving createManagedFlashSegmentIterator(...).");

        return flashSegmentIterator;
    }

    /**
     * Results are the only kind created on the job handle rather than the job API, so they must be
     * released through job.releaseResult.
     */
    @Override
    public MCDResult createManagedResult(int pResultType, int pCode, String pCodeDescription, int pVendorCode,
            String pVendorCodeDescription, int pSeverity) throws MCDException {

        MCDResult mcdResult = null;

        logger.trace("Entering createManagedResult(...).");

        mcdResult = job.createResult(pResultType, pCode, pCodeDescription, pVendorCode, pVendorCodeDescription,
                pSeverity);
        managedResults.addElement(mcdResult);

        logger.trace("Leaving createManagedResult(...).");

        return mcdResult;
    }

    /**
     * pDataType is passed unchanged to createValue, and the new value is recorded for release
     * through the job API.
     */
    @Override
    public MCDValue createManagedValue(int pDataType) throws MCDException {

        MCDValue mcdValue = null;

        logger.trace("Entering createManagedValue(...).");

        mcdValue = jobApi.createValue(pDataType);
        managedValues.addElement(mcdValue);

        logger.trace("Leaving createManagedValue(...).");

        return mcdValue;
    }

    /**
     * Releases all managed MCDErrors.
     */
    private void releaseAllManagedErrors() {

        MCDError currentError = null;

        logger.trace("Entering releaseAllManagedErrors().");

        // The emptiness check is needed because the do-while runs its body once before testing,
        // and firstElement throws NoSuchElementException on an empty vector.
        if (!managedErrors.isEmpty()) {
            logger.debug("Releasing " + managedErrors.size() + " error(s).");
            do {
                currentError = managedErrors.firstElement();
                try {
                    jobApi.releaseError(currentError);
                } catch (MCDException mcde) {
                    logger.warn("Error occured while releasing MCDError. The provided error was either NOT managed" //$NON-NLS-1$
                            + " or has already been released before!"); //$NON-NLS-1$
                }
                // The entry is dropped outside the try, so the vector shrinks by one on every pass
                // whether or not the release threw an MCDException. For example, with three errors
                // where the second release fails, one warning is logged and all three entries are
                // gone.
                managedErrors.remove(0);
            } while (managedErrors.size() > 0);
        }

        logger.trace("Leaving releaseAllManagedErrors().");
    }

    /**
     * Releases all managed MCDExceptions.
     */
    private void releaseAllManagedExceptions() {

        MCDException currentException = null;

        logger.trace("Entering releaseAllManagedExceptions().");

        // Same front-first loop as for errors: an exception that fails to release is still dropped
        // from the vector after the warning.
        if (!managedExceptions.isEmpty()) {
            logger.debug("Releasing " + managedExceptions.size() + " exception(s).");
            do {
                currentException = managedExceptions.firstElement();
                try {
                    jobApi.releaseException(currentException);
                } catch (MCDException mcde) {
                    logger.warn(
                            "Error occured while releasing MCDException. The provided exception was either NOT managed" //$NON-NLS-1$
                                    + " or has already been released before!"); //$NON-NLS-1$
                }
                managedExceptions.remove(0);
            } while (managedExceptions.size() > 0);
        }

        logger.trace("Leaving releaseAllManagedExceptions().");
    }

    /**
     * Releases all managed MCDResults.
     */
    private void releaseAllManagedResults() {

        MCDResult currentResult = null;

        logger.trace("Entering releaseAllManagedResults().");

        // Same front-first loop, but results go back through the job handle rather than the job
        // API.
        if (!managedResults.isEmpty()) {
            logger.debug("Releasing " + managedResults.size() + " result(s).");
            do {
                currentResult = managedResults.firstElement();
                try {
                    job.releaseResult(currentResult);
                } catch (MCDException mcde) {
                    logger.warn("Error occured while releasing MCDResult. The provided result was either NOT managed" //$NON-NLS-1$
                            + " or has already been released before!"); //$NON-NLS-1$
                }
                managedResults.remove(0);
            } while (managedResults.size() > 0);
        }

        logger.trace("Leaving releaseAllManagedResults().");
    }

    /**
     * Releases all managed MCDValues.
     */
    private void releaseAllManagedValues() {

        MCDValue currentValue = null;

        logger.trace("Entering releaseAllManagedValues().");

        // Same front-first loop through the job API: the count logged here is the number of
        // release attempts, not the number that succeeded.
        if (!managedValues.isEmpty()) {
            logger.debug("Releasing " + managedValues.size() + " value(s).");
            do {
                currentValue = managedValues.firstElement();
                try {
                    jobApi.releaseValue(currentValue);
                } catch (MCDException mcde) {
                    logger.warn("Error occured while releasing MCDValue. The provided value was either NOT managed" //$NON-NLS-1$
                            + " or has already been released before!"); //$NON-NLS-1$
                }
                managedValues.remove(0);
            } while (managedValues.size() > 0);
        }

        logger.trace("Leaving releaseAllManagedValues().");
    }

    /**
     * Removes all managed MCDDiagComPrimitive objects.
     */
    private void removeAllManagedDiagComPrimitives() {

        MCDDiagComPrimitive currentDiagComPrimitive = null;

        logger.trace("Entering removeAllManagedDiagComPrimitives().");

        // Same front-first loop on the logical link. This runs after the iterators have been
        // removed in cleanup.
        if (!managedDiagComPrimitives.isEmpty()) {
            logger.debug("Removing " + managedDiagComPrimitives.size() + " diagComPrimitive(s).");
            do {
                currentDiagComPrimitive = managedDiagComPrimitives.firstElement();
                try {
                    logicalLink.removeDiagComPrimitive(currentDiagComPrimitive);
                } catch (MCDException mcde) {
                    logger.warn(
                            "Error occured while removing MCDDiagComPrimitive. The provided diagComPrimitive was either NOT managed" //$NON-NLS-1$
                                    + " or has already been removed before!"); //$NON-NLS-1$
                }
                managedDiagComPrimitives.remove(0);
            } while (managedDiagComPrimitives.size() > 0);
        }

        logger.trace("Leaving removeAllManagedDiagComPrimitives().");
    }

    /**
     * Removes all managed {@link FlashSegmentIterator} instances.
     */
    private void removeAllManagedFlashSegmentIterators() {

        FlashSegmentIterator currentFlashSegmentIterator = null;

        logger.trace("Entering removeAllManagedFlashSegmentIterators().");

        if (!managedFlashSegmentIterators.isEmpty()) {
            logger.debug("Removing " + managedFlashSegmentIterators.size() + " flash segment iterator(s).");
            do {
                currentFlashSegmentIterator = managedFlashSegmentIterators.firstElement();
                try {
                    // The iterator removes itself, and the manager only drops its reference
                    // afterwards.
                    currentFlashSegmentIterator.remove();
                } catch (MCDException mcde) {
                    logger.warn(
                            "Error occured while removing FlashSegmentIterator. The provided flash segment iterator was either NOT managed" //$NON-NLS-1$
                                    + " or has already been removed before!"); //$NON-NLS-1$
                }
                managedFlashSegmentIterators.remove(0);
            } while (managedFlashSegmentIterators.size() > 0);
        }

        logger.trace("Leaving removeAllManagedFlashSegmentIterators().");
    }

    /**
     * Membership is checked with Vector.contains, which uses equals, and an object that is not
     * held only gets a warning, not an exception. The link removal runs before the entry is
     * dropped, so if it throws an MCDException the primitive stays recorded and a later cleanup
     * tries again.
     */
    @Override
    public void removeManagedDiagComPrimitive(MCDDiagComPrimitive pDiagComPrimitive) throws MCDException {

        logger.trace("Entering removeManagedDiagComPrimitive(...).");

        if (!managedDiagComPrimitives.contains(pDiagComPrimitive)) {
            logger.warn(
                    "The provided diagComPrimitive is either NOT managed or has already been removed before!");
        } else {
            logicalLink.removeDiagComPrimitive(pDiagComPrimitive);
            managedDiagComPrimitives.removeElement(pDiagComPrimitive);
        }

        logger.trace("Leaving removeManagedDiagComPrimitive(...).");
    }

    /**
     * Same check-then-remove order: if the iterator's remove() throws, the iterator stays in the
     * vector for cleanup.
     */
    @Override
    public void removeManagedFlashSegmentIterator(FlashSegmentIterator pFlashSegmentIterator) throws MCDException {

        logger.trace("Entering removeManagedFlashSegmentIterator(...).");

        if (!managedFlashSegmentIterators.contains(pFlashSegmentIterator)) {
            logger.warn(
                    "The provided flashSegmentIterator is either NOT managed or has already been removed before!");
        } else {
            pFlashSegmentIterator.remove();
            managedFlashSegmentIterators.removeElement(pFlashSegmentIterator);
        }

        logger.trace("Leaving removeManagedFlashSegmentIterator(...).");
    }

    /**
     * An unknown or already released error is only logged. A failing releaseError leaves the error
     * recorded.
     */
    @Override
    public void releaseManagedError(MCDError pError) throws MCDException {

        logger.trace("Entering releaseManagedError(...).");

        if (!managedErrors.contains(pError)) {
            logger.warn("The provided error is either NOT managed or has already been released before!");
        } else {
            jobApi.releaseError(pError);
            managedErrors.removeElement(pError);
        }

        logger.trace("Leaving releaseManagedError(...).");
    }

    /**
     * Same rule for exceptions: an entry is dropped only after releaseException succeeds.
     */
    @Override
    public void releaseManagedException(MCDException pException) throws MCDException {

        logger.trace("Entering releaseManagedException(...).");

        if (!managedExceptions.contains(pException)) {
            logger.warn("The provided exception is either NOT managed or has already been released before!");
        } else {
            jobApi.releaseException(pException);
            managedExceptions.removeElement(pException);
        }

        logger.trace("Leaving releaseManagedException(...).");
    }

    /**
     * Same rule, with the release going through the job handle, because results were created
     * there.
     */
    @Override
    public void releaseManagedResult(MCDResult pResult) throws MCDException {

        logger.trace("Entering releaseManagedResult(...).");

        if (!managedResults.contains(pResult)) {
            logger.warn("The provided result is either NOT managed or has already been released before!");
        } else {
            job.releaseResult(pResult);
            managedResults.removeElement(pResult);
        }

        logger.trace("Leaving releaseManagedResult(...).");
    }

    /**
     * Same rule for values: an entry is dropped only after releaseValue returns without throwing.
     */
    @Override
    public void releaseManagedValue(MCDValue pValue) throws MCDException {

        logger.trace("Entering releaseManagedValue(...).");

        if (!managedValues.contains(pValue)) {
            logger.warn("The provided value is either NOT managed or has already been released before!");
        } else {
            jobApi.releaseValue(pValue);
            managedValues.removeElement(pValue);
        }

        logger.trace("Leaving releaseManagedValue(...).");
    }

}
