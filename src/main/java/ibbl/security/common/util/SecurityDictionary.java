/*
 * Shared constants for the security framework: module codes, length limits, default policy values,
 * branch and access flags, user-group numbers and cache settings. The session-cache lifetime and
 * the user-session process code are read by the client access-control code, which files each
 * signed-in session bean under a lock key with that lifetime. The other values are plain lookups
 * with no behaviour of their own.
 */
package ibbl.security.common.util;

public class SecurityDictionary {

    /**
     * Give Business ID or User ID
     */
    public static final int USER_OID = 1;

    /**
     * use DB Generated OID
     */
    public static final int OID = 2;

    /**
     * Holds "999", the same code as MODULE_ID_SECURITY below, so the two compare equal wherever a
     * module code is matched.
     */
    public static final String MODULE_ID_CASM = "999";
    public static final String MODULE_ID_DEPOSIT = "101";

    public static final String MODULE_ID_INVESTMENT = "102";
    public static final String MODULE_ID_REMITTANCE = "103";
    public static final String MODULE_ID_GL = "104";
    public static final String MODULE_ID_FEX = "105";
    public static final String MODULE_ID_CPS = "106";
    public static final String MODULE_ID_TRADEWARE = "107";
    public static final String MODULE_ID_IBG_RECON = "108";
    public static final String MODULE_ID_FEX_RECON = "109";
    public static final String MODULE_ID_HRM = "110";
    public static final String MODULE_ID_BEFTN = "111";
    public static final String MODULE_ID_CIB = "112";

    public static final String MODULE_ID_MIS = "113";

    public static final String MODULE_ID_ELS = "114";

    public static final String MODULE_ID_PAYROLL = "115";

    public static final String MODULE_ID_CIPMS = "116";
    public static final String MODULE_ID_ECMS = "117";
    public static final String MODULE_ID_MIS_INV = "123";
    public static final String MODULE_ID_TMS = "124";
    public static final String MODULE_ID_MIS_GB = "133";
    
    /**
     * Groups the deposit, investment and foreign-exchange codes, that is "101", "102" and "105",
     * in that order.
     */
    public static final String[] TRANS_MODULE_IDS = {
            SecurityDictionary.MODULE_ID_DEPOSIT,
            SecurityDictionary.MODULE_ID_INVESTMENT,
            SecurityDictionary.MODULE_ID_FEX
    };


    public static final String MODULE_ID_SECURITY = "999";

    /**
     * Password and user ID share the same range, 7 to 30.
     */
    public static final int MIN_PASSWORD_LEN = 7;
    public static final int MAX_PASSWORD_LEN = 30;

    public static final int MIN_LEN_USER_ID_LEN = 7;
    public static final int MAX_LEN_USER_ID = 30;

    public static final int MAX_LEN_NO_OF_SIGN_IN_ATTEMPT = 2;

    public static final int MAX_LEN_SESSION_IDL_TIME = 3;
    public static final int MAX_LEN_PWD_VALIDITY_TIME = 2;

    public static final int MAX_LEN_BR_CODE_IBBL = 3;

    public static final int MAX_LEN_EMP_ID = 6;

    public static final int MAX_LEN_AS_NO = 6;

    public static final int MAX_LEN_DATE = 10;

    public static final int MAX_LEN_FULL_NAME = 50;

    public static final int MAX_LEN_EMAIL = 50;

    public static final int MAX_LEN_CELL_NO = 20;

    public static final int MAX_LEN_PHONE_NO = 20;

    public static final int MAX_LEN_FIN_AMOUNT = 12;

    /**
     * These defaults are strings, not ints: "10", "3" and "30" are 2, 1 and 2 characters long,
     * within the length limits of 3, 2 and 2 declared above.
     */
    public static final String MAX_SESSION_IDLE_TIME = "10";
    public static final String MAX_SIGN_IN_ATTEMPT = "3";
    public static final String PWD_VALIDITY_TIME = "30";

    /**
     * "000" is also the value of REMOTE_BRANCH_CODE_HRM, so the two codes cannot be told apart by
     * value.
     */
    public static final String BRANCH_CODE_ANY = "000";
    public static final String BRANCH_CODE_MIS = "MIS";
    public static final String BRANCH_CODE_ANY_PREFIX = "Any_Branch/Dept.";

    /**
     * Group numbers run from 1 to 8 with no gaps or repeats.
     */
    public static final int USER_GROUP_SUPER_ADMIN = 1;     // Admin Group
    public static final int USER_GROUP_ADMIN = 2;
    public static final int USER_GROUP_BRANCH_ADMIN = 3;  //  branch admin
    public static final int USER_GROUP_POWER_USER = 4;
    public static final int USER_GROUP_AUDITOR = 5;
    public static final int USER_GROUP_REMOTE_USER = 6;
    public static final int USER_GROUP_STANDARD_USER = 7;
    public static final int USER_GROUP_RESTRICTED_USER = 8;

    public static final String MSG_CASM_SERVER_CONNECTION_FAILED = "MSG_CASM_SERVER_CONNECTION_FAILED";

    public static final String REMOTE_BRANCH_CODE_HRM = "000";

    /**
     * The access flags are the strings "1" and "0", not booleans, so they must be compared with
     * equals.
     */
    public static final String ANY_BRANCH_HAS_ACCESS = "1";

    public static final String ANY_BRANCH_NO_ACCESS = "0";

    public static final String PROFILE_DETAIL_PARAM_TYPE_MODULE = "101";
    public static final String PROFILE_DETAIL_PARAM_TYPE_BR_CODE = "102";

    /**
     * 90 * 60 = 5400; SecurityClientAccessControlBL passes it to LockUtil.lock as the expiration
     * of each cached session bean.
     */
    public static final int USER_SESSION_CACHE_EXPIRATION_TIME = 90 * 60;
    /**
     * 24 * 60 * 60 = 86400, in the same units as the session value above.
     */
    public static final int OPERATION_AUDIT_TRAIL_EXPIRATION_TIME = 24 * 60 * 60;

    //--------   Cache Process ----------

    public static final int PROCESS_USER_SESSION = 10;

    /**
     * Kept distinct from PROCESS_USER_SESSION (10), which the client access-control code passes to
     * LockUtil.generateKey as the first part of a session lookup key.
     */
    public static final int PROCESS_AUDIT_TRAIL = 11;


}
