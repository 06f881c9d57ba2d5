/*
 * Keeps three consent flags that only subclasses set and that anyone can read through the getters.
 * Each subclass supplies the consent flow itself: checking, requesting and resetting consent. The
 * getters report the flags as the subclass last left them, and all are false until then.
 */
package consent;

import android.app.Activity;

import com.elrilor.adapter.AdapterBase;

import callback.ResultCallback;

/**
 * Base of the consent adapters ("aro_google_cmp"). The subclass sets the three flags from its
 * consent flow; ads and analytics read them through isReady, hasConsent and isAuthorized.
 */
public abstract class ConsentProvider extends AdapterBase {
    /**
     * A consent decision exists (or none is needed).
     */
    protected boolean authorized = false;
    /**
     * Ads may be requested.
     */
    protected boolean adsAllowed = false;
    /**
     * The consent information has loaded.
     */
    protected boolean executionReady = false;

    public boolean isAuthorized() {
        return authorized;
    }

    public boolean isReady() {
        return executionReady;
    }

    public boolean hasConsent() {
        return adsAllowed;
    }

    public abstract boolean isConsentObtained();

    public abstract void requestConsent(Activity activity, int fromLoad, ResultCallback callback);

    public abstract void resetConsent();
}
