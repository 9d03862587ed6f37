package unnamed;

/**
 * Settings of the remote config stand-in (RemoteConfigClient): developer mode and fetch interval.
 */
public class ConfigSettings {
    public final boolean developerMode;
    public final long fetchIntervalSeconds;

    public ConfigSettings(Builder builder) {
        developerMode = builder.developerMode;
        fetchIntervalSeconds = builder.fetchIntervalSeconds;
    }

    public static class Builder {
        public boolean developerMode;
        public long fetchIntervalSeconds;

        public Builder setDeveloperMode(boolean developerMode) {
            this.developerMode = developerMode;
            return this;
        }

        public Builder setFetchInterval(long fetchIntervalSeconds) {
            this.fetchIntervalSeconds = fetchIntervalSeconds;
            return this;
        }

        public ConfigSettings build() {
            return new ConfigSettings(this);
        }
    }
}
