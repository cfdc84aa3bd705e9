/*
 * Runs a memory download to an ECU as a single ECU job. execute reads the start address, length,
 * data and two format identifiers from the job's input parameters and passes them to
 * downloadDatablock. downloadDatablock calls requestDownload, then transferData in blocks, then
 * exitDownload, and then sends two raw hex requests with service ID 0x31. requestDownload stores
 * the block size the ECU reports in m_transferBlockSize, and transferData uses it to split the
 * data. m_Error collects the outcome, which setResult returns as the job's only output value.
 * Every step logs to m_outWriter, which execute opens before calling any other method and closes
 * at the end.
 */
package com.evrirel.joblibrary.uds.mcd201;

import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDHexService;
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
import asam.d.MCDSingleEcuJob;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;

import com.softing.dts.DtsHexService;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class MCD3_DataSetStandUDS_PRA01 implements SingleEcuJobTemplate
{
 /**
  * Payload bytes per transfer block. requestDownload derives it from the ECU's reported maximum
  * block length minus two, and transferData splits the data by it.
  */
 long m_transferBlockSize = 0;
 /**
  * Outcome code sent as OPA_Resul: 0 on success, 1 when a step fails or the routine reply is
  * rejected, 2 after an exception, 3 when the log file cannot be opened.
  */
 int m_Error = 0;
 /**
  * Number of bytes in the length field of the download request. It starts at 4, but execute
  * overwrites it from IPA_LengtFormaIdent before it is used.
  */
 long m_iLengthFormatIdentifier = 4;
 /**
  * Written to Param_AddreFormaIdent as it stands; the address bytes themselves are sent exactly as
  * the caller supplied them.
  */
 long m_iAddressFormatIdentifier = 4;
 
 //debug output
 private PrintWriter m_outWriter = null;
 
 int countBlocks =0;

  public MCD3_DataSetStandUDS_PRA01()
  {
  }

  public void execute( MCDRequestParameters innerParameters, 
                       MCDJobApi jobApi, 
                       MCDLogicalLink link, 
                       MCDSingleEcuJob job ) throws MCDException
  {
   // The inputs are read before the log is opened and outside the try block, so an MCDException
   // here reaches the caller with no result sent.
   byte[] bMemoryAddress = innerParameters.getItemByName("IPA_StartAddre").getValue().getBytefield();
   long iDataSize =  innerParameters.getItemByName("IPA_Lengt").getValue().getUint32();
   byte[] bData =  innerParameters.getItemByName("IPA_Data").getValue().getBytefield();
  
   m_iAddressFormatIdentifier = innerParameters.getItemByName("IPA_AddreFormaIdent").getValue().getUint32();
   // Both identifiers are used as plain byte counts; requestDownload sizes the encoded length
   // field from this one.
   m_iLengthFormatIdentifier = innerParameters.getItemByName("IPA_LengtFormaIdent").getValue().getUint32();	
    	   
   try
   {      
    // If opening the file fails, the FileNotFoundException handler logs to an in-memory
    // writer instead.
    m_outWriter = new PrintWriter(new FileOutputStream(System.getProperty("user.home")+"\\"+this.getClass().getName()+".log"));
    m_outWriter.print("started job\n");m_outWriter.flush();

    //execute job
    if (downloadDatablock(link,jobApi,bMemoryAddress,iDataSize,bData) == false)
     m_Error = 1;
   }
   
   catch (FileNotFoundException ex)
   {
    m_outWriter = new PrintWriter(new StringWriter());
    m_outWriter.print("catched file not found exception\n");m_outWriter.flush();	
    // The download is skipped entirely in this case, and only code 3 reaches the result.
    m_Error = 3;
   }
   catch (Exception e)
   {
    m_outWriter.print("catched exception\n");m_outWriter.flush();
    m_outWriter.print(e.toString()+"\n");
    e.printStackTrace(m_outWriter);
    	
    // An MCDException carries an MCDError, whose generic and vendor descriptions are logged in
    // addition to the stack trace.
    if (e instanceof MCDException)
    {
     MCDError error = ((MCDException)e).getError();
     m_outWriter.print(error.getCodeDescription()+"\n");
     m_outWriter.print(error.getVendorCodeDescription()+"\n");
    }
    m_Error = 2;
   }   
   
   m_outWriter.print("end of execute\n");m_outWriter.flush();
   
   // The result is sent before the writer is closed because setResult logs into the writer when it
   // fails.
   setResult(jobApi,job,link,m_Error);
   
   m_outWriter.close();
  }
  
 /**
  * Builds a result with one response whose OPA_Resul parameter holds the error code, then sends it
  * as the final result. The numeric arguments are passed as they stand.
  */
 private void setResult(MCDJobApi jobApi,MCDSingleEcuJob job,MCDLogicalLink link,int Error)
 {
  try
  {
   //create result
   MCDResult result = job.createResult(1795,49152,"",0,"",0);

   //create response
   MCDResponse response = result.getResponses().add(link.getDbObject().getDbLocation());
   MCDResponseParameters responseParameters = response.getResponseParameters();
    	           		    	  
   // set value of output parameter
   MCDResponseParameter paramResult = responseParameters.getItemByName("OPA_Resul");
   // create value of output parameter (uint32)
   MCDValue valueResult = jobApi.createValue(11);
   valueResult.setUint32(Error);
   paramResult.setValue(valueResult);
   
   jobApi.sendFinalResult(result);
  }
  catch (MCDException e)
  {
   // A failure here is only logged; execute still goes on to close the writer.
   m_outWriter.print("exception\n");
  }
 }

 //sub routine for download request
 private boolean requestDownload(MCDLogicalLink link,byte[] bMemoryAddress,long iDataSize)
 {
  // Sends the request-download service with both format identifiers, the address and the encoded
  // length. It then reads the ECU's maximum block length into m_transferBlockSize. It returns
  // false if creating, configuring or executing the service fails.
  m_outWriter.print("starting requestDownload\n");
  	
  String canonicalServiceDomainDTC = "DiagnServi_"+"RequeDownlDynam";
  String debugInfo = "downloadData/" + canonicalServiceDomainDTC;
	        
  long lDownloadSize = 0;
	        
  //create the job service and give errorhint and false back if occured exception
  MCDDiagComPrimitive service;
  int iLengthResponse = 0;
  //check if service exists and create service object
  try
  {
   service = link.createDiagComPrimitiveByName(canonicalServiceDomainDTC); 
  } 
  catch (MCDException e)
  {
   m_outWriter.print(debugInfo+": service creation failed.\n");
   e.printStackTrace(m_outWriter);
   return false;
  }
  m_outWriter.print("created service\n");
  
  try
  {
   MCDRequestParameter parameter = null;
   MCDValue mcdValue = null;
   MCDRequestParameters parameters = null;
 
   //get request parameters
   parameters = service.getRequest().getRequestParameters();

   m_outWriter.print("setting parameter dataFormatIdentifier\n");
   //DBParameter
   parameter = parameters.getItemByName("Param_AddreFormaIdent"); 
   mcdValue = parameter.getValue();
   mcdValue.setUint32(m_iAddressFormatIdentifier);
   //set parameter
   parameter.setValue(mcdValue);

   m_outWriter.print("setting parameter Param_LengtFormaIdent\n");
   //DBParameter
   parameter = parameters.getItemByName("Param_LengtFormaIdent"); 
   mcdValue = parameter.getValue();
   mcdValue.setUint32(m_iLengthFormatIdentifier);
   //set parameter
   parameter.setValue(mcdValue);
       	     
   m_outWriter.print("done setting parameter\n");	   
		    
   //memoryAddress
   m_outWriter.print("setting parameter memoryAddress\n");
   //DBParameter
   parameter = parameters.getItemByName("Param_MemorAddre"); 
 
   //get value of DBParameter
   mcdValue = parameter.getValue();
	            
   //modify value of DBParameter
   mcdValue.setBytefield(bMemoryAddress);

   //set parameter
   parameter.setValue(mcdValue);	              

   
   // Set parameter unCompressedMemorySize
   // high - byte;  low - byte;

   m_outWriter.print("()lSize= "+Long.toHexString(iDataSize)+"\n");
   // Encodes iDataSize big-endian into exactly m_iLengthFormatIdentifier bytes, filling from the
   // last index backwards, and drops any higher bytes that don't fit. Example: size 0x1234 with
   // identifier 4 gives 00 00 12 34. The shifting changes only the local copy.
   byte[] bUnCompressedMemorySize = new byte[(int) m_iLengthFormatIdentifier];
   for (int i=(int)m_iLengthFormatIdentifier-1; i>=0; i--) 
   {             
    bUnCompressedMemorySize[i] = (byte) (iDataSize & 0xFF);            
    iDataSize = iDataSize >> 8;
    m_outWriter.print("lSize= "+Long.toHexString(iDataSize)+"\n");
   }
   m_outWriter.print("setting parameter unCompressedMemorySize\n");
   parameter = parameters.getItemByName("Param_MemorSize");
   mcdValue = parameter.getValue();
   mcdValue.setBytefield(bUnCompressedMemorySize);
   parameter.setValue(mcdValue);
   m_outWriter.print("done setting parameter\n");
  }
  
  catch (MCDException e)
  {
   m_outWriter.print(debugInfo+": service configuration failed, "+ e.getError().getCodeDescription()+"\n");
  	return false;
  } 
      
  try
  {
   // The request and response PDUs are logged on either side of the synchronous call, so the log
   // shows the raw exchange.
   printPDUOfService(service);
   MCDResult result = service.executeSync();
   printResponsePDU(result);
  	    
   // 25345 is the execution state this code accepts as success. requestDownload, transferData and
   // exitDownload compare against the same constant.
   if (result.getResultState().getExecutionState()!=25345)
   {
    m_outWriter.print(debugInfo+": service execution failed.\n");
    return false;
   }
      
   //get the response parameter
   m_outWriter.print("get the response parameter\n");
   m_outWriter.print("try to get response parameters\n");
   // Only the first response is read.
   MCDResponseParameters responseParameters = result.getResponses().getItemByIndex(0).getResponseParameters();
   m_outWriter.print("try to get response parameter transferResponseParameter\n");
   MCDResponseParameter param = responseParameters.getItemByName("Param_MaxNumbeOfBlockLengt");
   m_outWriter.print("try to get value from response parameter\n");
   MCDValue paramValue = param.getValue();
   m_outWriter.print("try to get int from mcd value\n");
   byte[] paramLenReturned = paramValue.getBytefield();

   m_outWriter.print("try to getparam length info\n");
   MCDResponseParameter lengthInfoParam = responseParameters.getItemByName("Param_LengtFormaIdent");
   m_outWriter.print("try to get value from response parameter Param_LengtFormaIdent\n");
   MCDValue lengthInfoValue = lengthInfoParam.getValue();
   m_outWriter.print("try to get 4bits from mcd value\n");
   // This response value gives how many leading bytes of Param_MaxNumbeOfBlockLengt make up the
   // block length.
   long paramlengthInfo = lengthInfoValue.getUint32() ;

   m_outWriter.print("paramlengthInfo=" + java.lang.Long.toHexString( paramlengthInfo )+ "\n");
   // Assembles those bytes big-endian: each byte is ORed into the low byte, and the value is
   // shifted left after every byte except the last. Example: count 2 with bytes 0x04 0x02 yields
   // 0x0402. A count larger than the byte array throws an unchecked exception, which execute's
   // generic handler catches.
   for (int i=0;i<paramlengthInfo;i++) 
   {
    m_transferBlockSize |= paramLenReturned[i] & 0xFF;
    if (paramlengthInfo != (i+1)) m_transferBlockSize <<= 8;
    m_outWriter.print("m_transferBlockSize = " + java.lang.Long.toHexString( m_transferBlockSize )+ "\n");
   }

   // The reported length is reduced by 2 before it is used as the payload size; example: 0x0402
   // becomes 0x0400.
   m_transferBlockSize -= 2;
   m_outWriter.print("block size = 0x"+java.lang.Long.toHexString(m_transferBlockSize)+"\n");
  }
  catch (MCDException e)
  {
   m_outWriter.print(debugInfo+": service execution failed, "+ e.getError().getCodeDescription()+"\n");
   return false;
  }
  return true;
 }

 /**
  * Logs the request PDU as comma-separated hex bytes without leading zeros, so bytes 0x31 0x05
  * appear as "31, 5". It returns without printing bytes when the service, request or PDU is null.
  */
 private void printPDUOfService(MCDDiagComPrimitive service)
 {
  try
  {
   byte[] pdu;
   m_outWriter.print("in printPDUOfService\n");

   if (service == null) return;

   MCDRequest request = service.getRequest();
   if (request==null) return;

   MCDValue value = request.getPDU();
   if (value == null) return;

   m_outWriter.print("request pdu: ");
   pdu = value.getBytefield();
   for (int i=0;i<pdu.length;i++)
    {
     m_outWriter.print(Integer.toHexString(pdu[i]&0xFF));
     if (i+1<pdu.length) m_outWriter.print(", ");
    }
   m_outWriter.print("\n");
  }
  catch (MCDException e)
  {
   e.printStackTrace(m_outWriter);
   m_outWriter.print("\n");
  }
 }

 /**
  * Logs the first response message in the same format. A result that reports an error is noted but
  * its bytes are not printed.
  */
 private void printResponsePDU(MCDResult result)
 {
 	try
 	{
 	 byte[] pdu;
 		
  m_outWriter.print("in printResponsePDU\n");
  
  if (result == null) return;
  
  if (result.hasError())
  {
   m_outWriter.print("result has error\n");
   return;
  }
  
  MCDResponses responses = result.getResponses();
  if (responses == null) return;
  
  MCDResponse response = responses.getItemByIndex(0);
  if (response == null) return;
  
  MCDValue value = response.getResponseMessage();
  if (value == null) return;
  
  m_outWriter.print("response pdu: ");
  pdu = value.getBytefield();
  for (int i=0;i<pdu.length;i++)
   {
    m_outWriter.print(Integer.toHexString(pdu[i]&0xFF));
    if (i+1<pdu.length) m_outWriter.print(", ");
   }
 m_outWriter.print("\n");
 }
 catch (MCDException e)
  {
   e.printStackTrace(m_outWriter);
   m_outWriter.print("\n");
  }
 }
 
 /**
  * Runs the sequence once: request, transfer, exit, then starts the routine and asks for its
  * result through raw hex requests. It returns false when a download step fails or the routine
  * reply is rejected. An MCDException from the hex services sets m_Error to 2, but the method
  * still returns true.
  */
 private boolean downloadDatablock(MCDLogicalLink link,MCDJobApi jobApi,byte[] bMemoryAddress,long iDataSize,byte[] bData)
 {
  // Raw request bytes for the two hex services; sendHexService sends each one under service ID
  // 0x31.
  final byte strStartRoutine[] = new byte[] { (byte)0x01,(byte)0x02,(byte)0xEF,(byte)0x03,(byte)0x01,(byte)0x00 };
  final byte strRequestResult[] = new byte[] { (byte)0x03,(byte)0x02,(byte)0xEF };
  	
  try
  {
   long iCountDataBlockTransfer = 1;

   for (long i=0;i<iCountDataBlockTransfer;i++) // nur 1 mal word gestartet
   {
    // The order matters because transferData relies on the m_transferBlockSize that
    // requestDownload sets.
    if (requestDownload(link,bMemoryAddress,iDataSize) == false)
     return false;
    
    if (transferData(link,iDataSize,bData) == false)
     return false;
      
    if (exitDownload(link) == false)
     return false;
    
    //Start Routine                
    MCDResult result = sendHexService(link,jobApi,(byte)0x31,strStartRoutine);                

    // The start-routine outcome only sets m_Error; the result request is sent either way.
    if (result != null)
    {
     if (checkResult(result)==false)
      m_Error = 1;
     else
      m_Error = 0;
    }
    else
     m_Error = 1;

    //Request Routine Results
    MCDResult resultRequest = sendHexService(link,jobApi,(byte)0x31,strRequestResult);
    // When the result request gets a negative reply, the byte check below is skipped and m_Error
    // is left unchanged; only a null result sets it to 1.
    if (resultRequest != null)
    {
     if (checkResult(resultRequest)==true)
     {
      MCDResponses responses = resultRequest.getResponses();
      if (responses != null)
      {
       printResponsePDU(resultRequest);
        		
       MCDResponse response = responses.getItemByIndex(0);
       if (response != null)
       {
        MCDValue value = response.getResponseMessage();
        if (value != null)
        {
         m_outWriter.print("response pdu: ");
         // Bytes 5 and 6 are compared with 0xFF, and the job fails only when both differ from it,
         // so a reply with 0x00 and 0xFF still passes. A reply shorter than seven bytes throws an
         // unchecked exception, which execute catches.
         byte[] bPdu = value.getBytefield();
     
         // nur wenn routine success, dann ok
         if ((int)(bPdu[5]&0xFF)!=0xFF && (int)(bPdu[6]&0xFF)!=0xFF)
         {
          m_Error = 1;
          return false;
         }
        }
       }
      }
     }
    }
    else
     m_Error = 1;
   }
  }
  catch (MCDException e)
  {
   // Code 2 is recorded and logged, but the method returns true, so execute keeps the code.
   m_Error = 2;
   e.printStackTrace(m_outWriter);
   MCDError error = e.getError();
   m_outWriter.print("vendor code description: "+ error.getVendorCodeDescription()+"\n");
  }
  
  return true;
 }

 /**
  * Sends dataBuffer in consecutive blocks of m_transferBlockSize bytes, each with a sequence
  * counter. It stops and returns false at the first failed or negative reply. dataBufferLength,
  * not the array length, decides how many bytes are sent, so the array must hold at least that
  * many.
  */
 private boolean transferData(MCDLogicalLink link,long dataBufferLength,byte[] dataBuffer)
 {
 	
 	try
 	{
    String canonicalServiceDomainDTC = "DiagnServi_"+"TransData";
    String debugInfo = "downloadData/" + canonicalServiceDomainDTC;
	    	            
    //create the job service and give errorhint and false back if occured exception
    MCDDiagComPrimitive service;

    //check if service exists and create service object
    try
    {
     service = link.createDiagComPrimitiveByName(canonicalServiceDomainDTC);
    } 
    catch (MCDException e)
    {
     e.printStackTrace(m_outWriter);
     m_outWriter.print("\n"+debugInfo+": service creation failed,\n");
     return false;
    }
      
    try
    {
     MCDRequestParameter parameter = null;
     MCDValue mcdValue = null;
     MCDRequestParameters parameters = null;
    
     //get request parameters
     parameters = service.getRequest().getRequestParameters();

     // The counter and data parameters and their value objects are fetched once and reused for
     // every block.
     MCDRequestParameter counterParameter = parameters.getItemByName("Param_BlockSequeCount");
     MCDValue counterValue = counterParameter.getValue();
              	     
     parameter = parameters.getItemByName("Param_TransRequeParamRecor");
     mcdValue = parameter.getValue();
      
     // The counter is incremented before each send, so blocks are numbered 1 to 255 and then wrap
     // to 0.
     int blockSequenceCounter = 0;
     long iSentBytes = 0;
     // index of the last byte of the current block
     long ll = iSentBytes+m_transferBlockSize+1-2;
     // The first block is clamped to the end of the data; example: block size 0x400 with 0x900
     // bytes gives ll 0x3FF, but with 0x100 bytes it gives ll 0xFF.
     if (ll >= dataBufferLength)
      ll = dataBufferLength-1;

     int ipos = 0;
     int iblock = 1;
     boolean last = false;

     //send data

     long blockLength = ll - iSentBytes + 1;

      m_outWriter.print("ll="+Integer.toString((int)blockLength)+"\n");
      
      byte[] data =  new byte[(int)blockLength];

      // With dataBufferLength 0 the loop never runs, and the method returns true without sending
      // anything.
      while(iSentBytes < dataBufferLength)
      {
        blockSequenceCounter++;
        if (blockSequenceCounter > 255)
        	blockSequenceCounter = 0;
        counterValue.setUint32(blockSequenceCounter);
        counterParameter.setValue(counterValue);
        
		// Daten aus Puffer übertragen
         for (long i=0;i<data.length;i++ )
             data[(int)i]=dataBuffer[(int)(i+iSentBytes)];

         //clear the value before setting the shorter last block
         if (last)
          mcdValue.clear();

         mcdValue.setBytefield(data);
         parameter.setValue(mcdValue);
        
         try
          {
           printPDUOfService(service);
				         
           MCDResult result = service.executeSync();

           // An error in the result is only logged here; checkResult then decides whether to stop.
           if (result.hasError())
           {
            MCDError error = result.getError();
            m_outWriter.print("error in transferdata: "+error.getVendorCodeDescription()+"\n");
           }

           printResponsePDU(result);

           if (checkResult(result) == false)
           //positive response is not given. back to upper level
            return false;

           if (result.getResultState().getExecutionState()!=25345)
           {
            m_outWriter.print(debugInfo+": service execution failed.\n");
            return false;
           }
          }
          catch (MCDException e)
          {
           e.printStackTrace(m_outWriter);
           m_outWriter.print("\n"+debugInfo+": service execution failed, "+ e.getError().getCodeDescription()+"\n");
           return false;
          }
          catch (Exception e)
          {
           e.printStackTrace(m_outWriter);
           return false;
          }
          // Advances to the next block. Example with 0x900 bytes and block size 0x400: blocks
          // cover 0–0x3FF, then 0x400–0x7FF, then 0x800–0x8FF, a short last block of 0x100 bytes,
          // after which iSentBytes reaches 0x900 and the loop ends.
          iSentBytes = ll + 1;
          ll = iSentBytes+m_transferBlockSize - 1;
          if ( ll >= dataBufferLength)
          {
           ll = dataBufferLength-1;
           blockLength = ll - iSentBytes + 1;
           last = true;
           // Only the final short block gets a new array; all full blocks reuse the same one.
           data =  new byte[(int)blockLength];

          }
       }
     }

    catch (MCDException e)
    {
     e.printStackTrace(m_outWriter);
     m_outWriter.print("\n"+debugInfo+", service execution failed.\n");
     return false;
    }
   }
   catch (Exception ex)
   {
    // Catches unchecked exceptions, such as an index error when dataBufferLength is larger than
    // dataBuffer.
    ex.printStackTrace(m_outWriter);
    m_outWriter.print("\n");
    return false;
   }
   return true;
  }
  /**
   * Creates a raw hex service, sets its service ID through the DtsHexService cast, enters the
   * given bytes as the request PDU and runs it synchronously. Exceptions propagate to the caller.
   * The strMemAddress parameter carries the request body, whatever it contains.
   */
  private MCDResult sendHexService(MCDLogicalLink link,MCDJobApi jobApi,byte btServiceID,byte[] strMemAddress) throws MCDException
  {
   	MCDHexService hexService = (MCDHexService)link.createDiagComPrimitiveByType(1190);
	byte btServiceIdentifier = btServiceID;
    ((DtsHexService)hexService).setServiceID(btServiceIdentifier);

    MCDRequest hexRequest = hexService.getRequest();

    // bytefield value
    MCDValue value = jobApi.createValue(3);
    
    value.setBytefield(strMemAddress);
    hexRequest.enterPDU(value);
    return hexService.executeSync();
  }
 
 /**
  * Sends the transfer-exit service with no parameters set. It succeeds when the execution state
  * matches, and the response content is not checked.
  */
 private boolean exitDownload(MCDLogicalLink link)
 {
  m_outWriter.print("trying to start exit download\n");
  	
  String canonicalServiceDomainDTC = "DiagnServi_"+"RequeTransExit";
  String debugInfo = "downloadData/" + canonicalServiceDomainDTC;
	    	            
  //create the job service and give errorhint and false back if occured exception
  MCDDiagComPrimitive service;

  //check if service exists and create service object
  try
  {
   m_outWriter.print("creating diag com primitive "+canonicalServiceDomainDTC+"\n");
   service = link.createDiagComPrimitiveByName(canonicalServiceDomainDTC); 
  } 
  catch (MCDException e)
  {
   m_outWriter.print(debugInfo+": service creation failed.\n");
   return false;
  }
      
  try
  {
   printPDUOfService(service);
   MCDResult result = service.executeSync();

   if (result.getResultState().getExecutionState()!=25345)
   {
    m_outWriter.print(debugInfo+": service execution failed.\n");
    return false;
   }
  }
  catch (MCDException e)
  {
   m_outWriter.print(debugInfo+": service execution failed\n");
   return false;
  }
  
  return true;
 }
 
 /**
  * Treats a result as positive when its first response message is non-empty and does not start
  * with 0x7F. A null or empty message, a first byte of 0x7F, or any MCDException counts as
  * negative.
  */
 private boolean checkResult(MCDResult result)
 {
  try
  {
   MCDResponses responses = result.getResponses();
   MCDResponse response = responses.getItemByIndex(0);
   MCDValue value = response.getResponseMessage();
   byte[] pdu = value.getBytefield();
  
   if (null == pdu || pdu.length == 0)
    return false;
  
   if (pdu[0] != 0x7F)
    return true;
  }
  catch (MCDException e)
  {
   m_outWriter.print("exception!\n");
   return false;
  }
  return false;
 }

}
