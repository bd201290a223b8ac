/*
 * Holds the places suggested for a typed key as one list of items, each with a city, district,
 * key, location and uid; the list is set and read whole.
 */
package mapmodel;

import java.util.List;

/**
 * Places suggested for a typed key.
 */
public class SuggestionList {
    public static class SuggestionItem {
        public String city;
        public String district;
        public String key;
        public GeoPoint location;
        public String uid;
    }

    private List<SuggestionItem> suggestions;

    public List<SuggestionItem> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(List<SuggestionItem> suggestions) {
        this.suggestions = suggestions;
    }
}
