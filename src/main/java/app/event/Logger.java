package app.event;

import android.util.Log;

/**
 * The service's log, one channel per priority.
 */
public final class Logger {
    /**
     * Each channel only fixes the priority passed to Log.println.
     */
    public final Channel warning = new Channel(Log.WARN);
    public final Channel info = new Channel(Log.INFO);
    public final Channel debug = new Channel(Log.DEBUG);

    public static final class Channel {
        public final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        /** Logs the message followed by the arguments, comma separated. */
        public final void log(String message, Object... args) {
            // Example: log("sent", 3, null) prints "sent, 3, null" under the tag EventService.
            StringBuilder text = new StringBuilder(message);
            for (Object arg : args) {
                text.append(", ").append(arg);
            }
            Log.println(priority, "EventService", text.toString());
        }
    }
}
