package ibbl.security.common.bl;

import com.ibbl.common.DateUtil;
import com.ibbl.common.StringUtil;
import com.ibbl.core.exception.BusinessException;
import com.ibbl.core.exception.SystemException;

import ibbl.security.common.bean.AccessBean;
import ibbl.security.common.bean.AuthenticationBean;
import ibbl.security.common.bean.OperationTimeBean;
import ibbl.security.common.bean.PrivilegeBean;
import ibbl.security.common.bean.ProfileBean;
import ibbl.security.common.bean.SecuritySessionBean;
import ibbl.security.common.bean.UserBean;
import ibbl.security.common.util.LockUtil;
import ibbl.security.common.util.SecurityCommonUtil;
import ibbl.security.common.util.SecurityDictionary;

import java.sql.Time;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * Access control for users: session handling, privilege checks,
 * operation time schedules, password expiry and sign-in verification.
 */
public class AccessControlBL {

	private static final String SEC_TK_MIS = "MIS_SECURITY_TOKEN_PLACEHOLDER";
	protected static Map<String, SecuritySessionBean> userSessionMap = new HashMap<String, SecuritySessionBean>();
	protected static Map<String, AuthenticationBean> userAuthenticationMap = new HashMap<String, AuthenticationBean>();

	/**
	 *  Create session for user if permitted
	 * @param authenticationBean
	 * @param userBean
	 * @throws BusinessException
	 */
	public void createUserSession(AuthenticationBean authenticationBean,
			UserBean userBean) throws BusinessException {
		if (authenticationBean == null){
			throw new BusinessException("MSG_ZERO_LENGTH","Authentication Info");
		}
		if (userBean == null){
			throw new BusinessException("MSG_ZERO_LENGTH","User Info");
		}
		SecuritySessionBean sessionBean = SecuritySessionBean.getInstance(
				authenticationBean, userBean);
		sessionBean.getAuthenticationBean().setPassword("");
		sessionBean.getUserBean().setPassword("");
		String key = generateUserSessionKey(sessionBean.getUserBean()
				.getUserID());
		LockUtil.lock(key, SecurityDictionary.USER_SESSION_CACHE_EXPIRATION_TIME, sessionBean);
	}

	/**
	 * Closed user session by user id 
	 * @param userID
	 * @throws BusinessException
	 */
	public void closeUserSession(String userID) throws BusinessException {
		if (userSessionMap.containsKey(userID)) {
			userSessionMap.remove(userID);
		}
		String key = generateUserSessionKey(userID);
		LockUtil.unlock(key);
	}

	/**
	 * Retrieve User session information by user id
	 * @param userID
	 * @return
	 * @throws BusinessException
	 */
	public static SecuritySessionBean getUserSession(String userID)
			throws BusinessException {
		String key = generateUserSessionKey(userID);
		SecuritySessionBean sessionBean = (SecuritySessionBean) LockUtil
				.getLockedObject(key);
		if (sessionBean == null || sessionBean.getUserBean() == null
				|| sessionBean.getAuthenticationBean() == null) {
			throw new BusinessException("MSG_SESSION_EXPIRED",
					"User");
		}
		return sessionBean;
	}

	/**
	 * Verify access of user
	 * @param accessBean
	 * @throws BusinessException
	 */
	public void verifyAccess(AccessBean accessBean) throws BusinessException {
		verifyAccessBeanInfo(accessBean);
		String userID = accessBean.getUserID();
		verifyUserSession(userID);
		SecuritySessionBean sessionBean = getUserSession(userID);
		UserBean activeUser = sessionBean.getUserBean();
		AuthenticationBean authenticationBean = sessionBean
				.getAuthenticationBean();
		if (activeUser != null && authenticationBean != null) {
			if (!authenticationBean.getWorkStationIPAddress().equals(
					accessBean.getWorkStationAddress())) {
				closeUserSession(userID);
				throw new BusinessException(
						"MSG_SESSION_EXPIRED", "User");
			}

			UserBL userBL = new UserBL();
			userBL.verifyState(activeUser, true);
			ProfileBean profileBean = activeUser.getProfileBean();
			String privilegeID = accessBean.getPrivilegeID();
			if (GenericValidator.isBlankOrNull(privilegeID)) {
				throw new BusinessException("MSG_NOT_FOUND",
						"Privilege ID");
			}
			PrivilegeBean privBean = profileBean
					.retrievePrivilege(privilegeID);
			if (privBean == null || !privBean.getPrivilegeID().equals(privilegeID)) {
				throw new BusinessException(
						"MSG_INSUFFICIENT_PRIVILEGE", "");

			}
			accessBean.setLastAccessDateTime(DateUtil.getSystemDate());
			sessionBean.setLastAccessInfo(accessBean);
		} else {
			closeUserSession(userID);
			throw new BusinessException("MSG_SESSION_EXPIRED",
					"User");
		}
	}//End of verifyAccess
	
	
	/**
	 * Verify Operation Time information
	 * @param operationTimeBeans
	 * @throws BusinessException
	 */
	public void verifyOperationTimeBean(List<OperationTimeBean> operationTimeBeans) throws BusinessException{
		if(operationTimeBeans==null || operationTimeBeans.size()==0){
			throw new BusinessException("MSG_ZERO_LENGTH", "Operation Time Info");
		}
		for (OperationTimeBean operationTimeBean : operationTimeBeans) {
			verifyOperationTimeBean(operationTimeBean);
		}
	}//End of verifyOperationTimeBean
	
	/**
	 * Verify Operation Time information
	 * @param operationTimeBean
	 * @throws BusinessException
	 */
	public void verifyOperationTimeBean(OperationTimeBean operationTimeBean) throws BusinessException{
		if(operationTimeBean == null){
			throw new BusinessException("MSG_ZERO_LENGTH", "Operation schedule");
		}
		int daySeq = operationTimeBean.getDaySeq();
		String startTime = operationTimeBean.getStartTime();
		String endTime = operationTimeBean.getEndTime();
		
		//Validate daySeq
		if(daySeq<=0 || daySeq>7){
			throw new BusinessException("MSG_INVALID_FORMAT", "Day Seq");
		}
		
		//Validate Start Time
		try{
			isValidTime(startTime);
		}catch (BusinessException e) {
			throw new BusinessException("MSG_INVALID_FORMAT", "Start Time:"+startTime);
		}
		
		//Validate End Time
		try{
			isValidTime(endTime);
		}catch (BusinessException e) {
			throw new BusinessException("MSG_INVALID_FORMAT", "End Time:"+endTime);
		}
		
		//Validate End Time is not less than start time
		int compResult = compareTime(endTime, startTime);
		if(compResult<0){
			throw new BusinessException("MSG_INVALID_FORMAT", new String[]{"Operation Time","End Time can't be less then Start Time"});
		}
	}//End of verifyOperationTimeBean
	
	
	/**
	 * Verify access against login user operation time schedules
	 * @param operationTimeBeanList
	 * @throws BusinessException
	 */
	public void isAccesseableTime(List<OperationTimeBean> operationTimeBeanList) throws BusinessException{

		if(operationTimeBeanList == null || operationTimeBeanList.size() == 0 ){
			throw new BusinessException("MSG_ACCESS_DENIED", "User Operation Time Schedule is missing.");
		}
		
		//Get current time and day of week
		Calendar calendar = Calendar.getInstance();
		Time time = new Time(calendar.getTimeInMillis());
		int daySeq = calendar.get(Calendar.DAY_OF_WEEK);
		String timeString = time.toString();
		timeString = timeString.substring(0, timeString.lastIndexOf(':'));
		
		//Get Operation Time for current day
		OperationTimeBean myOperationTimeBean = null;
		for (OperationTimeBean operationTimeBean : operationTimeBeanList) {
			if(operationTimeBean.getDaySeq()==daySeq){
				myOperationTimeBean = operationTimeBean;
				break;
			}
		}
		if(myOperationTimeBean == null){
			throw new BusinessException("MSG_ACCESS_DENIED", "Operation Time Schedule is missing");
		}
		
		//Get start and end time
		String opStartTime = myOperationTimeBean.getStartTime();
		String opEndTime = myOperationTimeBean.getEndTime();
		
		//Check current time is inside between operation start and end time
		if(compareTime(opStartTime, timeString)>0){
			throw new BusinessException("MSG_ACCESS_DENIED", "Operation Time is not started");
		}
		if(compareTime(opEndTime, timeString)<0){
			throw new BusinessException("MSG_ACCESS_DENIED", "Operation Time is over");
		}
	}//End of isAccesseableTime
	
	
	/**
	 * Validate input time is valid time in mask HH:mm
	 * @param time
	 * @return
	 * @throws BusinessException
	 */
	public boolean isValidTime(String time) throws BusinessException {
		try {
			Date date = DateUtil.toDateWithFormat(time, "HH:mm");
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			
		} catch (ParseException e) {
			throw new BusinessException("MSG_INVALID_FORMAT", "Time:"+time);
		}
		return true;
	}//End of isValidTime
	
	
	/**
	 * Compare two time in format HH:mm
	 * @param time
	 * @param anotherTime
	 * @return
	 * @throws BusinessException 
	 */
	public static int compareTime(String time, String anotherTime) throws BusinessException {
		Date date1 = null;
		Date date2 = null;
		
		try{
			date1 = DateUtil.toDateWithFormat(time, "HH:mm");
		} catch (ParseException e) {
			throw new BusinessException("MSG_INVALID_FORMAT", "Time:"+time);
		}
		try{
			date2 = DateUtil.toDateWithFormat(anotherTime, "HH:mm");
		} catch (ParseException e) {
			throw new BusinessException("MSG_INVALID_FORMAT", "Time:"+anotherTime);
		}
		return date1.compareTo(date2);
	}//End of compareTime
	
	
	/**
	 * Check password is expired or not by input last password change date and password expire time
	 * @param lastPasswordChangeDate
	 * @param pwdExpireTime
	 * @return
	 */
	public boolean isPasswordExpired(Date lastPasswordChangeDate,
			int pwdExpireTime) {
		if (lastPasswordChangeDate == null) {
			return true;
		}
		Date when = DateUtil.getSystemDate(false);
		Calendar pwdCal = Calendar.getInstance();
		pwdCal.setTime(lastPasswordChangeDate);
		pwdCal.add(Calendar.DAY_OF_MONTH, pwdExpireTime);
		Date expireDate = pwdCal.getTime();
		return DateUtil.isBefore(expireDate, when);
	}

	/**
	 * Check whether password expired or not from user bean
	 * @param userBean
	 * @throws BusinessException
	 */
	public void isPasswordExpired(UserBean userBean) throws BusinessException {
		if (userBean == null){
			throw new BusinessException("MSG_ZERO_LENGTH","User Info");
		}
		ProfileBean profileBean = userBean.getProfileBean();
		if (profileBean == null){
			throw new BusinessException("MSG_ZERO_LENGTH","Profile Info");
		}
		if (isPasswordExpired(userBean.getLastPwdChangeDateTime(),
				profileBean.getPwdValidityTime())) {
			throw new BusinessException("MSG_ACCESS_DENIED",
			"Passoword expired");
		}
	}

	/**
	 * Verify Access bean information
	 * @param accessBean
	 * @throws BusinessException
	 */
	public void verifyAccessBeanInfo(AccessBean accessBean)
			throws BusinessException {
		if (accessBean == null) {
			throw new BusinessException(
					"MSG_ZERO_LENGTH","Access Info");		
		}
		if (GenericValidator.isBlankOrNull(accessBean.getUserID())) {
			throw new BusinessException(
					"MSG_ZERO_LENGTH","User ID");
		}
		if (GenericValidator.isBlankOrNull(accessBean.getPrivilegeID())) {
			throw new BusinessException(
					"MSG_ZERO_LENGTH","Privilege ID");
		}
	}

	/**
	 * Verify user whether session is still valid or not
	 * @param userID
	 * @throws BusinessException
	 */
	public void verifyUserSession(String userID) throws BusinessException {
		UserBL userBL = new UserBL();
		userBL.verifyUserID(userID);
		SecuritySessionBean sessionBean = getUserSession(userID);
		if (!isUserSessionValid(sessionBean)) {
			throw new BusinessException("MSG_SESSION_EXPIRED",
					"User");
		}
	}

	/**
	 * Check session bean is valid or not
	 * @param sessionBean
	 * @return
	 */
	protected boolean isUserSessionValid(SecuritySessionBean sessionBean) {
		if (sessionBean == null
				|| sessionBean.getUserBean() == null
				|| sessionBean.getUserBean().getProfileBean() == null
				|| sessionBean.getAuthenticationBean() == null) {
			return false;
		}
		int maxSessionIdleTime = sessionBean.getUserBean().getProfileBean()
				.getMaxSessionIdleTime();
		if (maxSessionIdleTime == 0) {
			return true;
		}
		Calendar cal = Calendar.getInstance();
		Date currentDate = cal.getTime();
		cal.setTime(sessionBean.getLastAccessTime());
		cal.add(Calendar.MINUTE, maxSessionIdleTime);
		return cal.getTime().after(currentDate);
	}//End of isUserSessionValid

	/**
	 * Verify Authentication information completely
	 * @param authenticationBean
	 * @throws BusinessException
	 */
	public void verifyAuthenticationInfo(AuthenticationBean authenticationBean)
			throws BusinessException {
		verifyAuthenticationInfo(authenticationBean, true, true);		
	}//End of verifyAuthenticationInfo
	
	
	/**
	 * Verify Authentication information 
	 * @param authenticationBean
	 * @param verifyPwd
	 * @param verifyBrCode
	 * @throws BusinessException
	 */
	public void verifyAuthenticationInfo(AuthenticationBean authenticationBean,
			boolean verifyPwd, boolean verifyBrCode) throws BusinessException {
		if(authenticationBean == null){
			throw new BusinessException("MSG_ZERO_LENGTH", "User authentication Info");
		}
		//Verify User ID
		if (GenericValidator.isBlankOrNull(authenticationBean.getUserID())) {
			throw new BusinessException(
					"MSG_ZERO_LENGTH",
					"User ID");
		}
		if(SecurityCommonUtil.validateInputString(authenticationBean.getUserID())){
			throw new BusinessException("MSG_INVALID_FORMAT", "User ID");
		}
		
		//Verify User's Password
		if(verifyPwd){
			if (GenericValidator.isBlankOrNull(authenticationBean.getPassword())) {
				throw new BusinessException(
						"MSG_ZERO_LENGTH", 
					"Password");
			}
			if(SecurityCommonUtil.validateInputString(authenticationBean.getPassword())){
				throw new BusinessException("MSG_INVALID_FORMAT", "Password");
			}
		}

		//Verify work station address, security token and security key
		if (GenericValidator.isBlankOrNull(authenticationBean.getWorkStationIPAddress())) {
			throw new BusinessException(
					"MSG_ZERO_LENGTH", 
					"Work Station Address");
		}
		if (GenericValidator.isBlankOrNull(authenticationBean.getSecurityToken())) {
			throw new BusinessException(
					"MSG_ZERO_LENGTH", 
					"Security Token");
		}
		if (GenericValidator.isBlankOrNull(authenticationBean.getSecurityKey())) {
			throw new BusinessException(
					"MSG_ZERO_LENGTH", 
					"Security Key");
		}
		
		//Branch code is verified only when no module is given or the module is a transaction module
		verifyBrCode = (GenericValidator.isBlankOrNull(authenticationBean.getModuleID()) || SecurityCommonUtil.isTransModule(authenticationBean.getModuleID()))?verifyBrCode:false;
		
		//Verify Branch Code
		if(verifyBrCode){
			if (GenericValidator.isBlankOrNull(authenticationBean.getBranchCode())) {
				throw new BusinessException(
						"MSG_ZERO_LENGTH", 
						"Branch Code");
			}
			if(SecurityCommonUtil.validateInputString(authenticationBean.getBranchCode())){
				throw new BusinessException("MSG_INVALID_FORMAT", "Branch Code");
			}
			if (!StringUtil.isAlphNumeric(authenticationBean.getBranchCode())) {
				throw new BusinessException(
						"MSG_INVALID_FORMAT", 
						"Branch Code");
			}
		}//End of verifyBrCode
		
		//validate token
		verifySecurityToken(authenticationBean.getSecurityToken());
	}//End of verifyAuthenticationInfo

	/**
	 * Verify Security token
	 * @param securityToken
	 * @throws BusinessException
	 */
	private void verifySecurityToken(String securityToken) throws BusinessException {
		if(GenericValidator.isBlankOrNull(securityToken)){
			throw new BusinessException("MSG_ZERO_LENGTH", "Security Token");
		}
	}

	/**
	 * Do authenticate for Sign-in by user ID, Password and Branch Code/security Key
	 * @param authenticationBean
	 * @param userBean
	 * @throws BusinessException
	 * @throws SystemException
	 */
	public void authenticate(AuthenticationBean authenticationBean,
			UserBean userBean) throws BusinessException, SystemException {
		verifyAuthenticationInfo(authenticationBean);
		String userID = authenticationBean.getUserID();
		UserBL userBL = new UserBL();
		userBL.verifyUser(userBean, false);
		if (!userBean.getUserID().equals(userID)) {
			throw new BusinessException(
					"MSG_INVALID_FORMAT", "User ID or Password");
		}
		// Verify Signin attempt with wrong credential does not exceeds
		int failSignInAttempt = AccessControlBL.getSignInAttemptCounter(userID);
		if (failSignInAttempt > userBean.getProfileBean()
				.getMaxSignInAttempt()) {
			throw new BusinessException(
					"MSG_ACCESS_DENIED",
					"Maximum attempt to Sign in with wrong credential already exceeded!");
		}
		
		//verify password 
		try{
			userBL.matchPassoword(userBean.getUserOID(),
								authenticationBean.getPassword(), 
								userBean.getPassword());
		}catch (BusinessException be) {
			incrementSignInAttemptCounter(authenticationBean);
			throw be;
		}catch (SystemException se) {
			incrementSignInAttemptCounter(authenticationBean);
			throw se;
		}

		//Match Branch Code, when one is given: a non-transaction module needs none
		String userBrCode = userBean.getBranchCode();
		String signInBrCode = authenticationBean.getBranchCode();
		
		
		if (SecurityDictionary.BRANCH_CODE_MIS.equalsIgnoreCase(signInBrCode)) {
			if (StringUtil.isBlankOrNull(userBean.getSecurityKey())) {
				throw new BusinessException(
						"MSG_INVALID_FORMAT", "Security Token");
			}
			if (!authenticationBean.getSecurityToken().equals(SEC_TK_MIS)) {
				throw new BusinessException(
						"MSG_INVALID_FORMAT", "Security Token");
			}
		} 
		else if (!GenericValidator.isBlankOrNull(signInBrCode)) {
			if (!userBrCode.equals(SecurityDictionary.BRANCH_CODE_ANY)) {
				if (!userBrCode.equals(signInBrCode)) {
					throw new BusinessException(
							"MSG_INVALID_FORMAT", "Branch Code");
				}
			}
		}
	}//End of authenticate

	/**
	 * increment sign in attempt count for user id
	 * @param authenticationBean
	 */
	public static void incrementSignInAttemptCounter(AuthenticationBean authenticationBean) {
		String userID = authenticationBean.getUserID();
		AuthenticationBean authentication = userAuthenticationMap.get(userID);
		if (authentication == null) {
			authentication = authenticationBean;
		}
		int count = authentication.getSignInAttempt();
		count++;
		authentication.setSignInAttempt(count);
		userAuthenticationMap.put(userID, authentication);
	}

	/**
	 * Reset sign in attempt count for input user id
	 * @param userID
	 */
	public static void resetSignInAttemptCounter(String userID) {
		userAuthenticationMap.remove(userID);
	}

	/**
	 * Get sign in attempt count for specific user
	 * @param userID
	 * @return
	 */
	public static int getSignInAttemptCounter(String userID) {
		AuthenticationBean authentication = userAuthenticationMap.get(userID);
		if (authentication != null) {
			return authentication.getSignInAttempt();
		}
		return 0;
	}//End of getSignInAttemptCounter

	/**
	 * Check user whether sign in from another terminal or not
	 * @param authenticationBean
	 * @return
	 * @throws BusinessException
	 */
	public boolean isSignedInFromAnotherTerminal(
			AuthenticationBean authenticationBean) throws BusinessException {
		if (authenticationBean == null) {
			throw new BusinessException(
					"MSG_ZERO_LENGTH", "Sign In Info");
		}
		String userID = authenticationBean.getUserID();
		try {
			SecuritySessionBean securitySessionBean = getUserSession(userID);
			String workStationIPAddress = securitySessionBean.getAuthenticationBean()
					.getWorkStationIPAddress();
			if (workStationIPAddress.equals(authenticationBean
					.getWorkStationIPAddress())) {
				return false;
			}
			return true;
		} catch (BusinessException e) {
			return false;
		}
	}//End of isSignedInFromAnotherTerminal

	/**
	 * Retrieve Work Station Information by user ID
	 * @param userID
	 * @return
	 * @throws BusinessException
	 */
	public String getUserSessionTerminalAddress(String userID)
			throws BusinessException {
		if (GenericValidator.isBlankOrNull(userID)){
			throw new BusinessException(
					"MSG_ZERO_LENGTH", "User ID");
		}
		try {
			SecuritySessionBean securitySessionBean = getUserSession(userID);
			return securitySessionBean.getAuthenticationBean()
					.getWorkStationIPAddress();
		} catch (BusinessException e) {
			return "";
		}
	}

	/**
	 * User Session key generator
	 * @param userID
	 * @return
	 */
	protected static String generateUserSessionKey(
			String userID) {
		// One session key per user ID, shared by all sessions of that user.
		return LockUtil.generateKey(SecurityDictionary.PROCESS_USER_SESSION,
				userID, "");
	}
}//End of AccessControlBL
