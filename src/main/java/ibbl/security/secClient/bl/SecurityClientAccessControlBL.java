/*
 * Keeps signed-in users' session beans and checks each access request against them.
 * createUserSession files a session both in the inherited userSessionMap and in the LockUtil
 * cache. getUserSession reads the map first, falls back to the cache, and throws rather than
 * return an incomplete session. verifyAccess builds on verifyUserSession and getUserSession, then
 * checks workstation, user state, privilege and operation time before recording the access on the
 * session.
 */
package ibbl.security.secClient.bl;

import com.ibbl.common.DateUtil;
import com.ibbl.core.exception.BusinessException;

import ibbl.security.common.bean.AccessBean;
import ibbl.security.common.bean.AuthenticationBean;
import ibbl.security.common.bean.PrivilegeBean;
import ibbl.security.common.bean.ProfileBean;
import ibbl.security.common.bean.SecuritySessionBean;
import ibbl.security.common.bean.UserBean;
import ibbl.security.common.bl.AccessControlBL;
import ibbl.security.common.bl.UserBL;
import ibbl.security.common.util.LockUtil;
import ibbl.security.common.util.SecurityDictionary;

import org.apache.commons.validator.GenericValidator;

public class SecurityClientAccessControlBL extends AccessControlBL {

    public void createUserSession(SecuritySessionBean sessionBean)
            throws BusinessException {
            // All three null checks run before any write, so a rejected bean leaves both stores
            // unchanged.
            if (sessionBean == null) {
                throw new BusinessException("MSG_ZERO_LENGTH", "Security Session Info");
            }
            if (sessionBean.getAuthenticationBean() == null) {
                throw new BusinessException("MSG_ZERO_LENGTH", "Authentication Info");
            }
            if (sessionBean.getUserBean() == null) {
                throw new BusinessException("MSG_ZERO_LENGTH", "User Info");
            }

            // The map is keyed by user ID, so a second session for the same user replaces the
            // first.
            userSessionMap.put(sessionBean.getUserBean().getUserID(), sessionBean);

            String key = generateUserSessionKey(sessionBean.getUserBean().getUserID());
            // The cache copy expires after USER_SESSION_CACHE_EXPIRATION_TIME, 5400.
            LockUtil.lock(key, SecurityDictionary.USER_SESSION_CACHE_EXPIRATION_TIME, sessionBean);
    }

    public void closeUserSession(String userID) throws BusinessException {

        // The local map entry is removed first; the inherited close then runs whether or not the
        // user was in the map.
        if (userSessionMap.containsKey(userID)) {
            userSessionMap.remove(userID);
        }
        super.closeUserSession(userID);
    }

    public void verifyUserSession(String userID)
            throws BusinessException {

        UserBL userBL = new UserBL();

        userBL.verifyUserID(userID);

        // getUserSession itself throws MSG_SESSION_EXPIRED when no complete session exists, so
        // isUserSessionValid only ever receives a non-null bean.
        SecuritySessionBean sessionBean = getUserSession(userID);
        if (!isUserSessionValid(sessionBean)) {
            throw new BusinessException("MSG_SESSION_EXPIRED", "User");
        }
    }

    public void verifyAccess(AccessBean accessBean)
            throws BusinessException {

        verifyAccessBeanInfo(accessBean);

        String userID = accessBean.getUserID();
        // verifyUserSession fetches the session and discards it, so the session is fetched again
        // below to read its beans.
        verifyUserSession(userID);

        SecuritySessionBean sessionBean = getUserSession(userID);
        UserBean activeUser = sessionBean.getUserBean();
        AuthenticationBean authenticationBean = sessionBean.getAuthenticationBean();

        if (activeUser != null && authenticationBean != null) {
            //verify client
            if (!authenticationBean.getWorkStationIPAddress().equals(accessBean.getWorkStationAddress())) {
                closeUserSession(userID);
                throw new BusinessException("MSG_SESSION_EXPIRED", "User");
            }

            UserBL userBL = new UserBL();
            userBL.verifyState(activeUser, true);

            ProfileBean profileBean = activeUser.getProfileBean();

            String privilegeID = accessBean.getPrivilegeID();

            if (GenericValidator.isBlankOrNull(privilegeID)) {
                throw new BusinessException("MSG_NOT_FOUND", "Privilege ID");
            }
            // The returned privilege must also carry the exact requested ID; a null result and a
            // different ID both give MSG_INSUFFICIENT_PRIVILEGE.
            PrivilegeBean privBean = profileBean.retrievePrivilege(privilegeID);
            if (privBean == null || !privBean.getPrivilegeID().equals(privilegeID)) {
                throw new BusinessException("MSG_INSUFFICIENT_PRIVILEGE", "");
            }

            isAccesseableTime(profileBean.getOperationTimeBeans());
            // The last-access time and bean are set only after the checks above complete without
            // throwing, so a rejected request leaves the previous access info on the session.
            accessBean.setLastAccessDateTime(DateUtil.getSystemDate());
            sessionBean.setLastAccessInfo(accessBean);
        } else {
            closeUserSession(userID);
            throw new BusinessException("MSG_SESSION_EXPIRED", "User");
        }
    }

    public static SecuritySessionBean getUserSession(String userID)
            throws BusinessException {

        // On a map miss the lookup falls back to the LockUtil cache, which createUserSession also
        // filled with the same bean.
        SecuritySessionBean sessionBean = userSessionMap.get(userID);
        if (sessionBean == null) {
            String key = LockUtil.generateKey(SecurityDictionary.PROCESS_USER_SESSION, userID, "");
            sessionBean = (SecuritySessionBean) LockUtil.getLockedObject(key);
        }

        // A bean missing its user or authentication part is treated as expired, the same as a
        // missing bean.
        if (sessionBean != null && sessionBean.getUserBean() != null
            && sessionBean.getAuthenticationBean() != null) {
            return sessionBean;
        }

        throw new BusinessException("MSG_SESSION_EXPIRED", "User");
    }

    public ProfileBean getProfileBean(String userID) throws BusinessException {


        SecuritySessionBean securitySessionBean = getUserSession(userID);

        if (securitySessionBean != null && securitySessionBean.getUserBean() != null
            && securitySessionBean.getAuthenticationBean() != null) {
            // The profile comes from the session bean itself, whereas verifyAccess reads
            // privileges from the user bean's profile.
            return securitySessionBean.getProfileBean();
        }

        throw new BusinessException("MSG_SESSION_EXPIRED", "User");
    }
}
