/*
 * Stand-in for the maker's framework, which can't be had here: own code written from this
 * project's callers, with only the members they call.
 */
package com.ibbl.core.bl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The application's log, handed on to commons-logging.
 */
public class AppLogger {

    private static final Log LOG = LogFactory.getLog(AppLogger.class);

    public static void info(String message) {
        LOG.info(message);
    }

    public static void error(String message) {
        LOG.error(message);
    }
}
