package install;

/**
 * Stand-in for the store's on-demand module installer (see README: stubs/). No module can be
 * delivered here: every install request fails.
 */
public class InstallSessionState {
    private final int status;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;

    public InstallSessionState(int status, long bytesDownloaded, long totalBytesToDownload) {
        this.status = status;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
    }

    public int status() {
        return status;
    }

    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    public long totalBytesToDownload() {
        return totalBytesToDownload;
    }
}
