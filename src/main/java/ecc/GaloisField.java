package ecc;

/**
 * The field of size = 2^n elements, built from a primitive polynomial given as bits (e.g. 0x11d is
 * x^8 + x^4 + x^3 + x^2 + 1 for 256 elements). Every nonzero element is a power of a, a root of
 * that polynomial: expTable[i] = a^i and logTable[a^i] = i.
 */
public final class GaloisField {
    public final int[] logTable;
    public final GaloisPoly zero;
    private final int[] expTable;
    private final int size;

    public GaloisField(int primitive, int size) {
        this.size = size;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; ++i) {
            this.expTable[i] = x;
            x <<= 1;
            // Example with 0x11d and size 256: 0x80 shifts to 0x100, and XOR with 0x11d then
            // masking gives 0x1d.
            if (x >= size) {
                x = (x ^ primitive) & (size - 1);
            }
        }
        // Only size-1 powers are distinct; expTable[size-1] wraps back to 1, so it is left out.
        for (int i = 0; i < size - 1; ++i) {
            this.logTable[this.expTable[i]] = i;
        }
        this.zero = new GaloisPoly(this, new int[]{0});
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // The logs add modulo size-1, the order of the nonzero elements under multiplication.
        return this.expTable[(this.logTable[a] + this.logTable[b]) % (this.size - 1)];
    }
}
