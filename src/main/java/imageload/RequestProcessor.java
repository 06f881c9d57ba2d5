package imageload;

import w7.h_2;

import app.imageview.i_2;

import yo.e_2;

public interface RequestProcessor {

    /**
     * Bundles the two inputs a processor reads: the request and the size.
     */
    public interface RequestParams {

        h_2 getRequest();

        i_2 getSize();
    }

    Object process(RequestParams requestParams, e_2 continuation);
}
