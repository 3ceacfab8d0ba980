package splitstorage;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for part of the on-demand module library that this app vendors (see README: stubs/);
 * nothing in the app reaches it. Where each downloaded split APK is kept.
 */
public class SplitFileLocator {
    private final File directory;

    public SplitFileLocator(File directory) {
        this.directory = directory;
    }

    public File getSplitFile(String splitId) throws IOException {
        return new File(directory, splitId + ".apk");
    }
}
