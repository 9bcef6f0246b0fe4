/*
 * Validates a login request and matches it against a stored user record. verify() checks each
 * required request field in turn and throws a BusinessException on the first blank one.
 * authenticate() stores the request, runs verify(), has UserBL check the user bean, and then
 * requires user ID and branch code to match exactly before UserBL compares passwords. The request
 * is held in authBean, so verify() relies on it being set through a constructor, the setter or
 * authenticate().
 */
package ibbl.security.common.bl;

import com.ibbl.core.exception.BusinessException;
import com.ibbl.core.exception.SystemException;

import ibbl.security.common.bean.AuthenticationBean;
import ibbl.security.common.bean.UserBean;

import org.apache.commons.validator.GenericValidator;

public class AuthenticationBL {

	private AuthenticationBean authBean = null;

	public AuthenticationBL() {
	}

	public AuthenticationBL(AuthenticationBean authenticationBean) {
		authBean = authenticationBean;
	}

	public void setAuthBean(AuthenticationBean authBean) {
		this.authBean = authBean;
	}

	public void verify() throws BusinessException {
		
		// The order of these checks decides only which message is reported; a blank user ID and a
		// blank password give the same text.
		if (authBean == null) {
			throw new BusinessException("MSG_ZERO_LENGTH",
					"User authentication Info");
		} 
		if (GenericValidator.isBlankOrNull(authBean.getUserID())) {
			throw new BusinessException("MSG_ZERO_LENGTH", "User ID or Pwd");
		}
		if (GenericValidator.isBlankOrNull(authBean.getPassword())) {
			throw new BusinessException("MSG_ZERO_LENGTH", "User ID or Pwd");
		}
		if (GenericValidator.isBlankOrNull(authBean.getWorkStationIPAddress())) {
			throw new BusinessException("MSG_ZERO_LENGTH",
					"Work Station Address");
		}
		if (GenericValidator.isBlankOrNull(authBean.getSecurityToken())) {
			throw new BusinessException("MSG_ZERO_LENGTH", "Security Token");
		}
		if (GenericValidator.isBlankOrNull(authBean.getSecurityKey())) {
			throw new BusinessException("MSG_ZERO_LENGTH", "Security Key");
		}
		if (GenericValidator.isBlankOrNull(authBean.getBranchCode())) {
			throw new BusinessException("MSG_ZERO_LENGTH", "Branch Code");
		} 
		
		verifySecurityToken();
	}

	public void authenticate(AuthenticationBean authenticationBean,
			UserBean userBean) throws BusinessException, SystemException {
		
		// Replaces any bean set earlier, so verify() checks this request.
		authBean = authenticationBean;
		verify();
		UserBL userBL = new UserBL();
		userBL.verifyUser(userBean, false);
		// equals is case-sensitive, so IDs that differ only in case fail here.
		if (!userBean.getUserID().equals(authenticationBean.getUserID())) {
			throw new BusinessException("MSG_INVALID_FORMAT", "User ID or Pwd");
		}
		if (!userBean.getBranchCode().equals(
				authenticationBean.getBranchCode())) {
			throw new BusinessException("MSG_INVALID_FORMAT", "Branch Code");
		}
		// Password matching is the last step, reached only after every field and identity check
		// has passed; it receives the request password and the user bean's stored one.
		userBL.matchPassoword(userBean.getUserID(), authenticationBean
				.getPassword(), userBean.getPassword());
	}

	/**
	 * Looks only at the security key, which verify() has already required to be non-blank.
	 */
	private void verifySecurityToken() throws BusinessException {
		if (GenericValidator.isBlankOrNull(authBean.getSecurityKey())) {
			throw new BusinessException("MSG_ZERO_LENGTH", "Security Token");
		}
	}

}
