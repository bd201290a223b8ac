/*
 * Turns a server status code into either a normal return or a BusinessException carrying an
 * app-side error code. Only status 0 and 1000 count as success.
 */
package com.android.business.adapter;

import exception.BusinessException;

public class CommonUtils {

    /**
     * Never returns normally for a failing status: each listed status picks a replacement code and
     * falls through to the single throw, passing msg along unchanged. For example, 2144 becomes
     * 2217 and 6140 becomes 17004.
     */
    public static void filtration(int status, String msg) throws BusinessException {
        int subCode = 2011;
        switch (status) {
            case 0:
            case 1000:
                // success
                return;
            case 2144:
                subCode = 2217;
                break;
            case 2179:
                subCode = 2218;
                break;
            case 2216:
                subCode = 2216;
                break;
            case 2004:
                subCode = 2019;
                break;
            case 2005:
                subCode = 2020;
                break;
            case 2006:
                subCode = 2021;
                break;
            case 6118:
                subCode = 2026;
                break;
            case 2002:
                subCode = 2008;
                break;
            case 2003:
                subCode = 2009;
                break;
            // Status 2001 keeps the initial value, so it throws with code 2011.
            case 2001:
                break;
            case 6140:
                subCode = 17004;
                break;
            case 6146:
                subCode = 17005;
                break;
            case 6133:
                subCode = 2027;
                break;
            case 8043:
                subCode = 11001;
                break;
            case 8044:
                subCode = 17006;
                break;
            case 6150:
                subCode = 17001;
                break;
            case 6151:
                subCode = 17003;
                break;
            case 6004:
                subCode = 17002;
                break;
            // Any status not listed, negative values included, throws with code 1.
            default:
                subCode = 1;
                break;
        }

        throw new BusinessException(subCode, msg);
    }
}
