package install;

/**
 * Stand-in for the store's on-demand module installer (see README: stubs/). No module can be
 * delivered here: every install request fails.
 */
public interface InstallStateListener {
    void onStateUpdate(InstallSessionState state);
}
