package com.android.business.common;

import android.content.Context;
import android.content.res.Resources;

/**
 * Turns an error code of the business layer (BusinessException.errorCode) into text for the user.
 * The text of code N is the string resource business_error_N; a code with no such string gets
 * business_error_unknown with the code filled in.
 */
public class ErrorCodeParser {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static String getErrorDesc(int errorCode) {
        Resources resources = sContext.getResources();
        int id = resources.getIdentifier("business_error_" + errorCode, "string", sContext.getPackageName());
        if (id != 0) {
            return resources.getString(id);
        }
        int unknownId = resources.getIdentifier("business_error_unknown", "string", sContext.getPackageName());
        return resources.getString(unknownId, errorCode);
    }

    /**
     * The text of a failed call: a BusinessException by its code, any other exception by its
     * message.
     */
    public static String getErrorDesc(Exception e) {
        if (e instanceof exception.BusinessException) {
            return getErrorDesc(((exception.BusinessException) e).errorCode);
        }
        return String.valueOf(e.getMessage());
    }
}
