package videoanalysedata;

/** The video-analysis pages' settings: the page size and the loaded attribute dictionaries. */
public class VideoAnalyseConfig {
    public static final int PAGE_SIZE = DictionaryCache.PAGE_SIZE;

    public static DictionaryCache getDictionary() {
        return DictionaryCache.getInstance();
    }
}
