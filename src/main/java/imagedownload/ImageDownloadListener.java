package imagedownload;

/**
 * Told by BitmapCache about the alarm pictures it fetches from the FTP server.
 */
public interface ImageDownloadListener {
    /** The server is reachable: the first picture may be asked for. */
    void playFirstPicture();

    /** One picture done; imageObj is its bitmap, or null when it could not be had. */
    void onImageDownloaded(String imageUrl, Object imageObj, boolean fromCache);

    /** The connection is closed. */
    void onDownloadFinished();
}
