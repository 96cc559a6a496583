/*
 * Upload component with an empty initialization step; its constructor only passes the context to
 * the base class.
 */
package app.event;

/**
 * Uploads the service's data.
 */
public final class UploadComponent extends InitializableComponent {
    public UploadComponent(ServiceContext context) {
        super(context);
    }

    @Override
    public final void onInitialize() {
    }
}
