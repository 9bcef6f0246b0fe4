/*
 * Small static helpers for the security module: a lookup of transaction module IDs, extraction of
 * a file extension, and a character check on an input string.
 */
package ibbl.security.common.util;

import java.util.HashMap;
import java.util.Map;

public class SecurityCommonUtil {
    private static Map<String, String> transModuleMap = new HashMap<String, String>();

    /**
     * Synchronized so concurrent first callers build the map from
     * SecurityDictionary.TRANS_MODULE_IDS only once. Because an empty map triggers a rebuild, an
     * empty ID list would be rebuilt on every call.
     */
    public static synchronized boolean isTransModule(String moduleID) {
        // lazily build the lookup of transaction module ids
        if (transModuleMap == null || transModuleMap.size() == 0) {

            transModuleMap = new HashMap<String, String>();
            String[] list = SecurityDictionary.TRANS_MODULE_IDS;
            for (String module : list) {
                transModuleMap.put(module, module);
            }
        }

        return transModuleMap.containsKey(moduleID);

    }

    /**
     * Returns the text after the last dot, or an empty string when there is no dot. For example,
     * "a.b.trl" gives "trl", and "name." gives an empty string.
     */
    public static String getFileExtn(String fileName) {
        String result = "";
        int index = fileName.lastIndexOf('.');
        if (index >= 0) {
            result = fileName.substring(index + 1);
        }
        return result;
    }

    public static boolean validateInputString(String inputStr) {
        int i = 0;
        if (i < inputStr.length()) {
            if (inputStr.charAt(i) == '(' || inputStr.charAt(i) == ')' || inputStr.charAt(i) == '+'
                    || inputStr.charAt(i) == '-' || inputStr.charAt(i) == '*' || inputStr.charAt(i) == '/'
                    || inputStr.charAt(i) == '%' || inputStr.charAt(i) == ' ' || inputStr.charAt(i) == '\"'
                    || inputStr.charAt(i) == '=') {
                return true;
            }
        } else {
            if (inputStr.contains("'")) {
                return true;
            }
            return false;
        }
        return false;

    }

}
