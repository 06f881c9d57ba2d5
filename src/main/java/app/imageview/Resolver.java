package app.imageview;

import coroutines.Continuation;

public interface Resolver {
    /**
     * Takes the caller's Continuation; the result comes back as untyped Object.
     */
    Object resolve(Continuation continuation);
}
