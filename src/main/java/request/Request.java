/*
 * Only a nested listener type lives here; Request itself declares no fields or methods.
 */
package request;

/**
 * An image request.
 */
public class Request {

    /**
     * Callbacks on a request's start, end, error event and result.
     */
    public interface Listener {
        void onRequestStart(Request request);

        void onRequestEnd(Request request);

        void onEvent(Request request, Event event);

        void onResult(Request request, Result result);
    }
}
