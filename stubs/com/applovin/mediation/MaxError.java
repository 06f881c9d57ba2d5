// Stand-in for the AppLovin MAX error (com.applovin.mediation.MaxError). The stand-in runs no
// waterfall, so getWaterfall() is null.
package com.applovin.mediation;

public class MaxError {
    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return null;
    }
}
