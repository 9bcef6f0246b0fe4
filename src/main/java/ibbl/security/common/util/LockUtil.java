/*
 * Uses GlobalMemCache as a lock table: a key counts as locked while the cache holds a value for
 * it. lock stores an object under the key with the given time, and unlock deletes the key.
 * generateKey joins process ID, user ID and batch ID with no separator.
 */
package ibbl.security.common.util;

import com.ibbl.core.common.GlobalMemCache;

import java.util.HashMap;

public class LockUtil {
    private static HashMap<String, Object> lockedObjectMap = new HashMap<String, Object>();

    public static boolean isLocked(String key) {
        return GlobalMemCache.getInstance().get(key) != null;
    }

    public static void lock(String key, int time, Object object) {
        GlobalMemCache.getInstance().set(key, time, object);
    }

    public static void unlock(String key) {
        unlockByKey(key);
    }

    public static void unlockByKey(String key) {
        GlobalMemCache.getInstance().delete(key);
    }

    public static Object getLockedObject(String key) {
        return GlobalMemCache.getInstance().get(key);
    }

    public static String generateKey(int processID, String userID, String batchID) {
        return new StringBuffer().append(processID).append(userID).append(batchID).toString();
    }
}
