// Stand-in for Firebase Remote Config (firebase-config, not served): with no config server here no values are ever
// fetched, so none are active unless a test sets one with setActiveValue, fetchAndActivate activates nothing and
// getString gives "" for a key with no value (the app then uses its defaults).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private final Map<String, String> activeValues = new ConcurrentHashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /** For tests: makes value the active value of key; null removes it. */
    public void setActiveValue(String key, String value) {
        if (value == null) {
            activeValues.remove(key);
        } else {
            activeValues.put(key, value);
        }
    }

    /** Completes with true when fetched values were activated; no server answers here, so with false. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /** The active value of the key, or "" when it has none. */
    public String getString(String key) {
        String value = activeValues.get(key);
        return value == null ? "" : value;
    }
}
