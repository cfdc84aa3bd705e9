/*
 * Runs a one-shot data download to an ECU over a diagnostic logical link. It takes a start
 * address, a byte length and a data block from the job's request parameters. It then sends a
 * request-download service, a chain of transfer-data services and a transfer-exit service,
 * stopping at the first step that fails. The outcome is reported as one integer final result: 0
 * for success, 1 for a failed step, 2 for an exception and 3 when the log file cannot be opened.
 * The helpers share state through fields. The log writer is opened in execute and used by every
 * helper, so it must exist before any helper runs. The block size is set by requestDownload and
 * read by transferData, so those two must run in that order.
 */
package com.evrirel.joblibrary.uds.mcd201;

import asam.d.MCDDbLocation;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDResultState;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.LinkedList;

public class MCD3_DataSetUDS
implements SingleEcuJobTemplate
{
    /**
     * Number of data bytes sent per transfer-data request. requestDownload builds it from the
     * ECU's response and then subtracts 2; transferData uses it to cut bData into slices.
     */
    long m_transferBlockSize = 0L;
    /**
     * Code sent as the final result by setResult: 0 success, 1 a download step returned false, 2
     * an exception, 3 the log file could not be opened.
     */
    int m_Error = 0;
    /**
     * Log sink that every helper writes to without a null check, so execute must assign it before
     * calling any of them.
     */
    private PrintWriter m_outWriter = null;
    int countBlocks = 0;

    /**
     * Reads the three input parameters, opens the log, runs downloadDatablock, and then always
     * sends a final result carrying m_Error. The writer is closed only after setResult, so
     * setResult's own log line still reaches the writer.
     */
    public void execute(MCDRequestParameters param, MCDJobApi jobApi, MCDLogicalLink ecu, MCDSingleEcuJob job) throws MCDException {
        long iByteLength;
        byte[] bAddress = null;
        byte[] bData = null;
        boolean cret = false;
        // These lookups sit outside the try, so an MCDException here leaves execute before any log
        // is opened and before a final result is sent.
        MCDRequestParameter param1 = param.getItemByName("IPA_StartAddre");
        bAddress = param1.getValue().getBytefield();
        MCDRequestParameter param2 = param.getItemByName("IPA_Lengt");
        // The length is read as uint32 into a long. It becomes the memory size in the
        // request-download and the upper bound of the transfer loop, so bData must hold at least
        // this many bytes.
        iByteLength = param2.getValue().getUint32();
        MCDRequestParameter param3 = param.getItemByName("IPA_Data");
        bData = param3.getValue().getBytefield();
        try {
            // The log path is the user's home directory, a backslash, the class name and ".log".
            // FileOutputStream without append mode truncates any earlier log on each run.
            this.m_outWriter = new PrintWriter(new FileOutputStream(System.getProperty("user.home") + "\\" + this.getClass().getName() + ".log"));
            this.m_outWriter.print("started job\n");
            this.m_outWriter.flush();
            // A false from downloadDatablock becomes code 1. An MCDException caught inside
            // downloadDatablock has already set code 2, and in that case it returns true.
            cret = this.downloadDatablock(ecu, job, jobApi, bAddress, iByteLength, bData);
            if (!cret) {
                this.m_Error = 1;
            }
        }
        catch (FileNotFoundException e) {
            // An in-memory writer replaces the file so the statements after the catch can still
            // print, flush and close. These log lines are not kept anywhere.
            this.m_outWriter = new PrintWriter(new StringWriter());
            this.m_outWriter.print("catched file not found exception\n");
            this.m_outWriter.flush();
            this.m_Error = 3;
        }
        catch (Exception e) {
            // Dumps the exception text and stack trace and, for an MCDException, both error
            // descriptions, then records code 2.
            this.m_outWriter.print("catched exception\n");
            this.m_outWriter.flush();
            this.m_outWriter.print(e.toString() + "\n");
            e.printStackTrace(this.m_outWriter);
            if (e instanceof MCDException) {
                MCDError err = ((MCDException)e).getError();
                this.m_outWriter.print(err.getCodeDescription() + "\n");
                this.m_outWriter.print(err.getVendorCodeDescription() + "\n");
            }
            this.m_Error = 2;
        }
        this.m_outWriter.print("end of execute\n");
        this.m_outWriter.flush();
        this.setResult(jobApi, job, ecu, 0L, this.m_Error);
        this.m_outWriter.close();
    }

    /**
     * Builds a result with one response placed at the ECU's database location, writes code as a
     * uint32 into its OPA_Resul parameter, and sends it as the final result. An MCDException only
     * logs a line, so no final result is sent in that case.
     */
    private void setResult(MCDJobApi mcdJobApi, MCDSingleEcuJob sejob, MCDLogicalLink ecu, long uidDescription, int code) {
        try {
            MCDResult result = sejob.createResult(1795, 49152, "", 0, "", 0);
            // addResponse reports failures with unchecked IllegalArgumentException, which the
            // MCDException catch below does not handle, so such a failure leaves execute.
            MCDResponse res = this.addResponse(result.getResponses(), ecu.getDbObject().getDbLocation());
            MCDResponseParameter resultParam = res.getResponseParameters().getItemByName("OPA_Resul");
            // Type code 11 is the same code that getResultParameter reads back with getUint32.
            MCDValue value = mcdJobApi.createValue(11);
            value.setUint32(code);
            resultParam.setValue(value);
            mcdJobApi.sendFinalResult(result);
        }
        catch (MCDException e) {
            this.m_outWriter.print("exception\n");
        }
    }

    /**
     * Creates the named service, logs its request bytes, runs it synchronously and logs the first
     * response. A null primitive or any exception gives a null return, so callers must check for
     * null.
     */
    private MCDResult executeService(MCDLogicalLink ecu, String serviceName) {
        MCDResult mcdResult = null;
        try {
            this.m_outWriter.print("trying to executeService " + serviceName + "\n");
            MCDDiagComPrimitive primitive = ecu.createDiagComPrimitiveByName(serviceName);
            if (primitive != null) {
                this.printPDUOfService(primitive);
                mcdResult = primitive.executeSync();
                if (mcdResult != null) {
                    this.printResponsePDU(mcdResult);
                }
            }
        }
        catch (Exception e) {
            // a failed service yields a null result
        }
        return mcdResult;
    }

    /**
     * Builds and sends the request-download service with a four-byte address, two format
     * parameters and a four-byte memory size. It then reads the ECU's maximum block length into
     * m_transferBlockSize. It returns false when creation, configuration or execution fails, and
     * true only after the block size is stored.
     */
    private boolean requestDownload(MCDLogicalLink ecu, byte[] bAddress, long iByteLength, long lengthInfoFormat) {
        MCDResult result;
        String suPrefix = "downloadData";
        this.m_outWriter.print("starting requestDownload\n");
        String serviceName = "DiagnServi_RequeDownlDataSet";
        String logPrefix = suPrefix + "/" + serviceName;
        MCDDiagComPrimitive prim1 = null;
        try {
            prim1 = ecu.createDiagComPrimitiveByName(serviceName);
            this.m_outWriter.print("created service\n");
        }
        catch (MCDException e) {
            this.m_outWriter.print(logPrefix + ": service creation failed.\n");
            e.printStackTrace(this.m_outWriter);
            return false;
        }
        try {
            MCDRequest pReq = prim1.getRequest();
            MCDRequestParameters pParams = pReq.getRequestParameters();
            // the address is right-aligned in four bytes, padded with leading zeros
            byte[] festeAdresse = new byte[4];
            byte[] addressValue = bAddress;
            int i = 0;
            int iEnde = -1;
            // For a 3-byte address {0x12,0x34,0x56} this loop runs once, leaving iEnde 0, and the
            // copy below fills indices 1..3, giving {00,12,34,56}. For a 4-byte address it never
            // runs and iEnde stays -1, so the copy starts at index 0. A longer address indexes
            // past the array, and the unchecked exception reaches execute's general catch as code
            // 2.
            while (i < 4 - addressValue.length) {
                festeAdresse[i] = 0;
                iEnde = i++;
            }
            this.m_outWriter.print(" iEnde= " + Integer.toString(iEnde) + "\n");
            i = 0;
            while (i < addressValue.length) {
                festeAdresse[iEnde + i + 1] = addressValue[i];
                ++i;
            }
            this.m_outWriter.print("setting parameter memoryAddress\n");
            MCDRequestParameter param_MemorAddre = pParams.getItemByName("Param_MemorAddre");
            MCDValue value2 = param_MemorAddre.getValue();
            value2.setBytefield(festeAdresse);
            param_MemorAddre.setValue(value2);
            this.m_outWriter.print("setting parameter dataFormatIdentifier\n");
            MCDRequestParameter param_AddreFormaIdent = pParams.getItemByName("Param_AddreFormaIdent");
            MCDValue value4 = param_AddreFormaIdent.getValue();
            // Both format parameters get the constant 4, the same width as the address and size
            // arrays built in this method.
            value4.setUint32(4L);
            param_AddreFormaIdent.setValue(value4);
            this.m_outWriter.print("setting parameter Param_LengtFormaIdent\n");
            MCDRequestParameter param_LengtFormaIdent = pParams.getItemByName("Param_LengtFormaIdent");
            MCDValue value6 = param_LengtFormaIdent.getValue();
            value6.setUint32(4L);
            param_LengtFormaIdent.setValue(value6);
            this.m_outWriter.print("done setting parameter\n");
            // memory size as four big-endian bytes
            byte[] bMemorySize = new byte[4];
            // The length is split big-endian into four bytes. For example, 0x1234 gives
            // {00,00,12,34}. Any bits above the low 32 are dropped.
            bMemorySize[0] = (byte)((iByteLength & 0xFF000000L) >> 24 & 0xFFL);
            bMemorySize[1] = (byte)((iByteLength & 0xFF0000L) >> 16 & 0xFFL);
            bMemorySize[2] = (byte)((iByteLength & 65280L) >> 8 & 0xFFL);
            bMemorySize[3] = (byte)(iByteLength & 0xFFL & 0xFFL);
            this.m_outWriter.print("setting parameter unCompressedMemorySize\n");
            MCDRequestParameter param_MemorSize = pParams.getItemByName("Param_MemorSize");
            MCDValue value7 = param_MemorSize.getValue();
            value7.setBytefield(bMemorySize);
            param_MemorSize.setValue(value7);
            this.m_outWriter.print("done setting parameter\n");
        }
        catch (MCDException e) {
            this.m_outWriter.print(logPrefix + ": service configuration failed, " + e.getError().getCodeDescription() + "\n");
            return false;
        }
        try {
            this.printPDUOfService(prim1);
            result = prim1.executeSync();
            this.printResponsePDU(result);
            // Only the exact execution state 25345 counts as success. Any other state returns
            // false before the response is read.
            if (result.getResultState().getExecutionState() != 25345) {
                this.m_outWriter.print(logPrefix + ": service execution failed.\n");
                return false;
            }
            this.m_outWriter.print("get the response parameter\n");
            this.m_outWriter.print("try to get response parameters\n");
            // Only the first response is read; any later responses are ignored.
            MCDResponse pResp = result.getResponses().getItemByIndex(0L);
            MCDResponseParameters pRespParams = pResp.getResponseParameters();
            this.m_outWriter.print("try to get response parameter transferResponseParameter\n");
            MCDResponseParameter prespParam2 = pRespParams.getItemByName("Param_MaxNumbeOfBlockLengt");
            this.m_outWriter.print("try to get value from response parameter\n");
            MCDValue value8 = prespParam2.getValue();
            this.m_outWriter.print("try to get int from mcd value\n");
            byte[] byteblockSize = value8.getBytefield();
            this.m_outWriter.print("nach byteBlockSize \n");
            this.m_outWriter.print("try to getparam length info\n");
            MCDResponseParameter pLengthResp = pRespParams.getItemByName("Param_LengtFormaIdent");
            this.m_outWriter.print("try to get value from response parameter Param_LengtFormaIdent\n");
            MCDValue valueLength2 = pLengthResp.getValue();
            this.m_outWriter.print("try to get 4bits from mcd value\n");
            // This value sets how many leading bytes of byteblockSize are folded into the block
            // size below.
            long paramlengthInfo = valueLength2.getUint32();
            String strParamLenth = Long.toHexString(paramlengthInfo);
            this.m_outWriter.print("paramlengthInfo=" + strParamLenth + "\n");
            // assemble the big-endian maximum block length
            for (int i2 = 0; i2 < paramlengthInfo; ++i2) {
                this.m_transferBlockSize |= (long)byteblockSize[i2] & 255L;
                if ((long)(i2 + 1) != paramlengthInfo) {
                    this.m_transferBlockSize <<= 8;
                }
                String strTransferBlock = Long.toHexString(this.m_transferBlockSize);
                this.m_outWriter.print("m_transferBlockSize = " + strTransferBlock + "\n");
            }
            // Two bytes are taken off the reported length, and the remainder is what transferData
            // sends per block. In the example above, 0x402 becomes 0x400.
            this.m_transferBlockSize -= 2L;
            this.m_outWriter.print("block size = 0x" + Long.toHexString(this.m_transferBlockSize) + "\n");
            return true;
        }
        catch (MCDException e) {
            this.m_outWriter.print(logPrefix + ": service execution failed, " + e.getError().getCodeDescription() + "\n");
            return false;
        }
    }

    /**
     * Sets one named request parameter through setParameterValue and executes the service only if
     * that succeeds. A null input, a missing primitive, a missing parameter, an unsupported value
     * type or any exception all give null.
     */
    private MCDResult executeService(MCDLogicalLink ecu, String serviceName, String paramName, Object paramValue) {
        MCDResult mcdResult = null;
        if (serviceName == null || paramName == null || paramValue == null) {
            this.m_outWriter.print("executeService1: one of input params is null\n");
            return null;
        }
        this.m_outWriter.print("trying to executeservice \"" + serviceName + "\" with \"" + paramName + "\" set to \"" + paramValue.toString() + "\"\n");
        MCDDiagComPrimitive primitive = null;
        try {
            MCDRequest pRequest;
            MCDRequestParameters pRequestParameters;
            MCDRequestParameter param;
            this.m_outWriter.print("trying to create diag com prim\n");
            primitive = ecu.createDiagComPrimitiveByName(serviceName);
            if (primitive != null) {
                this.m_outWriter.print("trying to get request parameter\n");
                pRequest = primitive.getRequest();
                pRequestParameters = pRequest.getRequestParameters();
                param = pRequestParameters.getItemByName(paramName);
                if (param != null) {
                    this.m_outWriter.print("trying to set parameter value\n");
                    boolean paramSet = this.setParameterValue(param, paramValue);
                    if (paramSet) {
                        this.printPDUOfService(primitive);
                        this.m_outWriter.print("trying to executesync service\n");
                        mcdResult = primitive.executeSync();
                        if (mcdResult != null) {
                            this.m_outWriter.print("execute Sync, fertig");
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace(this.m_outWriter);
        }
        return mcdResult;
    }

    /**
     * Chooses the MCD setter from the Java type: String becomes a unicode string, Long becomes
     * uint32, and a LinkedList of Integer becomes a bytefield. Null input or any other type
     * returns false without touching the parameter. A list element that is not an Integer throws
     * ClassCastException to the caller.
     */
    private boolean setParameterValue(MCDRequestParameter parameter, Object paramValue) throws MCDException {
        this.m_outWriter.print("enter setParameterValue\n");
        boolean result = false;
        if (parameter != null && paramValue != null) {
            this.m_outWriter.print("getting mcdvalue\n");
            MCDValue value = parameter.getValue();
            this.m_outWriter.print("checking parameter type\n");
            if (paramValue instanceof String) {
                this.m_outWriter.print("setting unicode value\n");
                value.setUnicode2string((String)paramValue);
                this.m_outWriter.print("setting value to parameter \n");
                parameter.setValue(value);
                result = true;
            } else if (paramValue instanceof Long) {
                this.m_outWriter.print("setting long \n");
                value.setUint32(((Long)paramValue).longValue());
                this.m_outWriter.print("setting value to parameter \n");
                parameter.setValue(value);
                this.m_outWriter.print("setting value to parameter sucess\n");
                result = true;
            } else if (paramValue instanceof LinkedList) {
                this.m_outWriter.print("setting bytefield \n");
                LinkedList byteList = (LinkedList)paramValue;
                byte[] data = new byte[byteList.size()];
                int i = 0;
                while (i < byteList.size()) {
                    this.m_outWriter.print("setting byte " + Integer.toString(i) + " \n");
                    Integer integer = (Integer)byteList.get(i);
                    // byteValue keeps only the low 8 bits, so an Integer 0x1FF or 255 both become
                    // the byte 0xFF.
                    data[i] = integer.byteValue();
                    ++i;
                }
                this.m_outWriter.print("got bytefield from bytelist \n");
                value.setBytefield(data);
                this.m_outWriter.print("setting value to parameter \n");
                parameter.setValue(value);
                result = true;
            } else {
                this.m_outWriter.print("cannot cast parameter in setParameterValue\n");
            }
        }
        return result;
    }

    /**
     * Returns true only when the result has no error, its execution state is 25345, and the named
     * parameter equals expectedValue. The comparison uses the Java types that getResultParameter
     * produces. expectedValue must be non-null, because its toString is called for the log before
     * any type check.
     */
    private boolean checkResult(MCDResult result, String paramName, Object expectedValue) throws MCDException, Exception {
        boolean success = false;
        if (result == null || paramName == null) {
            return false;
        }
        this.m_outWriter.print("checkResult1, \"" + paramName + "\" should be \"" + expectedValue.toString() + "\"\n");
        if (result != null) {
            if (result.hasError()) {
                this.m_outWriter.print("result has Error\n");
                MCDError error = result.getError();
                this.m_outWriter.print("err: " + error.getCodeDescription() + " , " + error.getVendorCodeDescription() + "\n");
            } else {
                MCDResultState rState = result.getResultState();
                if (rState == null || rState.getExecutionState() != 25345) {
                    this.m_outWriter.print("resultState is not eOK");
                } else {
                    Object parameter = this.getResultParameter(result, paramName);
                    if (parameter == null) {
                        this.m_outWriter.print("parameter \"" + paramName + "\" not found in response\n");
                    } else if (expectedValue instanceof String) {
                        this.m_outWriter.print("before string comparison\n");
                        this.m_outWriter.flush();
                        // getResultParameter yields a String only for types 1, 14 and 18, so a
                        // String expectation against another parameter type fails this cast.
                        if (((String)parameter).equals((String)expectedValue)) {
                            success = true;
                            this.m_outWriter.print("string comparison was successfull \n");
                            this.m_outWriter.flush();
                        } else {
                            this.m_outWriter.print("found parameter does not match expected value, it is\"" + parameter.toString() + "\"\n");
                            this.m_outWriter.flush();
                        }
                    } else if (expectedValue instanceof Long) {
                        Long l = (Long)expectedValue;
                        this.m_outWriter.print("in instance of LOng\n");
                        // Long.equals is true only for a Long of the same value, so the uint32
                        // mapping of type 11 is the only one that can match.
                        if (l.equals(parameter)) {
                            this.m_outWriter.print("in if...\n");
                            success = true;
                        } else {
                            this.m_outWriter.print("found parameter does not match expected value, it is " + parameter.toString() + "\n");
                        }
                    } else if (expectedValue instanceof LinkedList) {
                        this.m_outWriter.print("compare expected and found bytefield\n");
                        LinkedList l = (LinkedList)expectedValue;
                        LinkedList param = (LinkedList)parameter;
                        // List equality is element by element. getResultParameter stores bytes as
                        // signed Integers, so an expected 0xFF must be given as -1, not 255.
                        if (param.equals(l)) {
                            success = true;
                        } else {
                            this.m_outWriter.print("found parameter does not match expected value, it is\"" + param.toString() + "\"\n");
                        }
                    } else {
                        // Unsupported expectation types throw a plain Exception, which callers
                        // must declare or catch.
                        throw new Exception("internal error: no handler for " + expectedValue.getClass().getName());
                    }
                }
            }
        } else {
            this.m_outWriter.print("result is null");
        }
        if (success) {
            this.m_outWriter.print("service executed successfully\n");
        } else {
            this.m_outWriter.print("service executed NOT successfully\n");
        }
        this.m_outWriter.flush();
        return success;
    }

    /**
     * Scans every top-level parameter of every response for a matching short name. It does not
     * stop at the first match, so a later match overwrites an earlier one. Types 1, 14 and 18
     * become String, 3 becomes a list of Integer, and 11 becomes Long. Any other type of a
     * matching parameter throws, and no match returns null.
     */
    private Object getResultParameter(MCDResult result, String paramName) throws MCDException, Exception {
        if (result == null) {
            return null;
        }
        if (paramName == null) {
            return null;
        }
        Object paramValue = null;
        MCDResponseParameters pResponseParams = null;
        MCDResponseParameter pResponseParam = null;
        MCDResponses pResponses = result.getResponses();
        long i = 0L;
        while (i < pResponses.getCount()) {
            pResponseParams = pResponses.getItemByIndex(i).getResponseParameters();
            long j = 0L;
            while (j < pResponseParams.getCount()) {
                pResponseParam = pResponseParams.getItemByIndex(j);
                if (paramName.equals(pResponseParam.getShortName())) {
                    this.m_outWriter.print("found parameter\n");
                    int type = pResponseParam.getType();
                    if (type == 1 || type == 14 || type == 18) {
                        paramValue = pResponseParam.getValue().getAsciistring();
                    } else if (type == 3) {
                        byte[] bytes = pResponseParam.getValue().getBytefield();
                        LinkedList<Object> linkedList = new LinkedList<Object>();
                        int k = 0;
                        while (k < bytes.length) {
                            // The Integer keeps the byte's sign, so 0xFF is stored as -1 and 0x7F
                            // as 127.
                            linkedList.add(new Integer(bytes[k]));
                            ++k;
                        }
                        paramValue = linkedList;
                    } else if (type == 11) {
                        paramValue = new Long(pResponseParam.getValue().getUint32());
                    } else {
                        throw new Exception("cannot map datatype " + Integer.toString(type) + " in param " + paramName + "\n");
                    }
                }
                ++j;
            }
            ++i;
        }
        return paramValue;
    }

    /**
     * Returns -1 for a null result, an error result, or when no response holds a two-byte seed.
     * The seed is found through accessModeMUX, then seedSTRUCT, then seed, and must be a bytefield
     * of exactly two bytes. These are read as an unsigned big-endian 16-bit value, so {0xAB,0xCD}
     * gives 0xABCD (43981). A later matching response overwrites an earlier one.
     */
    private long getSeedFromResult(MCDResult result) throws MCDException {
        this.m_outWriter.print("starting getSeedFromResult\n");
        if (result == null) {
            return -1L;
        }
        long seed = -1L;
        // The null case has already returned above, so only hasError decides this branch.
        if (result == null || result.hasError()) {
            this.m_outWriter.print("result with seed has error\n");
            MCDError error = result.getError();
            if (error != null) {
                this.m_outWriter.print("Error.Code = " + Integer.toString(error.getCode()) + "\n");
                this.m_outWriter.print("Error.CodeDescription = " + error.getCodeDescription() + "\n");
                this.m_outWriter.print("Error.VendorCodeDescription = " + error.getVendorCodeDescription() + "\n");
            }
        } else {
            MCDResponseParameters pInnerParameters;
            MCDResponseParameter pUDSMessageParam;
            MCDResponseParameters pResponseParameters;
            MCDResponse pResponse;
            MCDResponses pResponses = result.getResponses();
            int i = 0;
            while (i < pResponses.getCount()) {
                this.m_outWriter.print("get response number " + Integer.toString(i) + "\n");
                pResponse = pResponses.getItemByIndex(i);
                pResponseParameters = pResponse.getResponseParameters();
                pUDSMessageParam = pResponseParameters.getItemByName("accessModeMUX");
                if (pUDSMessageParam != null) {
                    this.m_outWriter.print("accessModeMUX is not null\n");
                    pInnerParameters = pUDSMessageParam.getParameters();
                    if (pInnerParameters != null && pInnerParameters.getCount() > 0L) {
                        this.m_outWriter.print("innerParams is not null\n");
                        MCDResponseParameter pSeedSTRUCT = pInnerParameters.getItemByName("seedSTRUCT");
                        if (pSeedSTRUCT != null) {
                            this.m_outWriter.print("seedSTRUCT exists\n");
                            MCDResponseParameters pInnerParameters2 = pSeedSTRUCT.getParameters();
                            if (pInnerParameters2 != null && pInnerParameters2.getCount() > 0L) {
                                long[] longSeed;
                                this.m_outWriter.print("innerParams exist\n");
                                MCDResponseParameter pSeedParam = pInnerParameters2.getItemByName("seed");
                                if (pSeedParam != null) {
                                    this.m_outWriter.print("seed is not null\n");
                                    int seedtype = pSeedParam.getType();
                                    if (seedtype == 3) {
                                        this.m_outWriter.print("seed is of type bytefield\n");
                                        MCDValue pSeedVal = pSeedParam.getValue();
                                        if (pSeedVal != null) {
                                            this.m_outWriter.print("have value from seed\n");
                                            byte[] bytefield = pSeedVal.getBytefield();
                                            if (bytefield != null) {
                                                this.m_outWriter.print("got bytearray from MCDValue\n");
                                                if (bytefield.length == 2) {
                                                    this.m_outWriter.print("length of bytefield is 2 - hava a valid result\n");
                                                    longSeed = new long[2];
                                                    longSeed[0] = (long)bytefield[0] & 255L;
                                                    longSeed[1] = (long)bytefield[1] & 255L;
                                                    // Each byte is masked to 0..255 before shifting.
                                                    // Without the mask, 0xAB read as -85 would spread
                                                    // sign bits into the upper part of the result.
                                                    seed = ((longSeed[0] & 255L) << 8 | longSeed[1] & 255L) & 65535L;
                                                    this.m_outWriter.print("longSeed[0] = " + Long.toHexString(longSeed[0]) + "\n");
                                                    this.m_outWriter.print("longSeed[1] = " + Long.toHexString(longSeed[1]) + "\n");
                                                    this.m_outWriter.print("result is " + Long.toHexString(seed) + "\n");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                ++i;
            }
        }
        return seed;
    }

    /**
     * Logs the request bytes as comma-separated hex without leading zeros, so {0x34,0x05} prints
     * as "34, 5". MCDExceptions are logged and not thrown, so logging never stops the service call
     * that follows.
     */
    private void printPDUOfService(MCDDiagComPrimitive diagCom) {
        try {
            this.m_outWriter.print("in printPDUOfService\n");
            if (diagCom != null) {
                MCDRequest request = diagCom.getRequest();
                if (request != null) {
                    MCDValue value = request.getPDU();
                    if (value != null) {
                        this.m_outWriter.print("request pdu: ");
                        byte[] byteArray = value.getBytefield();
                        int i = 0;
                        while (i < byteArray.length) {
                            // Masking with 255 turns a negative byte into 0..255 before the hex
                            // conversion; 0xFF prints as "ff", not as a sign-extended int.
                            this.m_outWriter.print(Integer.toHexString(byteArray[i] & 255));
                            if (i + 1 < byteArray.length) {
                                this.m_outWriter.print(", ");
                            }
                            ++i;
                        }
                        this.m_outWriter.print("\n");
                    }
                }
            }
        }
        catch (MCDException e) {
            e.printStackTrace(this.m_outWriter);
            this.m_outWriter.print("\n");
        }
    }

    /**
     * Logs the first response's message bytes in the same hex format. It does nothing for a null
     * result and prints only a note for a result with an error.
     */
    private void printResponsePDU(MCDResult result) {
        try {
            this.m_outWriter.print("in printResponsePDU\n");
            if (result != null) {
                if (result.hasError()) {
                    this.m_outWriter.print("result has error\n");
                    return;
                }
                MCDResponses responses = result.getResponses();
                if (responses != null) {
                    MCDResponse response = responses.getItemByIndex(0L);
                    if (response != null) {
                        MCDValue value = response.getResponseMessage();
                        if (value != null) {
                            this.m_outWriter.print("response pdu: ");
                            byte[] byteArray = value.getBytefield();
                            int i = 0;
                            while (i < byteArray.length) {
                                this.m_outWriter.print(Integer.toHexString(byteArray[i] & 255));
                                if (i + 1 < byteArray.length) {
                                    this.m_outWriter.print(", ");
                                }
                                ++i;
                            }
                            this.m_outWriter.print("\n");
                        }
                    }
                }
            }
        }
        catch (MCDException e) {
            e.printStackTrace(this.m_outWriter);
            this.m_outWriter.print("\n");
        }
    }

    /**
     * Runs requestDownload, transferData and exitDownload in that order, returning false at the
     * first step that fails. The loop runs once because blocks is fixed at 1. An MCDException
     * reaching the outer catch sets m_Error to 2, and the method still returns true.
     */
    private boolean downloadDatablock(MCDLogicalLink ecu, MCDSingleEcuJob sejob, MCDJobApi mcdJobApi, byte[] bAddress, long iByteLength, byte[] bData) {
        boolean cret = false;
        boolean result = true;
        try {
            int i;
            long lengthInfoFormat = 0L;
            long blocks = 1L;
            long iCurrBlock = 0L;
            while (iCurrBlock < blocks) {
                this.m_outWriter.print("Flash bytes:");
                StringBuffer sb = new StringBuffer();
                i = 0;
                // The whole data block is logged in hex before anything is sent to the ECU.
                while (i < bData.length) {
                    sb.append(Integer.toHexString(bData[i] & 255) + ",");
                    ++i;
                }
                this.m_outWriter.print(sb.toString() + "\n");
                this.m_outWriter.flush();
                cret = this.requestDownload(ecu, bAddress, iByteLength, lengthInfoFormat);
                if (!cret) {
                    return false;
                }
                cret = this.transferData(ecu, mcdJobApi, iByteLength, bData);
                if (!cret) {
                    return false;
                }
                cret = this.exitDownload(ecu, bAddress, iByteLength, lengthInfoFormat);
                if (!cret) {
                    return false;
                }
                try {
                    // m_Error is reset to 0 only after all three steps of a round have succeeded.
                    this.m_Error = 0;
                }
                catch (Exception e) {
                    this.m_Error = 2;
                    this.m_outWriter.print("checkrwesult error");
                }
                ++iCurrBlock;
            }
            result = true;
        }
        catch (MCDException e) {
            this.m_Error = 2;
            e.printStackTrace(this.m_outWriter);
            MCDError err = e.getError();
            this.m_outWriter.print("vendor code description: " + err.getVendorCodeDescription() + "\n");
            result = true;
        }
        return result;
    }

    /**
     * Sends bytes 0..iByteLength-1 of bData in slices of m_transferBlockSize, one transfer-data
     * request per slice. The block sequence counter starts at 1. The method returns false at the
     * first exception or non-25345 state, and true once every slice is sent. A length of 0 sends
     * nothing and returns true.
     */
    private boolean transferData(MCDLogicalLink ecu, MCDJobApi mcdJobApi, long iByteLength, byte[] bData) {
        MCDResult result;
        String suPrefix = "downloadData";
        try {
            long iBytesWritten = 0L;
            String serviceName = "DiagnServi_TransData";
            String logPrefix = suPrefix + "/" + serviceName;
            MCDDiagComPrimitive prim2 = null;
            try {
                prim2 = ecu.createDiagComPrimitiveByName(serviceName);
            }
            catch (MCDException e) {
                e.printStackTrace(this.m_outWriter);
                this.m_outWriter.print("\n" + logPrefix + ": service creation failed,\n");
                return false;
            }
            try {
                MCDRequest pReq = prim2.getRequest();
                MCDRequestParameters pParams = pReq.getRequestParameters();
                MCDRequestParameter param_BlockSequeCount = pParams.getItemByName("Param_BlockSequeCount");
                MCDValue nrValue = param_BlockSequeCount.getValue();
                MCDRequestParameter param_TransRequeParamRecor = pParams.getItemByName("Param_TransRequeParamRecor");
                MCDValue precValue = param_TransRequeParamRecor.getValue();
                long imin = 0L;
                // The first slice covers m_transferBlockSize bytes. With a block size of 0x400 and
                // a length of 0x900, the slices are 0..0x3FF, 0x400..0x7FF and then 0x800..0x8FF,
                // the last clipped to 0x100 bytes. A length at or below the block size gives a
                // single slice ending at iByteLength-1.
                long imax = imin + this.m_transferBlockSize + 1L - 2L;
                if (imax >= iByteLength) {
                    imax = iByteLength - 1L;
                }
                short iPerc = 0;
                short iPoll = iPerc;
                long iBytesWrit = imax - imin + 1L;
                byte[] cData2 = new byte[(int)iBytesWrit];
                boolean cFirst = false;
                int iNr = 0;
                while (imin < iByteLength) {
                    // block sequence counter wraps from 255 to 0
                    if (++iNr > 255) {
                        iNr = 0;
                    }
                    nrValue.setUint32(iNr);
                    param_BlockSequeCount.setValue(nrValue);
                    int i = 0;
                    // This copies the current slice [imin, imax] from bData. bData must hold at
                    // least iByteLength bytes, or indexing fails. That failure lands in the outer
                    // catch, which returns false.
                    while ((long)i < iBytesWrit) {
                        cData2[i] = bData[(int)((long)i + imin)];
                        ++i;
                    }
                    if (cFirst) {
                        // Once the buffer has been resized for the shorter final slice, the reused
                        // value is cleared before the new bytefield is set.
                        precValue.clear();
                    }
                    precValue.setBytefield(cData2);
                    param_TransRequeParamRecor.setValue(precValue);
                    try {
                        this.printPDUOfService(prim2);
                        result = prim2.executeSync();
                        // An error is only logged here; the execution-state check below decides
                        // whether the transfer stops.
                        if (result.hasError()) {
                            MCDError error = result.getError();
                            this.m_outWriter.print("error in transferdata: " + error.getVendorCodeDescription() + "\n");
                        }
                        this.printResponsePDU(result);
                        if (result.getResultState().getExecutionState() != 25345) {
                            this.m_outWriter.print(logPrefix + ": service execution failed.\n");
                            return false;
                        }
                    }
                    catch (MCDException e) {
                        e.printStackTrace(this.m_outWriter);
                        this.m_outWriter.print("\n" + logPrefix + ": service execution failed, " + e.getError().getCodeDescription() + "\n");
                        return false;
                    }
                    catch (Exception e) {
                        e.printStackTrace(this.m_outWriter);
                        return false;
                    }
                    iBytesWritten += iBytesWrit;
                    iPerc = (short)(iBytesWritten * 100L / iByteLength);
                    if (iPerc >= iPoll + 10) {
                        iPoll = iPerc;
                    }
                    // The next slice starts right after the previous one and spans one full block,
                    // unless it is clipped below.
                    imin = imax + 1L;
                    imax = imin + this.m_transferBlockSize - 1L;
                    // the last block may be shorter, so its buffer is resized
                    if (imax >= iByteLength) {
                        imax = iByteLength - 1L;
                        iBytesWrit = imax - imin + 1L;
                        cFirst = true;
                        cData2 = new byte[(int)iBytesWrit];
                    }
                }
                return true;
            }
            catch (MCDException e) {
                e.printStackTrace(this.m_outWriter);
                this.m_outWriter.print("\n" + logPrefix + ", service execution failed.\n");
                return false;
            }
        }
        catch (Exception e) {
            e.printStackTrace(this.m_outWriter);
            this.m_outWriter.print("\n");
            return false;
        }
    }

    /**
     * Sends the transfer-exit service with no parameters set. It returns false when creation
     * fails, when execution throws an MCDException, or when the state is not 25345, and true
     * otherwise.
     */
    private boolean exitDownload(MCDLogicalLink ecu, byte[] bAddress, long iByteLength, long byteLengthAdjusted) throws MCDException {
        MCDResult result;
        this.m_outWriter.print("trying to start exit download\n");
        String suPrefix = "downloadData";
        String serviceName = "DiagnServi_RequeTransExit";
        String logPrefix = suPrefix + "/" + serviceName;
        MCDDiagComPrimitive prim3 = null;
        try {
            this.m_outWriter.print("creating diag com primitive " + serviceName + "\n");
            prim3 = ecu.createDiagComPrimitiveByName(serviceName);
        }
        catch (MCDException e) {
            this.m_outWriter.print(logPrefix + ": service creation failed.\n");
            return false;
        }
        try {
            this.printPDUOfService(prim3);
            result = prim3.executeSync();
            this.printResponsePDU(result);
            if (result.getResultState().getExecutionState() != 25345) {
                this.m_outWriter.print(logPrefix + ": service execution failed.\n");
                return false;
            }
        }
        catch (MCDException e) {
            this.m_outWriter.print(logPrefix + ": service execution failed\n");
            return false;
        }
        return true;
    }

    /**
     * Finds an add method by reflection. It takes the first public method, in the order getMethods
     * returns them, whose parameters accept either (MCDDbLocation, Boolean) or (MCDDbLocation)
     * alone. It invokes that method, passing true for the Boolean form. A failed invocation or no
     * matching method raises IllegalArgumentException.
     */
    private MCDResponse addResponse(MCDResponses responses, MCDDbLocation dbLocation) {
        try {
            Method[] methods = responses.getClass().getMethods();
            int i = 0;
            while (i < methods.length) {
                Method method = methods[i];
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (parameterTypes.length == 2 && parameterTypes[0].isAssignableFrom(MCDDbLocation.class) && parameterTypes[1].isAssignableFrom(Boolean.class)) {
                    method.setAccessible(true);
                    return (MCDResponse)method.invoke(responses, dbLocation, new Boolean(true));
                }
                if (parameterTypes.length == 1 && parameterTypes[0].isAssignableFrom(MCDDbLocation.class)) {
                    method.setAccessible(true);
                    return (MCDResponse)method.invoke(responses, dbLocation);
                }
                ++i;
            }
        }
        catch (Exception e) {
            throw new IllegalArgumentException("Can not MCDResponse#add(..) method! " + e.getMessage());
        }
        throw new IllegalArgumentException("Method MCDResponse#add(..) not found!");
    }
}
