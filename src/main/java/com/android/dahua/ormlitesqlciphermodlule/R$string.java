/*
 * Holds Android string resource IDs as int constants for the app name and a set of
 * library-description strings. Code passes these IDs to resource lookups instead of the text
 * itself.
 */
package com.android.dahua.ormlitesqlciphermodlule;

public final class R$string {
    public static final int app_name = 2131755184;
    public static final int library_android_database_sqlcipher_author = 2131755448;
    public static final int library_android_database_sqlcipher_authorWebsite = 2131755449;
    public static final int library_android_database_sqlcipher_isOpenSource = 2131755450;
    public static final int library_android_database_sqlcipher_libraryDescription = 2131755451;
    public static final int library_android_database_sqlcipher_libraryName = 2131755452;
    public static final int library_android_database_sqlcipher_libraryVersion = 2131755453;
    public static final int library_android_database_sqlcipher_libraryWebsite = 2131755454;
    public static final int library_android_database_sqlcipher_licenseLink = 2131755455;
    public static final int library_android_database_sqlcipher_repositoryLink = 2131755456;

    /**
     * The private constructor stops instances from being made, since the class carries only static
     * constants.
     */
    private R$string() {
    }
}
