/*
 * Declares a generic interface over four parameter types, with no methods of its own.
 */
package functions;

import kotlin.Function;

public interface Function4<P1, P2, P3, P4, R> extends Function<R> {
}
