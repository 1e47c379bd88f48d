package download;

/**
 * Marks a page whose game play time is stored (GamePlayTimeRecorder saves the time only for such
 * owners; the duration event goes out for every owner).
 */
public interface DownloadBinding {
}
