/*
 * Checks whether an optimized output already exists for a split zip and directory.
 */
package cynenex;

import java.io.File;

public interface OptimizedPathCheck {
  boolean hasOptimizedPath(Object dexPathList, File zipFile, File splitDir);
}
