package exception;

/**
 * Error of a business call: errorCode is the platform's (or the app's) code, which
 * ErrorCodeParser turns into text; errorDesc is the detail the server sent, if any.
 */
public class BusinessException extends Exception {
    public int errorCode = 1;
    public String errorDesc;
    /** body the platform sent with a refused call (see o5.ApiResponseHelper) */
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
    }

    public BusinessException(Throwable cause) {
        super(cause);
    }
}
