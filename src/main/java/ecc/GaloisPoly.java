/*
 * Represents a polynomial over a GaloisField, with coefficients stored from highest degree down to
 * the constant term. The constructor strips leading zeros, so zero is the single array [0] and
 * isZero only needs the first entry. addOrSubtract combines coefficients with XOR, so adding and
 * subtracting are one operation. multiplyByMonomial scales every coefficient through the field and
 * shifts the result up by the given degree. toString writes each nonzero coefficient as a power of
 * a using the field's log table.
 */
package ecc;

import java.util.Objects;

public final class GaloisPoly {

    public final GaloisField field;

    @Override
    public final String toString() {
        StringBuilder result;
        // Only a capacity hint of about eight characters per term; the builder grows if it needs
        // more.
        result = new StringBuilder((this.coefficients.length - 1) * 8);
        int degree = this.coefficients.length;
        // Walks from the highest degree down, so terms print in descending order.
        while(--degree >= 0) {
            int coefficient = this.getCoefficient(degree);
            if(coefficient != 0) {
                if(coefficient < 0) {
                    result.append((" "));
                    result.append(("- "));
                    coefficient = -coefficient;
                }
                else {
                    // The separator goes only between terms, never before the first one.
                    if(result.length() > 0) {
                        result.append(" + ");
                    }
                }

                // A coefficient of 1 is left out except on the constant term. For example,
                // coefficient 1 at degree 2 prints just "x^2".
                if(degree == 0 || coefficient != 1) {
                    GaloisField galoisField = this.field;
                    Objects.requireNonNull(galoisField);
                    if(coefficient == 0) {
                        throw new IllegalArgumentException();
                    }

                    // The coefficient is written as a power of a. For example, a log-table entry
                    // of 3 prints "a^3", and entries 0 and 1 print "1" and "a".
                    int alphaPower = galoisField.logTable[coefficient];
                    if(alphaPower == 0) {
                        result.append('1');
                    }
                    else if(alphaPower == 1) {
                        result.append('a');
                    }
                    else {
                        result.append("a^");
                        result.append(alphaPower);
                    }
                }

                if(degree != 0) {
                    if(degree == 1) {
                        result.append('x');
                    }
                    else {
                        result.append(("x^"));
                        result.append(degree);
                    }
                }
            }
        }

        return result.toString();
    }

    /**
     * Multiplies by coefficient·x^degree. For example, [1,2] with degree 2 gives an array of
     * length 4 whose last two entries stay zero, which raises every power by 2.
     */
    public final GaloisPoly multiplyByMonomial(int degree, int coefficient) {
        if(degree < 0) {
            throw new IllegalArgumentException();
        }

        // A zero factor returns the field's shared zero polynomial instead of an all-zero array.
        if(coefficient == 0) {
            return this.field.zero;
        }

        int size = this.coefficients.length;
        int[] product = new int[degree + size];
        for(int i = 0; i < size; ++i) {
            product[i] = this.field.multiply(this.coefficients[i], coefficient);
        }

        return new GaloisPoly(this.field, product);
    }

    public final GaloisPoly addOrSubtract(GaloisPoly other) {
        // Both operands must share one field; mixing fields throws.
        if(!this.field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }

        // Adding zero returns the other operand itself, not a copy.
        if(this.isZero()) {
            return other;
        }
        else if(other.isZero()) {
            return this;
        }
        else {
            int[] temp;
            int[] smallerCoefficients = this.coefficients;
            int[] largerCoefficients = other.coefficients;
            int lengthDiff;
            // Swaps so that smallerCoefficients always refers to the shorter array.
            if(smallerCoefficients.length > largerCoefficients.length) {
                temp = smallerCoefficients;
                smallerCoefficients = largerCoefficients;
                largerCoefficients = temp;
            }

            int[] sumDiff = new int[largerCoefficients.length];
            lengthDiff = largerCoefficients.length - smallerCoefficients.length;
            // High-order terms that exist only in the longer polynomial are copied unchanged.
            System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
            for(int i = lengthDiff; i < largerCoefficients.length; ++i) {
                // Aligns the two arrays at their constant terms. For example, [1,0,3] plus [5,3]
                // has lengthDiff 1 and gives [1, 0^5, 3^3] = [1,5,0].
                sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
            }

            return new GaloisPoly(this.field, sumDiff);
        }
    }

    public final int getCoefficient(int degree) {
        // Indexes from the end, so degree 0 is the last element. For [4,0,7], degree 0 gives 7 and
        // degree 2 gives 4; a degree beyond the array throws.
        return this.coefficients[this.coefficients.length - 1 - degree];
    }

    public final boolean isZero() {
        // Correct only because of normalization: after the constructor, a leading 0 appears only
        // in the one-element zero polynomial.
        return this.coefficients[0] == 0;
    }

    public GaloisPoly(GaloisField field, int[] coefficients) {
        super();
        // An empty array is rejected; the zero polynomial must be passed as at least [0].
        if(coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        else {
            this.field = field;
            int coefficientsLength = coefficients.length;
            // Strips leading zeros. For example, [0,0,5,1] becomes [5,1], and an all-zero array
            // becomes [0].
            if(coefficientsLength > 1 && coefficients[0] == 0) {
                int i;
                for(i = 1; i < coefficientsLength && coefficients[i] == 0; ++i) {
                }
                if(i == coefficientsLength) {
                    this.coefficients = new int[]{0};
                }
                else {
                    this.coefficients = new int[coefficientsLength - i];
                    System.arraycopy(coefficients, i, this.coefficients, 0, this.coefficients.length);
                }
            }
            else {
                // The caller's array is stored directly, so later writes to it change this
                // polynomial.
                this.coefficients = coefficients;
            }
        }
    }

    public final int[] coefficients;
}
