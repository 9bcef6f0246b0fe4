package ibbl.security.secClient.bl;

import com.ibbl.common.StringUtil;
import com.ibbl.core.bean.MsgBean;
import com.ibbl.core.common.DataCarrier;
import com.ibbl.core.exception.BusinessException;
import com.ibbl.core.exception.SystemException;
import com.ibbl.fileparser.DirectoryReader;
import com.thoughtworks.xstream.XStream;

import ibbl.security.common.bean.AccessBean;
import ibbl.security.common.bean.AuditTrailBean;
import ibbl.security.common.bean.AuthenticationBean;
import ibbl.security.common.bean.SecuritySessionBean;
import ibbl.security.common.bl.AccessControlBL;
import ibbl.security.common.bl.AuditTrailBL;
import ibbl.security.common.bl.BLActionList;
import ibbl.security.common.bl.SecurityRemoteAccessBL;
import ibbl.security.common.util.AuditTrailTimerTask;
import ibbl.security.common.util.SecurityDataList;
import ibbl.security.secClient.config.SecurityClientConfig;
import ibbl.security.secClient.util.SecurityClientScheduler;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.validator.GenericValidator;

/**
 * This is the concrete class of ISecurityClient, for client usage only.
 * <pre>
 * <b>Usage:</b>
 *         ISecurityClient secClient = SecurityClientImpl.getInstance();
 *
 * 1. To Verify Access from the Security Module
 *
 *     secClient.verifyAccess(authenticationBean);
 *
 * 2.  To write AuditTrail
 *
 *     secClient.writeAuditTrail(accessBean);
 *     where accessBean object can be obtained through AuthenticationBean through method call, such as:
 *
 *              AccessBean accessBean = authenticationBean.getAccessBean();
 *
 * 3. To update AuditTrail to the Security server
 *
 *     secClient.uploadAuditTrail();
 * </pre>
 */
public class SecurityClientImpl implements ISecurityClient {

	/**
	 *
	 * Constructor of SecurityClientImpl.
	 *
	 */
	private SecurityClientImpl() {
	}

	/**
	 * Gets an instance of {@link ISecurityClient}.
	 * @return an instance of {@link ISecurityClient}
	 */
	public static ISecurityClient getInstance() {
		// A new object is returned on every call; the class holds no fields, so callers never
		// share state through it.
		return new SecurityClientImpl();
	}

	/**
	 * Creates an XStream instance that only reads the types of this application
	 * and the standard types permitted by XStream.
	 * @return a configured XStream instance
	 */
	private static XStream createXStream() {
		XStream xs = new XStream();
		// The default security setup runs first, so only XStream's standard types plus these two
		// package trees can be read back; a reply carrying any other class fails inside fromXML.
		XStream.setupDefaultSecurity(xs);
		xs.allowTypesByWildcard(new String[] { "com.ibbl.**", "ibbl.security.**" });
		return xs;
	}

	/**
	 * Process the API messages through the Remote Access BL
	 * @param remoteURL	URL of the security module
	 * @param xmlData	message to be processed
	 * @return			the result String
	 */
	private String  processMessage(String remoteURL,String xmlData){
		DataCarrier resDataCarrier = new DataCarrier(0);
		XStream xs = new XStream();

		//Check xmlData for empty
		if (xmlData == null) {
			// A null message never reaches the remote BL; the caller gets a serialized error
			// DataCarrier instead, so the result is not null on this path.
			resDataCarrier.addError("MSG_ZERO_LENGTH",
					new String[] { "Required Paramters" });
			return xs.toXML(resDataCarrier);
		}
		SecurityRemoteAccessBL remoteAccessBL = new SecurityRemoteAccessBL();
		return remoteAccessBL.processMessage(remoteURL,xmlData);
	}
	
	/**
	 * This methods is to sign in the system the with check to the AccessControl Module.
	 *
	 * @param requestXML
	 *            The request message as an XML format.
	 * @return A message as an XML format.
	 * @exception SystemException
	 *                if any system error occurs.
	 * @exception BusinessException
	 *                if any business error occurs.
	 */
	@Override
	public String signIn(String requestXML) throws SystemException,
			BusinessException {

		//get the SecurityClientConfig
		SecurityClientConfig secConfig = SecurityClientConfig.getInstance();

		//test if security is active
		if(!secConfig.isActiveSecurity())
			return "";

		String responseXML = "";

		// check message input parameter
		if (requestXML == null) {
			// A null request is answered with an error DataCarrier as XML rather than an
			// exception, while signOut throws for the same input.
			DataCarrier resDataCarrier = new DataCarrier(0);
			resDataCarrier.addError("MSG_ZERO_LENGTH",
					new String[] { "Required Parameters" });
			XStream xs = new XStream();
			responseXML = xs.toXML(resDataCarrier);
		}else{
			// Get the security DataCarrier
			String securityURL = secConfig.getSecurityModuleUrl();
			responseXML = processMessage(securityURL,requestXML);

			// A blank reply is rejected before parsing, so fromXML only ever sees non-blank text.
			if (GenericValidator.isBlankOrNull(responseXML)) {
				throw new SystemException("MSG_NOT_FOUND","Response from Security module");
			}
			XStream xs = createXStream();
			DataCarrier resDC = (DataCarrier) xs.fromXML(responseXML);
			if(resDC == null){
				throw new SystemException("MSG_NOT_FOUND","Response from Security module");
			}
			// A failed reply without parameter values becomes a SystemException carrying the
			// message key; with parameters it becomes a BusinessException so the values reach the
			// caller.
			if(!resDC.isSuccess()){
				MsgBean msgBean = resDC.getMsg();
				if(msgBean.getParamValues() == null){
					throw new SystemException(msgBean.getMsg());
				}
				throw new BusinessException(msgBean.getMsg(),msgBean.getParamValues());
			}
			// The session is cached locally only after the server reports success; any failure
			// above throws before this point and leaves the cache untouched.
			SecuritySessionBean sessionBean = (SecuritySessionBean)resDC.retrieveData(SecurityDataList.DATA_SECURITY_SESSION);
			SecurityClientAccessControlBL secClientAccessControl = new SecurityClientAccessControlBL();
			secClientAccessControl.createUserSession(sessionBean);

			//now start the timer task
			if(!SecurityClientScheduler.isStarted() && secConfig.isActiveScheduler()){
				AuditTrailTimerTask timerTask = new AuditTrailTimerTask();
				SecurityClientScheduler scheduler = new SecurityClientScheduler(1);
				scheduler.schedule(timerTask);
			}
		}
		// On success the server reply is returned unchanged to the caller.
		return responseXML;
	}

	/**
	 * This methods is to sign out the system with check to the AccessControl Module.
	 *
	 * @param requestXML
	 *            The request message as an XML format.
	 * @return A message as an XML format.
	 * @exception SystemException
	 *                if any system error occurs.
	 * @exception BusinessException
	 *                if any business error occurs.
	 */
	@Override
	public String signOut(String requestXML) throws SystemException,
			BusinessException {
		// check message input parameter
		if (requestXML == null)
			throw new BusinessException("MSG_ZERO_LENGTH", "Required Parameters");

		//get the SecurityClientConfig
		SecurityClientConfig secConfig = SecurityClientConfig.getInstance();

		//test if security is active
		if(!secConfig.isActiveSecurity())
			return "";

		// Get the security DataCarrier
		String securityURL = secConfig.getSecurityModuleUrl();
		String responseXML = processMessage(securityURL, requestXML);

		if (GenericValidator.isBlankOrNull(responseXML)) {
			throw new SystemException("MSG_NOT_FOUND","Response from Security module");
		}
		XStream xs = createXStream();
		DataCarrier resDC = (DataCarrier) xs.fromXML(responseXML);
		if(resDC == null){
			throw new SystemException("MSG_NOT_FOUND","Response from Security module");
		}
		if(!resDC.isSuccess()){
			MsgBean msgBean = resDC.getMsg();
			if(msgBean.getParamValues() == null){
				throw new SystemException(msgBean.getMsg());
			}
			throw new BusinessException(msgBean.getMsg(),msgBean.getParamValues());
		}
		AuthenticationBean authenticationBean = (AuthenticationBean)resDC.retrieveData(SecurityDataList.DATA_AUTHENTICATION);
		// A reply without authentication data leaves any local session in place.
		if(authenticationBean != null){
			AccessControlBL accessControlBL = new SecurityClientAccessControlBL();
			accessControlBL.closeUserSession(authenticationBean.getUserID());
		}
		return responseXML;
	}


	/**
	 * Gets the DataCarrier of access data then delegates SecurityClientAccessControlBL.verifyAccess().
	 *
	 * @param requestXML
	 *            a Data Carrier as XML String for accessing an object
	 *            which need to be verified.
	 * @return a Data Carrier as XML String of the result or error message
	 * @throws BusinessException
	 *            if any business error occurs.
	 */
	@Override
	public String verifyAccess(String requestXML) throws BusinessException {

		//get the SecurityClientConfig
		SecurityClientConfig secConfig = SecurityClientConfig.getInstance();
		//test if security is active
		if(!secConfig.isActiveSecurity())
			return "";

		if(requestXML == null)
			throw new BusinessException("MSG_ZERO_LENGTH","Required Parameters");

		// The caller's XML is read with the restricted XStream, so it may only name types this
		// application or XStream allows.
		XStream xs = createXStream();
		DataCarrier reqDC = (DataCarrier) xs.fromXML(requestXML);

		if(reqDC == null)
			throw new BusinessException("MSG_ZERO_LENGTH","Required Parameters");

		AuthenticationBean authenticationBean = (AuthenticationBean)reqDC.retrieveData(SecurityDataList.DATA_AUTHENTICATION);
		if(authenticationBean == null)
			throw new BusinessException("MSG_ZERO_LENGTH","Authentication Info");

		SecurityClientAccessControlBL accessControl = new SecurityClientAccessControlBL();
		accessControl.verifyAccess(authenticationBean.getAccessBean());

		//return DataCarrier in XML string format
		DataCarrier resDC = (DataCarrier) xs.fromXML(requestXML);
		resDC.addSuccess();
		return xs.toXML(resDC);
	}

	/**
	 * write Audit Trail
	 *
	 * @param authenticationBean
	 *            an authenticationBean.
	 * @exception SystemException
	 *                           if any system error occurs.
	 * @exception BusinessException
	 *                           if any business error occurs.
	 */
	@Override
	public void writeAuditTrail(AuthenticationBean authenticationBean)
	  throws SystemException, BusinessException{

		if(authenticationBean == null)
			throw new BusinessException("MSG_ZERO_LENGTH","Authentication Info");

		// The session lookup and the write happen in the AccessBean overload; this one only
		// rejects a null bean.
		writeAuditTrail(authenticationBean.getAccessBean());
	}

	/**
	 * write Audit Trail
	 *
	 * @param accessBean
	 *            an accessBean.
	 * @exception SystemException
	 *                           if any system error occurs.
	 * @exception BusinessException
	 *                           if any business error occurs.
	 */
	@Override
	public void writeAuditTrail(AccessBean accessBean)
	  throws BusinessException, SystemException{
		if(accessBean == null)
			throw new BusinessException("MSG_ZERO_LENGTH","Access Info");

		// The user ID is read up front because it is the key for the session lookup and the
		// fallback user OID.
		String userID = accessBean.getUserID();

		AuditTrailBean auditTrailBean = new AuditTrailBean();
		auditTrailBean.toAuditTrailBean(accessBean);

		//get the SecurityClientConfig
		SecurityClientConfig secConfig = SecurityClientConfig.getInstance();
		// The session lookup runs only when security is active; otherwise the bean keeps what
		// toAuditTrailBean put into it.
		if(secConfig.isActiveSecurity()){

			// The user OID comes from the cached session user when one exists, otherwise from the
			// raw user ID. A BusinessException from the lookup is swallowed so the audit record is
			// still written.
			try{
				SecuritySessionBean sessionBean = SecurityClientAccessControlBL.getUserSession(userID);
				if(sessionBean != null && sessionBean.getUserBean() != null){

					auditTrailBean.setUserOID(sessionBean.getUserBean().getUserOID());
				}else
					auditTrailBean.setUserOID(userID);
			}catch(BusinessException e){
				//ignore this exception and still write audit trail
			}

		}

		SecurityClientAuditTrailBL auditTrail = new SecurityClientAuditTrailBL();
		auditTrail.writeAuditTrail(auditTrailBean);
	}


	/**
	 * Upload the audit trail record
	 *
	 * @param auditTrailBeanList
	 *             a audit Trail Bean List
	 * @exception SystemException
	 *                           if any system error occurs.
	 * @exception BusinessException
	 *                           if any business error occurs.
	 */
	@Override
	public void uploadAuditTrail(List<AuditTrailBean> auditTrailBeanList)
	    throws BusinessException, SystemException{
		// A null or empty list is rejected before any request is built or sent.
		if(auditTrailBeanList == null || auditTrailBeanList.size() == 0)
			throw new BusinessException("MSG_ZERO_LENGTH","Audit Trail Info");

		//get the SecurityClientConfig
		SecurityClientConfig secConfig = SecurityClientConfig.getInstance();

		DataCarrier reqDC = new DataCarrier(BLActionList.ACTION_UPLOAD_AUDIT_TRAIL);
		reqDC.addData(SecurityDataList.DATA_AUDIT_TRAIL, auditTrailBeanList);

		XStream xs = createXStream();
		String requestXML = xs.toXML(reqDC);

		if(requestXML == null)
			throw new BusinessException("MSG_ZERO_LENGTH","Required Parameters");

		// Get the security DataCarrier
		String securityURL = secConfig.getSecurityModuleUrl();
		String responseXML = processMessage(securityURL,requestXML);

		DataCarrier resDC = (DataCarrier) xs.fromXML(responseXML);
		if(resDC == null){
			throw new SystemException("MSG_NOT_FOUND","Response from security module");
		}
		if(!resDC.isSuccess()){
			MsgBean msgBean = resDC.getMsg();
			if(msgBean.getParamValues() == null){
				throw new SystemException(msgBean.getMsg());
			}
			throw new BusinessException(msgBean.getMsg(),msgBean.getParamValues());
		}
	}

	/**
	 * Closes the audit trail writer and renames the .trl files found in the
	 * audit trail directory, creating its archive directory if needed.
	 *
	 * @exception SystemException
	 *                           if any system error occurs.
	 * @exception BusinessException
	 *                           if any business error occurs.
	 */
	@Override
	public void uploadAuditTrail()
	    throws BusinessException, SystemException{
		//get the SecurityClientConfig
		SecurityClientConfig secConfig = SecurityClientConfig.getInstance();
		// This returns quietly when the scheduler is disabled, so nothing is closed or renamed.
		if(!secConfig.isActiveScheduler()){
			return;
		}

		//get the directory name where the trl file is
		String auditTrailDirPath = SecurityClientAuditTrailBL.getAuditTrailFileDirPath();
		if(GenericValidator.isBlankOrNull(auditTrailDirPath))
			throw new BusinessException("MSG_ZERO_LENGTH","Audit Trail Dir Path");

		//check audit Trail directory
		String auditTrailDirPathArchive = new StringBuffer()
			.append(SecurityClientAuditTrailBL.getAuditTrailFileDirPath())
			.append(File.separator).append("archive").toString();

		File archiveDir = new File(auditTrailDirPathArchive);
		if(!archiveDir.exists()){
			if(!archiveDir.mkdirs())
				throw new SystemException("System fails to create audit trail archive directory: "+ auditTrailDirPathArchive);
		}

		AuditTrailBL auditTrailBL = new SecurityClientAuditTrailBL();

		//close the stream used for writing...
		try {
			// The writer is closed before the directory is listed, so the renaming below does not
			// act on a file this writer still holds open. An IOException here stops the method
			// before any file is touched.
			auditTrailBL.closeFileWriter();
		} catch (IOException e) {
			e.printStackTrace();
			throw new SystemException(e.getMessage());
		}

		//start retrieve trl files and process
		File[] files = DirectoryReader.readDirectory(auditTrailDirPath,AuditTrailBL.AUDIT_TRAIL_FILE_EXTN_TRL);

		//if no trl file exists, report it
		if(files == null || files.length == 0) {
			// An empty directory is reported as a BusinessException, so callers see it as an error
			// and not as a no-op.
			throw new BusinessException("MSG_ZERO_LENGTH",
									"Audit Trail ".concat(AuditTrailBL.AUDIT_TRAIL_FILE_EXTN_TRL).concat(" File at directory ")
										.concat(auditTrailDirPath));
		}
		else {
			for(File file:files) {
				try {
					String fileName = file.getAbsolutePath();
					String newFileName = fileName.replaceAll("\\.log$", AuditTrailBL.AUDIT_TRAIL_FILE_EXTN_TRL);
					boolean rs = file.renameTo(new File(newFileName));
					if(!rs)
						new SystemException("System fails to rename security client audit trail file : "+ fileName);
				} catch (Exception e) {
					new SystemException(e.getMessage());
				}
			}
		}
	}

	/**
	 * This methods is to sign in the system with check to the AccessControl Module.
	 *
	 * @param authenticationBean
	 * 	      a AuthenticationBean bean  to be verified
	 * @return A message as an XML format.
	 * @exception SystemException
	 *                if any system error occurs.
	 * @exception BusinessException
	 *                if any business error occurs.
	 */
	@Override
	public String signIn(AuthenticationBean authenticationBean) throws SystemException,
			BusinessException {

		//get the SecurityClientConfig
		SecurityClientConfig secConfig = SecurityClientConfig.getInstance();

		//test if security is active
		if(!secConfig.isActiveSecurity())
			return "";

		//check the authentication info
		SecurityClientAccessControlBL accessControlBL = new SecurityClientAccessControlBL();
		// The bean is checked locally before any request is built or sent.
		accessControlBL.verifyAuthenticationInfo(authenticationBean);

		DataCarrier reqDC = new DataCarrier(BLActionList.ACTION_SIGN_IN_FROM_REMOTE);
		reqDC.addData(SecurityDataList.DATA_AUTHENTICATION,authenticationBean);

		// The bean is wrapped in a DataCarrier and sent through the XML overload, so the server
		// round trip, session caching and scheduler start happen in one place.
		String xmlString = reqDC.toXML();

		return signIn(xmlString);
	}


	/**
	 * This methods is to sign out the system with check to the AccessControl Module.
	 *
	 * @param authenticationBean
	 *            The AuthenticationBean that need to be verified.
	 * @return A message as an XML format.
	 * @exception SystemException
	 *                if any system error occurs.
	 * @exception BusinessException
	 *                if any business error occurs.
	 */
	@Override
	public String signOut(AuthenticationBean authenticationBean) throws BusinessException,SystemException {
		if(authenticationBean == null)
			throw new BusinessException("MSG_ZERO_LENGTH","Authentication Info");

		if(StringUtil.isBlankOrNull(authenticationBean.getUserID()))
			throw new BusinessException("MSG_ZERO_LENGTH", "User ID");

		// The local session is closed before the active-security test, so the cache is cleared
		// even when security is off. The XML overload may close it again after the server replies.
		SecurityClientAccessControlBL accessControlBL = new SecurityClientAccessControlBL();
		//remove the user object in the cache
		accessControlBL.closeUserSession(authenticationBean.getUserID());

		//get the SecurityClientConfig
		SecurityClientConfig secConfig = SecurityClientConfig.getInstance();

		//test if security is active
		if(!secConfig.isActiveSecurity())
			return "";

		//send to sign Out
		DataCarrier reqDC = new DataCarrier(BLActionList.ACTION_SIGN_OUT_FROM_REMOTE);
		reqDC.addData(SecurityDataList.DATA_AUTHENTICATION,authenticationBean);

		String xmlString = reqDC.toXML();

		return signOut(xmlString);
	}

	/**
	 * This method is to verify the user access
	 *
	 * @param accessBean
	 * 	      an AccessBean object that need to verified
	 * @return the user ID of the user who requests the access
	 * @exception BusinessException
	 *            if any business error occurs.
	 *
	 */
	@Override
	public String verifyAccess(AccessBean accessBean) throws BusinessException {
		//get the SecurityClientConfig
		SecurityClientConfig secConfig = SecurityClientConfig.getInstance();

		//test if security is active
		if(!secConfig.isActiveSecurity())
			return "";

		SecurityClientAccessControlBL securityClientAccessControl = new SecurityClientAccessControlBL();
		securityClientAccessControl.verifyAccess(accessBean);

		// With security off this method returns "" instead of the user ID, so callers cannot rely
		// on a user ID being returned.
		return accessBean.getUserID();
	}

	/**
	 * Verify Access for the current user by the bean object
	 * @param authenticationBean
	 * 	              a AuthenticationBean bean that need to be verified
	 *
	 * @return the user ID of the user who requests the access
	 * @exception BusinessException
	 *                if any business error occurs.
	 *
	 */
	@Override
	public String verifyAccess(AuthenticationBean authenticationBean) throws BusinessException{
		//get the SecurityClientConfig
		SecurityClientConfig secConfig = SecurityClientConfig.getInstance();

		//test if security is active
		if(!secConfig.isActiveSecurity())
			return "";

		SecurityClientAccessControlBL accessControlBL = new SecurityClientAccessControlBL();
		// Authentication info is checked before its AccessBean is read and verified.
		accessControlBL.verifyAuthenticationInfo(authenticationBean);
		AccessBean accessBean = authenticationBean.getAccessBean();
		accessControlBL.verifyAccess(accessBean);

		return accessBean.getUserID();
	}
}
