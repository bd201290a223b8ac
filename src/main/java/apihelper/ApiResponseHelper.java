package apihelper;

import java.io.IOException;

import exception.BusinessException;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs an IMobileApi call and gives its body. A refused call (HTTP status other than 2xx) becomes
 * a BusinessException whose data is the body the platform sent with the refusal: HTTP 401 is
 * error 3 (not authorised), which the first login step expects, with the challenge in data.
 * Codes inside a 2xx body are left to the caller.
 */
public class ApiResponseHelper {
    /** HTTP 401: the platform asks for (new) authorisation */
    public static final int ERROR_UNAUTHORIZED = 3;
    /** any other refusal or a failed connection */
    public static final int ERROR_COMMON = 1;

    public static <T> T execute(Call<T> call) throws BusinessException {
        Response<T> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            BusinessException be = new BusinessException(ERROR_COMMON, String.valueOf(e.getMessage()));
            be.initCause(e);
            throw be;
        }
        if (response.isSuccessful()) {
            return response.body();
        }
        String body = "";
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
            try {
                body = errorBody.string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BusinessException be = new BusinessException(response.code() == 401 ? ERROR_UNAUTHORIZED : ERROR_COMMON,
                "HTTP " + response.code() + " " + body);
        be.data = body;
        throw be;
    }

    public static <T> T unwrap(Call<T> call) throws BusinessException {
        return execute(call);
    }

    public static <T> T checkResponse(Call<T> call) throws BusinessException {
        return execute(call);
    }

    public static <T> T getResponse(Call<T> call) throws BusinessException {
        return execute(call);
    }
}
