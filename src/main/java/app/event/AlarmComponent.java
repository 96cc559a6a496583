/*
 * Alarm component with an empty initialization step; its constructor only passes the context to
 * the base class.
 */
package app.event;

/**
 * Schedules the service's alarms.
 */
public final class AlarmComponent extends InitializableComponent {
    public AlarmComponent(ServiceContext context) {
        super(context);
    }

    @Override
    public final void onInitialize() {
    }
}
