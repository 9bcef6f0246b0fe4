package ibbl.security.secClient.bl;

import com.ibbl.core.exception.BusinessException;
import com.ibbl.core.exception.SystemException;

import ibbl.security.common.bean.AccessBean;
import ibbl.security.common.bean.AuditTrailBean;
import ibbl.security.common.bean.AuthenticationBean;

import java.util.List;

/**
 * Client-side contract for sign-in, sign-out, access checks and audit trail output. Each sign-in,
 * sign-out and verifyAccess method returns a response code as a String. The overloads take a bare
 * user ID, an AuthenticationBean or an AccessBean. The verifyAccess methods declare only
 * BusinessException, so callers need not handle SystemException for them. writeAuditTrail takes
 * one authentication or access bean. uploadAuditTrail takes either an explicit list of
 * AuditTrailBean or no argument at all.
 */
public interface ISecurityClient {
    /**
     * Returns process response code
     *
     * @param userID
     * @throws com.ibbl.core.exception.BusinessException
     * @throws SystemException
     */
    String signIn(String userID) throws SystemException, BusinessException;

    /**
     * Returns process response code
     *
     * @param userID
     * @throws com.ibbl.core.exception.BusinessException
     * @throws SystemException
     */
    String signOut(String userID) throws SystemException, BusinessException;

    /**
     * returns process  response code
     *
     * @param authBean
     * @throws com.ibbl.core.exception.BusinessException if any error occurred
     *                          during  the process.
     * @throws SystemException
     */
    String signIn(AuthenticationBean authBean) throws SystemException, BusinessException;

    /**
     * returns response code
     *
     * @param authBean
     * @throws com.ibbl.core.exception.BusinessException if any error occurred
     *                          during  the process.
     * @throws SystemException
     */
    String signOut(AuthenticationBean authBean) throws BusinessException, SystemException;

    /**
     * returns process response code
     *
     * @param accessBean
     * @throws com.ibbl.core.exception.BusinessException
     */
    String verifyAccess(AccessBean accessBean) throws BusinessException;

    /**
     * returns process response code
     *
     * @param authBean
     * @throws com.ibbl.core.exception.BusinessException
     */
    String verifyAccess(AuthenticationBean authBean) throws BusinessException;

    /**
     * returns process response code
     *
     * @param userID
     * @throws com.ibbl.core.exception.BusinessException
     */
    String verifyAccess(String userID) throws BusinessException;

    /**
     * Write the AuditTrail information generated during authentication at log file in REPLACE
     * mode dependence on installation Path of Security Framework
     *
     * @param authenticationBean
     * @throws com.ibbl.core.exception.BusinessException
     * @throws SystemException
     */
    void writeAuditTrail(AuthenticationBean authenticationBean)
            throws BusinessException, SystemException;

    /**
     * Write the AuditTrail Information at log file dependence on installation Path of Security
     * Framework
     *
     * @param accessBean
     * @throws BusinessException
     * @throws SystemException
     */
    void writeAuditTrail(AccessBean accessBean)
            throws BusinessException, SystemException;

    /**
     * Write the AuditTrail Information at log file dependence on installation Path of Security
     * Framework
     *
     * @param auditTrailBean
     * @throws BusinessException
     * @throws SystemException
     */
    void uploadAuditTrail(List<AuditTrailBean> auditTrailBean)
            throws BusinessException, SystemException;

    /**
     * Write the AuditTrail Information at log file dependence on installation Path of Security
     * Framework
     *
     * @throws BusinessException
     * @throws SystemException
     */
    void uploadAuditTrail()
            throws BusinessException, SystemException;

}
