/*
 * Declares a generic interface whose invoke takes no arguments and returns R.
 */
package functions;

import kotlin.Function;

public interface Function0<R> extends Function<R> {
    R invoke();
}
