/*
 * Holds the video-analysis attribute dictionaries in one shared instance. loadData fetches them in
 * the background from VideoAnalyseManager and swaps them in, and release empties them again. Each
 * dictionary maps a code to its name in the platform's order. The getters give either that map, a
 * map from menu index to code, or a map from code to itself. Before a load or after release, every
 * getter returns empty maps.
 */
package videoanalysedata;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import exception.BusinessException;
import manager.VideoAnalyseManager;
import task.AsyncTaskRunner;

/**
 * The video-analysis attribute dictionaries (gender, coat, color, trousers, hat, bag, carType,
 * carBrand, carColor, plateColor, riderNum), each the platform's codes with their names, loaded
 * once for the video-analysis screen. A menu choice's id is its code and its index its place in
 * its dictionary.
 */
public class DictionaryCache {
    /**
     * Page size for the video-analysis lists; VideoAnalyseConfig passes it on.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * One cache shared by all callers for the life of the process.
     */
    private static final DictionaryCache instance = new DictionaryCache();

    /**
     * Dictionary name to a map of code to name; replaced whole on each load or release.
     */
    private Map<String, LinkedHashMap<String, String>> dictionaries = new HashMap<>();

    public interface LoadCallback {
        void onDataLoaded();

        void onLoadFailed();
    }

    public static DictionaryCache getInstance() {
        return instance;
    }

    /**
     * Fetches every dictionary at once. The cache is replaced only on success, so a failed load
     * keeps whatever was there before.
     */
    public void loadData(Context context, final LoadCallback callback) {
        AsyncTaskRunner.create(new AsyncTaskRunner.ResultTask<Map<String, LinkedHashMap<String, String>>>() {
            @Override
            public Map<String, LinkedHashMap<String, String>> call() throws Exception {
                return VideoAnalyseManager.getInstance().queryVdoAysDictionary();
            }
        }).execute(null, new AsyncTaskRunner.ResultCallback<Map<String, LinkedHashMap<String, String>>>() {
            @Override
            public void onError(BusinessException e) {
                // The earlier dictionaries stay in place.
                callback.onLoadFailed();
            }

            @Override
            public void onSuccess(Map<String, LinkedHashMap<String, String>> result) {
                // A null result is stored as an empty map, so getters never see null.
                dictionaries = result == null ? new HashMap<String, LinkedHashMap<String, String>>() : result;
                callback.onDataLoaded();
            }
        });
    }

    /**
     * Drops the dictionaries by replacing the map, so any map a caller already holds is untouched.
     */
    public void release() {
        dictionaries = new HashMap<>();
    }

    /** The names of the loaded dictionaries; empty until loaded. */
    public List<String> getOrganizList() {
        // A fresh list in the map's iteration order, which the HashMap does not fix.
        return new ArrayList<>(dictionaries.keySet());
    }

    /** A dictionary's codes with their names, in the platform's order. */
    public LinkedHashMap<String, String> getDictionary(String key) {
        LinkedHashMap<String, String> dictionary = dictionaries.get(key);
        // An unknown key yields an empty map, never null.
        return dictionary == null ? new LinkedHashMap<String, String>() : dictionary;
    }

    /**
     * Numbers the codes by their order in the dictionary. For example, gender {"1": Male, "2":
     * Female} gives {0: "1", 1: "2"}, so menu index 1 yields code "2".
     */
    private Map<Integer, String> byIndex(String key) {
        Map<Integer, String> map = new HashMap<>();
        for (String code : getDictionary(key).keySet()) {
            // The map's current size is the next free index: 0, 1, 2 and so on.
            map.put(map.size(), code);
        }
        return map;
    }

    /**
     * Maps each code to itself, for menus that use the code both as id and value.
     */
    private Map<String, String> byCode(String key) {
        Map<String, String> map = new HashMap<>();
        for (String code : getDictionary(key).keySet()) {
            map.put(code, code);
        }
        return map;
    }

    public Map<Integer, String> getGenderMap() {
        return byIndex("gender");
    }

    /**
     * Code to display name, used to show a gender code as text.
     */
    public Map<String, String> getGenderNameMap() {
        return getDictionary("gender");
    }

    public Map<Integer, String> getCoatMap() {
        return byIndex("coat");
    }

    public Map<Integer, String> getColorMap() {
        return byIndex("color");
    }

    public Map<Integer, String> getTrousersMap() {
        return byIndex("trousers");
    }

    public Map<Integer, String> getHatMap() {
        return byIndex("hat");
    }

    public Map<Integer, String> getBagMap() {
        return byIndex("bag");
    }

    /**
     * The same codes as getCarTypeFilterMap; each call builds a new map.
     */
    public Map<String, String> getCarTypeMap() {
        return byCode("carType");
    }

    public Map<String, String> getCarTypeFilterMap() {
        return byCode("carType");
    }

    /**
     * Code to display name, unlike getCarTypeMap, which maps code to code.
     */
    public Map<String, String> getCarTypeNameMap() {
        return getDictionary("carType");
    }

    public Map<String, String> getCarBrandMap() {
        return byCode("carBrand");
    }

    public Map<String, String> getCarBrandFilterMap() {
        return byCode("carBrand");
    }

    public Map<String, String> getCarColorMap() {
        return byCode("carColor");
    }

    public Map<String, String> getCarColorFilterMap() {
        return byCode("carColor");
    }

    public Map<String, String> getPlateColorMap() {
        return byCode("plateColor");
    }

    public Map<String, String> getPlateColorFilterMap() {
        return byCode("plateColor");
    }

    public Map<String, String> getRiderNumMap() {
        return byCode("riderNum");
    }

    public Map<String, String> getRiderNumNameMap() {
        return getDictionary("riderNum");
    }
}
