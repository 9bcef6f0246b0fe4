/*
 * Defines public string constants, each a dotted key starting with "data.", for data items such as
 * authentication, user and user list, privilege, role, password, audit trail, security session and
 * module. Code on both sides of a lookup should use these constants rather than literals so the
 * keys stay identical. Values need not match constant names: DATA_ACTIVATED is "data.activate" and
 * DATA_MODULES is "data.module".
 */
package ibbl.security.common.util;

public class SecurityDataList {
    public static final String DATA_AUTHENTICATION = "data.authentication";
    public static final String DATA_USER = "data.user";
    public static final String DATA_USER_LIST = "data.userList";
    public static final String DATA_USER_SESSION_REMOVE_LIST = "data.userSession.removeList";
    public static final String DATA_REQUEST = "data.request";
    public static final String DATA_RESPONSE = "data.response";
    public static final String DATA_PRIVILEGE = "data.privilege";
    public static final String DATA_PROFILE_LOOKUP = "data.profile.lookup";
    public static final String DATA_ACCESS = "data.access";
    public static final String DATA_PASSWORD = "data.password";
    public static final String DATA_AUDIT_TRAIL = "data.auditTrail";
    public static final String DATA_SECURITY_SESSION = "data.security.session";
    public static final String DATA_ROLE = "data.role";
    public static final String DATA_ROLE_LIST = "data.role.list";
    public static final String DATA_FORWARD_KEY = "data.forwadKey";
    public static final String DATA_PROFILE_HISTORY = "data.profileHistory";
    public static final String DATA_SEARCH = "data.search";
    public static final String DATA_ACTIVATED = "data.activate";
    public static final String DATA_MODULES = "data.module";
    public static final String DATA_EMPLOYEE_BASIC_INFO = "data.employee.basic.info";
    public static final String DATA_MODULE_ID = "data.module.id";
}
