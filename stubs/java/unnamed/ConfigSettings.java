package unnamed;

/**
 * Settings of the remote config stand-in (RemoteConfigClient): there is no server whose fetches
 * they could shape, so the builder keeps none of them.
 */
public class ConfigSettings {

    public static class Builder {
        public Builder setDeveloperMode(boolean developerMode) {
            return this;
        }

        public Builder setFetchInterval(long fetchIntervalSeconds) {
            return this;
        }

        public ConfigSettings build() {
            return new ConfigSettings();
        }
    }
}
