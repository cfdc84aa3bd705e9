package com.evrirel.mcd.joblibrary2.util.parsers.ia.impl;

import asam.d.MCDDbFlashSecurities;
import asam.d.MCDDbFlashSecurity;
import asam.d.MCDDbFlashSession;
import asam.d.MCDDbLocation;
import asam.d.MCDDbSpecialDataGroups;
import asam.d.MCDException;
import asam.d.MCDValue;

import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.SpecialDataGroupHelper;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecificMCD20002;
import com.evrirel.mcd.joblibrary2.util.dserver.impl.SpecialDataGroupHelperImpl;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import com.evrirel.mcd.joblibrary2.util.parsers.ia.ProcessRepairHintResponse;
import com.evrirel.mcd.joblibrary2.util.parsers.ia.ProcessRepairHintResponseParser;
import com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCnt;
import com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCntParser;
import com.evrirel.mcd.joblibrary2.util.parsers.swcnt.impl.SwCntParserImpl;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataApplication;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataApplicationGen1;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataBootloader;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.TargetEcu;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.XmlMsg;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.impl.ParameterDataApplicationGen1Impl;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.impl.ParameterDataApplicationGen2Impl;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.impl.ParameterDataBootloaderImpl;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.impl.TargetEcuImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * SAX content and error handler for an IA-XML ProcessRepairHintResponse file. Parsing state is
 * kept in fields between callbacks, so one instance parses one document at a time. Every
 * RuntimeException thrown from a callback leaves xmlReader.parse and makes readXML return false.
 */
public class ProcessRepairHintResponseParserImpl
    implements ProcessRepairHintResponseParser
{
	private Logger logger = null;
	private VendorSpecific vendorSpecific = null;
	/** the database location used to look up the flash sessions */
	private MCDDbLocation dbLocation = null;

	private String fileName = null;
	/** the diagnostic address which was taken from the job argument */
	private int diagnosticAddress = 0x00;

	/**************************************************************************/
	/* Variables for parsing...                                               */
	/**************************************************************************/
	private TargetEcu currentTargetEcu = null;
	/** the content (character data) of the currently processed ELEMENT, stored via the method
	 *  "characters(...)". once the ELEMENT is ended this variable will be re-initialized, thus
	 *  removing unnecessary data */
	private StringBuffer currentElementContent = null;
	/** the currently processed ECU's Diagnostic Address */
	private int currentDiagnosticAddress = -1;
	/** the currently processed element context ("UsedZDC", "Parametrizing" or "DSDG1Data") */
	private String currentContext = null;
	/** the currently processed data set's download type - generation 1 or generation 2 */
	private XmlMsg.DataSetDownloadType currentDataSetDownloadType = null;
	/** list containing the DataRecordIDs for the otherwise unique ParameterDataContainer
	 * elements being generated and a reference to those containers. this list is used
	 * to find the corresponding container for DSDG1 data records (since they can be
	 * written in separate blocks) */
	private Map<String, ParameterDataApplicationGen1> dataRecordIdsDSDG1 = null;
	/** current application data set */
	private ParameterDataApplication currentApplicationDataSet = null;
	/** current Flash file */
	private ParameterDataBootloader currentBootloaderDataSet = null;
	/** the FDS-PROJECT-ID of the current file */
	private long fdsProjectId = -1;
	/** The FW-SIGNATURE of each DATABLOCK of the current session. */
	private Map<String, byte[]> flashwareSignatures = null;
	private ProcessRepairHintResponse processRepairHintResponse = null;

    /**
     * Creates a new <code>ProcessRepairHintResponseParserImpl</code> instance.
     *
     * @param pLogger
     *        Logger service.
     * @param pVendorSpecific
     *        Vendor specific functions.
     * @param pDbLocation
     *        Database location of the flash sessions.
     * @param pDiagnosticAddress
     *        Diagnostic address to filter for (0 for all ECUs).
     */
    public ProcessRepairHintResponseParserImpl(Logger pLogger, VendorSpecific pVendorSpecific, MCDDbLocation pDbLocation, int pDiagnosticAddress)
    {
		logger = pLogger;
		vendorSpecific = pVendorSpecific;
		dbLocation = pDbLocation;
		diagnosticAddress = pDiagnosticAddress;
	}

	public final void endDocument()
	{
		this.logger.debug("[IA-XML] EndDocument"); //$NON-NLS-1$
	}

	/**
	 * All data is taken when an element ends, because only then is its character content complete.
	 * The namespace decides the branch first and the local name second, so the same local name,
	 * such as "Type", can mean different things in different namespaces.
	 */
	public final void endElement(final String pNamespaceURI, final String pLocalName, final String pQualifiedName)
	{
    	String currentElementContentAsString = null;

		/**
		 * get the character data of the current element... if it is longer than
    	 * 0 characters it has been stored in the member variable "currentElementContent"
    	 * via the method "characters(...)" -> otherwise it is either an 'empty element' or
    	 * consists of 'WHITESPACE' characters only and should be ignored by setting the
    	 * result string to "":
    	 * EXAMPLE: '<ZDCName>BIUEDC_SW01</ZDCName>' => "BIUEDC_SW01" | '<ZDCName />' => "" | '<ZDCName> </ZDCName>' => ""
    	 */
    	if ( this.currentElementContent != null && this.currentElementContent.toString().trim().length() > 0 )
    	{
    		currentElementContentAsString = this.currentElementContent.toString();
    		currentElementContentAsString = currentElementContentAsString.trim();

    		/**
			 * do not log the content of DataRecordValue and DataStream elements...
			 * it is flooded with all the hexadecimal data stuff..
			 */
			if ( !( pNamespaceURI.equals( "http://xmldefs.volkswagenag.com/Retail/ElectronicsRepairService/V1" ) //$NON-NLS-1$
					&& ( pLocalName.equals( "DataRecordValue" ) || pLocalName.equals( "DataStream" ) ) ) ) //$NON-NLS-1$ //$NON-NLS-2$
			{
				this.logger.debug( "[IA-XML] EndElement  : " + pNamespaceURI.replaceAll( "http://xmldefs.volkswagenag.com/", "" ) + ":" + pLocalName //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		                             + " | content = \"" + currentElementContentAsString + "\"" ); //$NON-NLS-1$ //$NON-NLS-2$
			}
    	}
    	else
    	{
    		currentElementContentAsString = ""; //$NON-NLS-1$

    		this.logger.debug( "[IA-XML] EndElement  : " + pNamespaceURI.replaceAll( "http://xmldefs.volkswagenag.com/", "" ) + ":" + pLocalName ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    	}

		// Elements from these namespaces carry nothing this parser uses and are deliberately
		// passed over.
		if ( pNamespaceURI.equals( "http://xmldefs.volkswagenag.com/DD/BasicTypes" ) //$NON-NLS-1$
				|| pNamespaceURI.equals( "http://xmldefs.volkswagenag.com/DD/BusinessPartner/Ref/V1" ) //$NON-NLS-1$
				|| pNamespaceURI.equals( "http://xmldefs.volkswagenag.com/DD/Commons" ) //$NON-NLS-1$
				|| pNamespaceURI.equals( "http://xmldefs.volkswagenag.com/DD/ECU/Ref/V1" ) ) //$NON-NLS-1$
		{

		}
		/**
		 * IA-XML: ECU
		 */
		else if ( pNamespaceURI.equals( "http://xmldefs.volkswagenag.com/DD/ECU/V1" ) ) //$NON-NLS-1$
		{
			// Closing an ECU clears the target, so later elements cannot write into that ECU until
			// a new address or RepairType selects one.
			if ( pLocalName.equals( "ECU" ) ) //$NON-NLS-1$
			{
				this.currentTargetEcu = null;
			}
			else if ( pLocalName.equals( "DiagnosticInformation" ) ) //$NON-NLS-1$
			{

			}
			else if ( pLocalName.equals( "DiagnosticAddress" ) ) //$NON-NLS-1$
			{
				String currentDiagnosticAddressAsString = currentElementContentAsString;

				this.logger.debug( "[IA-XML] - DiagnosticAddress (string): " + currentDiagnosticAddressAsString ); //$NON-NLS-1$

				// Exactly four uppercase hex digits are accepted; lowercase letters and any other
				// length are rejected. Example: "4A1F" is parsed as 0x4A1F, which is 18975.
				if ( !currentDiagnosticAddressAsString.matches( "([0-9]|[A-F]){4}" ) ) //$NON-NLS-1$
				{
					this.logger.error( "ERROR: DiagnosticAddress does not match expected pattern \"([0-9]|[A-F]){4}\"!" ); //$NON-NLS-1$
					throw new RuntimeException();
				}
				else
				{
					// **************************************************************************
					// get the diagnostic address as integer from hexadecimal string value
					// **************************************************************************
					this.currentDiagnosticAddress = Integer.parseInt(
							currentDiagnosticAddressAsString,
					        16 );
					// **************************************************************************
					// also enable automatic conversion back to hexadecimal string value for logging
					// **************************************************************************
					this.logger.debug( "[IA-XML] - DiagnosticAddress (value ): 0x" + Integer.toHexString( this.currentDiagnosticAddress ).toUpperCase() ); //$NON-NLS-1$
					
					/**
					 * check if there already is a TargetEcu object for the diagnostic 
					 * address of the current data
					 */
					this.currentTargetEcu = processRepairHintResponse.getTargetEcuByDiagnosticAddress( this.currentDiagnosticAddress );
					
					// **************************************************************************
					// If a specific diagnostic address was selected (other than 0000 as 'ALL ECUS'),
					// filter out all other ECUs and only keep the data for the specified address!
					// **************************************************************************
					if ( this.currentTargetEcu == null
							&& ( this.diagnosticAddress == 0x0000 || this.diagnosticAddress == this.currentDiagnosticAddress ) )
					{
						this.currentTargetEcu = new TargetEcuImpl( this.currentDiagnosticAddress );
						this.processRepairHintResponse.addTargetEcu( this.currentTargetEcu );
					}
					// **************************************************************************
				}
			}
			else if ( pLocalName.equals( "Type" ) ) //$NON-NLS-1$
			{

			}
			else if ( pLocalName.equals( "TargetInformation" ) ) //$NON-NLS-1$
			{

			}
			else if ( pLocalName.equals( "ECUPart" ) ) //$NON-NLS-1$
			{

			}
			else if ( pLocalName.equals( "HWPart" ) ) //$NON-NLS-1$
			{

			}
			else if ( pLocalName.equals( "HWVersion" ) ) //$NON-NLS-1$
			{

			}
			else if ( pLocalName.equals( "SWVersion" ) ) //$NON-NLS-1$
			{

			}
			else if ( pLocalName.equals( "ExtendedInformation" ) ) //$NON-NLS-1$
			{

			}
			else if ( pLocalName.equals( "SWConfigInformation" ) ) //$NON-NLS-1$
			{

			}
			else if ( pLocalName.equals( "ParametrizingType" ) ) //$NON-NLS-1$
			{

			}
			else if ( pLocalName.equals( "ReadDataIdentifiers" ) ) //$NON-NLS-1$
			{

			}
			else if ( pLocalName.equals( "ReadDataIdentifiers" ) ) //$NON-NLS-1$
			{

			}
			else if ( pLocalName.equals( "Identifier" ) ) //$NON-NLS-1$
			{

			}
			else if ( pLocalName.equals( "Value" ) ) //$NON-NLS-1$
			{

			}
			else if ( pLocalName.equals( "Base" ) ) //$NON-NLS-1$
			{

			}
			else if ( pLocalName.equals( "SecurityAccess" ) ) //$NON-NLS-1$
			{
				// SecurityAccess is only processed if there is a current TargetEcu
				if ( this.currentTargetEcu != null )
				{
					String currentSecurityAccessAsString = currentElementContentAsString;
					long currentSecurityAccess = 0;
	
					this.logger.debug( "[IA-XML] - SecurityAccess (string): " + currentSecurityAccessAsString ); //$NON-NLS-1$
	
					// Up to ten decimal digits are allowed, which can go beyond 32 bits. The range
					// check below catches those values. Long.parseLong cannot overflow on ten
					// digits.
					if ( !currentSecurityAccessAsString.matches( "[0-9]{1,10}" ) ) //$NON-NLS-1$
					{
						this.logger.error( "ERROR: SecurityAccess does not match expected pattern \"[0-9]{1,10}\"!" ); //$NON-NLS-1$
						throw new RuntimeException();
					}
					else
					{
						currentSecurityAccess = Long.parseLong( currentSecurityAccessAsString );
	
						// 4294967295 is the largest unsigned 32-bit value. For example,
						// "4294967296" passes the pattern but is rejected here.
						if ( currentSecurityAccess > 4294967295L )
						{
							this.logger.error( "ERROR: SecurityAccess exceeds the maximum value 4294967295!" ); //$NON-NLS-1$
							throw new RuntimeException();
						}
	
						this.logger.debug( "[IA-XML] - SecurityAccess (value ): " + currentSecurityAccess ); //$NON-NLS-1$
	
						this.currentTargetEcu.setLogin( currentSecurityAccess );
					}
				}
			}
		} // IA-XML-ECU
		else if ( pNamespaceURI.equals( "http://xmldefs.volkswagenag.com/DD/SparePart/Ref/V1" ) ) //$NON-NLS-1$
		{
			if ( pLocalName.equals( "SparePartRef" ) ) //$NON-NLS-1$
			{

			}
			else if ( pLocalName.equals( "PartNumber" ) ) //$NON-NLS-1$
			{

			}
		}
		else if ( pNamespaceURI.equals( "http://xmldefs.volkswagenag.com/DD/User/Ref/V1" ) ) //$NON-NLS-1$
		{

		}
		else if ( pNamespaceURI.equals( "http://xmldefs.volkswagenag.com/DD/Vehicle" ) ) //$NON-NLS-1$
		{

		}
		else if ( pNamespaceURI.equals( "http://xmldefs.volkswagenag.com/DD/WarrantyExclusionSign/Ref/V1" ) ) //$NON-NLS-1$
		{

		}
		else if ( pNamespaceURI.equals( "http://xmldefs.volkswagenag.com/DD/WarrantyExclusionSign/V1" ) ) //$NON-NLS-1$
		{

		}
		/**
		 * IA-XML: ProcessRepairHintResponse
		 */
		else if ( pNamespaceURI.equals( "http://xmldefs.volkswagenag.com/Retail/ElectronicsRepairService/V1" ) ) //$NON-NLS-1$
		{
			if ( pLocalName.equals( "ProcessRepairHintResponse" ) ) //$NON-NLS-1$
			{

			}
			/**
			 * IA-XML: RepairType
			 */
			else if ( pLocalName.equals( "RepairType" ) ) //$NON-NLS-1$
			{
				/**
				 * start processing of a new TargetEcu object...
				 * if it does not exist yet, it will be created upon processing the DiagnosticAddress element.
				 */
				this.currentTargetEcu = null;
			} // IA-XML: RepairType
			else if ( pLocalName.equals( "SoftwareConfiguration" ) ) //$NON-NLS-1$
			{

			}
			/**
			 * IA-XML: UsedZDC
			 */
			else if ( pLocalName.equals( "UsedZDC" ) ) //$NON-NLS-1$
			{
				this.currentContext = null;
			} // IA-XML: UsedZDC
			else if ( pLocalName.equals( "ZDCName" ) ) //$NON-NLS-1$
			{
				if ( this.currentTargetEcu != null )
				{
					String currentZdcName = currentElementContentAsString;

					this.logger.debug( "[IA-XML] - ZDCName (string): " + currentZdcName ); //$NON-NLS-1$

					// The accepted length is 9 to 11 characters after trimming, and the stored
					// value is always 11 characters long. Example: "BIUEDC_SW" (9 characters) is
					// stored as "BIUEDC_SW" followed by two spaces.
					if ( currentZdcName.length() > 11 )
					{
						this.logger.error( "[IA-XML] - The length of the element \"ZDCName\" (" //$NON-NLS-1$
								+ currentZdcName.length()
								+ ") exceeds the maximum length!" ); //$NON-NLS-1$
						throw new RuntimeException();
					}
					else if ( currentZdcName.length() < 9 )
					{
						this.logger.error( "[IA-XML] - The length of the element \"ZDCName\" (" //$NON-NLS-1$
								+ currentZdcName.length()
								+ ") is lower than the minimum length (excl. trailing spaces)!" ); //$NON-NLS-1$
						throw new RuntimeException();
					}
					else if ( currentZdcName.length() < 11 )
					{
						this.logger.warn( "[IA-XML] - The length of the element \"ZDCName\" (" //$NON-NLS-1$
								+ currentZdcName.length()
								+ ") does NOT match the expected length!" ); //$NON-NLS-1$

						this.logger.info( "[IA-XML] - Padding element \"ZDCName\" with value \"" //$NON-NLS-1$
								+ currentZdcName
								+ "\" with trailing spaces..." ); //$NON-NLS-1$

						// pad ZDC names shorter than 11 characters with trailing spaces
						while ( currentZdcName.length() < 11 )
						{
							currentZdcName = currentZdcName + " "; //$NON-NLS-1$
						}
						this.logger.info( "[IA-XML] - ... new value incl. padding is: \"" + currentZdcName + "\"." ); //$NON-NLS-1$ //$NON-NLS-2$
					}

					this.currentTargetEcu.setZdcName( currentZdcName );
				}
			} // IA-XML: ZDCName
			else if ( pLocalName.equals( "ZDCVersion" ) ) //$NON-NLS-1$
			{
				if ( this.currentTargetEcu != null )
				{
					String currentZdcVersion = currentElementContentAsString;

					this.logger.debug( "[IA-XML] - ZDCVersion (string): " + currentZdcVersion ); //$NON-NLS-1$

					this.currentTargetEcu.setZdcVersion( currentZdcVersion );
				}
			} // IA-XML: ZDCVersion
			else if ( pLocalName.equals( "ConfigurationParameter" ) ) //$NON-NLS-1$
			{

			}
			else if ( pLocalName.equals( "Parametrizings" ) ) //$NON-NLS-1$
			{

			}
			/**
			 * IA-XML: Parametrizing
			 */
			else if ( pLocalName.equals( "Parametrizing" ) ) //$NON-NLS-1$
			{
				this.currentContext = null;
			} // IA-XML: Parametrizing
			else if ( pLocalName.equals( "DAOrderControl" ) ) //$NON-NLS-1$
			{

			}
			else if ( pLocalName.equals( "Type" ) ) //$NON-NLS-1$
			{
				// This Type belongs to this namespace and is only read inside Parametrizing. The
				// Type handled in the ECU namespace above is a different element.
				if ( ( ( this.currentContext != null ) && ( this.currentContext.equals( "Parametrizing" ) ) ) ) //$NON-NLS-1$
				{
					String currentDataSetDownloadTypeAsString = currentElementContentAsString;

					this.logger.debug( "[IA-XML] - Type (string): " + currentDataSetDownloadTypeAsString ); //$NON-NLS-1$

					// An invalid value is only logged, not thrown. currentDataSetDownloadType then
					// keeps the value from the previous Type element, or null if there was none,
					// and that value is what is compared and stored below.
					if ( !currentDataSetDownloadTypeAsString.matches( "(1|2)" ) ) //$NON-NLS-1$
					{
						this.logger.error( "[IA-XML] ERROR: Type does not match expected pattern \"(1|2)\"!" ); //$NON-NLS-1$
					}
					else
					{
						this.currentDataSetDownloadType = XmlMsg.DataSetDownloadType.valueOf( Byte.parseByte( currentDataSetDownloadTypeAsString ) );
					}

					this.logger.debug( "[IA-XML] - Type (value)  : " + this.currentDataSetDownloadType ); //$NON-NLS-1$

					/**
					 * if the current ECU does not have a download type set, set
					 * the currently processed value - otherwise check the new
					 * one against the old
					 */
					if ( this.currentTargetEcu.getDataSetDownloadType() == null )
					{
						this.currentTargetEcu.setDataSetDownloadType( this.currentDataSetDownloadType );
					}
					else
					{
						if ( this.currentTargetEcu.getDataSetDownloadType() != this.currentDataSetDownloadType )
						{
							this.logger.error( "ERROR: Mixing of different Types for the same DiagnosticAddress is not allowed!" ); //$NON-NLS-1$
							throw new RuntimeException();
						}
					}
				}
			}
			else if ( pLocalName.equals( "ParametrizingData" ) ) //$NON-NLS-1$
			{

			}
			/**
			 * IA-XML: PRIDX
			 */
			else if ( pLocalName.equals( "PRIDX" ) ) //$NON-NLS-1$
			{
				if ( ( this.currentContext != null ) && ( this.currentContext.equals( "Parametrizing" ) ) ) //$NON-NLS-1$
				{
					String currentPrIdxAsString = currentElementContentAsString;
					byte[] currentPrIdx = null;

					this.logger.debug( "[IA-XML] - PRIDX (string)   : " + currentPrIdxAsString ); //$NON-NLS-1$

					// Up to 24 uppercase hex digits are allowed, or nothing at all. An empty PRIDX
					// still reaches the conversion below as "".
					if ( !currentPrIdxAsString.matches( "[0-9A-F]{1,24}|.{0}" ) ) //$NON-NLS-1$
					{
						this.logger.error( "ERROR: PRIDX does NOT match the regular expression \"[0-9A-F]{1,24}|.{0}\"!" ); //$NON-NLS-1$
						throw new RuntimeException();
					}
					else
					{
						/**
						 * automatically prepend one '0' to PRIDX strings of
						 * odd length to avoid length conflicts when
						 * converting the string to a byte[]
						 */
						if ( currentPrIdxAsString.length() % 2 != 0 )
						{
							this.logger.debug( "Prepending additional '0' to PRIDX of odd length (" + currentPrIdxAsString.length() + ")." ); //$NON-NLS-1$ //$NON-NLS-2$
							currentPrIdxAsString = "0" + currentPrIdxAsString; //$NON-NLS-1$
						}

						currentPrIdx = Conversions.hexString2ByteArray( currentPrIdxAsString );

						this.logger.debug( "[IA-XML] - PRIDX (byte[])   : " + Conversions.byteArray2String( currentPrIdx ) ); //$NON-NLS-1$

						this.currentTargetEcu.setPrIdx( currentPrIdx );
					}
				}
			} // IA-XML: PRIDX
			/**
			 * IA-XML: StartAddress
			 */
			else if ( pLocalName.equals( "StartAddress" ) ) //$NON-NLS-1$
			{
				if ( ( ( this.currentContext != null ) && ( this.currentContext.equals( "Parametrizing" ) ) ) ) //$NON-NLS-1$
				{
					String currentStartAddressAsString = currentElementContentAsString;
					long currentStartAddress = 0;

					this.logger.debug( "[IA-XML] - StartAddress (string): " + currentStartAddressAsString ); //$NON-NLS-1$

					// How StartAddress is handled depends on the Type element that came before it.
					// With no valid Type, neither branch runs and the address is ignored.
					if ( this.currentDataSetDownloadType == XmlMsg.DataSetDownloadType.GENERATION_1 )
					{
						// Generation 1 requires the "0x" prefix and at most 8 hex digits, so the
						// value always fits a long. Example: "0x0001F000" gives 0x1F000.
						if ( !currentStartAddressAsString.matches( "0x[0-9A-Fa-f]{1,8}" ) ) //$NON-NLS-1$
						{
							this.logger.error( "ERROR: StartAddress does not match expected pattern \"0x[0-9A-Fa-f]{1,8}\"!" ); //$NON-NLS-1$
							throw new RuntimeException();
						}
						else
						{
							// **********************************************************
							// the pattern starts with "0x" => remove the first 2 characters
							// **********************************************************
							currentStartAddressAsString = currentStartAddressAsString.substring( 2 );
							// **********************************************************

							currentStartAddress = Long.parseLong( currentStartAddressAsString,
									                              16 );

							// **********************************************************
							// also enable automatic conversion back to hexadecimal string value for logging
							// **********************************************************
							this.logger.debug( "[IA-XML] - StartAddress (value ): 0x" + Long.toHexString( currentStartAddress ).toUpperCase() ); //$NON-NLS-1$
							// **********************************************************

							this.currentApplicationDataSet = new ParameterDataApplicationGen1Impl( this.logger, currentStartAddress );
							this.currentTargetEcu.addApplicationDataSet( this.currentApplicationDataSet );
						}
					}
					else if ( this.currentDataSetDownloadType == XmlMsg.DataSetDownloadType.GENERATION_2 )
					{
						// Generation 2 expects plain hex with no "0x". The parsed value is only
						// logged here. The data set itself is built from the SWCNT file named in
						// Filename, which supplies its own start address. Text that is not hex
						// throws NumberFormatException, and that ends the parse.
						currentStartAddress = Long.parseLong(   currentStartAddressAsString,
                                								16 );

                        // **********************************************************
                        // also enable automatic conversion back to hexadecimal string value for logging
                        // **********************************************************
                        this.logger.debug( "[IA-XML] - StartAddress (value ): 0x" + Long.toHexString( currentStartAddress ).toUpperCase() ); //$NON-NLS-1$
                        // **********************************************************
					}
				}
			} // IA-XML: StartAddress
			/**
			 * IA-XML: Value
			 */
			else if ( pLocalName.equals( "Value" ) ) //$NON-NLS-1$
			{
				/**
				 * skip this element completely (previously set DataSetDownloadType
				 * element is used to determine which data is inside)
				 */
			} // IA-XML: Value
			/**
			 * IA-XML: FileID
			 */
			else if ( pLocalName.equals( "FileID" ) ) //$NON-NLS-1$
			{

			} // IA-XML: FileID
			/**
			 * IA-XML: SessionName
			 */
			else if ( pLocalName.equals( "SessionName" ) ) //$NON-NLS-1$
			{
				if ( ( ( this.currentContext != null ) && ( this.currentContext.equals( "Parametrizing" ) ) ) ) //$NON-NLS-1$
				{
					String currentSessionName = currentElementContentAsString;

					MCDDbFlashSession dbFlashSession = null;

					// The session name must have the 71xx form. The DB_ flash file name checked in
					// Filename has the same structure.
					if ( !currentSessionName.matches( "SES(D)?_[0-9A-F]{3,4}_71[0-9A-F]{2}_[0-9A-Z]{3}_[0-9A-Z]{4}_[0-9A-Z\\-]{2}([0-9A-Z\\-]{10})?(_[0-9A-Z]{1,80})?" ) ) //$NON-NLS-1$
					{
						this.logger.error( "ERROR: SessionName \"" + currentSessionName + "\" does NOT match the regular expression \"" + "SES(D)?_[0-9A-F]{3,4}_71[0-9A-F]{2}_[0-9A-Z]{3}_[0-9A-Z]{4}_[0-9A-Z\\-]{2}([0-9A-Z\\-]{10})?(_[0-9A-Z]{1,80})?" + "\"!" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						throw new RuntimeException();
					}
					else
					{
					    // A new bootloader data set is made for every SessionName. It is attached
					    // to the ECU only when a later DB_ Filename element ends, so SessionName
					    // has to come before its Filename.
					    this.currentBootloaderDataSet = new ParameterDataBootloaderImpl( this.logger, this.dbLocation );
						try
						{
							// If the session cannot be set, that is only logged. Parsing goes on
							// with whatever getDbFlashSession returns afterwards.
							this.currentBootloaderDataSet.setSessionName( currentSessionName );
						}
						catch ( MCDException mcde )
						{
							this.logger.error( "ERROR: Error setting flash session \"" + currentSessionName + "\"!" ); //$NON-NLS-1$ //$NON-NLS-2$
							this.logger.logThrowable( mcde );
						}

						/**
						 * read the FDS project ID and the FW-SIGNATURES from
						 * the flash session
						 */
						dbFlashSession = this.currentBootloaderDataSet.getDbFlashSession();

						// -- BEGIN SPECIAL DATA GROUPS -----------------------------
						this.fdsProjectId = -1;
						if ( !readSpecialDataGroupsOfSession( dbFlashSession ) )
						{
							this.logger.error( "ERROR: Error reading SDGs of flash session \"" + currentSessionName + "\"!" ); //$NON-NLS-1$ //$NON-NLS-2$
							throw new RuntimeException();
						}

						// fdsProjectId is reset for each session, so only this session's project
						// ID takes effect here.
						if ( this.fdsProjectId != -1 )
						{
							this.logger.info( "FDS project ID: " + this.fdsProjectId + " ...assuming internal signatures." ); //$NON-NLS-1$ //$NON-NLS-2$
							this.currentBootloaderDataSet.setFdsProjectId( this.fdsProjectId );
							// A project ID marks the ECU as needing flash data security through
							// internal signatures.
							this.currentTargetEcu.setFlashDataSecurityRequired( true );
							this.currentTargetEcu.setUsingInternalSignatures( true );
						}
						// -- END SPECIAL DATA GROUPS -------------------------------

						// -- BEGIN SECURITY ----------------------------------------
						if ( !readSecurities( dbFlashSession ) )
						{
							this.logger.error( "ERROR: Error reading SECURITIES of flash session \"" + currentSessionName + "\"!" ); //$NON-NLS-1$ //$NON-NLS-2$
							throw new RuntimeException();
						}

						// This loop only logs the DATABLOCK names and signatures collected for
						// this session. A null signature is what marks an external one.
						Iterator<String> iterator = this.flashwareSignatures.keySet().iterator();
						String dataBlockName = null;
						byte[] flashWareSignature = null;

						while( iterator.hasNext() )
						{
							dataBlockName = iterator.next();
							flashWareSignature = this.flashwareSignatures.get( dataBlockName );

							this.logger.debug( "FW-SIGNATURE map contains DATABLOCK: " + dataBlockName + " with FW-SIGNATURE: " + Conversions.byteArray2String( flashWareSignature ) ); //$NON-NLS-1$ //$NON-NLS-2$
						}
						// -- END SECURITY ------------------------------------------
					}
				}
			} // IA-XML: SessionName
			/**
			 * IA-XML: Filename
			 */
			else if ( pLocalName.equals( "Filename" ) ) //$NON-NLS-1$
			{
				// --------------------------------------------------------------
				// Behavior depends on the referenced file:
				// 
				// * a SOFTWARECONTAINER file (DA_*.xml) is parsed and its data
				//   is added as application data set.
				// 
				// * a flash file (DB_*.odx or DB_*.frf) is set as file of the
				//   current bootloader data set.
				// -------------------------------------------------------------- 
				if ( ( this.currentContext != null ) && ( this.currentContext.equals( "Parametrizing" ) ) ) //$NON-NLS-1$
				{
					String currentFileName = currentElementContentAsString;

					File currentFilePath = null;

					this.logger.debug( "[IA-XML] - Filename: " + currentFileName ); //$NON-NLS-1$

					// **** Generation 2 values -> currentFileName is SWC ************************************************
					if ( currentFileName.substring( currentFileName.lastIndexOf( File.separator ) + 1 ).matches( "DA_[0-9A-F]{3,4}_72[0-9A-F]{2}_[0-9A-Z]{3}_[0-9A-Z]{4}_[0-9A-Z\\-]{2}([0-9A-Z\\-]{10})?(_[0-9A-Z]{1,80})?[.]xml" ) ) //$NON-NLS-1$
					{
						SwCntParser swCntParser = new SwCntParserImpl( this.logger );
						String swCntFileName = null;
						SwCnt swCnt = null;

						// ***************************************************************
						// check the file that was referred by the "Filename" element
						// ***************************************************************
						currentFilePath = new File( currentFileName );
						/**
						 * if path of the SWCNT file is NOT absolute -> append
						 * 'Filename' info to the directory of the 'IA-XML' file
						 */
						if ( !currentFilePath.isAbsolute() )
						{
							// A relative name is resolved against the directory of the IA-XML
							// file. If that file's name has no separator, the prefix is empty and
							// the name stays relative to the working directory.
							swCntFileName = this.fileName.substring( 0, this.fileName.lastIndexOf( File.separator )+1 );

							// currentFileName may also contain sub directories
							swCntFileName += currentFileName;
						}
						else
						{
							// the path of the SWCNT file is absolute
							swCntFileName = currentFileName;
						}

						File swCntFile = new File( swCntFileName );

						// A SWCNT file that is missing, is not a regular file, or cannot be read
						// is fatal. Its data is needed right away, because it is parsed here.
						if ( !swCntFile.exists() )
						{
							this.logger.error( "ERROR: The referenced file \"" + swCntFileName + "\" does NOT exist!" ); //$NON-NLS-1$ //$NON-NLS-2$
							throw new RuntimeException();
						}
                        if ( !swCntFile.isFile() )
                        {
                            this.logger.error( "ERROR: The referenced file \"" + swCntFile + "\" is NOT a regular file!" ); //$NON-NLS-1$ //$NON-NLS-2$
                            throw new RuntimeException();
                        }
                        if ( !swCntFile.canRead() )
                        {
                            this.logger.error( "ERROR: The referenced file \"" + swCntFile + "\" is NOT readable!" ); //$NON-NLS-1$ //$NON-NLS-2$
                            throw new RuntimeException();
                        }
						// ***************************************************************

						// ***************************************************************
						// parse the SWCNT file
						// ***************************************************************
						if ( !swCntParser.readXML( swCntFileName ) )
						{
							this.logger.error( "ERROR: Error parsing referenced file \"" + swCntFileName + "\"!" ); //$NON-NLS-1$ //$NON-NLS-2$
							throw new RuntimeException();
						}
						// ***************************************************************

						swCnt = swCntParser.getSwCnt();

						this.currentApplicationDataSet = new ParameterDataApplicationGen2Impl( this.logger, swCnt.getStartAddress(), swCnt.getData() );
						this.currentTargetEcu.addApplicationDataSet( this.currentApplicationDataSet );
						
						// reset current application data set
						this.currentApplicationDataSet = null;
						// ***************************************************************
					}
					// FLASHMETA DATA FILE -> currentFileName is ODX or FRF --------------------------------------------
					else if ( currentFileName.substring( currentFileName.lastIndexOf( File.separator ) + 1 ).matches( "DB_[0-9A-F]{3,4}_71[0-9A-F]{2}_[0-9A-Z]{3}_[0-9A-Z]{4}_[0-9A-Z\\-]{2}([0-9A-Z\\-]{10})?(_[0-9A-Z]{1,80})?[.](odx|frf)" ) ) //$NON-NLS-1$
					{
						String flashFileName = null;

						// add the bootloader data set to the ECU
						this.currentTargetEcu.addBootLoaderDataSet( this.currentBootloaderDataSet );

						currentFilePath = new File( currentFileName );
						/**
						 * if path of the Flash file is NOT absolute -> append
						 * 'Filename' info to the directory of the 'IA-XML' file
						 */
						if ( !currentFilePath.isAbsolute() )
						{
							flashFileName = this.fileName.substring( 0, this.fileName.lastIndexOf( File.separator )+1 );

							// currentFileName may also contain sub directories
							flashFileName += currentFileName;
						}
						else
						{
							// the path of the Flash file is absolute
							flashFileName = currentFileName;
						}

						File flashFile = new File( flashFileName );

						// A missing flash file only produces a warning, and the file name is still
						// set. A file that exists but is not a regular file, or cannot be read, is
						// fatal.
						if ( !flashFile.exists() )
						{
							this.logger.warn( "WARNING (can be ignored in production environments): The referenced flash file \"" + flashFileName + "\" does NOT exist!" ); //$NON-NLS-1$ //$NON-NLS-2$
						}
						else
						{
							if ( !flashFile.isFile() )
                            {
                                this.logger.error( "ERROR: The referenced flash file \"" + flashFileName + "\" is NOT a regular file!" ); //$NON-NLS-1$ //$NON-NLS-2$
                                throw new RuntimeException();
                            }
                            if ( !flashFile.canRead() )
                            {
                                this.logger.error( "ERROR: The referenced flash file \"" + flashFileName + "\" is NOT readable!" ); //$NON-NLS-1$ //$NON-NLS-2$
                                throw new RuntimeException();
                            }
						}

                        this.logger.debug( "Setting flashFileName = " + flashFileName ); //$NON-NLS-1$
						this.currentBootloaderDataSet.setFileName( flashFileName );
					}
					// neither SWCNT nor ODX or FRF --------------------------------------------
					else
					{
						this.logger.error( "ERROR: Filename \"" + currentFileName + "\" does not match either of the expected patterns \"" //$NON-NLS-1$ //$NON-NLS-2$
								+ "DA_[0-9A-F]{3,4}_72[0-9A-F]{2}_[0-9A-Z]{3}_[0-9A-Z]{4}_[0-9A-Z\\-]{2}([0-9A-Z\\-]{10})?(_[0-9A-Z]{1,80})?[.]xml" + "\" or \"" //$NON-NLS-1$ //$NON-NLS-2$
								+ "DB_[0-9A-F]{3,4}_71[0-9A-F]{2}_[0-9A-Z]{3}_[0-9A-Z]{4}_[0-9A-Z\\-]{2}([0-9A-Z\\-]{10})?(_[0-9A-Z]{1,80})?[.](odx|frf)" + "\"!" ); //$NON-NLS-1$ //$NON-NLS-2$
						throw new RuntimeException();
					}
				}
			} // IA-XML: Filename
			/**
			 * IA-XML: Parametrizing -> ControlInformationCC
			 */
			else if ( pLocalName.equals( "ControlInformationCC" ) ) //$NON-NLS-1$
			{

			}
			/**
			 * IA-XML: Parametrizing -> DataContainer
			 */
			else if ( pLocalName.equals( "DataContainer" ) ) //$NON-NLS-1$
			{

			}
			else if ( pLocalName.equals( "ListDSDG1Data" ) ) //$NON-NLS-1$
			{

			}
			/**
			 * IA-XML: DSDG1Data
			 */
			else if ( pLocalName.equals( "DSDG1Data" ) ) //$NON-NLS-1$
			{
				/**
				 * end processing of DSDG1 data -> reset context
				 */
				this.currentContext = null;
			} // IA-XML: DSDG1Data
			/**
			 * IA-XML: DataRecordID
			 */
			else if ( pLocalName.equals( "DataRecordID" ) ) //$NON-NLS-1$
			{
				if ( this.currentContext != null )
				{
					if ( this.currentContext.equals( "Parametrizing" ) ) //$NON-NLS-1$
					{
						String currentDataRecordId = currentElementContentAsString;

						// **********************************************************
						// set data record ID
						// **********************************************************
						this.logger.debug( "[IA-XML] - DataRecordID (string): " + currentDataRecordId ); //$NON-NLS-1$

						( (ParameterDataApplicationGen1) this.currentApplicationDataSet ).setDataRecordId( currentDataRecordId );
						// **********************************************************
						
						/**
						 * for each DataRecordID that has been parsed, also remember
						 * the corresponding container to be able to use the same
						 * container for the same data record ID inside DSDG1Data
						 * elements (inside ECU/SoftwareConfiguration/ListDSDG1Data/...)
						 */
						// **********************************************************
						if ( this.dataRecordIdsDSDG1 == null )
						{
							this.dataRecordIdsDSDG1 = new HashMap<String, ParameterDataApplicationGen1>();
						}

						// This map lets a DSDG1Data block outside the Parametrizing find the same
						// container by its DataRecordID.
						this.dataRecordIdsDSDG1.put( currentDataRecordId, (ParameterDataApplicationGen1) this.currentApplicationDataSet );
						// **********************************************************
					}
					else if ( this.currentContext.equals( "DSDG1Data" ) ) //$NON-NLS-1$
					{
						String currentDataRecordId = currentElementContentAsString;

						// **********************************************************
						// get data record ID
						// **********************************************************
						this.logger.debug( "[IA-XML] - DataRecordID (string): " + currentDataRecordId ); //$NON-NLS-1$

						if ( this.dataRecordIdsDSDG1 != null )
						{
							// **********************************************************
							// get the corresponding "current application data set"
							// **********************************************************
							this.currentApplicationDataSet = this.dataRecordIdsDSDG1.get( currentDataRecordId );
						}
					}
				}
			} // IA-XML: DataRecordID
			/**
			 * IA-XML: DataRecordValue
			 */
			else if ( pLocalName.equals( "DataRecordValue" ) ) //$NON-NLS-1$
			{
				if ( ( ( this.currentContext != null ) && ( this.currentContext.equals( "DSDG1Data" ) ) ) ) //$NON-NLS-1$
				{
					String currentDataRecordValueAsString = currentElementContentAsString;
					byte[] currentDataRecordValue = null;

					this.logger.debug( "[IA-XML] - DataRecordValue (string): " + currentDataRecordValueAsString ); //$NON-NLS-1$

					/**
					 * strip "0x" prefixes as well as any white spaces, line breaks,
					 * etc. from the string
					 */
					currentDataRecordValueAsString = currentDataRecordValueAsString.trim();
					// Each "0x" is removed first, then every character that is not hex, including
					// whitespace and separators. Example: "0x01, 0x2A" becomes "012A", which
					// yields the bytes 0x01 and 0x2A.
					currentDataRecordValueAsString = currentDataRecordValueAsString.replaceAll( "0x", "" ); //$NON-NLS-1$ //$NON-NLS-2$
					currentDataRecordValueAsString = currentDataRecordValueAsString.replaceAll( "[^A-Fa-f0-9]", "" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

					currentDataRecordValue = Conversions.hexString2ByteArray( currentDataRecordValueAsString );

					this.logger.debug( "[IA-XML] - data bytes        : " + currentDataRecordValue.length + " (0x" + Integer.toHexString( currentDataRecordValue.length ).toUpperCase() + ")" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

					// **********************************************************
					// set data record value if the data record ID is known
					// **********************************************************
					if ( this.currentApplicationDataSet == null )
					{
						this.logger.warn( "[IA-XML] WARN: Ignoring DataRecordValue for unknown DataRecordID!" ); //$NON-NLS-1$
					}
					else
					{
						// The data set is not cleared afterwards, so another DataRecordValue
						// before the next DataRecordID writes into the same container again.
						this.currentApplicationDataSet.setData( currentDataRecordValue );
					}
				}
			} // IA-XML: DataRecordValue
		} // IA-XML: ProcessRepairHintResponse

		// **********************************************************
		// re-initialize the StringBuffer "currentElementContent" that is used by the
		// "characters(...)" method for storing the data of the
		// currently processed element
		// **********************************************************
		this.currentElementContent = null;
		// A fresh buffer after every end tag means text written after one child element and before
		// the next end tag builds up again from empty.
		this.currentElementContent = new StringBuffer();
		// **********************************************************
	}

	public final void endPrefixMapping(final String pPrefix)
	{
    	this.logger.debug( "[IA-XML] EndPrefixMapping: " + pPrefix ); //$NON-NLS-1$
	}

	public final void ignorableWhitespace(final char[] pCh, final int pStart, final int pLength)
	{
		StringBuffer currentCharacters = new StringBuffer();
    	currentCharacters.append( pCh,
    			                  pStart,
    			                  pLength );

    	this.logger.debug( "[IA-XML] - IgnorableWhitespace [" + currentCharacters.length() + "]: \"" + currentCharacters.toString() + "\"" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    	currentCharacters = null;
	}

	public final void processingInstruction(final String pTarget, final String pData)
	{
	}

	public final void setDocumentLocator(final Locator pLocator)
	{
	}

	public final void skippedEntity(final String pName)
	{
	}

	public final void startDocument()
	{
		this.logger.debug( "[IA-XML] StartDocument" ); //$NON-NLS-1$
	}

	public final void startElement(final String pNamespaceURI, final String pLocalName, final String pQualifiedName, final Attributes pAttributes)
	{
		this.logger.debug( "[IA-XML] StartElement: " + pNamespaceURI.replaceAll( "http://xmldefs.volkswagenag.com/", "" ) + ":" + pLocalName );   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		if ( pNamespaceURI.equals( "http://xmldefs.volkswagenag.com/DD/BasicTypes" ) //$NON-NLS-1$
				|| pNamespaceURI.equals( "http://xmldefs.volkswagenag.com/DD/BusinessPartner/Ref/V1" ) //$NON-NLS-1$
				|| pNamespaceURI.equals( "http://xmldefs.volkswagenag.com/DD/Commons" ) //$NON-NLS-1$
				|| pNamespaceURI.equals( "http://xmldefs.volkswagenag.com/DD/ECU/Ref/V1" ) ) //$NON-NLS-1$
		{

		}
		/***********************************************************************
		 * IA-XML: ECU
		 ***************************************************************************/
		else if ( pNamespaceURI.equals( "http://xmldefs.volkswagenag.com/DD/ECU/V1" ) ) //$NON-NLS-1$
		{

		}
		/**
		 * IA-XML: ProcessRepairHintResponse
		 */
		else if ( pNamespaceURI.equals( "http://xmldefs.volkswagenag.com/Retail/ElectronicsRepairService/V1" ) ) //$NON-NLS-1$
		{
			/***************************************************************
			 * ProcessRepairHintResponse
			 ***************************************************************/
			if ( pLocalName.equals( "ProcessRepairHintResponse" ) ) //$NON-NLS-1$
			{

            }
			/**
			 * IA-XML: RepairType
			 */
			else if ( pLocalName.equals( "RepairType" ) ) //$NON-NLS-1$
			{
				// When filtering, the address compared here is the one parsed before this
				// RepairType, which is the last one seen. If no ECU is registered under that
				// address, the target is null.
				if ( ( this.diagnosticAddress == 0x0000 )
						|| ( this.diagnosticAddress == this.currentDiagnosticAddress ) )
				{
					/**
					 * there can be multiple RepairType elements per
					 * DiagnosticAddress -> load an existing TargetEcu
					 */
					this.currentTargetEcu = this.processRepairHintResponse.getTargetEcuByDiagnosticAddress( this.currentDiagnosticAddress );
				}
			} // IA-XML: RepairType
			else if ( pLocalName.equals( "SoftwareConfiguration" ) ) //$NON-NLS-1$
			{

			}
			/***************************************************************
			 * IA-XML: UsedZDC
			 ***************************************************************/
			else if ( pLocalName.equals( "UsedZDC" ) ) //$NON-NLS-1$
			{
				// **********************************************************
				// check if processing shall be done for a specific diagnostic address only...
				// **********************************************************
				if ( ( this.diagnosticAddress == 0x0000 )
						|| ( this.diagnosticAddress == this.currentDiagnosticAddress ) )
				{
					this.currentContext = "UsedZDC"; //$NON-NLS-1$
				}
			} // IA-XML: UsedZDC
			else if ( pLocalName.equals( "ZDCName" ) ) //$NON-NLS-1$
			{

			} // IA-XML: ZDCName
			else if( pLocalName.equals( "ZDCVersion" ) ) //$NON-NLS-1$
			{

			} // IA-XML: ZDCVersion
			else if( pLocalName.equals( "ConfigurationParameter" ) ) //$NON-NLS-1$
			{

			}
			else if ( pLocalName.equals( "Parametrizings" ) ) //$NON-NLS-1$
			{

			}
			/***************************************************************
			 * IA-XML: Parametrizing
			 ***************************************************************/
			else if ( pLocalName.equals( "Parametrizing" ) ) //$NON-NLS-1$
			{
				// Parametrizing context requires a current ECU. Every Parametrizing branch in
				// endElement depends on that to dereference currentTargetEcu.
				if ( ( this.currentTargetEcu != null ) )
				{
					this.currentContext = "Parametrizing"; //$NON-NLS-1$
				}
			} // IA-XML: Parametrizing
			else if ( pLocalName.equals( "DAOrderControl" ) ) //$NON-NLS-1$
			{

			}
			/***************************************************************
			 * IA-XML: Parametrizing -> Type
			 ***************************************************************/
			else if ( pLocalName.equals( "Type" ) ) //$NON-NLS-1$
			{

			} // IA-XML: Parametrizing -> Type
			/***************************************************************
			 * IA-XML: ParametrizingData
			 ***************************************************************/
			else if ( pLocalName.equals( "ParametrizingData" ) ) //$NON-NLS-1$
			{

			} // IA-XML: ParametrizingData
			/***************************************************************
			 * IA-XML: PRIDX
			 ***************************************************************/
			else if ( pLocalName.equals( "PRIDX" ) ) //$NON-NLS-1$
			{

			} // IA-XML: PRIDX
			/***************************************************************
			 * IA-XML: StartAddress
			 ***************************************************************/
			else if ( pLocalName.equals( "StartAddress" ) ) //$NON-NLS-1$
			{

			} // IA-XML: StartAddress
			/***************************************************************
			 * IA-XML: Value
			 ***************************************************************/
			else if ( pLocalName.equals( "Value" ) ) //$NON-NLS-1$
			{

			} // IA-XML: Value
			/***************************************************************
			 * IA-XML: FileID
			 ***************************************************************/
			else if ( pLocalName.equals( "FileID" ) ) //$NON-NLS-1$
			{

			} // IA-XML: FileID
			/***************************************************************
			 * IA-XML: SessionName
			 ***************************************************************/
			else if ( pLocalName.equals( "SessionName" ) ) //$NON-NLS-1$
			{

			} // IA-XML: SessionName
			/***************************************************************
			 * IA-XML: Filename
			 ***************************************************************/
			else if ( pLocalName.equals( "Filename" ) ) //$NON-NLS-1$
			{

			} // IA-XML: Filename
			/***************************************************************
			 * IA-XML: Parametrizing -> ControlInformationCC
			 ***************************************************************/
			else if ( pLocalName.equals( "ControlInformationCC" ) ) //$NON-NLS-1$
			{

			} // IA-XML: Parametrizing -> ControlInformationCC
			/***************************************************************
			* IA-XML: Parametrizing -> DataContainer
			***************************************************************/
			else if ( pLocalName.equals( "DataContainer" ) ) //$NON-NLS-1$
			{

			} // IA-XML: Parametrizing -> DataContainer
			else if ( pLocalName.equals( "ListDSDG1Data" ) ) //$NON-NLS-1$
			{

			}
			/***************************************************************
			 * IA-XML: DSDG1DATA
			 ***************************************************************/
			else if ( pLocalName.equals( "DSDG1Data" ) ) //$NON-NLS-1$
			{
				/**
				 * start processing of DSDG1 data -> set context to "DSDG1Data",
				 * so that DataRecordValue elements can be assigned
				 */
				this.currentContext = "DSDG1Data"; //$NON-NLS-1$
			} // IA-XML: DSDG1DATA
			/***************************************************************
			 * IA-XML: DataRecordID
			 ***************************************************************/
			else if ( pLocalName.equals( "DataRecordID" ) ) //$NON-NLS-1$
			{

			} // IA-XML: DataRecordID
			/***************************************************************
			 * IA-XML: DataRecordValue
			 ***************************************************************/
			else if ( pLocalName.equals( "DataRecordValue" ) ) //$NON-NLS-1$
			{

			} // IA-XML: DataRecordValue
		} // IA-XML: ProcessRepairHintResponse
	}

	public final void startPrefixMapping(final String pPrefix, final String pUri)
	{
		this.logger.debug( "[IA-XML] StartPrefixMapping: " + pPrefix + " = " + pUri ); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * SAX warnings and recoverable errors are only logged, so parsing goes on past them.
	 */
	public final void warning(final SAXParseException pException)
	{
		final StringBuffer stringBuffer = new StringBuffer();

		stringBuffer.append( "[IA-XML] Exception (warning) while parsing " + this.fileName ); //$NON-NLS-1$
		stringBuffer.append( " at line " + pException.getLineNumber() ); //$NON-NLS-1$
		stringBuffer.append( " / column " + pException.getColumnNumber() ); //$NON-NLS-1$

		this.logger.debug( stringBuffer.toString() );
		this.logger.debug( "[IA-XML] " + pException.getLocalizedMessage() ); //$NON-NLS-1$
	}

	/**
	 * This handler only logs and returns. Under SAX rules parsing is not expected to continue
	 * normally after a fatal error, and the parser's exception then reaches readXML.
	 */
	public final void fatalError(final SAXParseException pException)
	{
		final StringBuffer stringBuffer = new StringBuffer();

		stringBuffer.append( "[IA-XML] Exception (fatal error) while parsing " + this.fileName ); //$NON-NLS-1$
		stringBuffer.append( " at line " + pException.getLineNumber() ); //$NON-NLS-1$
		stringBuffer.append( " / column " + pException.getColumnNumber() ); //$NON-NLS-1$

		this.logger.debug( stringBuffer.toString() );
		this.logger.debug( "[IA-XML] " + pException.getLocalizedMessage() ); //$NON-NLS-1$
    }

	public final void error(final SAXParseException pException)
	{
		final StringBuffer stringBuffer = new StringBuffer();

		stringBuffer.append( "[IA-XML] Exception (error) while parsing " + this.fileName ); //$NON-NLS-1$
		stringBuffer.append( " at line " + pException.getLineNumber() ); //$NON-NLS-1$
		stringBuffer.append( " / column " + pException.getColumnNumber() ); //$NON-NLS-1$

		this.logger.debug( stringBuffer.toString() );
		this.logger.debug( "[IA-XML] " + pException.getLocalizedMessage() ); //$NON-NLS-1$
	}

	/**
	 * Returns false when the reader cannot be created or when parsing ends in any exception,
	 * including the RuntimeExceptions thrown from the handlers. A file that cannot be opened is
	 * thrown to the caller instead.
	 */
	public final boolean readXML(final String pFileName)
	throws FileNotFoundException
	{
		FileReader fileReader = null;
		InputSource inputSource = null;
		XMLReader xmlReader = null;

		this.logger.debug( "Reading XML file \"" + pFileName + "\"..." ); //$NON-NLS-1$ //$NON-NLS-2$

		// open file to get reader
		this.fileName = pFileName;

		try
		{
			// FileReader uses the platform default charset, not the encoding declared in the XML.
			fileReader = new FileReader( this.fileName );
		}
		catch ( FileNotFoundException fnfe )
		{
			this.logger.debug( "Error opening file: " + this.fileName ); //$NON-NLS-1$
			this.logger.logThrowable( fnfe );
			/**
			 * throw the FileNotFoundException upon the calling method, which
			 * has to handle it
			 */
			throw fnfe;
		}

		inputSource = new InputSource( fileReader );

		// create xml parser
		try
		{
			xmlReader = XMLReaderFactory.createXMLReader();
		}
		catch ( SAXException se )
		{
			this.logger.warn( "Error creating XML reader using defaults! (" + se.getLocalizedMessage() + ")" ); //$NON-NLS-1$ //$NON-NLS-2$
			this.logger.debug( "Trying default XML reader..."); //$NON-NLS-1$

			try
			{
				// This fallback names a concrete SAX driver class and is tried only when the
				// default lookup fails.
				xmlReader = XMLReaderFactory.createXMLReader( "org.apache.crimson.parser.XMLReaderImpl" ); //$NON-NLS-1$
			}
			catch ( SAXException se2 )
			{
				this.logger.fatal( "Error creating default XML reader!" ); //$NON-NLS-1$
				this.logger.logThrowable( se2 );
				
				// close the file
				try
				{
					fileReader.close();
				}
				catch ( IOException ioe )
				{
					this.logger.error( "Error closing " + this.fileName + "!" ); //$NON-NLS-1$ //$NON-NLS-2$
				}

				return false;
			}
		}		
		// **************************************************************************

		// do not resolve external entities
		try
		{
			// External entities are turned off so the document cannot pull in other files. A
			// reader that does not support these features is still used, with only a debug
			// message.
			xmlReader.setFeature( "http://xml.org/sax/features/external-general-entities", false ); //$NON-NLS-1$
			xmlReader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false ); //$NON-NLS-1$
		}
		catch ( SAXException se )
		{
			this.logger.debug( "Disabling external entities is not supported by the XML reader." ); //$NON-NLS-1$
		}
		
		// **************************************************************************
		// use "this" as the ContentHandler and ErrorHandler
		// **************************************************************************
		// listen to parse events, NO DTD handler
		xmlReader.setContentHandler( this );
		xmlReader.setErrorHandler( this );
		// **************************************************************************

        this.processRepairHintResponse = new ProcessRepairHintResponseImpl();

		// -- BEGIN START PARSING -----------------------------------------------------
		try
		{
			xmlReader.parse( inputSource );
		}
		catch ( Exception e )
		{
			this.logger.debug( "Error parsing " + this.fileName + "!" ); //$NON-NLS-1$ //$NON-NLS-2$
			this.logger.logThrowable( e );

			// close the file
			try
			{
				fileReader.close();
			}
			catch ( IOException ioe )
			{
				this.logger.error( "Error closing " + this.fileName + "!" ); //$NON-NLS-1$ //$NON-NLS-2$
			}

			return false;
		}
		// -- END START PARSING -------------------------------------------------------

		// close the file
		try
		{
			fileReader.close();
		}
		catch ( IOException ioe )
		{
			this.logger.error( "Error closing " + this.fileName + "!" ); //$NON-NLS-1$ //$NON-NLS-2$
		}

		this.logger.debug( this.fileName + " read successfully." ); //$NON-NLS-1$

		return true;
	}

	/**
	 * SAX may deliver the text of one element in several chunks, so chunks are appended until
	 * endElement takes and resets the buffer.
	 */
	public final void characters(final char[] pCh, final int pStart, final int pLength)
	{
		/**
		 * create the StringBuffer if it does not exist yet
		 * ("this.currentElementContent" is re-initialized at the end of each
		 * element - see "endElement(...)")
		 */
		if ( this.currentElementContent == null )
		{
			this.currentElementContent = new StringBuffer();
		}

		// store the characters for the current element to the member variable
		if ( pLength > 0 )
		{
			this.currentElementContent.append( pCh,
					pStart,
					pLength );
		}

		// **********************************************************
		// test character data
		// **********************************************************
		StringBuffer currentCharacters = new StringBuffer();

    	currentCharacters.append( pCh,
    	                          pStart,
    	                          pLength );

    	currentCharacters.trimToSize();
    	currentCharacters = null;
		// **********************************************************
	}

	public ProcessRepairHintResponse getProcessRepairHintResponse()
	{
		return this.processRepairHintResponse;
	}

	/**
	 * Reads all relevant special data groups (SDG) associated with the given
	 * session. In more detail this function tries to read: <br />
	 * * "SDG FDS Projekt ID"
	 *
	 * @param pDbFlashSession
	 * 		the current session
	 *
	 * @return	<code>true</code> if everything went fine and
	 * 			<code>false</code> otherwise
	 */
	protected boolean readSpecialDataGroupsOfSession( MCDDbFlashSession pDbFlashSession )
	{
		final String methodName = "readSpecialDataGroupsOfSession(...)"; //$NON-NLS-1$
		SpecialDataGroupHelper sdgHelper = null;
		MCDDbSpecialDataGroups dbSpecialDataGroups = null;
		Map<String, String> specialDataElementsFdsProjectId = null;

		// -- BEGIN START --------------------------------------------------------------
		this.logger.trace( "Entering " + methodName + "." ); //$NON-NLS-1$ //$NON-NLS-2$
		// -- END START ----------------------------------------------------------------

		sdgHelper = new SpecialDataGroupHelperImpl( this.logger, (VendorSpecificMCD20002) this.vendorSpecific );

		// -- BEGIN GET SPECIAL DATA ---------------------------------------------------
		try
		{
			dbSpecialDataGroups = pDbFlashSession.getDbSDGs();
		}
		catch ( MCDException mcde )
		{
			this.logger.debug( "Error determining SDGS of the SESSION." ); //$NON-NLS-1$
			this.logger.logThrowable( mcde );
			return false;
		}
		// -- END GET SPECIAL DATA -----------------------------------------------------

		// -- BEGIN GET 'FDS PROJECT ID' -> SDGC_FDSProjeID ----------------------------
		specialDataElementsFdsProjectId = new TreeMap<String,String>();
		// A missing group or element is not an error. The method still returns true and
		// fdsProjectId is left as it was.
		if ( sdgHelper.getSpecialDataElementsFromSpecialDataGroupsByCaption( dbSpecialDataGroups, "SDGC_FDSProjeID", specialDataElementsFdsProjectId ) ) //$NON-NLS-1$
		{
			if ( specialDataElementsFdsProjectId.containsKey( "FDS-Project-ID" ) ) //$NON-NLS-1$
			{
				// Text that is not a decimal long throws NumberFormatException. That exception is
				// not caught here and ends the parse.
				this.fdsProjectId = Long.parseLong( specialDataElementsFdsProjectId.get( "FDS-Project-ID" ) ); //$NON-NLS-1$
			}
		}
		// -- END GET 'FDS PROJECT ID' -------------------------------------------------

		// -- BEGIN END ----------------------------------------------------------------
		this.logger.trace( "Leaving " + methodName + "." ); //$NON-NLS-1$ //$NON-NLS-2$
		// -- END END ------------------------------------------------------------------

		return true;
	}

	/**
	 * Reads the MCD-2 {@link MCDDbFlashSecurities par("SECURITIES")} associated
	 * with the given session. In more detail this function tries to read the
	 * FW-SIGNATURES.
	 *
	 * @param pDbFlashSession
	 * 		the current session
	 *
	 * @return	<code>true</code> if everything went fine and
	 * 			<code>false</code> otherwise
	 */
	protected boolean readSecurities( MCDDbFlashSession pDbFlashSession )
	{
		final String methodName = "readSecurities(...)"; //$NON-NLS-1$
		MCDDbFlashSecurities dbFlashSecurities = null;

		this.logger.trace( "Entering " + methodName + "." ); //$NON-NLS-1$ //$NON-NLS-2$

		// **********************************************************
		// get SECURITYS of current SESSION
		// **********************************************************
		try
		{
			dbFlashSecurities = pDbFlashSession.getDbSecurities();
		}
		catch ( MCDException mcde )
		{
			this.logger.fatal( "Error determining SECURITYS of SESSION." ); //$NON-NLS-1$
			this.logger.logThrowable( mcde );
			return false;
		}
		// **********************************************************

		this.flashwareSignatures = new TreeMap<String,byte[]>();

		// **********************************************************
		// set FW-SIGNATURES of SECURITYs of current SESSION
		// **********************************************************
		if ( !readFlashwareSignatures( dbFlashSecurities ) )
		{
			this.logger.fatal( "Error reading FW-SIGNATURES." ); //$NON-NLS-1$
			return false;
		}
		// **********************************************************

		this.logger.trace( "Leaving " + methodName + "." ); //$NON-NLS-1$ //$NON-NLS-2$

		return true;
	}

	/**
	 * Reads the MCD-2 {@link MCDDbFlashSecurity par("SECURITY")} objects
	 * of the given SECURITIES object. In more detail
	 * the function tries to read the FW-SIGNATURE.
	 *
	 * @param pDbFlashSecurities
	 * 		the SECURITIES object
	 *
	 * @return	<code>true</code> if everything went fine and
	 * 			<code>false</code> otherwise
	 */
	protected boolean readFlashwareSignatures( MCDDbFlashSecurities pDbFlashSecurities )
	{
		final String methodName = "readFlashwareSignatures(...)"; //$NON-NLS-1$
		long numberOfDbFlashSecurities = 0;
		MCDDbFlashSecurity dbFlashSecurity = null;
		// The <SECURITY-METHOD> is a <TEXT>.
		MCDValue securityMethodValue = null;
		int securityMethodDataType = -1;
		String securityMethod = null;
		// The <VALIDITY-FOR> is the name of the <DATABLOCK> with type <TEXT>.
		MCDValue validityForValue = null;
		int validityForDataType = -1;
		String dataBlockName = null;
		// The <FW-SIGNATURE> is defined as <BYTEFIELD>.
		MCDValue flashWareSignatureValue = null;
		int flashWareSignatureDataType = -1;
		byte[] currentFlashwareSignature = null;

		this.logger.trace( "Entering " + methodName + "." ); //$NON-NLS-1$ //$NON-NLS-2$

		// **********************************************************
		// get number of SECURITYS and check <SECURITY-METHOD> of the SECURITYs
		// **********************************************************
		try
		{
			numberOfDbFlashSecurities = pDbFlashSecurities.getCount();
		}
		catch ( MCDException mcde )
		{
			this.logger.fatal( "Error determining number of SECURITYS." ); //$NON-NLS-1$
			this.logger.logThrowable( mcde );
			return false;
		}
		for ( long i = 0; i < numberOfDbFlashSecurities; i++ )
		{
			try
			{
				dbFlashSecurity = pDbFlashSecurities.getItemByIndex( i );
			}
			catch ( MCDException mcde )
			{
				this.logger.fatal( "Error determining " //$NON-NLS-1$
						+ "SECURITY-METHOD" //$NON-NLS-1$
						+ " of " //$NON-NLS-1$
						+ "SECURITY" //$NON-NLS-1$
						+ " with index " //$NON-NLS-1$
						+ i
						+ "." ); //$NON-NLS-1$
				this.logger.logThrowable( mcde );
				return false;
			}

			// **********************************************************
			// get SECURITY-METHOD
			// **********************************************************
			try
			{
				securityMethodValue = dbFlashSecurity.getSecurityMethod();
			}
			catch ( MCDException mcde )
			{
				this.logger.fatal( "Error determining MCD value of " //$NON-NLS-1$
						+ "SECURITY-METHOD" //$NON-NLS-1$
						+ " of " //$NON-NLS-1$
						+ "SECURITY" //$NON-NLS-1$
						+ " with index " //$NON-NLS-1$
						+ i
						+ "." ); //$NON-NLS-1$
				this.logger.logThrowable( mcde );
				return false;
			}
			// **********************************************************

			// **********************************************************
			// check data type of SECURITY-METHOD (1 = TEXT)
			// **********************************************************
			try
			{
				securityMethodDataType = securityMethodValue.getDataType();
			}
			catch ( MCDException mcde )
			{
				this.logger.fatal( "Error determining data type of " //$NON-NLS-1$
						+ "SECURITY-METHOD" //$NON-NLS-1$
						+ " for " //$NON-NLS-1$
						+ "SECURITY" //$NON-NLS-1$
						+ " with index " //$NON-NLS-1$
						+ i
						+ "." ); //$NON-NLS-1$
				this.logger.logThrowable( mcde );
				return false;
			}
			// Data type 1 is TEXT, as the comment above states. Any other type for SECURITY-METHOD
			// is fatal.
			if ( securityMethodDataType != 1 )
			{
				this.logger.fatal( "Expected data type of " //$NON-NLS-1$
						+ "SECURITY-METHOD" //$NON-NLS-1$
						+ " is: " //$NON-NLS-1$
						+ McdEnumDecoder.decodeMcdDataType( 1 ) );
				this.logger.fatal( "Current  data type of " //$NON-NLS-1$
						+ "SECURITY-METHOD" //$NON-NLS-1$
						+ " is: " //$NON-NLS-1$
						+ McdEnumDecoder.decodeMcdDataType( securityMethodDataType ) );
				return false;
			}
			// **********************************************************

			// **********************************************************
			// get value of SECURITY-METHOD
			// **********************************************************
			try
			{
				securityMethod = securityMethodValue.getValueAsString();
			}
			catch ( MCDException mcde )
			{
				this.logger.fatal( "Error determining value of " //$NON-NLS-1$
						+ "SECURITY-METHOD" //$NON-NLS-1$
						+ " of " //$NON-NLS-1$
						+ "SECURITY" //$NON-NLS-1$
						+ " with index " //$NON-NLS-1$
						+ i
						+ "." ); //$NON-NLS-1$
				this.logger.logThrowable( mcde );
				return false;
			}
			// **********************************************************

			// **********************************************************
			// check for "SIG*" (case insensitive)
			// **********************************************************
			if ( securityMethod.substring( 0, 3 ).equalsIgnoreCase( "SIG" ) ) //$NON-NLS-1$
			{
				// **********************************************************
				// get MCD value of VALIDITY-FOR of the SECURITY
				// **********************************************************
				try
				{
					validityForValue = dbFlashSecurity.getValidity();
				}
				catch ( MCDException mcde )
				{
					this.logger.fatal( "Error determining MCD value of " //$NON-NLS-1$
							+ "VALIDITY-FOR" //$NON-NLS-1$
							+ " for " //$NON-NLS-1$
							+ "SECURITY" //$NON-NLS-1$
							+ " with index " //$NON-NLS-1$
							+ i
							+ "." ); //$NON-NLS-1$
					this.logger.logThrowable( mcde );
					return false;
				}
				// **********************************************************

				// **********************************************************
				// check data type of VALIDITY-FOR of the SECURITY (1 = TEXT)
				// **********************************************************
				try
				{
					validityForDataType = validityForValue.getDataType();
				}
				catch ( MCDException mcde )
				{
					this.logger.fatal( "Error determining data type of " //$NON-NLS-1$
							+ "VALIDITY-FOR" //$NON-NLS-1$
							+ " for " //$NON-NLS-1$
							+ "SECURITY" //$NON-NLS-1$
							+ " with index " //$NON-NLS-1$
							+ i
							+ "." ); //$NON-NLS-1$
					this.logger.logThrowable( mcde );
					return false;
				}
				if ( validityForDataType != 1 )
				{
					this.logger.fatal( "Expected data type of " //$NON-NLS-1$
							+ "VALIDITY-FOR" //$NON-NLS-1$
							+ " is: " //$NON-NLS-1$
							+ McdEnumDecoder.decodeMcdDataType( 1 ) );
					this.logger.fatal( "Current  data type of " //$NON-NLS-1$
							+ "VALIDITY-FOR" //$NON-NLS-1$
							+ " is: " //$NON-NLS-1$
							+ McdEnumDecoder.decodeMcdDataType( validityForDataType ) );
					return false;
				}
				// **********************************************************

				// **********************************************************
				// get value of VALIDITY-FOR of the SECURITY
				// **********************************************************
				try
				{
					dataBlockName = validityForValue.getValueAsString();
				}
				catch ( MCDException mcde )
				{
					this.logger.fatal( "Error determining value of " //$NON-NLS-1$
							+ "VALIDITY-FOR" //$NON-NLS-1$
							+ " for " //$NON-NLS-1$
							+ "SECURITY" //$NON-NLS-1$
							+ " with index " //$NON-NLS-1$
							+ i
							+ "." ); //$NON-NLS-1$
					this.logger.logThrowable( mcde );
					return false;
				}
				// **********************************************************

				this.logger.debug( "Found SECURITY for DATABLOCK \"" //$NON-NLS-1$
						+ dataBlockName + "\"." ); //$NON-NLS-1$

				// **********************************************************
				// get FW-SIGNATURE of the SECURITY
				// **********************************************************
				flashWareSignatureValue = null;
				try
				{
					flashWareSignatureValue = dbFlashSecurity.getFlashwareSignature();
					
					this.logger.debug( "Found FW-SIGNATURE for DATABLOCK \"" + dataBlockName + "\"." ); //$NON-NLS-1$ //$NON-NLS-2$
				}
				catch ( MCDException mcde )
				{
					// **********************************************************
					// if the security method starts with SIG_DSDG2* and the FW-SIGNATURE
					// parameter is not available (error code 57362), the signature
					// is treated as external
					// **********************************************************
					if ( securityMethod.startsWith( "SIG_DSDG2" ) //$NON-NLS-1$
							&& ( mcde.getError().getCode() == 57362 ) )
					{
						// RESULT: indicate that the signature is external
						this.logger.debug( "FW-SIGNATURE is NOT present... assuming external signature." ); //$NON-NLS-1$
						// A null entry records the DATABLOCK with an external signature. A later
						// SECURITY for the same DATABLOCK replaces the entry.
						this.flashwareSignatures.put( dataBlockName, null );
						this.currentTargetEcu.setFlashDataSecurityRequired( true );
						this.currentTargetEcu.setUsingExternalSignatures( true );
					}
					else // --------------------------------------------------------------------------------
					{
						this.logger.fatal( "Error reading MCD value of " //$NON-NLS-1$
								+ "FW-SIGNATURE" //$NON-NLS-1$
								+ " for " //$NON-NLS-1$
								+ "SECURITY" //$NON-NLS-1$
								+ " with index " //$NON-NLS-1$
								+ i
								+ "." ); //$NON-NLS-1$
						this.logger.logThrowable( mcde );
						return false;
					}
				}
				// **********************************************************

				// --------------------------------------------------------------------------------
				if ( flashWareSignatureValue != null )
				{
					// **********************************************************
					// check data type of FW-SIGNATURE of the SECURITY (3 = BYTEFIELD)
					// **********************************************************
					try
					{
						flashWareSignatureDataType = flashWareSignatureValue.getDataType();
					}
					catch ( MCDException mcde )
					{
						this.logger.fatal( "Error determining data type of " //$NON-NLS-1$
								+ "FW-SIGNATURE" //$NON-NLS-1$
								+ " for " //$NON-NLS-1$
								+ "SECURITY" //$NON-NLS-1$
								+ " with index " //$NON-NLS-1$
								+ i
								+ "." ); //$NON-NLS-1$
						this.logger.logThrowable( mcde );
						return false;
					}
					// **********************************************************

					if ( flashWareSignatureDataType != 3 )
					{
						this.logger.fatal( "Expected data type of " //$NON-NLS-1$
								+ "FW-SIGNATURE" //$NON-NLS-1$
								+ " is: " //$NON-NLS-1$
								+ McdEnumDecoder.decodeMcdDataType( 3 ) );
						this.logger.fatal( "Current  data type of " //$NON-NLS-1$
								+ "FW-SIGNATURE" //$NON-NLS-1$
								+ " is: " //$NON-NLS-1$
								+ McdEnumDecoder.decodeMcdDataType( flashWareSignatureDataType ) );

						/**
	                     * the SOFTING server reports the data type 255 if the
	                     * optional FW-SIGNATURE of a SIG_DSDG2* SECURITY is NOT present
	                     */
						if ( !securityMethod.startsWith( "SIG_DSDG2" ) //$NON-NLS-1$
								|| !( VendorSpecific.getServerVendor() == DServerVendor.SOFTING )
								|| !( flashWareSignatureDataType == 255 ) )
						{
							return false; 
						}
						else
						{
							// RESULT: indicate that the signature is external
							this.logger.debug( "FW-SIGNATURE is NOT present... assuming external signature." ); //$NON-NLS-1$
							this.flashwareSignatures.put( dataBlockName, null );
							this.currentTargetEcu.setFlashDataSecurityRequired( true );
							this.currentTargetEcu.setUsingExternalSignatures( true );
						}
					}
					else
					{
						// **********************************************************
						// get value of FW-SIGNATURE of the SECURITY
						// **********************************************************
						try
						{
							currentFlashwareSignature = flashWareSignatureValue.getBytefield();
						}
						catch ( MCDException mcde )
						{
							this.logger.fatal( "Error reading value of " //$NON-NLS-1$
									+ "FW-SIGNATURE" //$NON-NLS-1$
									+ " for " //$NON-NLS-1$
									+ "SECURITY" //$NON-NLS-1$
									+ " with index " //$NON-NLS-1$
									+ i
									+ "." ); //$NON-NLS-1$
							this.logger.logThrowable( mcde );
							return false;
						}
						// **********************************************************

						this.logger.debug( "Length of FW-SIGNATURE is " //$NON-NLS-1$
								+ currentFlashwareSignature.length
								+ "." ); //$NON-NLS-1$

						// Internal signatures are flagged for every SIG method, but flash data
						// security is flagged only for SIG_DSDG2.
						this.flashwareSignatures.put( dataBlockName, currentFlashwareSignature );
						
						if ( securityMethod.startsWith( "SIG_DSDG2" ) ) //$NON-NLS-1$
						{
							this.currentTargetEcu.setFlashDataSecurityRequired( true );
						}
						this.currentTargetEcu.setUsingInternalSignatures( true );
					}
				}
			}
			// **********************************************************
		}
		// **********************************************************

		Iterator<String> iterator = this.flashwareSignatures.keySet().iterator();

		while( iterator.hasNext() )
		{
			this.logger.debug( "FW-SIGNATURE map contains DATABLOCK: " + iterator.next() ); //$NON-NLS-1$
		}

		this.logger.trace( "Leaving " + methodName + "." ); //$NON-NLS-1$ //$NON-NLS-2$

		return true;
	}
}
