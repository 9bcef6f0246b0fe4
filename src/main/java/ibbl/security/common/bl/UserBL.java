/*
 * Validates user, profile, user-detail and password input for the security module, reporting each
 * broken rule by throwing a BusinessException that carries a message key and either the field name
 * or a reason. Each check returns normally when its rules hold, so callers run it only for the
 * exception. Checks stop at the first failure, so the order of the if blocks decides which message
 * a caller sees. The verifyUser overloads chain to the three-argument form, which reuses
 * verifyUserID, verifyPassword and verifyState, while verifyUIDAndEmpID and verifyUserDetail reuse
 * verifyEmployeeID.
 */
package ibbl.security.common.bl;

import com.ibbl.common.DateUtil;
import com.ibbl.common.StringUtil;
import com.ibbl.core.exception.BusinessException;
import com.ibbl.core.exception.SystemException;

import ibbl.security.common.bean.ProfileBean;
import ibbl.security.common.bean.SecuritySessionBean;
import ibbl.security.common.bean.UserBean;
import ibbl.security.common.bean.UserDetailBean;
import ibbl.security.common.crypto.Encryptor;
import ibbl.security.common.util.SecurityDictionary;

import java.util.Date;

import org.apache.commons.validator.GenericValidator;

public class UserBL {
    /**
     * Runs the full check with both the password check and the active-state check switched on.
     */
    public void verifyUser(UserBean userBean) throws BusinessException {
        verifyUser(userBean, true);
    }

    /**
     * Keeps the caller's password choice but always requires the active state.
     */
    public void verifyUser(UserBean userBean, boolean verifyPwd) throws BusinessException {
    	verifyUser(userBean, verifyPwd, true);
    }
    
    /**
     * Checks run in a fixed order: null bean, user ID, optional password, branch code, group,
     * state, active state, then profile. The first failure stops the rest.
     */
    public void verifyUser(UserBean userBean, boolean verifyPwd, boolean verifyIsActive) throws BusinessException {
        //Business Rules

        //User Information	ZERO Length
        if (userBean == null) {
            throw new BusinessException("MSG_ZERO_LENGTH", "User Information");
        }
        //User Id	Invalid format
        verifyUserID(userBean.getUserID());
        //Password	No entry
        //Password	Invalid Format
        if (verifyPwd)
            verifyPassword(userBean.getUserID(), userBean.getPassword());

        //Branch Code	ZERO Length
        if (GenericValidator.isBlankOrNull(userBean.getBranchCode())) {
            throw new BusinessException("MSG_ZERO_LENGTH", "Branch Code");
        }

        //User Group	ZERO Length
        if (GenericValidator.isBlankOrNull(userBean.getUserGroup())) {
            throw new BusinessException("MSG_ZERO_LENGTH", "User Group");
        }
        //User Group	Invalid format
        if (!GenericValidator.isInt(userBean.getUserGroup())) {
            // The group is held as text, and verifyUserOperation reads it with Integer.parseInt,
            // which throws on non-integer text; this check rejects such text with a
            // BusinessException instead.
            throw new BusinessException("MSG_INVALID_FORMAT", "User Group");
        }

        //User State	ZERO Length
        if (userBean.getState() <= 0) {
            // A state of zero or below fails here with MSG_ZERO_LENGTH, so verifyState's
            // MSG_INVALID_FORMAT check for the same condition is not reached on this path.
            throw new BusinessException("MSG_ZERO_LENGTH", "User State");
        }

        // With verifyIsActive false any positive state passes; with true only
        // UserBean.USER_STATE_ACTIVE passes.
        verifyState(userBean, verifyIsActive);

        //Profile Information	ZERO Length
        if (userBean.getProfileBean() == null) {
            throw new BusinessException("MSG_ZERO_LENGTH", "Profile Information");
        }

    }

    /**
     * A positive state is always required, and when isActive is true it must also equal
     * USER_STATE_ACTIVE, otherwise MSG_ACCESS_DENIED is thrown.
     */
    public void verifyState(UserBean userBean, boolean isActive) throws BusinessException {
        //Business Rules

        //User Information	ZERO Length
        if (userBean == null) {
            throw new BusinessException("MSG_ZERO_LENGTH", "User Info");
        }
        //User State	Invalid format
        if (userBean.getState() <= 0) {
            throw new BusinessException("MSG_INVALID_FORMAT", "User State");
        }
        //Active state (12) required when requested
        if (isActive)
            if (userBean.getState() != UserBean.USER_STATE_ACTIVE)
                throw new BusinessException("MSG_ACCESS_DENIED", "User A/C is not in Active State");
    }

    /**
     * Sign-in attempts and idle time must be positive, the four amount limits may be zero but not
     * negative, and the privilege and operation-time lists must be non-null and non-empty.
     */
    public void verifyProfile(ProfileBean profileBean) throws BusinessException {
        // Business Rules

        //Profile Information	ZERO Length
        if (profileBean == null) {
            throw new BusinessException("MSG_ZERO_LENGTH", "Profile Info");
        }

        //No Of authentication Attempt	ZERO Length
        if (profileBean.getMaxSignInAttempt() <= 0) {
            throw new BusinessException("MSG_ZERO_LENGTH", "No Of authentication Attempt");
        }

        //Max Session Idle Time	ZERO Length
        if (profileBean.getMaxSessionIdleTime() <= 0) {
            throw new BusinessException("MSG_ZERO_LENGTH", "Max Session Idle Time");

        }

        //Max Cash Deposit Amount	Invalid format
        if (profileBean.getMaxAmountCashDeposit() < 0) {
            // Zero passes these amount checks; only a negative value is rejected.
            throw new BusinessException("MSG_INVALID_FORMAT", "Max Cash Deposit Amount");
        }

        //Max Cash Withdraw Amount	Invalid format
        if (profileBean.getMaxAmountCashWithdraw() < 0) {
            throw new BusinessException("MSG_INVALID_FORMAT", "Max Cash Withdraw Amount");

        }
        //Max Transfer Deposit Amount	Invalid format
        if (profileBean.getMaxAmountTransferDeposit() < 0) {
            throw new BusinessException("MSG_INVALID_FORMAT", "Max Transfer Deposit Amount");
        }

        //Max Transfer Withdraw Amount	Invalid format
        if (profileBean.getMaxAmountTransferWithdraw() < 0) {
            throw new BusinessException("MSG_INVALID_FORMAT", "Max Transfer Withdraw Amount");
        }
        //Privilege	ZERO Length
        if (profileBean.getPrivilegeBeans() == null || profileBean.getPrivilegeBeans().size() == 0) {
            // A null list and an empty list give the same error.
            throw new BusinessException("MSG_ZERO_LENGTH", "Privilege");
        }

        //Operation TIme	ZERO Length
        if (profileBean.getOperationTimeBeans() == null || profileBean.getOperationTimeBeans().size() == 0) {
            throw new BusinessException("MSG_ZERO_LENGTH", "Operation TIme");
        }
    }

    /**
     * Employee ID, name, joining date and designation are required, while cell number, email and
     * AS number are optional but format-checked when not blank.
     */
    public void verifyUserDetail(UserDetailBean userDetailBean) throws BusinessException {
        //Business Rule
        if (userDetailBean == null) {
            throw new BusinessException("MSG_ZERO_LENGTH", "User Details Information");
        }
        // The employee ID is checked first, so a bad ID is reported before any name error.
        verifyEmployeeID(userDetailBean.getEmployeeID());
        String name = userDetailBean.getFullName();
        //Name	ZERO Length
        if (GenericValidator.isBlankOrNull(name)) {
            throw new BusinessException("MSG_ZERO_LENGTH", "Name");
        }

        //Name	Invalid format
        if (StringUtil.isNumeric(name)) {
            // Rejects a name that StringUtil.isNumeric accepts, such as one made only of digits;
            // mixed text passes.
            throw new BusinessException("MSG_INVALID_FORMAT", "Name");
        }

        //Joining Date	ZERO Length
        if (userDetailBean.getJoiningDate() == null) {
            throw new BusinessException("MSG_ZERO_LENGTH", "Joining Date");
        }
        // The current system date is the bound the joining date is compared against.
        Date when = DateUtil.getSystemDate(false);

        //Joining Date	Invalid format
        if (DateUtil.isBefore(when, userDetailBean.getJoiningDate())) {
            // Throws when DateUtil.isBefore(when, joiningDate) holds, with the system date as the
            // first argument.
            throw new BusinessException("MSG_INVALID_FORMAT", "Joining Date");

        }
        //Current Designation	ZERO Length
        if (GenericValidator.isBlankOrNull(userDetailBean.getCurrentDesignation())) {
            throw new BusinessException("MSG_ZERO_LENGTH", "Current Designation");
        }
        //Cell No.	ZERO Length
        //Cell No.	Invalid format
        if (!GenericValidator.isBlankOrNull(userDetailBean.getCellNo()))
            if (!GenericValidator.isLong(userDetailBean.getCellNo()))
                throw new BusinessException("MSG_INVALID_FORMAT", "Cell No.");

        //Email	Invalid format
        if (!StringUtil.isBlankOrNull(userDetailBean.getEmail())) {
            // Only a non-blank email goes through the StringUtil.isEmail format check.
            if (!StringUtil.isEmail(userDetailBean.getEmail())) {
                throw new BusinessException("MSG_INVALID_FORMAT", "Email");
            }
        }

        //AS No.	Invalid format
        if (!GenericValidator.isBlankOrNull(userDetailBean.getAsNo()))

            if (!GenericValidator.isInt(userDetailBean.getAsNo())) {
                // A non-blank AS number must parse as an int.
                throw new BusinessException("MSG_INVALID_FORMAT", "AS No.");
            }

    }

    public void verifyUIDAndEmpID(String userID, String employeeID) throws BusinessException {
        // Both IDs are checked first, which also guarantees neither is null or blank before
        // indexOf runs.
        verifyUserID(userID);
        verifyEmployeeID(employeeID);
        //User ID	Must contain Employee ID
        int ix = userID.indexOf(employeeID);
        if (ix == -1) {
            throw new BusinessException("MSG_INVALID_FORMAT", new String[]{"User ID", "It should contain employee ID."});
        }

        //User ID	Must contain Nick Name plus Employee ID
        if ((userID.length() != ix + employeeID.length())) {
            // The first occurrence of the employee ID must end the user ID. Example: "abc123" with
            // "123" gives ix 3, and 3 + 3 = 6 equals the length, so it passes; "abc1234" gives 3 +
            // 3 = 6 against length 7 and fails here.
            throw new BusinessException("MSG_INVALID_FORMAT", new String[]{"User ID", "It should contain only nick name plus employee ID"});
        }
    }

    /**
     * The user ID passes the blank and alphanumeric checks before the password policy runs.
     */
    public void verifyPassword(String userID, String password) throws BusinessException {
        verifyUserID(userID);
        verifyPassword(userID, password, true);
    }

    /**
     * With applyPwdPolicy false only a non-blank user ID and password are required. With true, the
     * rules below are tested in order and the first broken one is reported.
     */
    public void verifyPassword(String userID, String password, boolean applyPwdPolicy) throws BusinessException {
        //User ID or Password	No entry
        if (GenericValidator.isBlankOrNull(userID)) {
            throw new BusinessException("MSG_ZERO_LENGTH", "User ID");
        }

        //Password ZERO Length
        if (GenericValidator.isBlankOrNull(password)) {
            throw new BusinessException("MSG_ZERO_LENGTH", "Password");
        }

        // For user ID "ali" and passwords of at least MIN_PASSWORD_LEN: "xali2024" fails the
        // case-sensitive contains check, "abcdefgh" fails the StringUtil.isLetter check,
        // "12345678" fails the isNumeric check, "9abcdefg" fails on its first character, and
        // "abcdefg9" passes.
        if (applyPwdPolicy) {
            //Password must be at least 7 characters
            if (password.length() < SecurityDictionary.MIN_PASSWORD_LEN) {
                throw new BusinessException("MSG_INVALID_FORMAT", new String[]{"Password", "Please enter longer password."});
            }

            //Password	Must not contain User ID
            if (password.contains(userID)) {
                throw new BusinessException("MSG_INVALID_FORMAT", new String[]{"Password", " Password should not contain user ID"});
            }

            //Password	Must contain some digit or special character
            if (StringUtil.isLetter(password)) {

                throw new BusinessException("MSG_INVALID_FORMAT", new String[]{"Password", "It must contain at least one numeric or special char"});
            }

            //Password	Must contain some letter or special character
            if (StringUtil.isNumeric(password)) {
                throw new BusinessException("MSG_INVALID_FORMAT", new String[]{"Password", "It must contain at least one letter or special char"});
            }

            //Password	Begin with a letter
            char firstChPasswd = password.charAt(0);
            // charAt(0) is always readable here because the blank check above ruled out an empty
            // password.
            if (!Character.isLetter(firstChPasswd)) {
                throw new BusinessException("MSG_INVALID_FORMAT", new String[]{"Password first character", "It must be letter"});
            }
        }
    }

    /**
     * Case-sensitive equality of two plain strings. A null on either side and a mismatch throw the
     * same message, so the caller cannot tell them apart.
     */
    public void matchPassoword(String password1, String password2) throws BusinessException, SystemException {
        //User ID or Password	User ID or Password Miss match
        if (password1 == null || password2 == null) {
            throw new BusinessException("MSG_INVALID_FORMAT", "User ID or Password");
        }
        if (!password1.equals(password2)) {
            throw new BusinessException("MSG_INVALID_FORMAT", "User ID or Password");
        }

    }

    /**
     * Accepts the sign-in password if either of two Encryptor encodings matches the stored value,
     * ignoring case: the one-argument encrypt form, or generateSecurePassword with the user ID as
     * second input. A blank user ID fails at once with the same mismatch message as a wrong
     * password.
     */
    public void matchPassoword(String userID, String signInPassword,
                               String encryptedUserPassword)
            throws BusinessException, SystemException {
        if (GenericValidator.isBlankOrNull(userID)) {
            throw new BusinessException("MSG_VALUE_MIS_MATCH", "User ID or Password");
        }
        String encryptedSignInPasswdOld = Encryptor.encrypt(signInPassword);
        String encryptedSignInPasswd = Encryptor.generateSecurePassword(signInPassword, userID);
        // Both encodings are computed up front. Failing the first comparison falls through to the
        // second, and only failing both throws.
        if (!encryptedSignInPasswdOld.equalsIgnoreCase(encryptedUserPassword)) {
            if (!encryptedSignInPasswd.equalsIgnoreCase(encryptedUserPassword)) {
                throw new BusinessException("MSG_VALUE_MIS_MATCH", "User ID or Password");
            }
        }
    }

    /**
     * Null or blank IDs fail first; otherwise StringUtil.isAlphNumeric decides the format.
     */
    public void verifyUserID(String userID) throws BusinessException {
        //User Id	ZERO LENGTH

        if (StringUtil.isBlankOrNull(userID)) {
            throw new BusinessException("MSG_ZERO_LENGTH", "User ID");
        }

        //User Id	Invalid format
        if (!StringUtil.isAlphNumeric(userID)) {
            throw new BusinessException("MSG_INVALID_FORMAT", new String[]{"User ID", "It must contain ID at right side"});
        }
    }

    //Business User validation

    public void verifyUserOperation(String userID, UserBean userBean) throws BusinessException {
        // The acting admin is looked up through the session held for userID; the bean passed in is
        // the target user.
        SecuritySessionBean sessionBean = AccessControlBL.getUserSession(userID);
        UserBean activeUser = sessionBean.getUserBean();

        // get active user details
        if (GenericValidator.isBlankOrNull(activeUser.getUserGroup())) {
            throw new BusinessException("MSG_ZERO_LENGTH", "User Group of uid: " + userID);
        }

        if (GenericValidator.isBlankOrNull(userBean.getUserGroup())) {
            throw new

                    BusinessException("MSG_ZERO_LENGTH", "User Group of uid: " + userBean.getUserID());
        }

        // Non-numeric group text throws an unchecked NumberFormatException here rather than a
        // BusinessException.
        int activeUserGroup = Integer.parseInt(activeUser.getUserGroup());
        int userGroup = Integer.parseInt(userBean.getUserGroup());

        // A lower group number means a higher level: the admin's number must be strictly smaller.
        // Example: an admin in group 2 may handle group 3 but not group 2 or 1.
        if (activeUserGroup >= userGroup) {
            throw new BusinessException("errors.general", "Invalid User Group. Admin user can't create higher level user group");
        }

        String activeUserBrCode = activeUser.getBranchCode();
        String usrBrCode = userBean.getBranchCode();

        // The super-admin group, and any admin whose branch is BRANCH_CODE_ANY, skip the branch
        // rule. Any other admin may only assign its own branch code, compared ignoring case.
        if ((activeUserGroup != SecurityDictionary.USER_GROUP_SUPER_ADMIN) && (!activeUserBrCode.equalsIgnoreCase(SecurityDictionary.BRANCH_CODE_ANY))) {
            if (!activeUserBrCode.equalsIgnoreCase(usrBrCode)) {
                throw new BusinessException("errors.general", "Insufficient privilege. Admin is not authorized to allocate different branch code to user");
            }
        }
    }

    //Employee Information Validation

    public void verifyEmployeeID(String employeeID) throws BusinessException {
        // The employee ID must be present and parse as an int, so letters or a value outside int
        // range are rejected.
        if (GenericValidator.isBlankOrNull(employeeID)) {
            throw new BusinessException("MSG_ZERO_LENGTH", "Employee ID");
        }

        if (!GenericValidator.isInt(employeeID)) {
            throw new BusinessException("MSG_INVALID_FORMAT", "Employee ID");
        }
    }
}
