package com.evrirel.mcd.joblibrary2.util;

/**
 * Helper class for handling common data conversions.
 */
public abstract class Conversions {

    /**
     * Byte counts of Java int and long. They cap the array sizes accepted by int2ByteArray and
     * long2ByteArray.
     */
    public static final int BYTE_SIZE_INT        =    4;
    public static final int BYTE_SIZE_LONG       =    8;
    /**
     * Matches any character that is not an ASCII letter or digit. It is used as the word delimiter
     * in longName2ShortName.
     */
    public static final String SHORT_NAME_IGNORED_CHARACTERS = "[^A-Za-z0-9]";


    /**
     * Convert string of ascii characters to array of byte.
     * 
     * @param   pAsciiString        A string composed of ascii characters only
     *                              (like "abcd", "copyright (c) 2012-Q1", or "22 39").
     *                              Inclusion of any non-ascii characters (like "\u20ac") in
     *                              the string is definitely to be avoided.
     * @return  Array of bytes, one byte per provided character of pAsciiString: {0x61, 0x62, 0x63, 0x64}
     *          for pAsciiString="abcd",  {0x63, 0x6f, 0x70, 0x79, 0x72, 0x69, 0x67, 0x68, 0x74, 0x20,
     *          0x28, 0x63, 0x29, 0x20, 0x32, 0x30, 0x31, 0x32, 0x2d, 0x51, 0x31} for pAsciiString="copyright
     *          (c) 2012-Q1", {0x32, 0x32, 0x20, 0x33, 0x39} for pAsciiString="22 39").
     */
    public static final byte [] asciiString2ByteArray (final String pAsciiString) {
        final int    length = pAsciiString.length();
        final byte[] bytes  = new byte[length];

        for (int i = 0; i < length; i++) {
            bytes[i] = (byte)pAsciiString.charAt(i);
        }
        return bytes;
    }

    /**
     * This function converts and compresses one byte to a bcd value.
     *
     * @param   pByte   value to be converted and compressed
     * @return  bcd encoded and compressed value
     */
    public static final byte byte2BCD (final byte pByte) {
        // Compress result into special format byte.
        byte bcd = 0;
        // Tens go to the high nibble and units to the low nibble, e.g. 42 -> 0x40 | 0x02 = 0x42.
        // The result is meaningful only for 0..99.
        bcd = (byte)(((pByte / 10) << 4) & 0xf0);
        bcd |= (byte)((byte)(pByte % 10));
        return bcd;
    }

    /**
     * Converting a byte array into a string.
     *
     * @param pByteArray
     * @return pByteArray as string
     */
    public static final String byteArray2String (final byte [] pByteArray) {
        StringBuffer stringBuffer = null;

        // Both null and empty input give "" rather than an exception.
        if (pByteArray == null) {
            // If byte array is not set, return empty string.
            return "";
         }

        if (pByteArray.length == 0) {
            // If result does not contain any bytes, return empty string.
            return "";
         }

        // Sized for two hex digits plus a space per byte, minus the final space that trim()
        // removes.
        stringBuffer = new StringBuffer(pByteArray.length * 3 - 1);

        for (int i = 0; i < pByteArray.length; i++) {
            // Pads single-digit hex to two digits. For "a" the length is 1, so "0".substring(0) =
            // "0"; for "ff" it is substring(1) = "". So {0x0A, 0xFF} gives "0A FF".
            stringBuffer.append("0".substring(Integer.toHexString(pByteArray[i] & 0xff).length() - 1)
                                + Integer.toHexString(pByteArray[i] & 0xff)
                                + " ");
        }

        return stringBuffer.toString().toUpperCase().trim();
    }

    /**
     * Returns byte array for Integer value (big endian).
     *
     * @param   pIntValue   Value to be converted.
     * @param   pArraySize  Number of bytes when converting integer to byte array.
     * @return  byte array for Integer value
     *          --> e.g. pIntValue = 999 & pArraySize = 1 --> {-25}
     *          --> e.g. pIntValue = 999 & pArraySize = 2 --> {3, -25}
     *          --> e.g. pIntValue = 999 & pArraySize = 3 --> {0, 3, -25}
     *          --> e.g. pIntValue = 999 & pArraySize = 4 --> {0, 0, 3, -25}
     */
    public static final byte [] int2ByteArray (final int pIntValue,
                                               final int pArraySize) {
        // Accepted sizes are 1..4. Higher-order bytes that do not fit are dropped, e.g. 999
        // (0x03E7) with size 1 gives {0xE7} = {-25}.
        if (pArraySize <= 0) {
            throw new IllegalArgumentException("int2ByteArray must not be called with non-positive array size of "
                                               + pArraySize
                                               + "!");
        }
        if (pArraySize > Conversions.BYTE_SIZE_INT) {
            throw new IllegalArgumentException("int2ByteArray must not be called with arraySize set to values exceeding "
                                               + Conversions.BYTE_SIZE_INT
                                               + "!");
        }

        final byte [] retval = new byte[pArraySize];
        for (int i=0; i<pArraySize; i++) {
            retval[i] = 0;
        }
        // Fills from the last index backwards, so the lowest byte of the value lands at the end
        // (big endian).
        for (int i=pArraySize; i>0; i--) {
            retval[i-1] = (byte)((pIntValue >> 8*(pArraySize-i)) & 0xFF);
        }
        return retval;
    }

    /**
     * Returns a byte array for a given hex string e.g. input= 31F005 output={0x31,0xF0,0x05}.
     *
     * @param  pHexString     the given string of hex data
     * @return array of bytes
     * @throws IllegalArgumentException
     */
    public static final byte [] hexString2ByteArray (final String pHexString)
                                                    throws IllegalArgumentException {
        final int    length = pHexString.length();
        // Two characters per byte, e.g. "31F005" -> 3 bytes.
        if (  length % 2 != 0 ) {
            throw new IllegalArgumentException("hexString2ByteArray(...) must NOT be called with a string of odd length!");
        }
        final byte[] bytes  = new byte[length / 2];

        for (int i = 0; i <  length ; i += 2) {
            // The first digit becomes the high nibble and the second is added as the low nibble,
            // e.g. "F0" -> 0xF0, stored as -16.
            bytes[i/2] = (byte)((byte)(Character.digit(pHexString.charAt(i),     16)) << 4);
            bytes[i/2] +=  (byte)(Character.digit(pHexString.charAt(i + 1), 16));
        }
        return bytes;
    }

    /**
     * Returns byte array for long value (big endian).
     *
     * @param   pLongValue  Value to be converted.
     * @param   pArraySize  Number of bytes when converting integer to byte array.
     * @return  byte array for long value
     *          --> e.g. pIntValue = 999 & pArraySize = 1 --> {-25}
     *          --> e.g. pIntValue = 999 & pArraySize = 2 --> {3, -25}
     *          --> e.g. pIntValue = 999 & pArraySize = 3 --> {0, 3, -25}
     *          --> e.g. pIntValue = 999 & pArraySize = 4 --> {0, 0, 3, -25}
     *          --> e.g. pIntValue = 999 & pArraySize = 5 --> {0, 0, 0, 3, -25}
     *          --> e.g. pIntValue = 999 & pArraySize = 6 --> {0, 0, 0, 0, 3, -25}
     *          --> e.g. pIntValue = 999 & pArraySize = 7 --> {0, 0, 0, 0, 0, 3, -25}
     *          --> e.g. pIntValue = 999 & pArraySize = 8 --> {0, 0, 0, 0, 0, 0, 3, -25}
     */
    public static final byte [] long2ByteArray (final long pLongValue,
                                                final int  pArraySize) {
        if (pArraySize <= 0) {
            throw new IllegalArgumentException("long2ByteArray must not be called with non-positive array size of "
                                               + pArraySize
                                               + "!");
        }
        // Accepted sizes are 1..8. The layout matches int2ByteArray but shifts the long, so up to
        // 8 bytes are filled.
        if (pArraySize > Conversions.BYTE_SIZE_LONG) {
            throw new IllegalArgumentException("long2ByteArray must not be called with arraySize set to values exceeding "
                                               + Conversions.BYTE_SIZE_LONG
                                               + "!");
        }

        final byte [] retval = new byte[pArraySize];
        for (int i=0; i<pArraySize; i++) {
            retval[i] = 0;
        }
        for (int i=pArraySize; i>0; i--) {
            retval[i-1] = (byte)((pLongValue >> 8*(pArraySize-i)) & 0xFF);
        }
        return retval;
    }

    /**
     * Returns an int value for a given byte array (big endian) e.g. input={0x31,0xF0,0x05} output= 0x31F005.
     *
     * @param  pByteArray  the given array of bytes
     * @return int value of specified byte array
     */
    public static final int byteArray2Int (final byte [] pByteArray) {
        //
        // Provided byte array should not be empty.
        //
        if (pByteArray.length == 0) {
            throw new IllegalArgumentException("byteArray2Int must not be called with zero byte size!");
        }

        int retval = 0;
        for (int i = pByteArray.length; i > 0; i--) {
            // Masking each shifted byte to its own 8-bit slot cancels the sign extension of
            // negative bytes, e.g. {0x31, 0xF0, 0x05} -> 0x31F005 and not a negative value.
            retval = (int)(retval | pByteArray[i - 1] << 8 * (pByteArray.length - i) & 0xFFL << 8 * (pByteArray.length - i));
        }
        retval &= (0xFFFFFFFFL);
        return retval;
    }

    /**
     * Returns a value  for a given byte array e.g. input={0x31,0xF0,0x01} output= 3272705L.
     *
     * @param  pByteArray  the given array of bytes
     * @return value
     */
    public static final long byteArray2Long (final byte [] pByteArray) {
        //
        // Provided byte array should not be empty.
        //
        if (pByteArray.length == 0) {
            throw new IllegalArgumentException("byteArray2Long must not be called with zero byte size!");
        }

        long retval = 0;
        for (int i = pByteArray.length; i > 0; i--) {
            retval |=  ((long)pByteArray[i - 1] << 8 * (pByteArray.length - i)) & (0xFFL << 8 * (pByteArray.length - i));
        }
        return retval;
    }

    /**
     * This function builds the new shortname out of the given longname removing all spaces and non alpha-numeric
     * characters.
     *
     * @param   pPrefix      prefix of new shortname as string
     * @param   pLongName    longname to process
     * @return  shortname as string
     */
    public static final String longName2ShortName (final String pPrefix,
                                                   final String pLongName) {
        String expectedShortName = pPrefix;
        String longName          = pLongName;

        // First of all, expand umlauts in longName, e.g. "\u00fc" --> "ue"
        longName = Conversions.expandUmlauts(longName);

        // Split longname into parts separated by no alpha-numeric character.
        final String [] words = longName.split(Conversions.SHORT_NAME_IGNORED_CHARACTERS);

        // Leading or repeated delimiters yield empty words, which the length check skips.
        for (int i = 0; i < words.length; i++) {
            final int wordLength = words[i].length();

            if (wordLength != 0) {
                // Append the first character of this word (=> non-space character).
                expectedShortName += words[i].substring(0, 1).toUpperCase();

                if (wordLength != 1) {
                    // Append the remainder of this word (but no more than 4 characters).
                    if (wordLength <= 5) {
                        expectedShortName += words[i].substring(1);
                    }
                    else {
                        expectedShortName += words[i].substring(1, 5);
                    }
                }
            }
        }

        return expectedShortName;
    }


    /**
     * This function expands all umlauts for the given operand.
     *
     * @param   pString String to be expanded  AS String
     * @return  resolved string AS String
     */
    private static final String expandUmlauts (final String pString) {
        String result = pString;

        // Umlauts are expanded before splitting because the delimiter regex treats them as
        // non-alphanumeric and would otherwise cut words apart.
        result = result.replaceAll("\u00e4", "ae");
        result = result.replaceAll("\u00fc", "ue");
        result = result.replaceAll("\u00f6", "oe");
        result = result.replaceAll("\u00c4", "Ae");
        result = result.replaceAll("\u00dc", "Ue");
        result = result.replaceAll("\u00d6", "Oe");
        result = result.replaceAll("\u00df", "ss");

        return result;
    }
}
