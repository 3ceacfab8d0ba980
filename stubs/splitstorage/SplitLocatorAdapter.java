package splitstorage;

/**
 * Stand-in for part of the on-demand module library that this app vendors (see README: stubs/);
 * nothing in the app reaches it. Hands a SplitFileLocator to the split loader.
 */
public class SplitLocatorAdapter {
    final SplitFileLocator locator;

    public SplitLocatorAdapter(SplitFileLocator locator) {
        this.locator = locator;
    }
}
