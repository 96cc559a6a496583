package transport;

/**
 * Source of the transport that sends events and reports.
 */
public interface TransportSource {
}
