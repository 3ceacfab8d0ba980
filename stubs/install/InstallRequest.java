package install;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the store's on-demand module installer (see README: stubs/). No module can be
 * delivered here: every install request fails.
 */
public class InstallRequest {
    final List<String> modules;

    private InstallRequest(List<String> modules) {
        this.modules = modules;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final List<String> modules = new ArrayList<>();

        public Builder addModule(String module) {
            modules.add(module);
            return this;
        }

        public InstallRequest build() {
            return new InstallRequest(modules);
        }
    }
}
