/*
 * Stand-in for Baidu's map and location SDK (BaiduLBS), which no registry here serves: only the
 * members the app calls.
 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
