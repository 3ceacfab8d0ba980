package cynenex;

import android.os.Build;

/**
 * Factory for expected DexInstaller implementation based on runtime api version.
 */
public final class DexInstallerFactory {
  /**
   * Creates DexInstaller expected based on the runtime api version.
   */
  public static DexInstaller createDexInstaller() {
    // Only API 23 to 27 get version-specific installers. Every other level uses the default.
    switch (Build.VERSION.SDK_INT) {
      case Build.VERSION_CODES.M:
        return new DexInstallerApi23();
      case Build.VERSION_CODES.N:
        return new DexInstallerApi24();
      case Build.VERSION_CODES.N_MR1:
        return new DexInstallerApi25();
      case Build.VERSION_CODES.O:
        return new DexInstallerApi26();
      case Build.VERSION_CODES.O_MR1:
        // O_MR1 preview builds fall through to the default installer.
        if (Build.VERSION.PREVIEW_SDK_INT == 0) {
          return new DexInstallerApi27();
        } else {
          break;
        }
    }
    return new DefaultDexInstaller();
  }
}
