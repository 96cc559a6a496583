/*
 * Declares a generic interface whose invoke maps P1 and P2 arguments to R.
 */
package functions;

import kotlin.Function;

public interface Function2<P1, P2, R> extends Function<R> {
    R invoke(P1 arg1, P2 arg2);
}
