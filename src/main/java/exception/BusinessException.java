package exception;

import org.json.JSONObject;

/**
 * Error of a business call: errorCode is the platform's (or the app's) code, which
 * ErrorCodeParser turns into text; errorDesc is the detail the server sent, if any, and lockTime
 * the time an account stays locked when that detail names it.
 */
public class BusinessException extends Exception {
    public int errorCode = 1;
    public String errorDesc;
    public String lockTime;
    /** body the platform sent with a refused call (see apihelper.ApiResponseHelper) */
    public String data;

    public BusinessException() {
    }

    public BusinessException(int errorCode) {
        this.errorCode = errorCode;
    }

    public BusinessException(int errorCode, String errorDesc) {
        super(errorDesc);
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
        try {
            this.lockTime = new JSONObject(errorDesc).optString("lockTime", null);
        } catch (Exception e) {
            this.lockTime = null;
        }
    }

    public BusinessException(Throwable cause) {
        super(cause);
    }
}
