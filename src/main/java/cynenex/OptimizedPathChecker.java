/*
 * Calls a static optimizedPathFor method, found reflectively on the given path-list object's
 * class, with the zip file and split directory, and reports whether a file exists at the returned
 * path.
 */
package cynenex;

import com.google.android.play.core.internal.ReflectionHelper;

import java.io.File;

final class OptimizedPathChecker implements OptimizedPathCheck {

  @Override
  public final boolean hasOptimizedPath(Object dexPathList, File zipFile, File splitDir) {
    String targetPath = ReflectionHelper.invokeStatic(dexPathList.getClass(), "optimizedPathFor", String.class,
        File.class, zipFile, File.class, splitDir);
    return new File(targetPath).exists();
  }

}
