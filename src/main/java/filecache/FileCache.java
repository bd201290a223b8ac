package filecache;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Files downloaded from the map server, by their full address.
 */
public class FileCache {
    private static final FileCache instance = new FileCache();

    private final Map<String, File> files = new ConcurrentHashMap<>();

    public static FileCache getInstance() {
        return instance;
    }

    public void putFile(String url, File file) {
        files.put(url, file);
    }

    /** null when the address was never downloaded or its file is gone. */
    public File getCachedFile(String url) {
        File file = files.get(url);
        return file != null && file.exists() ? file : null;
    }
}
