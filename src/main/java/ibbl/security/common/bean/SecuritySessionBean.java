/*
 * Builds a serializable session record that ties one user to one authentication result and stamps
 * it with its creation time. Instances come only from getInstance, because both constructors are
 * private. getInstance rejects a missing authentication bean, a missing access bean inside it, or
 * a missing user. The access-time methods read and write through
 * authenticationBean.getAccessBean() instead of keeping their own copy, so they depend on the
 * authentication bean staying set.
 */
package ibbl.security.common.bean;

import java.io.Serializable;
import java.sql.Time;
import java.util.Date;

/*
 *  Security Session Bean is used for the purpose of Holding all the security relevant info.
 *  It is having security info  like- Access information, User information etc.
 */
public class SecuritySessionBean implements Serializable {

    /**
     * Taken from the system clock when the object is built, so it records when getInstance ran; no
     * setter changes it afterwards.
     */
    private Time creationTime = new Time(System.currentTimeMillis());
    private UserBean userBean;
    private AuthenticationBean authenticationBean;
    
    private SecuritySessionBean() {
    }
    private SecuritySessionBean(UserBean userBean, AuthenticationBean authenticationBean) {
        this.userBean = userBean;
        this.authenticationBean = authenticationBean;
    }

    public static SecuritySessionBean getInstance(AuthenticationBean authenticationBean, UserBean userBean) {
        if(authenticationBean==null){
            throw new IllegalArgumentException("Security session creation failed. Cause: Authentication Info missing");
        }
        if(authenticationBean.getAccessBean()==null){
            throw new IllegalArgumentException("Security session creation failed. Cause: Access info missing");
        }
        if(userBean==null){
            throw new IllegalArgumentException("Security session creation failed. Cause:User Info missing.");
        }
        return new SecuritySessionBean(userBean, authenticationBean);
    }

    public Time getCreationTime() {
        return creationTime;
    }

    public void setLastAccessTime(Time accessTime) {
        if(accessTime==null){
            throw new IllegalArgumentException("Set Last access time in security session failed. Cause: "
                    + "access time can't be null");
        }
        // The null check above keeps a null time from ever being written into the access data.
        authenticationBean.getAccessBean().setLastAccessDateTime(accessTime);
    }

    /**
     * sets last access info in security session bean. This method requires last access data time,
     * weight and privilege ID to be set
     * @param accessBean
     */
    public void setLastAccessInfo(AccessBean accessBean) {
        if(accessBean==null){
            throw new IllegalArgumentException("Fail to set Last access info in security session failed. Cause: "
                    + "access Info can't be null");
        }
        // Only the last access time, privilege ID and weight are copied from the argument; any
        // other values it carries are ignored.
        authenticationBean.getAccessBean().setLastAccessDateTime(accessBean.getLastAccessDateTime());
        authenticationBean.getAccessBean().setPrivilegeID(accessBean.getPrivilegeID());
        authenticationBean.getAccessBean().setWeight(accessBean.getWeight());

    }

    public Date getLastAccessTime() {
        return authenticationBean.getAccessBean().getLastAccessDateTime();
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public AuthenticationBean getAuthenticationBean() {
        return authenticationBean;
    }

    /**
     * The checks in getInstance are not repeated here. The access-time methods dereference this
     * bean's access bean, so the new value must carry one.
     */
    public void setAuthenticationBean(AuthenticationBean authenticationBean) {
        this.authenticationBean = authenticationBean;
    }

    public ProfileBean getProfileBean(){
        // Returns null when either the user or its profile is missing, instead of failing.
        if(userBean!=null&&userBean.getProfileBean()!=null){
            return userBean.getProfileBean();
        }
        return null;
    }

}
