/*
 * Robolectric tests for the event records, the service callables, the value suppliers and the
 * Utils helpers, each feeding small hand-built inputs and asserting exact outputs. The supplier
 * test writes into the shared AtomicReference INSTANCE holders first, and those values stay set
 * after it ends.
 */
package app.event;

import static org.junit.Assert.*;

import android.os.Bundle;
import bytes.ByteSequence;
import config.AppServices;
import config.ClientConfig;
import config.GoogleServices;
import config.Tracing;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import shared.ResultA;
import shared.ResultB;
import shared.ServiceRegistry;

@RunWith(RobolectricTestRunner.class)
public class EventRecordsTest {
    @Test
    public void eventRecordConvertsWithCopiedParams() {
        Bundle params = new Bundle();
        params.putInt("a", 1);
        EventRecord record = new EventRecord("open", "app", params, 9L);
        RawEvent event = record.toEvent();
        // Changing the bundle after toEvent leaves the event with one entry, so the conversion
        // copies the params.
        params.putInt("b", 2);
        assertEquals(1, event.params.values.size());
        EventRecord back = EventRecord.fromEvent(event);
        assertEquals("open", back.name);
        assertEquals("app", back.origin);
        assertEquals(9L, back.timestamp);
        assertEquals(1, back.params.getInt("a"));
        assertTrue(record.toString().startsWith("origin=app,name=open,params=Bundle["));
        // The iterator yields the one key and is then exhausted, and it refuses removal.
        KeyIterator keys = new KeyIterator(event.params);
        assertEquals("a", keys.next());
        assertFalse(keys.hasNext());
        assertThrows(UnsupportedOperationException.class, keys::remove);
    }

    @Test
    public void eventRecord2Checks() {
        EventRecord2 record = new EventRecord2("n", "o", 1, 2, 3, 4, 5, null, null, null, null);
        assertThrows(IllegalArgumentException.class, () -> new EventRecord2("", "o", 1, 2, 3, 4, 5, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> record.withTimes(-1, 0));
        assertNull(record.withFlags(1L, 2L, false).optIn);
        assertEquals(-1, record.withCount(-1).count);
        assertThrows(NullPointerException.class, () -> new ReferenceHolder(null));
    }

    @Test
    public void serviceCallablesMakeTheirTasks() {
        ServiceInfo info = new ServiceInfo() { };
        ResultA a = (ResultA) new ServiceCallableA(info, "x").call();
        assertSame(info, a.task.info);
        assertEquals("x", a.task.name);
        ResultB b = (ResultB) new ServiceCallableB(info, "y").call();
        assertEquals(1, b.task.kind);
    }

    @Test
    public void valueSuppliersReadConfigInForce() {
        ClientConfig.INSTANCE.set(new ClientConfig(5_000_000_000L, 2.9));
        Tracing.INSTANCE.set(new Tracing(3));
        ServiceRegistry.INSTANCE.set(new ServiceRegistry("r"));
        AppServices.INSTANCE.set(new AppServices("a"));
        GoogleServices.INSTANCE.set(new GoogleServices("g"));
        assertEquals("r", ServiceRegistrySupplier.INSTANCE.getValue());
        assertEquals(3, TraceLevelSupplier.INSTANCE.getValue());
        // The 2.9 sample rate comes back as 2, so the fraction is dropped rather than rounded.
        assertEquals(2, SampleRateSupplier.INSTANCE.getValue());
        assertEquals("a", ConfigSupplier.INSTANCE.getValue());
        assertEquals("g", ServiceConfigSupplier.INSTANCE.getValue());
        // Utils.INSTANCE returns the long narrowed to int: 5_000_000_000 minus 2^32 is
        // 705_032_704, which is also what the cast here yields.
        assertEquals((int) 5_000_000_000L, Utils.INSTANCE.getValue());
    }

    @Test
    public void utils() {
        // Escaping trace: the quote becomes \", byte 10 becomes \n, byte 200 becomes octal \310,
        // 'a' passes through and byte 11 becomes \v.
        byte[] bytes = {'"', 10, (byte) 200, 'a', 11};
        assertEquals("\\\"\\n\\310a\\v", Utils.escapeBytes(new ByteSequence() {
            public int size() { return bytes.length; }
            public byte byteAt(int i) { return bytes[i]; }
        }));
        Throwable th = new Exception("boom");
        // Adding a throwable to itself leaves no suppressed entry, while the Error is recorded, so
        // exactly one remains.
        Utils.addSuppressed(th, th);
        Utils.addSuppressed(th, new Error());
        assertEquals(1, th.getSuppressed().length);
        assertTrue(Utils.stackTraceToString(th).contains("boom"));
        // A null key matches the null at index 1 of the keys, so the value at index 1, "y", is
        // returned.
        assertEquals("y", Utils.lookupMappedValue(null, new String[] {"a", null}, new String[] {"x", "y", "z"}));
        // The key matches index 0, but the values array is empty, so the result is null.
        assertNull(Utils.lookupMappedValue("q", new String[] {"q"}, new String[0]));
        // With no package name the result is the app's own google_app_id string, and an unknown
        // package gives null.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.project.zz.lion.R.string.google_app_id),
                Utils.getGoogleAppId(RuntimeEnvironment.getApplication(), null));
        assertNull(Utils.getGoogleAppId(RuntimeEnvironment.getApplication(), "no.such.package"));
    }
}
