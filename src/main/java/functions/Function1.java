/*
 * Declares a generic interface whose invoke maps one P1 argument to R.
 */
package functions;

import kotlin.Function;

public interface Function1<P1, R> extends Function<R> {
    R invoke(P1 arg1);
}
