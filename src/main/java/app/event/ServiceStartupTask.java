/*
 * Startup step for a ServiceContext, run on its task runner thread. It builds and initializes the
 * storage, receiver, power, alarm and upload components and the dispatcher, and hands the service
 * info to the config. It then marks the context started, starts storage and records a first-run
 * time before running post-start work.
 */
package app.event;

import java.util.Objects;

public final class ServiceStartupTask implements Runnable {

    @Override
    public final void run() {
        ServiceContext context = owner;
        context.getTaskRunner().checkThread();
        context.sessionHelper = new SessionHelper(context);

        StorageComponent storage = new StorageComponent(context);
        storage.initialize();
        context.storage = storage;

        // Hand the service info over to the service config
        ServiceConfig serviceConfig = context.getServiceConfig();
        ServiceInfo serviceInfo = context.info;

        // A missing service info stops startup here with a NullPointerException, before the
        // receiver or any later component is created.
        Objects.requireNonNull(serviceInfo, "null reference");
        serviceConfig.info = serviceInfo;

        ReceiverComponent receiver = new ReceiverComponent(context);

        receiver.initialize();
        context.receiver = receiver;

        PowerComponent power = new PowerComponent(context);
        power.initialize();
        context.power = power;

        AlarmComponent alarm = new AlarmComponent(context);
        alarm.initialize();
        context.alarm = alarm;

        UploadComponent upload = new UploadComponent(context);
        upload.initialize();
        context.upload = upload;

        context.dispatcher = new Dispatcher(context);

        // Constructing an InitializableComponent increments createdComponents and initialize
        // increments initializedComponents, so unequal counts mean some component was created but
        // not initialized.
        if (context.createdComponents != context.initializedComponents) {

            context.getLogger().warning.log("Not all upload components initialized", context.createdComponents, context.initializedComponents);
        }
        context.started = true;

        context.getTaskRunner().checkThread();
        StorageComponent startedStorage = context.storage;
        ServiceContext.attachStorage(startedStorage);
        startedStorage.start();

        // A stored value of 0 means no time was recorded yet, so the current wall-clock time is
        // written once; later starts keep the first value.
        if (context.receiver.lastTime.getValue() == 0L) {
            TimeStore lastTime = context.receiver.lastTime;
            Objects.requireNonNull(context.getClock());
            lastTime.setValue(System.currentTimeMillis());
        }
        context.runPostStart();
    }

    public final ServiceContext owner;

    public ServiceStartupTask(ServiceContext owner, ServiceLaunchArgs launchArgs) {
        this.owner = owner;
    }
}
