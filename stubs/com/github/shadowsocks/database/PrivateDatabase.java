// Stand-in for the VPN core's profile database (not served): profiles kept in memory under ids counted from 1.
package com.github.shadowsocks.database;

import java.util.Map;
import java.util.TreeMap;

public final class PrivateDatabase {
    public static final ProfileDao profileDao = new ProfileDao();

    private PrivateDatabase() {
    }

    public static final class ProfileDao {
        private final Map<Long, Profile> profiles = new TreeMap<>();
        private long lastId;

        /** The order after the highest stored one, or null while no profile is stored. */
        public synchronized Long nextOrder() {
            Long max = null;
            for (Profile profile : profiles.values()) {
                if (max == null || profile.userOrder > max) max = profile.userOrder;
            }
            return max == null ? null : max + 1;
        }

        /** Stores the profile under a new id and returns that id. */
        public synchronized long create(Profile profile) {
            profiles.put(++lastId, profile);
            return lastId;
        }

        public synchronized Profile getById(long id) {
            return profiles.get(id);
        }
    }
}
