/*
 * Groups an application instance, a runtime service and two providers, one of remote settings and
 * one of transport sources, into a single holder. Each final field is set once by the constructor.
 */
package firebase;

import platform.AppInstance;

import config.RemoteSettings;

import com.google.firebase.inject.Provider;

import runtime.RuntimeService;

import transport.TransportSource;

public final class FirebaseDependencies {
    public final AppInstance app;
    public final RuntimeService runtime;
    public final Provider<RemoteSettings> settingsProvider;
    public final Provider<TransportSource> transportFactory;

    public FirebaseDependencies(AppInstance app, RuntimeService runtime, Provider<RemoteSettings> settingsProvider, Provider<TransportSource> transportFactory) {
        super();
        this.app = app;
        this.runtime = runtime;
        this.settingsProvider = settingsProvider;
        this.transportFactory = transportFactory;
    }
}
