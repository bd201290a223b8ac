package com.android.dahuatech.facehousecomponent.common;

/**
 * The age ranges of a snapshot search, in the order of the age wheel (R.array.str_array_all_age).
 */
public enum PersonAgeType {
    GENDER_ALL, TODDLER, CHILD, TEENAGER, YOUNG, MIDDLE_AGED, ELDERLY;

    /** The wheel position of the range. */
    public static int parseToInt(PersonAgeType type) {
        return type.ordinal();
    }
}
