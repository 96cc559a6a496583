/*
 * Tests GaloisPoly arithmetic and printing over GF(8). poly lists coefficients from the highest
 * degree down, and a leading zero is dropped. Addition XORs coefficients aligned at the lowest
 * degree.
 */
package ecc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class GaloisPolyTest {
    // GF(8) from x^3 + x + 1: a^0..a^6 are 1, 2, 4, 3, 6, 7, 5.
    private final GaloisField field = new GaloisField(0x0b, 8);

    private GaloisPoly poly(int... coefficients) {
        return new GaloisPoly(field, coefficients);
    }

    @Test
    public void addOrSubtractXorsAlignedAtTheLowEnd() {
        // Example: 1 has no partner; 2 XOR 5 = 7 and 3 XOR 6 = 5.
        assertArrayEquals(new int[]{1, 7, 5}, poly(1, 2, 3).addOrSubtract(poly(5, 6)).coefficients);
        assertArrayEquals(new int[]{1, 7, 5}, poly(5, 6).addOrSubtract(poly(1, 2, 3)).coefficients);
        // Equal operands cancel to the zero polynomial, whose array is [0].
        assertArrayEquals(new int[]{0}, poly(4, 2).addOrSubtract(poly(4, 2)).coefficients);
        GaloisPoly p = poly(3, 1);
        // Adding zero returns the other operand itself, not a copy.
        assertSame(p, field.zero.addOrSubtract(p));
        assertSame(p, p.addOrSubtract(field.zero));
        // The field check is by identity: another instance of the same field does not match.
        GaloisPoly other = new GaloisPoly(new GaloisField(0x0b, 8), new int[]{1});
        assertThrows(IllegalArgumentException.class, () -> p.addOrSubtract(other));
    }

    @Test
    public void multiplyByMonomialShiftsAndScales() {
        // 3 * 2 = a^3 * a = a^4 = 6
        assertArrayEquals(new int[]{6, 2, 0, 0}, poly(3, 1).multiplyByMonomial(2, 2).coefficients);
        // A zero coefficient gives the shared zero instance.
        assertSame(field.zero, poly(3, 1).multiplyByMonomial(2, 0));
        assertThrows(IllegalArgumentException.class, () -> poly(3, 1).multiplyByMonomial(-1, 2));
    }

    @Test
    public void toStringWritesCoefficientsAsPowersOfA() {
        // The leading 0 is dropped: 3 prints as a^3, 2 as a, 1 as plain 1, and zero terms are left
        // out.
        assertEquals("x^4 + a^3x^3 + ax + 1", poly(0, 1, 3, 0, 2, 1).toString());
        // 6 is a^4 and 5 is a^6 in this field.
        assertEquals("a^4x + a^6", poly(6, 5).toString());
    }
}
