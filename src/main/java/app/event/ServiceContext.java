package app.event;

import java.time.Clock;

/**
 * The service's shared state: its settings, log and service config, and the components that
 * start-up creates, with the counts of components created and initialized.
 */
public abstract class ServiceContext implements ComponentHost {
    // The storage the last start-up attached.
    public static StorageComponent attachedStorage;

    public final AppSettings settings;
    /**
     * This field and the components below stay null until assigned; the constructor sets only
     * settings.
     */
    public ServiceInfo info;
    public SessionHelper sessionHelper;
    public StorageComponent storage;
    public ReceiverComponent receiver;
    public PowerComponent power;
    public AlarmComponent alarm;
    public UploadComponent upload;
    public Dispatcher dispatcher;
    public int createdComponents;
    public int initializedComponents;
    public boolean started;
    /**
     * Created with the context, so getLogger never returns null.
     */
    private final Logger logger = new Logger();
    private final ServiceConfig serviceConfig = new ServiceConfig();

    public ServiceContext(AppSettings settings) {
        this.settings = settings;
    }

    public final AppSettings getSettings() {
        return settings;
    }

    public final Logger getLogger() {
        return logger;
    }

    public final ServiceConfig getServiceConfig() {
        return serviceConfig;
    }

    /**
     * Overridable; the default is the system clock in UTC.
     */
    public Clock getClock() {
        return Clock.systemUTC();
    }

    /**
     * Static, so one storage is shared by the whole process, and each later call replaces it.
     */
    public static void attachStorage(StorageComponent storage) {
        attachedStorage = storage;
    }

    /** The host's own work once start-up has started the components. */
    public abstract void runPostStart();
}
