/*
 * Makes sure a component is enabled, changing its setting through the PackageManager only when
 * neither an explicit setting nor its manifest already enables it. An explicit enabled state
 * returns at once, an explicit disabled state goes straight to enabling, and any other state looks
 * the component up among the package's activities, services and providers.
 */
package cynenex;

import android.content.ComponentName;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helper class that enables a component if needed.
 */
public final class ComponentEnabler {

  /**
   * Enables the component unless it is already enabled, either explicitly or by its manifest.
   */
  public static void enableComponentIfDisabled(PackageManager pm, ComponentName component, int id) {
    // This is the runtime override; the default state means the manifest's value applies.
    int cmp = pm.getComponentEnabledSetting(component);
    switch (cmp) {
      case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
        return;
      case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
        break;
      default:
        try {
          // GET_DISABLED_COMPONENTS keeps components disabled in the manifest in the lists, so
          // they can still be matched by name.
          PackageInfo info = pm.getPackageInfo(component.getPackageName(),
                  PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_ACTIVITIES
                          | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS);
          // Only the first component with a matching name decides.
          for (ComponentInfo componentInfo : chain(info.activities, info.services, info.providers)) {
            if (componentInfo.name.equals(component.getClassName())) {
              if (componentInfo.isEnabled()) {
                return;
              }
              // A matching but disabled component ends the search and is enabled below; if nothing
              // matches or the package lookup throws, it is enabled too.
              break;
            }
          }
        } catch (PackageManager.NameNotFoundException e) {
          // Unexpected...
        }
    }
    // DONT_KILL_APP keeps the app's process alive while the setting changes.
    pm.setComponentEnabledSetting(component,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP);
  }

  @SafeVarargs
  private static <T> Iterable<T> chain(T[]... arrays) {
    List<T> out = new ArrayList<>();
    for (T[] a : arrays) {
      if (a != null) {
        out.addAll(Arrays.asList(a));
      }
    }
    return out;
  }

}
