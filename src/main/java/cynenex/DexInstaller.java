/*
 * Puts split code into a class loader, either by replacing its paths from a zip file and split
 * directory or by injecting dex files.
 */
package cynenex;

import java.io.File;
import java.util.Set;

public interface DexInstaller {
  boolean replaceClassLoaderPaths(ClassLoader classLoader, File zipFile, File splitDir, boolean isExternalStorage);
  void injectDexFiles(ClassLoader classLoader, Set dexFiles);
}
