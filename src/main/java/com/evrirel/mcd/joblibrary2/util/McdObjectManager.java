package com.evrirel.mcd.joblibrary2.util;

import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDDbFlashSegment;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDDiagService;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDResult;
import asam.d.MCDValue;

import com.evrirel.mcd.joblibrary2.flash.FlashSegmentIterator;
import com.evrirel.mcd.joblibrary2.jobs.AbstractFlashJob;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

/**
 * Defines an interface for creating MCD objects whose resources are managed by an instance of an
 * implementation of this interface, so that they can be released individually or destroyed together
 * via cleanup().
 */
public interface McdObjectManager {

    /**
     * Destroys all non-destroyed managed MCD objects of this instance.
     */
    public abstract void cleanup();

    /**
     * @see MCDFactory#createDiagComPrimitive(MCDDbDiagComPrimitive dbDiagComPrimitive).
     *
     * @param  dbDiagComPrimitive  MCD representation of the the diagnostic communication primitive to create.
     *
     * @return Managed MCDDiagComPrimitive object.
     *
     * @throws MCDException
     */
    public abstract MCDDiagComPrimitive createManagedDiagComPrimitiveByDbObject(final MCDDbDiagComPrimitive dbDiagComPrimitive)
                                                                                throws MCDException;

    /**
     * @see MCDFactory#createDiagComPrimitive(String name).
     *
     * @param  pName  Name of the diagnostic communication primitive to create.
     *
     * @return Managed MCDDiagComPrimitive object.
     *
     * @throws MCDException
     */
    public abstract MCDDiagComPrimitive createManagedDiagComPrimitiveByName (final String pName) throws MCDException;

    /**
     * Creates a managed diagnostic communication primitive selected by its semantic attribute.
     *
     * @param  pSemanticAttribute  Semantic attribute of the diagnostic communication primitive to create.
     *
     * @return Managed MCDDiagComPrimitive object.
     *
     * @throws MCDException
     */
    public abstract MCDDiagComPrimitive createManagedDiagComPrimitiveBySemanticAttribute (final String pSemanticAttribute)
                                                                                          throws MCDException;

    /**
     * @see MCDFactory#createDiagComPrimitive(int type).
     *
     * @param  pType  Type of the diagnostic communication primitive to create.
     *
     * @return Managed MCDDiagComPrimitive object.
     *
     * @throws MCDException
     */
    public abstract MCDDiagComPrimitive createManagedDiagComPrimitiveByType (final int pType)
                                                                             throws MCDException;

    /**
     * Creates a managed dynamically defined diagnostic service of the given type and definition mode.
     *
     * @param  pType             Type of the diagnostic service-derived primitive to create.
     * @param  pDefinitionMode  Definition mode of the dynamically defined diagnostic service-derived primitive to create.
     *
     * @return Managed MCDDiagService object.
     *
     * @throws MCDException
     */
    public abstract MCDDiagService createManagedDynIdComPrimitiveByTypeAndDefinitionMode (final int    pType,
                                                                                          final String pDefinitionMode)
                                                                                          throws MCDException;

    /**
     * @see MCDFactory#createError(int errorCode, String errorText, int vendorErrorCode, String vendorErrorText, int severityCode)
     *
     * @param  pErrorCode         An integer error code bound to the error text.
     * @param  pErrorText         Human-readable error message describing the error.
     * @param  pVendorErrorCode   An integer vendor-specific error code bound to the error text.
     * @param  pVendorErrorText   Vendor-specific human-readable error message describing the error.
     * @param  pSeverityCode      Integer specifying the severity of the error.
     *
     * @return Managed MCDError object.
     *
     * @throws MCDException
     */
    public abstract  MCDError createManagedError (final int    pErrorCode,
                                                  final String pErrorText,
                                                  final int    pVendorErrorCode,
                                                  final String pVendorErrorText,
                                                  final int    pSeverityCode)
                                                  throws MCDException;


    /**
     * @see MCDFactory#createException(int failureCode, int errorCode, String errorText, int vendorErrorCode, String vendorErrorText, int severityCode)
     *
     * @param  pFailureCode       An integer failure code that is dependent on the type of the MCDException.
     * @param  pErrorCode         An integer error code bound to the error text.
     * @param  pErrorText         Human-readable error message describing the error.
     * @param  pVendorErrorCode   An integer vendor-specific error code bound to the error text.
     * @param  pVendorErrorText   Vendor-specific human-readable error message describing the error.
     * @param  pSeverityCode      Integer specifying the severity of the error.
     *
     * @return Managed MCDException object.
     *
     * @throws MCDException
     */
    public abstract MCDException createManagedException (final int    pFailureCode,
                                                         final int    pErrorCode,
                                                         final String pErrorText,
                                                         final int    pVendorErrorCode,
                                                         final String pVendorErrorText,
                                                         final int    pSeverityCode)
                                                         throws MCDException;

    /**
     * Returns a managed iterator for the given flash segment.
     *
     * @param logger       - logger used for logging info, warning and error messages
     * @param job          - a job that abstracts the specific flash job implementation
     * @param jobApi       - used for performing MCD runtime services
     * @param flashSegment - flash segment to iterate
     * @param flashBaseAddr - offset to be added to flash segment data addresses
     * @param fallbackMode - <code>true</code> if the fallback mechanism may be used, otherwise <code>false</code>
     *
     * @return A new flash segment iterator object.
     */
    public abstract FlashSegmentIterator createManagedFlashSegmentIterator ( final Logger                   logger,
                                                                             final AbstractFlashJob         job,
                                                                             final MCDJobApi                jobApi,
                                                                             final MCDDbFlashSegment        flashSegment,
                                                                             final long                     flashBaseAddr,
                                                                             final boolean                  fallbackMode);

    /**
     * Creates a managed MCDResult.
     *
     * @param  pResultType        An integer constant specifying the type of the MCDResult to create.
     * @param  pResultCode        An integer corresponding to the correlating MCDError's error code.
     * @param  pResultText        A human-readable error message corresponding to the correlating MCDError's error text.
     * @param  pVendorResultCode  An integer corresponding to the correlating MCDError's vendor error code.
     * @param  pVendorResultText  A human-readable, vendor-specific error message corresponding to the correlating MCDError's vendor error text.
     * @param  pSeverityCode      An integer specifying the severity of the respective MCDError.
     *
     * @return Managed MCDResult object.
     *
     * @throws MCDException
     */
    public abstract MCDResult createManagedResult (final int    pResultType,
                                                   final int    pResultCode,
                                                   final String pResultText,
                                                   final int    pVendorResultCode,
                                                   final String pVendorResultText,
                                                   final int    pSeverityCode)
                                                   throws MCDException;

    /**
     * @see MCDFactory#createValue(int type)
     *
     * @param  pValueType  Type of the MCDValue to create.
     *
     * @return Managed MCDValue object.
     *
     * @throws MCDException
     */
    public abstract MCDValue createManagedValue (final int pValueType)
                                                 throws MCDException;

    /**
     * Removes a single managed MCDDiagComPrimitive of the managed MCDDiagComPrimitive cache of an instance
     * of this class.
     *
     * @param pDiagComPrimitiveToRemove The MCDDiagComPrimitive that should be removed from the cache
     *
     * @throws MCDException
     */
    public abstract void removeManagedDiagComPrimitive (final MCDDiagComPrimitive pDiagComPrimitiveToRemove)
                                                        throws MCDException;

    /**
     * Removes a single managed FlashSegmentIterator of the managed FlashSegmentIterator cache of an instance
     * of this class.
     *
     * @param pFlashSegmentIteratorToRemove The FlashSegmentIterator that should be removed from the cache
     *
     * @throws MCDException
     */
    public abstract void removeManagedFlashSegmentIterator (final FlashSegmentIterator pFlashSegmentIteratorToRemove)
                                                            throws MCDException;

    /**
     * Destroys a managed MCDError and removes it from the managed MCDError object cache of this instance.
     *
     * @param  pError  MCDError to release/destroy.
     *
     * @throws MCDException
     */
    public abstract void releaseManagedError (final MCDError pError)
                                              throws MCDException;

    /**
     * Destroys a managed MCDException and removes it from the managed MCDException object cache of this instance.
     *
     * @param  pException  MCDException to release/destroy.
     *
     * @throws MCDException
     */
    public abstract void releaseManagedException (final MCDException pException)
                                                  throws MCDException;

    /**
     * Destroys a managed MCDResult and removes it from the managed MCDResult object cache of this instance.
     *
     * @param  pResult  MCDResult to release/destroy.
     *
     * @throws MCDException
     */
    public abstract void releaseManagedResult (final MCDResult pResult)
                                               throws MCDException ;

    /**
     * Destroys a managed MCDValue and removes it from the managed value object cache of this instance.
     *
     * @param  pValue  MCDValue to release/destroy.
     *
     * @throws MCDException
     */
    public abstract void releaseManagedValue (final MCDValue pValue)
                                              throws MCDException;
}
