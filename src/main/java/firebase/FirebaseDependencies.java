package firebase;

import platform.AppInstance;

import config.RemoteSettings;

import inject.ComponentProvider;

import runtime.RuntimeService;

import transport.TransportSource;

/**
 * Only stores the app, the runtime and the two providers. No argument is checked.
 */
public final class FirebaseDependencies {
    public final AppInstance app;
    public final RuntimeService runtime;
    public final ComponentProvider<RemoteSettings> settingsProvider;
    public final ComponentProvider<TransportSource> transportFactory;

    public FirebaseDependencies(AppInstance app, RuntimeService runtime, ComponentProvider<RemoteSettings> settingsProvider, ComponentProvider<TransportSource> transportFactory) {
        super();
        this.app = app;
        this.runtime = runtime;
        this.settingsProvider = settingsProvider;
        this.transportFactory = transportFactory;
    }
}
