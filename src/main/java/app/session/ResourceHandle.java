/*
 * A closable handle that runs an Action with a coroutine Continuation; close throws no checked
 * exception.
 */
package app.session;

import action.Action;

import kotlin.coroutines.Continuation;

public interface ResourceHandle extends AutoCloseable {
    Object process(boolean flag, Action action, Continuation continuation);

    @Override
    public void close();
}
