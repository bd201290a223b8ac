/*
 * Holds the intent keys, type values and event keys shared by the face module's screens. Each
 * group of numeric values is read together with its own key. The search-result and DB types use
 * distinct powers of two.
 */
package com.android.dahuatech.facehousecomponent.common

/**
 * @Description: Face模块用到的全局常量
 */
object FaceModuleConstants {

    const val INTENT_KEY_PIC_URL = "pic_url_key"
    const val INTENT_KEY_FACE_INFO = "intent_key_face_info"
    const val INTENT_KEY_FACE_PERSON_INFO = "intent_key_face_person_info"
    const val INTENT_KEY_GO_EDIT_PERSON_INFO_TYPE = "intent_key_go_person_info_type"
    const val INTENT_KEY_FACE_DB_INFO = "intent_key_face_db_info"
    const val INTENT_KEY_RECORD_SEARCH_INFO = "record_search_info"

    /**
     * Kept as a String, not an Int, so callers get the page size as text.
     */
    const val PAGE_SIZE = "20"


    //编辑页面类型 add，look
    const val TYPE_OF_EDIT_PERSON_ADD = 1
    /**
     * Paired with INTENT_KEY_GO_EDIT_PERSON_INFO_TYPE; the no-result screen sends the add value.
     */
    const val TYPE_OF_EDIT_PERSON_LOOK = 2

    //搜索结果类型 ID,图片搜索
    const val INTENT_SEARCH_RESULT_KEY = "search_result_key"
    const val ALARM_SEARCH_RESULT = 1
    const val ID_SEARCH_RESULT = 2
    const val PIC_SEARCH_RESULT = 4
    const val EXPRESS_PIC_SEARCH_RESULT = 8
    /**
     * This value has no case of its own in FaceNoneResultActivity.
     */
    const val EXPRESS_FEATURE_SEARCH_RESULT = 16

    const val KEY_FACE_CHECK_TYPE = "face_check_type"
    const val KEY_FACE_CHECK_DB_TYPE = "face_check_db_type"

    const val DB_TYPE_FACE_BY_PIC = 1            // 图库
    const val DB_TYPE_FACE_BY_FEATURE = 2
    const val DB_TYPE_SNAP_BY_PIC = 4
    const val DB_TYPE_SNAP_BY_FEATURE = 8

    const val CHECK_FACE_BY_PIC = 1            // 图片查图库
    const val CHECK_FACE_BY_FEATURE = 2          //Feature查图库

    const val EVENT_KEY_SEARCH_FACE_FILTER_PARAMS = "search_face_filter_params"

}
