package collection;

import crash.ReporterCallback;

/**
 * Source of the data collected beside crash reports; a registered callback receives it.
 */
public interface DataCollectionHandler {
    /**
     * From then on, the callback receives the data this handler collects.
     */
    void register(ReporterCallback callback);
}
