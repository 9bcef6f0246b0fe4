/*
 * Amount limits keyed by a rank code, with four MKR and four CKR limits covering cash deposit,
 * cash withdraw, transfer deposit and transfer withdraw. All limits are primitive doubles with
 * plain getters and setters. An unset limit therefore reads as 0.0, and no range or ordering
 * between the two groups is checked.
 */
package ibbl.security.common.bean;

import java.io.Serializable;

public class ProfileLookUpBean implements Serializable {

    /**
     * The only non-numeric field and the sole identifier in this bean; it is null until
     * setRankCode is called.
     */
    private String rankCode;
    /**
     * First of the MKR group; negative values are accepted as well, since the setters do not
     * check.
     */
    private double maxAmountCashDepositMKR;
    private double maxAmountCashWithdrawMKR;
    private double maxAmountTransferDepositMKR;
    private double maxAmountTransferWithdrawMKR;
    /**
     * The CKR group has the same four names as the CKR limits on ProfileBean, though nothing here
     * copies values between the two beans.
     */
    private double maxAmountCashDepositCKR;
    private double maxAmountCashWithdrawCKR;
    private double maxAmountTransferDepositCKR;
    private double maxAmountTransferWithdrawCKR;

    /**
     * Leaves every field at its default: rankCode null and all eight limits 0.0.
     */
    public ProfileLookUpBean() {
        super();
    }

    public String getRankCode() {
        return rankCode;
    }

    public void setRankCode(String rankCode) {
        this.rankCode = rankCode;
    }

    public double getMaxAmountCashDepositMKR() {
        return maxAmountCashDepositMKR;
    }

    public void setMaxAmountCashDepositMKR(double maxAmountCashDepositMKR) {
        this.maxAmountCashDepositMKR = maxAmountCashDepositMKR;
    }

    public double getMaxAmountCashWithdrawMKR() {
        return maxAmountCashWithdrawMKR;
    }

    public void setMaxAmountCashWithdrawMKR(double maxAmountCashWithdrawMKR) {
        this.maxAmountCashWithdrawMKR = maxAmountCashWithdrawMKR;
    }

    public double getMaxAmountTransferDepositMKR() {
        return maxAmountTransferDepositMKR;
    }

    public void setMaxAmountTransferDepositMKR(double maxAmountTransferDepositMKR) {
        this.maxAmountTransferDepositMKR = maxAmountTransferDepositMKR;
    }

    public double getMaxAmountTransferWithdrawMKR() {
        return maxAmountTransferWithdrawMKR;
    }

    public void setMaxAmountTransferWithdrawMKR(double maxAmountTransferWithdrawMKR) {
        this.maxAmountTransferWithdrawMKR = maxAmountTransferWithdrawMKR;
    }

    public double getMaxAmountCashDepositCKR() {
        return maxAmountCashDepositCKR;
    }

    public void setMaxAmountCashDepositCKR(double maxAmountCashDepositCKR) {
        this.maxAmountCashDepositCKR = maxAmountCashDepositCKR;
    }

    public double getMaxAmountCashWithdrawCKR() {
        return maxAmountCashWithdrawCKR;
    }

    public void setMaxAmountCashWithdrawCKR(double maxAmountCashWithdrawCKR) {
        this.maxAmountCashWithdrawCKR = maxAmountCashWithdrawCKR;
    }

    public double getMaxAmountTransferDepositCKR() {
        return maxAmountTransferDepositCKR;
    }

    public void setMaxAmountTransferDepositCKR(double maxAmountTransferDepositCKR) {
        this.maxAmountTransferDepositCKR = maxAmountTransferDepositCKR;
    }

    public double getMaxAmountTransferWithdrawCKR() {
        return maxAmountTransferWithdrawCKR;
    }

    public void setMaxAmountTransferWithdrawCKR(double maxAmountTransferWithdrawCKR) {
        this.maxAmountTransferWithdrawCKR = maxAmountTransferWithdrawCKR;
    }
}
