package treemodel;

import com.android.business.entity.DataInfo;

/**
 * The title row of a block of search results.
 */
public class SearchTitleInfo extends DataInfo {
    private final String name;

    public SearchTitleInfo(String name) {
        this.name = name;
        setUuid("search_title_" + name);
    }

    public String getName() {
        return name;
    }
}
