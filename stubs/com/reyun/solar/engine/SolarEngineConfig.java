// Stand-in for the SolarEngine analytics SDK (com.reyun.solar.engine, not served by Maven Central): the settings given
// to initialize. Called members only.
package com.reyun.solar.engine;

public class SolarEngineConfig {
    public final boolean debugModel;
    public final boolean logEnabled;

    SolarEngineConfig(Builder b) {
        this.debugModel = b.debugModel;
        this.logEnabled = b.logEnabled;
    }

    public static class Builder {
        private boolean debugModel;
        private boolean logEnabled;

        public Builder isDebugModel(boolean debugModel) {
            this.debugModel = debugModel;
            return this;
        }

        public Builder logEnabled() {
            this.logEnabled = true;
            return this;
        }

        public SolarEngineConfig build() {
            return new SolarEngineConfig(this);
        }
    }
}
