/*
 * Binder-style interface (it extends IInterface) for the remote event service; most methods return
 * their result through a ResultCallback, while a few return values directly, such as lists of
 * properties or events and raw config bytes.
 */
package app.event;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface IEventService extends IInterface {
    String getAppInstanceId(ResultCallback callback);

    byte[] fetchConfigBytes(RawEvent event, String packageName);

    /**
     * Takes no callback, so the caller gets no completion result for this logged event.
     */
    void logEventAt(long timestamp, String origin, String name, String params);

    List getConditionalProperties(String origin, String name, String filter);

    void registerEventListener(UserAttribute attribute, ResultCallback callback);

    void resetData(ResultCallback callback);

    List getUserProperties(String origin, String name, ResultCallback callback);

    void endSession(ResultCallback callback);

    void startSession(ResultCallback callback);

    List getUserPropertiesFiltered(String origin, String name, boolean includeInternal, ResultCallback callback);

    void uploadBatch(RawEvent event, ResultCallback callback);

    List getEvents(String origin, String name, String filter, boolean flag);

    void sendDefaultParameters(Bundle params, ResultCallback callback);

    void flushEvents(ResultCallback callback);

    void sendEvent(EventData event, ResultCallback callback);
}
