/*
 * Checks how MyErrorHandler.showError turns a DataCarrier's outcome into an exception. A failure
 * whose message has values becomes a BusinessException keeping both the key and the values. A
 * failure whose values are null becomes a SystemException keeping the key. A success, or a failure
 * that carries no message, returns without throwing.
 */
package ibbl.security.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibbl.core.common.DataCarrier;
import com.ibbl.core.exception.BusinessException;
import com.ibbl.core.exception.SystemException;

import org.junit.jupiter.api.Test;

/**
 * Job 12: a failed DataCarrier becomes an exception.
 */
class MyErrorHandlerTest {

    @Test
    void failedCarrierThrowsByWhetherItsMessageHasParameters() throws Exception {
        // All four carriers share one action code, so only the outcome and the message differ
        // between the cases.
        DataCarrier withParams = new DataCarrier(10009);
        withParams.addError("MSG_ZERO_LENGTH", new String[] { "User ID" });
        BusinessException business = assertThrows(BusinessException.class, () -> MyErrorHandler.showError(withParams));
        assertEquals("MSG_ZERO_LENGTH", business.getKey());
        assertArrayEquals(new String[] { "User ID" }, business.getParams());

        DataCarrier withoutParams = new DataCarrier(10009);
        // A null value array is the only difference from the first case, and it turns the result
        // into a SystemException.
        withoutParams.addError("MSG_NOT_FOUND", null);
        assertEquals("MSG_NOT_FOUND", assertThrows(SystemException.class, () -> MyErrorHandler.showError(withoutParams)).getKey());

        // success, and a failure with no message, pass
        DataCarrier success = new DataCarrier(10009);
        success.addSuccess();
        MyErrorHandler.showError(success);
        // A new DataCarrier starts as a failure with a null message, because addError was never
        // called on it.
        MyErrorHandler.showError(new DataCarrier(10009));
    }
}
