/*
 * Declares a generic interface over three parameter types, with no methods of its own.
 */
package functions;

import kotlin.Function;

public interface Function3<P1, P2, P3, R> extends Function<R> {
}
