/*
 * Contract for processing an image request. RequestParams carries the Request and the target
 * ImageSize, and process takes a Kotlin Continuation and returns Object.
 */
package imageload;

import request.Request;

import app.imageview.ImageSize;

import kotlin.coroutines.Continuation;

public interface RequestProcessor {

    public interface RequestParams {

        Request getRequest();

        ImageSize getSize();
    }

    Object process(RequestParams requestParams, Continuation continuation);
}
