/*
 * Turns a failed DataCarrier into an exception. A message with no parameter values becomes a
 * SystemException, and one with parameters becomes a BusinessException. A successful carrier, or a
 * failed one with no message, returns without throwing.
 */
package ibbl.security.common.util;

import com.ibbl.core.bean.MsgBean;
import com.ibbl.core.common.DataCarrier;
import com.ibbl.core.exception.BusinessException;
import com.ibbl.core.exception.SystemException;

public class MyErrorHandler {
    public static void showError(DataCarrier carrier) throws BusinessException, SystemException {
        if (!carrier.isSuccess()) {
            MsgBean msgBean = carrier.getMsg();
            if (msgBean != null && msgBean.getParamValues() == null) {
                throw new SystemException(msgBean.getMsg());
            } else if (msgBean != null && msgBean.getParamValues() != null) {
                throw new BusinessException(msgBean.getMsg(), msgBean.getParamValues());
            }
        }
    }
}
