package bytes;

/**
 * A sequence of bytes read by index.
 */
public interface ByteSequence {
    int size();

    /**
     * Valid indexes run from zero to size() minus one.
     */
    byte byteAt(int index);
}
