/*
 * String values that tell embedded and non-embedded server types apart.
 */
package com.evrirel.mcd.joblibrary2.constants.value;

public abstract class ServerType {

    public static final String EMBEDDED = "Embedded";
    public static final String NON_EMBEDDED = "NonEmbedded";
}
