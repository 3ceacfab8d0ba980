package cynenex;

/**
 * Stand-in for part of the on-demand module library that this app vendors (see README: stubs/);
 * nothing in the app reaches it. Hears how a module install ends.
 */
public interface InstallCallback {
}
