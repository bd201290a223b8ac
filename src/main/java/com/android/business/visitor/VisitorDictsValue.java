package com.android.business.visitor;

/**
 * Names of the visitor dictionaries the platform numbers.
 */
public class VisitorDictsValue {

    /** card types by idType: 0 ID card, 1 passport, 2 driving licence, 3 other */
    private static final String[] CARD_TYPES = {"ID card", "Passport", "Driving licence", "Other"};

    /**
     * The name of a card type; an unknown type is named as "other".
     */
    public static String getVisitorCardTypeValue(int idType) {
        if (idType < 0 || idType >= CARD_TYPES.length) {
            return CARD_TYPES[CARD_TYPES.length - 1];
        }
        return CARD_TYPES[idType];
    }
}
