package com.evrirel.mcd.joblibrary2.uds.impl;

import com.evrirel.mcd.joblibrary2.uds.NegativeResponseCode;
import com.evrirel.mcd.joblibrary2.uds.NegativeResponseInformation;

/**
 * Holds an availability flag, a code name and a 3-byte PDU. Every path that stores a PDU rejects
 * any length other than 3, except the setter for the default PDU, and every setter marks the
 * information available.
 */
public class NegativeResponseInformationImpl implements NegativeResponseInformation {
    protected boolean isAvailable                   = false;
    protected String  negativeResponseCode          = null;
    protected byte[]  negativeResponsePdu           = null;


    /**
     * Default constructor.
     */
    public NegativeResponseInformationImpl () {
        // Delegates to reset() so a new instance starts in the same state as a reset one: not
        // available, "unknown NRC" and the default PDU.
        this.reset();
    }

    /**
     * Constructor for an available negative response information with the given code and PDU.
     * 
     * @param   pNegativeResponseCode
     * @param   pNegativeResponsePdu    negative response PDU of exactly 3 bytes
     */
    public NegativeResponseInformationImpl (final String  pNegativeResponseCode,
                                            final byte [] pNegativeResponsePdu) {
        // A null PDU fails here with a NullPointerException from the length access. The code
        // passed in is stored as given and is not derived from the PDU.
        if (pNegativeResponsePdu.length != 3) {
            throw new IllegalArgumentException("The length of the provided negative response PDU ("
                                               + pNegativeResponsePdu.length
                                               + ") does not match the expected length of "
                                               + 3
                                               + "!");
        }
        this.negativeResponseCode = pNegativeResponseCode;
        // The array is kept by reference, so later changes by the caller show through
        // getNegativeResponsePdu().
        this.negativeResponsePdu  = pNegativeResponsePdu;
        this.isAvailable          = true;
    }


    /**
     * @see NegativeResponseInformation#isAvailable()
     */
    @Override
    public boolean isAvailable() {
        return this.isAvailable;
    }

    /**
     * @see NegativeResponseInformation#getNegativeResponseCode()
     */
    @Override
    public String getNegativeResponseCode() {
        return this.negativeResponseCode;
    }

    /**
     * @see NegativeResponseInformation#getNegativeResponsePdu()
     */
    @Override
    public byte [] getNegativeResponsePdu() {
        return this.negativeResponsePdu;
    }

    /**
     * @see NegativeResponseInformation#setNegativeResponseCode(String)
     */
    @Override
    public void setNegativeResponseCode (final String pNegativeResponseCode) {
        this.negativeResponseCode = pNegativeResponseCode;
        // Marks the information available even though the PDU keeps whatever value it had before.
        this.isAvailable          = true;
    }

    /**
     * @see NegativeResponseInformation#setNegativeResponsePdu(byte[])
     */
    @Override
    public void setNegativeResponsePdu (final byte[] pNegativeResponsePdu) {
        if (pNegativeResponsePdu != NEGATIVE_RESPONSE_PDU_DEFAULT && pNegativeResponsePdu.length != 3) {
            throw new IllegalArgumentException("The length of the provided negative response PDU ("
                                               + pNegativeResponsePdu.length
                                               + ") does not match the expected length of "
                                               + 3
                                               + "!");
        }
        this.negativeResponsePdu = pNegativeResponsePdu;
        // In the UDS negative response layout (0x7F, service id, NRC), the third byte is the code
        // looked up here. The default PDU has none.
        this.negativeResponseCode = pNegativeResponsePdu == NEGATIVE_RESPONSE_PDU_DEFAULT ? null
                                    : NegativeResponseCode.getNameByValue(pNegativeResponsePdu[2]);
        // Values with no known name fall back to "unknown NRC", so this setter never leaves the
        // code null.
        if (this.negativeResponseCode == null) {
            this.negativeResponseCode = "unknown NRC";
        }
        this.isAvailable         = true;
    }

    /**
     * @see NegativeResponseInformation#reset()
     */
    @Override
    public void reset() {
        this.negativeResponseCode = "unknown NRC";
        this.negativeResponsePdu  = NEGATIVE_RESPONSE_PDU_DEFAULT;
        this.isAvailable          = false;
    }
}
