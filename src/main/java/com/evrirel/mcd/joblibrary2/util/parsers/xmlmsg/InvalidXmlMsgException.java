package com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Exception containing the info why a received XML-MSG could not be
 * parsed correctly.
 *
 */
public interface InvalidXmlMsgException {
    /**
     * Enumeration of possible errors while parsing an XML message.
     */
    final class XmlMsgError implements Comparable<InvalidXmlMsgException.XmlMsgError> {
        /**
         * The constructor is private and equals is not overridden, so the constants listed here
         * are the only instances and identity comparison is enough.
         */
        public static final XmlMsgError GENERATION_1						= new XmlMsgError("GENERATION_1");
        
        /**
         * Static fields initialise in textual order. GENERATION_1 is built first and takes ordinal
         * 1, and then this line resets the counter to 0. A constant declared below this line would
         * start at 1 again and duplicate an ordinal.
         */
        private static int nextOrdinal										= 0;
        /**
         * valueOf searches only this array. A constant left out of it can never be looked up.
         */
        static final XmlMsgError[] values									= {GENERATION_1};
        public static final List<XmlMsgError> VALUES						= Collections.unmodifiableList(
																				Arrays.asList(values));

        private final int ordinal;
        private final String name;


        private XmlMsgError(String pName) {
            name															= pName;
            // Pre-increment makes ordinals start at 1, so intValue of GENERATION_1 is 1.
            ordinal															= ++nextOrdinal;
        }


        /**
         * The returned value is in the range -2147483648..2147483647, not 1...4!
         * 
         * @return	Ordinal number of this error.
         */
        public final int intValue() {
            return ordinal;
        }


        /**
         * Returns an instance of type InvalidXmlMsgException.XmlMsgError with
         * the enumeration value according to the value (here: ordinal)
         * specified.
         * @param pIntValue		Value as integer.
         *
         * @return	Message error.
         * @throws IllegalArgumentException
         */
        public static final XmlMsgError valueOf(int pIntValue)
        															throws IllegalArgumentException {
            XmlMsgError xmlMsgError											= null;
            Iterator<XmlMsgError> xmlMsgErrorIterator						= VALUES.iterator();
            while(xmlMsgErrorIterator.hasNext()) {
                xmlMsgError													= xmlMsgErrorIterator.next();
                if(pIntValue == xmlMsgError.ordinal) {
                    return xmlMsgError;
                }
            }
            // Any number that matches no ordinal ends here, for example 0.
            throw new IllegalArgumentException("Cannot parse " + pIntValue
            										+ " into an element of XmlMsgError!");
        }


        public static final XmlMsgError valueOf(String pName)
        															throws IllegalArgumentException {
            XmlMsgError xmlMsgError											= null;
            Iterator<XmlMsgError> xmlMsgErrorIterator						= VALUES.iterator();
            while(xmlMsgErrorIterator.hasNext()) {
                xmlMsgError													= xmlMsgErrorIterator.next();
                // The match is case-sensitive, and a null name throws NullPointerException.
                if(pName.equals(xmlMsgError.toString())) {
                    return xmlMsgError;
                }
            }
            throw new IllegalArgumentException("Cannot parse '" + pName
            										+ "' into an element of XmlMsgError!");
        }


        public final int compareTo(XmlMsgError pXmlMsgError) {
            // Subtraction cannot overflow because ordinals are small positive numbers.
            return ordinal - pXmlMsgError.ordinal;
        }


        @Override
        public final String toString() {
            return name;
        }

    }

}
