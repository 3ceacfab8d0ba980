package cynenex;

/**
 * Stand-in for part of the on-demand module library that this app vendors (see README: stubs/);
 * nothing in the app reaches it. The same as DefaultDexInstaller.
 */
class DexInstallerApi26 extends DefaultDexInstaller {
}
