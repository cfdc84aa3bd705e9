/*
 * Defines the contract shared by the two response formats a Service 42 reply can take, plus the
 * XML names used to tell them apart. The parser implementation compares each element's namespace
 * and local name against these constants, then delegates to a format-specific parser. The three
 * methods give access to the target ECUs collected from either format.
 */
package com.evrirel.mcd.joblibrary2.util.parsers.service42;

import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.TargetEcu;

import java.util.Vector;

/**
 * Interface of the Service 42 response.
 */


public interface Service42Response {

	/**
	 * Abstract holders used only as constant namespaces; the parser compares element URIs and
	 * local names against these values.
	 */
	abstract class XmlNames {
		public abstract static class NameSpace {

			/**
			 * Shared base that each namespace below appends its path to.
			 */
			public static final String _PREFIX = "http://xmldefs.volkswagenag.com/";

			public static final String DD_ECU_REF_V1 = _PREFIX + "DD/ECU/Ref/V1";

			public static final String DD_ECU_V1 = _PREFIX + "DD/ECU/V1";

			/**
			 * Only elements in this namespace named PROCESS_REPAIR_HINT_RESPONSE select the repair
			 * hint parser.
			 */
			public static final String RETAIL_ELECTRONICS_REPAIR_SERVICE_V1 = _PREFIX + "Retail/ElectronicsRepairService/V1";

			public static final String DD_WARRANTY_EXLCUSION_SIGN_V1 = _PREFIX + "DD/WarrantyExclusionSign/V1";

			public static final String DD_WARRANTY_EXLCUSION_SIGN_REF_V1 = _PREFIX + "DD/WarrantyExclusionSign/Ref/V1";

			public static final String DD_BUSINESS_PARTNER_REF_V1 = _PREFIX + "DD/BusinessPartner/Ref/V1";

			public static final String DD_SPAREPART_REF_V1 = _PREFIX + "DD/SparePart/Ref/V1";

			public static final String DD_VEHICLE = _PREFIX + "DD/Vehicle";

			public static final String DD_COMMONS = _PREFIX + "DD/Commons";

			public static final String DD_BASIC_TYPES = _PREFIX + "DD/BasicTypes";

			public static final String DD_USER_REF_V1 = _PREFIX + "DD/User/Ref/V1";

		}

		public abstract static class Element {

			public static final String PROCESS_REPAIR_HINT_RESPONSE = "ProcessRepairHintResponse";

			/**
			 * Matched in every namespace except the repair service one, including elements with no
			 * namespace.
			 */
			public static final String MESSAGE = "MESSAGE";
		}
	}

	abstract class XmlAttributeValues {
		public static final String MESSAGE_DTD = "Service42Response";
	}

	/**
	 * Target ECUs read from the response, in the order they were added.
	 */
	public Vector<TargetEcu> getTargetEcus();

	/**
	 * Looks up one target ECU by its diagnostic address.
	 */
	public TargetEcu getTargetEcuByDiagnosticAddress(int pDiagnosticAddress);

	/**
	 * Appends one target ECU to the response.
	 */
	public void addTargetEcu(TargetEcu pTargetEcu);

}
