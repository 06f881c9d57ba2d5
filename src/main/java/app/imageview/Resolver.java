/*
 * Single-method interface; resolve takes a Kotlin Continuation, so it can suspend.
 */
package app.imageview;

import kotlin.coroutines.Continuation;

public interface Resolver {
    Object resolve(Continuation continuation);
}
