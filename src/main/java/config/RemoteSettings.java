package config;

/**
 * Settings fetched from the server.
 */
public interface RemoteSettings {
}
