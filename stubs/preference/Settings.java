// Stand-in for the VPN core's settings store (not served): long values kept in memory, such as the profileId of the profile to start.
package preference;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Settings {
    public static final Store store = new Store();

    private Settings() {
    }

    public static final class Store {
        private final Map<String, Long> values = new ConcurrentHashMap<>();

        public void putLong(String key, long value) {
            values.put(key, value);
        }

        public long getLong(String key, long defaultValue) {
            Long value = values.get(key);
            return value == null ? defaultValue : value;
        }
    }
}
