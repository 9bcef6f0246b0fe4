/*
 * Stand-in for the maker's framework, which can't be had here: own code written from this
 * project's callers, with only the members they call.
 */
package com.ibbl.context;

/**
 * Finds the application's configuration.
 */
public class ContextLocator {

    /** System property naming the folder that holds classes/security-client-config.properties. */
    public static final String CONFIG_ROOT = "security.config.root";

    /**
     * @return the configuration folder; by default config/, which holds the shipped settings when
     *         run from the project's root
     */
    public static String getConfigRoot() {
        return System.getProperty(CONFIG_ROOT, "config");
    }
}
