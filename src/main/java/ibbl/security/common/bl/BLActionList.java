/*
 * Holds int codes for the security module's business actions, one public constant each, numbered
 * consecutively from 10001 to 10022 with no gaps or repeats.
 */
package ibbl.security.common.bl;

public class BLActionList {
	
	/**
	 * Actions are told apart only by these int values, so a new constant needs a number no other
	 * constant uses; the next free one is 10023.
	 */
	public static final int ACTION_MANAGE_USER_ACCOUNT_FETCH = 10001;
	public static final int ACTION_MANAGE_USER_ACCOUNT_CREATE = 10002;
	public static final int ACTION_MANAGE_USER_ACCOUNT_MODIFY = 10003;
	public static final int ACTION_MANAGE_USER_ACCOUNT_CLOSE = 10004;	
	public static final int ACTION_SIGN_IN = 10005;
	public static final int ACTION_SIGN_OUT = 10006;
	public static final int ACTION_CHANGE_PASSWORD = 10007;
	public static final int ACTION_UPLOAD_AUDIT_TRAIL = 10008;
	public static final int ACTION_SIGN_IN_FROM_REMOTE = 10009;
	public static final int ACTION_SIGN_OUT_FROM_REMOTE = 10010;
	public static final int ACTION_SEARCH_USER_ACCOUNT = 10011;
	
	/**
	 * The numbering continues straight on from ACTION_SEARCH_USER_ACCOUNT.
	 */
	public static final int ACTION_CREATE_USER_ACCOUNT_FETCH = 10012;
	public static final int ACTION_CREATE_USER_ACCOUNT_RECORD = 10013;
	public static final int ACTION_CHANGE_USER_ACCOUNT_FETCH = 10014;
	public static final int ACTION_CHANGE_USER_ACCOUNT_RECORD = 10015;	
	public static final int ACTION_ACTIVATE_USER_ACCOUNT_FETCH = 10016;
	public static final int ACTION_ACTIVATE_USER_ACCOUNT_MODIFY = 10017;	
	public static final int ACTION_MANAGE_USER_SESSION_FETCH = 10018;
	public static final int ACTION_MANAGE_USER_SESSION_REMOVE_USER_SESSION = 10019;
	
	public static final int ACTION_RESET_USER_PASSWORD_FETCH = 10020;
	public static final int ACTION_RESET_USER_PASSWORD = 10021;
	
	/**
	 * This is the highest code in use.
	 */
	public static final int ACTION_READ_AUDIT_TRAIL_FILE = 10022;

}
