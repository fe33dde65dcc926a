// Stand-in for com.google.android.gms.analytics.HitBuilders (play-services-analytics-impl, not
// served by Maven Central): builds the parameter maps that Tracker.send takes.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder<T>> {

        private final Map<String, String> parametros = new HashMap<>();

        /**
         * Protected in this stub, while Google Analytics makes HitBuilder.set public, so code
         * outside these builders cannot set arbitrary hit parameters here.
         */
        @SuppressWarnings("unchecked")
        protected T set(String key, String value) {
            if (value != null) {
                parametros.put(key, value);
            }
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(parametros);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }
}
