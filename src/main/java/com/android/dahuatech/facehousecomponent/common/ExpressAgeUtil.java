package com.android.dahuatech.facehousecomponent.common;

import android.content.Context;

import com.android.dahuatech.facehousecomponent.R;

/**
 * Texts and icons of the attributes the platform reports for a face snapshot: age, gender,
 * expression, glasses.
 */
public class ExpressAgeUtil {

    public static String getAgeString(String age, Context context) {
        return context.getString(R.string.str_age_value, age);
    }

    /** The icon of a gender code (1 male, 2 female); -1 for none. */
    public static int getGenderDrawable(String gender) {
        if ("1".equals(gender)) {
            return R.drawable.icon_face_male;
        } else if ("2".equals(gender)) {
            return R.drawable.icon_face_female;
        }
        return -1;
    }

    /** The icon of a registered person's gender code; -1 for none. */
    public static int getGenderDrawableLib(String gender) {
        return getGenderDrawable(gender);
    }

    /** The text of an expression code (R.array.str_array_face_emotion by code), else unknown. */
    public static String getFaceName(String emotion, Context context) {
        String[] names = context.getResources().getStringArray(R.array.str_array_face_emotion);
        try {
            return names[Integer.parseInt(emotion)];
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return context.getString(R.string.str_unknown);
        }
    }

    public static int getFaceDrawable(String emotion) {
        return R.drawable.icon_face_emotion;
    }

    /** The text of a glasses code: 1 glasses, 2 sunglasses. */
    public static String getGlassName(String glasses, Context context) {
        return context.getString("2".equals(glasses) ? R.string.str_sunglasses : R.string.str_glasses);
    }

    public static int getGlassDrawable(String glasses) {
        return R.drawable.icon_face_glasses;
    }
}
