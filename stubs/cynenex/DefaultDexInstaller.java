package cynenex;

import java.io.File;
import java.util.Set;

/**
 * Stand-in for part of the on-demand module library that this app vendors (see README: stubs/);
 * nothing in the app reaches it. No module can be delivered here, so there is never a module's code to add to a class
 * loader.
 */
class DefaultDexInstaller implements DexInstaller {
    @Override
    public boolean replaceClassLoaderPaths(ClassLoader classLoader, File zipFile, File splitDir, boolean isExternalStorage) {
        return false;
    }

    @Override
    public void injectDexFiles(ClassLoader classLoader, Set dexFiles) {
    }
}
