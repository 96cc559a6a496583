/*
 * Runs the service tasks under Robolectric against anonymous subclasses of AppSettings,
 * ServiceContext, SyncManager and EventServiceClient. These subclasses append a token to calls in
 * place of real work, so each test can assert the exact order of callbacks. A dynamic proxy serves
 * as the connected IEventService and records each method name it receives. logged searches
 * Robolectric's captured log for the EventService tag. JUnit builds a fresh instance for each
 * test, so calls, followUp and the context start empty every time.
 */
package app.event;

import static org.junit.Assert.*;

import android.os.Bundle;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ServiceTasksTest {
    private final List<String> calls = new ArrayList<>();
    private boolean followUp;
    private final AppSettings settings = new AppSettings() {
        public void onIdChanged() { calls.add("changed"); }
        // True only when followUp is set and the flag is the very Flags.followUpFlag object,
        // compared by identity.
        public boolean isEnabled(String pkg, ValueHolder flag) { return followUp && flag == Flags.followUpFlag; }
    };
    private final ServiceContext context = new ServiceContext(settings) {
        // The returned runner records "thread" when it is invoked, and the inactivity test counts
        // these entries.
        public TaskRunner getTaskRunner() { return () -> calls.add("thread"); }
        public void runPostStart() { calls.add("post"); }
    };
    private final SyncManager sync = new SyncManager(context) {
        public void applyConsent(Bundle bundle, int source, long timestamp) { calls.add("consent" + source + "," + timestamp); }
        public void setPending(PendingRecord record) { calls.add("pending"); }
        public void processRecord(PendingRecord record, int code, long time, boolean flag, boolean otherFlag) { calls.add("process" + code + flag + otherFlag); }
        public void processFollowUp(PendingRecord record, PendingRecord otherRecord) { calls.add("followUp"); }
    };
    private final EventServiceClient client = new EventServiceClient(context) {
        public void disconnect() { calls.add("disconnect"); }
        // Records "send" followed by the attribute's name, or bare "send" for a null attribute,
        // which tells the two UserPropertyTask cases apart.
        public void sendUserProperty(IEventService service, UserAttribute attribute, ResultCallback callback) { calls.add("send" + (attribute == null ? "" : attribute.name)); }
        public void finishTask() { calls.add("finish"); }
    };
    private final ResultCallback callback = new ResultCallback() { };

    private IEventService service() {
        return (IEventService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IEventService.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("EventService").stream().anyMatch(log -> log.msg.startsWith(text));
    }

    @Test
    public void startupInitializesAndCountsComponents() {
        ServiceInfo info = new ServiceInfo() { };
        context.info = info;
        new ServiceStartupTask(context, null).run();
        assertTrue(context.started);
        // Startup must create and initialize five components, and "post" must be the last callback
        // recorded.
        assertEquals(5, context.createdComponents);
        assertEquals(5, context.initializedComponents);
        assertSame(info, context.getServiceConfig().info);
        assertSame(context.storage, ServiceContext.attachedStorage);
        assertTrue(context.upload.initialized && context.dispatcher != null);
        assertTrue(context.receiver.lastTime.getValue() > 0);
        assertEquals("post", calls.get(calls.size() - 1));
        assertFalse(logged("Not all"));
    }

    @Test
    public void startupNeedsServiceInfo() {
        // This test instance never sets context.info, so run fails while it is still null and
        // started is never set.
        assertThrows(NullPointerException.class, () -> new ServiceStartupTask(context, null).run());
        assertFalse(context.started);
    }

    @Test
    public void componentInitializesOnce() {
        boolean[] fail = {true};
        InitializableComponent component = new InitializableComponent(context) {
            public void onInitialize() { if (fail[0]) throw new IllegalStateException("first"); }
        };
        // Before a successful initialize, checkInitialized throws. A failing onInitialize
        // propagates and is not counted, so after one retry both counters read 1 and a second
        // initialize throws.
        assertThrows(IllegalStateException.class, component::checkInitialized);
        assertThrows(IllegalStateException.class, component::initialize);
        fail[0] = false;
        component.initialize();
        component.checkInitialized();
        assertThrows(IllegalStateException.class, component::initialize);
        assertEquals(1, context.createdComponents);
        assertEquals(1, context.initializedComponents);
    }

    @Test
    public void appIdAndConsentTasks() {
        Bundle bundle = new Bundle();
        // Only the first consent, source 0 at time 8, reaches applyConsent, and the later one is
        // only logged. Of the three id updates just one calls onIdChanged, and the stored id ends
        // as "id2".
        new ConsentTask(sync, bundle, 8L).run();
        new AppIdUpdateTask(sync, "id1").run();
        new AppIdUpdateTask(sync, "id1").run();
        new AppIdUpdateTask(sync, "id2").run();
        new ConsentTask(sync, bundle, 9L).run();
        assertEquals(List.of("consent0,8", "changed"), calls);
        assertEquals("id2", settings.getAppId());
        assertTrue(logged("Using developer consent only"));
    }

    @Test
    public void deferredSyncFollowsUpOnlyWhenEnabled() {
        // The constructor's true arrives as processRecord's last flag, with the other flag false.
        // processFollowUp runs only in the second run, where followUp makes isEnabled true.
        new DeferredSyncTask(sync, null, 3, 1L, true, null).run();
        followUp = true;
        new DeferredSyncTask(sync, null, 4, 1L, false, null).run();
        assertEquals(List.of("pending", "process3falsetrue", "pending", "process4falsefalse", "followUp"), calls);
    }

    @Test
    public void defaultParamsTask() {
        // With no service set the task only logs the failure and records no call.
        new DefaultParamsTask(client, callback, new Bundle()).run();
        assertTrue(logged("Failed to send default event parameters"));
        client.service = service();
        // A null callback throws before anything reaches the proxy, since calls ends up holding
        // only sendDefaultParameters.
        assertThrows(NullPointerException.class, () -> new DefaultParamsTask(client, null, new Bundle()).run());
        new DefaultParamsTask(client, callback, new Bundle()).run();
        assertEquals(List.of("sendDefaultParameters"), calls);
    }

    @Test
    public void userPropertyTask() {
        UserAttribute value = new UserAttribute("n", 1L, 1L, "o");
        new UserPropertyTask(client, callback, false, value).run();
        assertTrue(logged("Discarding data"));
        client.service = service();
        assertThrows(NullPointerException.class, () -> new UserPropertyTask(client, null, false, value).run());
        new UserPropertyTask(client, callback, false, value).run();
        // With true the attribute is sent as null, shown as bare "send", and finishTask follows
        // each send.
        new UserPropertyTask(client, callback, true, value).run();
        assertEquals(List.of("sendn", "finish", "send", "finish"), calls);
    }

    @Test
    public void inactivityDisconnectsOnlyWhenConnected() {
        // onInactive asks for a task runner in both runs, but disconnect happens only once a
        // service is set.
        new InactivityTask(client, null).onInactive();
        client.service = service();
        new InactivityTask(client, null).onInactive();
        assertEquals(List.of("thread", "thread", "disconnect"), calls);
        assertTrue(logged("Inactivity, disconnecting"));
    }
}
