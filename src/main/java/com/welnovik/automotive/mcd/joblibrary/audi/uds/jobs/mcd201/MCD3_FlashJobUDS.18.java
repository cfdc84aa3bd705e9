package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbFlashSegment;
import asam.d.MCDDbRequestParameter;
import asam.d.MCDException;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResult;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.flash.FlashSegmentIterator;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractFlashJobImpl;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

public class MCD3_FlashJobUDS extends AbstractFlashJobImpl  {

    /** indicator to flag if block size control should be applied in DoIP environment */
    protected boolean isDoipBlockSizeControlEnabled = false;


    /** database flash segments, indexed by flash data block and segment */
    protected MCDDbFlashSegment[][] dbFlashSegment = null;
    /** size of overall data to be flashed (sum of size of all flash segments) */
    protected long sizeOfDbFlashSession = 0;


    /** total number of bytes to transfer over diagnostic bus */
    protected long totalNumberOfBytesToTransfer = 0;
    /** total number of bytes already transferred over diagnostic bus */
    protected long totalNumberOfBytesTransferred = 0;


    /** subset of protocol parameters of currently active protocol parameter set */
    protected MCDRequestParameters protocolParameters = null;

    /** maximum block size of underlying transport layer */
    protected long maximumBlockSizeTransportLayer = 0;
    /** currently processed data block of flash download */
    protected int currentFlashDataBlock = 0;
    /** currently processed data segment of data block of flash download */
    protected int currentFlashSegment = 0;
    /** flash segment iterator */
    protected FlashSegmentIterator flashSegmentIterator = null;

    /** netto max number of block length of current download (without service ID and block sequence counter) */
    protected long currentMaxNumberOfBlockLength = 0;
    /** number of currently processed data chunk */
    protected int currentDataChunk = 0;
    /** current block sequence counter of transfer data requests */
    protected byte currentBlockSequenceCounter = 0;
    /** number of repetitions of the current transfer data request */
    protected int numberOfTransferDataRepetitions = 0;

    /** type of UFS server; "Embedded" selects a different flash progress scaling */
    protected String ufsServerType = null;


    /**
     * handles positive response of service request download
     * @param pResponseParameters parameters of response
     * @param pResponsePdu response message
     * @return JobStatus holding error information
     */
    protected JobStatus handlePositiveServiceResponseRequestDownload(final MCDResponseParameters pResponseParameters, final byte[] pResponsePdu) {

        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        byte responseLengthFormatIdentifier = 0;
        byte[] responseCurrentMaxNumberOfBlockLength = null;

        // temporary variables
        String responseMessageString = null;

        logger.trace("Entering handlePositiveServiceResponseRequestDownload(...).");

        //******************************************
        // Process parameters of response
        //******************************************

        // get MCDResponseParameter: lengthFormatIdentifier
        try {
            // The value is narrowed to a byte. Only the low eight bits of the UINT32 are kept,
            // which is enough for the identifier sizes compared below.
            responseLengthFormatIdentifier = (byte) pResponseParameters.getItemByName("Param_LengtFormaIdent").getValue().getUint32();
        } catch (MCDException mcde) {
            logger.error("Error getting length format identifier (Param_LengtFormaIdent)." );
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // handle MCD 2.0.0/2.0.2 interface difference
        if (isMcd20002Interface)  {
            // On the MCD 2.0.0/2.0.2 interface the length format identifier arrives as a bit
            // count, so it is turned into bytes here; for example 32 becomes 4, while a value such
            // as 12 ends the job with ERROR.
            if (responseLengthFormatIdentifier % 8 == 0) {
                responseLengthFormatIdentifier /= 8;
            } else {
                logger.error("Error calculating byte length of lengthFormatIdentifier with bit length " + responseLengthFormatIdentifier + " ( *NOT* a multiple of 8 )!");
                return JobStatus.ERROR;
            }
        }

        // get MCDResponseParameter: currentMaxNumberOfBlockLength
        try {
            responseCurrentMaxNumberOfBlockLength = pResponseParameters.getItemByName("Param_MaxNumbeOfBlockLengt").getValue().getBytefield();
        } catch (MCDException mcde) {
            logger.error("Error getting currentMaxNumberOfBlockLength (Param_MaxNumbeOfBlockLengt)." );
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // check byte size of response currentMaxNumberOfBlockLength with length format identifier
        if (responseCurrentMaxNumberOfBlockLength.length != responseLengthFormatIdentifier) {
            logger.error("Byte size of currentMaxNumberOfBlockLength (" + responseCurrentMaxNumberOfBlockLength.length + ") does NOT match length format identifier (" + responseLengthFormatIdentifier + ")." );
            return JobStatus.FORMAT_IDENTIFIER_MISMATCH;
        }

        //******************************************
        // Cache parameters and configure processing
        //******************************************

        // cache currentMaxNumberOfBlockLength
        currentMaxNumberOfBlockLength = Conversions.byteArray2Long(responseCurrentMaxNumberOfBlockLength);
        // The length granted by the ECU is capped at the transport layer block size, so that no
        // transfer data request is larger than the transport layer can carry. For example, a
        // granted 4095 with a transport limit of 4000 becomes 4000.
        if (currentMaxNumberOfBlockLength > maximumBlockSizeTransportLayer) {
            logger.info("currentMaxNumberOfBlockLength ("+ currentMaxNumberOfBlockLength + ") exceeds maximum block size of underlying transport layer (" + maximumBlockSizeTransportLayer + " bytes)!" );
            logger.info("Limiting currentMaxNumberOfBlockLength to " + maximumBlockSizeTransportLayer + " bytes." );
            currentMaxNumberOfBlockLength = maximumBlockSizeTransportLayer;
        } else {
            logger.info("currentMaxNumberOfBlockLength is: " + currentMaxNumberOfBlockLength + " bytes." );
        }

        // subtract one byte for service ID and one byte for block sequence counter in request
        currentMaxNumberOfBlockLength -= 1 + 1;

        // check currentMaxNumberOfBlockLength for minimum length
        if (currentMaxNumberOfBlockLength < 1) {
            logger.error("Netto value of currentMaxNumberOfBlockLength (" + currentMaxNumberOfBlockLength + ") MUST be at least 1 byte." );
            currentJobStatus = JobStatus.INVALID_MAX_NUMBER_OF_BLOCK_LENGTH;
        }

        // create new segment processor
        logMemoryUsage();
        try {
            // 20971520 bytes is 20 MiB. Only sessions larger than this on an MCD 3.0.0 interface
            // use the native iterator without internal buffering; every other case passes true and
            // buffers internally.
            if ( (isMcd300Interface) && (sizeOfDbFlashSession > 20971520) ) {
                logger.debug("Using native MCD 3.0.0 flash segment iterator." );
                // The iterator reads from the segment chosen by currentFlashDataBlock and
                // currentFlashSegment, so both indices must point to the segment whose download
                // was just requested.
                flashSegmentIterator = mcdObjectManager.createManagedFlashSegmentIterator(
                        logger, this, jobApi, dbFlashSegment[currentFlashDataBlock][currentFlashSegment], currentMaxNumberOfBlockLength, false );
            } else {
                logger.debug("Using legacy flash segment iterator with internal buffering." );
                flashSegmentIterator = mcdObjectManager.createManagedFlashSegmentIterator(
                        logger, this, jobApi, dbFlashSegment[currentFlashDataBlock][currentFlashSegment], currentMaxNumberOfBlockLength, true );
            }
            // A failure in either creation or initialize returns EXCEPTION_CAUGHT at once. In that
            // case the chunk counter and the DoIP flag below keep their old values.
            flashSegmentIterator.initialize();
        } catch (MCDException mcde) {
            logger.error("Error creating flash segment iterator for current flash segment." );
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        logMemoryUsage();

        // reset data chunk counter
        currentDataChunk = 0;

        // check protocol stack for DoIP-UDS
        if ( (protocolStack == ProtocolStack.UDS_ON_IP) ||
             (protocolStack == ProtocolStack.UDS_ON_IP_ECU) ||
             (protocolStack == ProtocolStack.UDS_ON_IP_OBDC) ) {
            // This flag is set only for the DoIP UDS stacks. It is cleared again after the first
            // positive transfer data response, so it covers the first transfer of each segment.
            isDoipBlockSizeControlEnabled = true;
        }

        //******************************************
        // Process response message
        //******************************************

        // check for unexpected additional response parameters
        if (pResponsePdu.length > (2 + (responseLengthFormatIdentifier))) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString );
        }

        logger.trace("Leaving handlePositiveServiceResponseRequestDownload(...).");
        return currentJobStatus;
    }

    /**
     * handles positive response of service transfer data
     * @param pRequestParameters parameters of request
     * @param pRequestPdu request message
     * @param pResponseParameters parameters of response
     * @param pResponsePdu response message
     * @return JobStatus holding error information
     */
    protected JobStatus handlePositiveServiceResponseTransferData(MCDRequestParameters pRequestParameters, final byte[] pRequestPdu, MCDResponseParameters pResponseParameters, final byte[] pResponsePdu) {

        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        byte blockSequenceCounterRequest = 0;
        byte blockSequenceCounterResponse = 0;
        int transferRequestParameterRecordLength = 0;

        // temporary variables
        String responseMessageString = null;

        logger.trace("Entering handlePositiveServiceResponseTransferData(...).");

        // get MCDRequestParameter: blockSequenceCounter
        try {
            // Both counters are narrowed to a byte before comparing, so only their low eight bits
            // take part in the match.
            blockSequenceCounterRequest = (byte) pRequestParameters.getItemByName("Param_BlockSequeCount").getValue().getUint32();
        } catch (MCDException mcde) {
            logger.error("Error getting block sequence counter of request (Param_BlockSequeCount)." );
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // get MCDResponseParameter: blockSequenceCounter
        try {
            blockSequenceCounterResponse = (byte) pResponseParameters.getItemByName("Param_BlockSequeCount").getValue().getUint32();
        } catch (MCDException mcde) {
            logger.error("Error getting block sequence counter of response (Param_BlockSequeCount)." );
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // check block sequence counter
        if (blockSequenceCounterResponse != blockSequenceCounterRequest) {
            logger.error("blockSequenceCounter of response does NOT match request: " + blockSequenceCounterRequest + " / " + blockSequenceCounterResponse );
            return JobStatus.BLOCK_SEQUENCE_COUNTER_MISMATCH;
        }

        // check protocol stack for DoIP-UDS
        if ( (protocolStack == ProtocolStack.UDS_ON_IP) ||
             (protocolStack == ProtocolStack.UDS_ON_IP_ECU) ||
             (protocolStack == ProtocolStack.UDS_ON_IP_OBDC) ) {
            // This clears the DoIP block size control that was enabled by the request download
            // response for the first transfer of the segment.
            isDoipBlockSizeControlEnabled = false;
        }

        //******************************************
        // Process response message
        //******************************************

        // update total number of bytes transferred
        transferRequestParameterRecordLength = pRequestPdu.length - (1 + 1);
        totalNumberOfBytesTransferred += transferRequestParameterRecordLength;

        // increment block sequence counter and data chunk counter
        currentBlockSequenceCounter++;
        // The counter wraps by taking the remainder of 0xFF, not by byte overflow. After 254 it
        // returns to 0 instead of reaching 255.
        currentBlockSequenceCounter %= 0xFF;
        currentDataChunk++;
        // A successful response clears the repetition count, so retries are counted per chunk.
        numberOfTransferDataRepetitions = 0;

        logger.debug("totalNumberOfBytesTransferred: " + totalNumberOfBytesTransferred );
        logger.debug("totalNumberOfBytesToTransfer: " + totalNumberOfBytesToTransfer );
        // Progress starts at 10 and spans 80 points for an "Embedded" UFS server and 60 points
        // otherwise. For example, with half the bytes sent it is 50 or 40. The product is computed
        // in long before dividing, so large byte counts keep their precision.
        // totalNumberOfBytesToTransfer must be non-zero here.
        if ("Embedded".equals(ufsServerType)) {
            setJobProgress( 10 + (totalNumberOfBytesTransferred * 80 / totalNumberOfBytesToTransfer) );
        } else {
            setJobProgress( 10 + (totalNumberOfBytesTransferred * 60 / totalNumberOfBytesToTransfer) );
        }

        // check for unexpected additional response parameters
        if (pResponsePdu.length > (1 + 1)) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString );
        }

        logger.trace("Leaving handlePositiveServiceResponseTransferData(...).");
        return currentJobStatus;
    }

    /**
     * handles positive response of service request transfer exit
     * @param pResponsePdu response message
     * @return JobStatus holding error information
     */
    protected JobStatus handlePositiveServiceResponseRequestTransferExit(final byte[] pResponsePdu) {

        JobStatus currentJobStatus = JobStatus.NO_ERROR;

        // temporary variables
        String responseMessageString = null;

        logger.trace("Entering handlePositiveServiceResponseRequestTransferExit(...).");

        // check for unexpected additional response parameters
        if (pResponsePdu.length > 1) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString );
        }

        logger.trace("Leaving handlePositiveServiceResponseRequestTransferExit(...).");
        return currentJobStatus;
    }

    /**
     * handles positive response of service control DTC setting
     * @param pRequestParameters parameters of request
     * @param pResponseParameters parameters of response
     * @param pResponsePdu response message
     * @return JobStatus holding error information
     */
    protected JobStatus handlePositiveServiceResponseControlDTCSetting(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, final byte[] pResponsePdu) {

        JobStatus currentJobStatus = JobStatus.NO_ERROR;

        // temporary variables
        String responseMessageString = null;

        logger.trace("Entering handlePositiveServiceResponseControlDTCSetting(...).");

        //******************************************
        // Process response message
        //******************************************

        // check for unexpected additional response parameters
        if (pResponsePdu.length > (1 + 1)) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString );
        }

        logger.trace("Leaving handlePositiveServiceResponseControlDTCSetting(...).");
        return currentJobStatus;
    }

    /**
     * gets value of protocol parameter
     * @param pProtocolParameterSet MCDProtocolParameterSet
     * @param pComParamName SHORT-NAME of protocol parameter
     * @return String holding value of protocol parameter
     * @throws MCDException
     */
    protected String getProtocolParameterString(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) throws MCDException {
        MCDValue mcdValue = null;
        String value = null;

        logger.trace("Entering getProtocolParameterString(...).");

        // get MCDValue
        try {
            mcdValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
        } catch (MCDException mcde) {
            logger.debug("Error getting MCDValue of protocol parameter \""+ pComParamName + "\"." );
            throw mcde;
        }

        // get value as STRING
        try {
            value = mcdValue.getValueAsString();
        } catch (MCDException mcde) {
            logger.debug("Error getting UNICODE2STRING value of protocol parameter \"" + pComParamName + "\"." );
            throw mcde;
        }

        logger.trace("Leaving getProtocolParameterString(...).");
        return value;
    }

    /**
     * gets value of protocol parameter
     * @param pProtocolParameterSet MCDProtocolParameterSet
     * @param pComParamName SHORT-NAME of protocol parameter
     * @return long holding value of protocol parameter
     * @throws MCDException
     */
    protected long getProtocolParameterUint32(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) throws MCDException {
        MCDValue mcdValue = null;
        long value = -1L;

        logger.trace("Entering getProtocolParameterUint32(...).");

        // get MCDValue
        try {
            mcdValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
        } catch (MCDException mcde) {
            logger.debug("Error getting MCDValue of protocol parameter \"" + pComParamName + "\"." );
            throw mcde;
        }

        // get UINT32 value
        try {
            value = mcdValue.getUint32();
        } catch (MCDException mcde) {
            logger.debug("Error getting UINT32 value of protocol parameter \"" + pComParamName + "\"." );
            throw mcde;
        }

        logger.trace("Leaving getProtocolParameterUint32(...).");
        return value;
    }

    /**
     * gets MCDValue of protocol parameter
     * @param pProtocolParameterSet MCDProtocolParameterSet
     * @param pComParamName SHORT-NAME of protocol parameter
     * @return MCDValue holding value of protocol parameter
     * @throws MCDException
     */
    protected MCDValue getProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) throws MCDException {
        // This is the shared lookup for the string and UINT32 getters. Every failure is logged at
        // debug level only and then rethrown, so the caller decides how serious it is.
        MCDValue comParamValue = null;
        MCDRequestParameter comParam = null;

        logger.trace("Entering getProtocolParameterValue(...).");

        // fetch values from interface
        try {
            // The value is fetched from the interface first, so that the request parameter read
            // next reflects the interface and not a stale local copy.
            pProtocolParameterSet.fetchValueFromInterface(pComParamName);
        } catch (MCDException mcde) {
            logger.debug("Error fetching protocol parameter with SHORT-NAME \"" + pComParamName + "\" from interface." );
            throw mcde;
        }

        // get MCDRequestParameter
        try {
            comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
        } catch (MCDException mcde) {
            logger.debug("Error getting protocol parameter \"" + pComParamName + "\"." );
            throw mcde;
        }

        // get MCDValue
        try {
            comParamValue = comParam.getValue();
        } catch (MCDException mcde) {
            logger.debug("Error getting MCDValue of protocol parameter \"" + pComParamName + "\"." );
            throw mcde;
        }

        logger.trace("Leaving getProtocolParameterValue(...).");
        return comParamValue;
    }

    /**
     * sets value of protocol parameter
     * @param pProtocolParameterSet MCDProtocolParameterSet
     * @param pComParamName SHORT-NAME of protocol parameter
     * @param pValue holding value of protocol parameter
     * @return MCDResult, always null
     * @throws MCDException
     */
    protected MCDResult setProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName, String pValue) throws MCDException {
        MCDRequestParameter comParam = null;
        MCDValue comParamValue = null;
        MCDResult result = null;
        String currentValue = null;

        logger.trace("Entering setProtocolParameterValue(...).");

        // fetch values from interface
        try {
            pProtocolParameterSet.fetchValueFromInterface(pComParamName);
        } catch (MCDException mcde) {
            logger.error("Error fetching protocol parameter with SHORT-NAME \"" + pComParamName + "\" from interface!");
            logger.logThrowable(mcde);
            throw mcde;
        }

         // get MCDRequestParameter
        try {
            comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
        }
        catch (MCDException mcde) {
            logger.error("Error getting protocol parameter \"" + pComParamName + "\"." );
            logger.logThrowable(mcde);
            throw mcde;
        }

        // get MCDValue
        try {
            comParamValue = comParam.getValue();
        }
        catch (MCDException mcde) {
            logger.error("Error getting value for protocol parameter \"" + pComParamName + "\"." );
            throw mcde;
        }

        // get current value
        try {
            currentValue = comParamValue.getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting current value of protocol parameter \"" + pComParamName + "\"." );
            throw mcde;
        }

        logger.debug("Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue + " to " + pValue + ".");

        // set MCDValue as STRING
        try {
            // The changed value is written back to the parameter explicitly. Changing the MCDValue
            // alone is not relied on to update the parameter.
            comParamValue.setValueAsString(pValue);
            comParam.setValue(comParamValue);
        } catch (MCDException mcde) {
            logger.error("Error setting value of protocol parameter \"" + pComParamName + "\" to " + pValue + "." );
            throw mcde;
        }

        // refresh protocol parameters
        updateProtocolParameters(pProtocolParameterSet);

        // verify new value on debug level
        if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {

            // fetch new values from diagnostic interface
            try {
                pProtocolParameterSet.fetchValueFromInterface(pComParamName);
            } catch (MCDException mcde) {
                logger.error("Error fetching new protocol parameter value of \"" + pComParamName + "\" from interface!");
                throw mcde;
            }

            // get new value
            try {
                // This reads from the cached protocolParameters, not from pProtocolParameterSet,
                // so it depends on updateProtocolParameters having filled the cache with this
                // parameter.
                logger.debug("New value of \"" + pComParamName + "\" is " + protocolParameters.getItemByName(pComParamName).getValue().getValueAsString() );
            } catch (MCDException mcde) {
                logger.error("Error getting new value of \"" + pComParamName + "\"." );
                throw mcde;
            }
        }

        logger.trace("Leaving setProtocolParameterValue(...).");
        return result;
    }

    /**
     * sets value of protocol parameter
     * @param pProtocolParameterSet MCDProtocolParameterSet
     * @param pComParamName SHORT-NAME of protocol parameter
     * @param pValue holding value of protocol parameter
     * @return MCDResult, always null
     * @throws MCDException
     */
    protected MCDResult setProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName, long pValue) throws MCDException {
        MCDRequestParameter comParam = null;
        MCDValue comParamValue = null;
        MCDResult result = null;
        long currentValue = -1L;

        logger.trace("Entering setProtocolParameterValue(...).");

        // fetch values from interface
        try {
            pProtocolParameterSet.fetchValueFromInterface(pComParamName);
        } catch (MCDException mcde) {
            logger.error("Error fetching protocol parameter values from interface." );
            // Unlike the string variant, this one does not log the exception's stack itself, and
            // it does no read-back at debug level.
            throw mcde;
        }

         // get MCDRequestParameter
        try {
            comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
        } catch (MCDException mcde) {
            logger.error("Error getting protocol parameter \"" + pComParamName + "\"." );
            throw mcde;
            }

        // get MCDValue
        try {
            comParamValue = comParam.getValue();
        } catch (MCDException mcde) {
            logger.error("Error getting value for protocol parameter \"" + pComParamName + "\"." );
            throw mcde;
            }

        // get current value
        try {
            currentValue = comParamValue.getUint32();
        } catch (MCDException mcde) {
            logger.error("Error getting current value of protocol parameter \"" + pComParamName + "\"." );
            throw mcde;
        }

        logger.debug("Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue + " to " + pValue + ".");

        // set MCDValue as UINT32
        try {
            // The long is written as UINT32. The range of values the value accepts is left to
            // setUint32.
            comParamValue.setUint32(pValue);
            comParam.setValue(comParamValue);
        } catch (MCDException mcde) {
            logger.error("Error setting value of protocol parameter \"" + pComParamName + "\" to " + pValue + "." );
            throw mcde;
        }

        // refresh protocol parameters
        updateProtocolParameters(pProtocolParameterSet);

        logger.trace("Leaving setProtocolParameterValue(...).");
        return result;
    }

    /**
     * lists request parameters (for debugging)
     * @param pRequestParameters
     * @return JobStatus holding error information
     */
    protected JobStatus listRequestParameters(MCDRequestParameters pRequestParameters) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        long numberOfRequestParameters = 0;
        MCDDbRequestParameter dbRequestParameter = null;

        logger.trace("Entering listRequestParameters(...).");

        // get number of parameters
        try {
            numberOfRequestParameters = pRequestParameters.getCount();
        } catch (MCDException mcde) {
            logger.error("Error getting request parameters." );
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // retrieve and list all parameters
        for (long i=0; i<numberOfRequestParameters; i++) {
            try {
                // Each parameter is listed from its database definition, so runtime values are not
                // shown. The first failing index stops the listing with EXCEPTION_CAUGHT.
                dbRequestParameter = (MCDDbRequestParameter) pRequestParameters.getItemByIndex(i).getDbObject();
            } catch (MCDException mcde) {
                logger.error("Error getting database request parameter with index " + i + "." );
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }

            // list parameter
            logger.debug("Parameter with index " + i);
            listDbParameter(dbRequestParameter);
        }

        logger.trace("Leaving listRequestParameters(...).");
        return currentJobStatus;
    }

    /**
     * lists response parameters (for debugging)
     * @param pResponseParameters
     * @return JobStatus holding error information
     */
    protected JobStatus listResponseParameters(MCDResponseParameters pResponseParameters) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        long numberOfResponseParameters = 0;
        MCDResponseParameter responseParameter = null;

        logger.trace("Entering listResponseParameters(...).");

        // get number of parameters
        try {
            numberOfResponseParameters = pResponseParameters.getCount();
        } catch (MCDException mcde) {
            logger.error("Error getting response parameters." );
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // retrieve and list all parameters
        for (long i=0; i<numberOfResponseParameters; i++) {
            try {
                // This lists runtime response parameters directly, unlike listRequestParameters,
                // which goes through the database object. Listing stops at the first index that
                // fails.
                responseParameter = pResponseParameters.getItemByIndex(i);
            } catch (MCDException mcde) {
                logger.error("Error getting database response parameter with index " + i + "." );
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }

            // list parameter
            logger.debug("Parameter with index " + i);
            listResponseParameter(responseParameter);
        }

        logger.trace("Leaving listResponseParameters(...).");
        return currentJobStatus;
    }

    /**
     * lists response parameter (for debugging)
     * @param pResponseParameter
     * @return JobStatus holding error information
     */
    protected JobStatus listResponseParameter(MCDResponseParameter pResponseParameter) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String parameterName = null;
        int parameterType = -1;

        logger.trace("Entering listResponseParameter(...).");

        // parse SHORT-NAME
        try {
            parameterName = pResponseParameter.getShortName();
        } catch (MCDException mcde) {
            logger.error("Error getting SHORT-NAME of database parameter." );
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // parse type of parameter
        try {
            parameterType = pResponseParameter.getType();
        } catch (MCDException mcde) {
            logger.error("Error getting parameter type of database parameter." );
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("- parameter name: " + parameterName);
        // The numeric type is shown in readable form through McdEnumDecoder. A failure to read the
        // name or the type returns before anything is logged.
        logger.debug("- parameter type: " + McdEnumDecoder.decodeMcdDataType(parameterType));


        logger.trace("Leaving listResponseParameter(...).");
        return currentJobStatus;
    }

}
