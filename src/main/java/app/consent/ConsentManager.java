/*
 * Runs the Google User Messaging Platform consent flow through one registered instance.
 * requestConsent stores the caller's activity and callback, then refreshConsent answers at once,
 * shows a form from consent info already loaded, or starts a consent-info update. A successful
 * update can lead straight into loadAndShowConsentFormIfRequired. A failed update retries up to
 * three times after delays of over a minute, and a request made with fromLoad 0 is cut short by a
 * five-second timeout. Outcomes go to PrefStore under ParamKeys keys, to the AdManager mediation,
 * and to the callback as codes 0, 1 or 3, while the flags below are set and cleared as the steps
 * run.
 */
package app.consent;

import android.app.Activity;
import android.app.Application;

import com.elrilor.util.debug.AroDebug;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.TimeUnit;

import callback.ResultCallback;

import consent.ConsentProvider;

import util.PrefStore;

import app.adsdk.ParamKeys;

import manager.AdManager;

/**
 * Writes the inherited authorized, adsAllowed and executionReady flags, which isAuthorized and
 * refreshConsent read back.
 */
public class ConsentManager extends ConsentProvider {

    private static ConsentManager instance;
    /**
     * Receives code 0 once consent info is loaded or consent is already settled. It receives 1 on
     * timeout, on update error, or when ads may not be requested, and 3 when ads may be requested
     * after the form.
     */
    private ResultCallback callback = null;
    private ConsentInformation consentInformation;
    private Application application;
    /**
     * True while a consent-info load is running or a delayed retry is queued; it blocks a second
     * load from starting.
     */
    private boolean loadInProgress;
    Activity activity;
    /**
     * Copied from requestConsent's fromLoad. Timeouts and retries force it to 1.
     */
    private int formLoadState;

    /**
     * True from showFormAfterLoad until onFormResult; it is not set when onLoadSuccess opens the
     * form directly.
     */
    private boolean formShowing;
    private String consentStatusText;
    private int retryCount;
    /**
     * Set by requestConsent and cleared by refreshConsent, onLoadSuccess or onUpdateError. While
     * it is set, new requestConsent calls are ignored and onLoadTimeout still acts.
     */
    private boolean requestPending = false;

    public ConsentManager() {
        logVersionName("aro_google_cmp", "com.elrilor.google.cmp.BuildConfig");
    }

    /**
     * Handles the end of a form show. bFromRequired tells whether a form was due when loading
     * began, and a non-null error marks a failed show. Each of the four UMP statuses sets
     * authorized, so later requestConsent calls go straight to code 0 instead of loading again.
     */
    private void onFormResult(boolean bFromRequired, FormError formError) {
        if (formError != null) {
            AroDebug.LogD("aro_google_cmp", "CMP show fail");
            loadInProgress = false;
            AroDebug.LogE("aro_google_cmp", formError.getErrorCode() + ",e:" + formError.getMessage());

        } else {
            AroDebug.LogD("aro_google_cmp", "CMP loadAndShowConsentFormIfRequired");
        }
        // show_success or show_fail is stored only when the status was REQUIRED at load time;
        // otherwise no form was due and not_request is stored.
        if (bFromRequired) {
            PrefStore.putString(ParamKeys.cmpShowResultKey, formError != null ? "show_fail" : "show_success");
        } else {
            PrefStore.putString(ParamKeys.cmpShowResultKey, "not_request");
        }
        switch (consentInformation.getConsentStatus()) {
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                consentStatusText = "not_required";
                PrefStore.putString(ParamKeys.cmpConsentStatusKey, consentStatusText);
                authorized = true;
                break;
            case ConsentInformation.ConsentStatus.REQUIRED:
                consentStatusText = "request";
                PrefStore.putString(ParamKeys.cmpConsentStatusKey, consentStatusText);
                authorized = true;
                break;
            case ConsentInformation.ConsentStatus.OBTAINED:
                consentStatusText = "obtained";
                PrefStore.putString(ParamKeys.cmpConsentStatusKey, consentStatusText);
                authorized = true;
                break;
            case ConsentInformation.ConsentStatus.UNKNOWN:
                consentStatusText = "unknown";
                PrefStore.putString(ParamKeys.cmpConsentStatusKey, consentStatusText);
                authorized = true;
                break;
        }
        if (AdManager.getMediation() != null) {
            AdManager.getMediation().onConsentResolved();
            AdManager.getMediation().onConsentFormResult();
        }
        // canRequestAds picks the callback code: 3 together with adsAllowed, otherwise 1.
        if (consentInformation.canRequestAds()) {
            adsAllowed = true;
            if (callback != null) {
                callback.onCallBack(3, null);
            }
        } else {
            if (callback != null) {
                callback.onCallBack(1, null);
            }
        }
        formShowing = false;
    }

    /**
     * Runs 5 seconds after requestConsentInfo armed it with formLoadState 0. If requestPending is
     * still true, neither success nor error has arrived yet, so the caller gets code 1 now.
     * Setting formLoadState to 1 stops a late success from opening the form.
     */
    private void onLoadTimeout() {
        if (requestPending) {
            AroDebug.LogD("aro_google_cmp", "CMP load time out");
            PrefStore.putString(ParamKeys.cmpShowResultKey, "time_out");
            if (AdManager.getMediation() != null) {
                AdManager.getMediation().onConsentResolved();
            }
            formLoadState = 1;
            if (callback != null) {
                callback.onCallBack(1, null);
                //确保只回调一次
                callback = null;

            }

        }
    }

    /**
     * Code 0 goes out but the callback is kept, so onFormResult can deliver a second code.
     * executionReady lets a later refreshConsent show the form at once instead of loading again.
     */
    private void onLoadSuccess() {
        AroDebug.LogD("aro_google_cmp", "CMP load Success");
        if (callback != null) {
            callback.onCallBack(0, null);
        }
        loadInProgress = false;
        retryCount = 0;
        executionReady = true;
        requestPending = false;
        // The form opens now only if formLoadState is not 1. After a timeout or a retry it waits
        // for the next requestConsent, which finds executionReady set.
        if (formLoadState != 1) {
            loadForm();
        }
    }

    /**
     * The caller gets code 1, and loadInProgress is cleared so scheduleLoad below can queue a
     * retry.
     */
    private void onUpdateError(FormError formError) {
        AroDebug.LogW("aro_google_cmp", formError.getMessage());
        PrefStore.putString(ParamKeys.cmpShowResultKey, "update_fail");
        requestPending = false;
        if (callback != null) {
            callback.onCallBack(1, null);
        }
        if (AdManager.getMediation() != null) {
            AdManager.getMediation().onConsentResolved();
        }
        loadInProgress = false;
        retryCount++;

        // Exponential backoff on top of one minute, at most three retries
        if (retryCount <= 3) {
            // The delay is 2^retryCount seconds plus 60000 ms, giving 62000, 64000 and then 68000
            // ms for retries 1 to 3. A fourth failure schedules nothing, and retryCount resets
            // only in onLoadSuccess.
            scheduleLoad(TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryCount)) + 60000);
        }
    }

    /**
     * Runs from the scheduler after a delayed scheduleLoad. formLoadState 1 skips both the timeout
     * and the automatic form, and with the callback dropped, a background retry reports to no
     * caller.
     */
    private void retryLoad() {
        AroDebug.LogD("aro_google_cmp", "CMP reload");
        formLoadState = 1;
        callback = null;
        requestConsentInfo();
    }

    /**
     * The status is read before the show, so onFormResult can tell a form that was due from one
     * that was not.
     */
    private void loadForm() {
        AroDebug.LogD("aro_google_cmp", "loadForm");
        boolean bFromRequired = consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity, formError -> onFormResult(bFromRequired, formError));
    }

    /**
     * formShowing is set before posting, so a requestConsent arriving in between returns early in
     * refreshConsent instead of showing the form twice.
     */
    private void showFormAfterLoad() {
        formShowing = true;
        AroDebug.LogD("aro_google_cmp", "loadShowForm");
        AdManager.getScheduler().post(this::loadForm);
    }

    /**
     * Each call asks UMP for fresh consent info with the under-age tag off. The timeout is armed
     * only when formLoadState is 0.
     */
    private void requestConsentInfo() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        if (formLoadState == 0) {
            AdManager.getScheduler().postDelayed(this::onLoadTimeout, 5000);
        }
        consentInformation.requestConsentInfoUpdate(
                activity, params, this::onLoadSuccess, this::onUpdateError);

    }

    /**
     * Until consent is settled (neither authorized nor adsAllowed), it returns if a form is up,
     * shows the form if info is already loaded, or starts an immediate load if none is running.
     * Otherwise it answers with code 0 at once.
     */
    private void refreshConsent() {
        consentInformation = UserMessagingPlatform.getConsentInformation(application);
        if ((!authorized) && (!adsAllowed)) {

            AroDebug.LogD("aro_google_cmp",
                    "RequestConsentInfoUpdate()=> request GDPR isPrivacyOptionsRequired:",
                    AroDebug.LogStr(isPrivacyOptionsRequired()));
            // This request ends here with no callback, so requestPending is released.
            if (formShowing) {
                requestPending = false;
                AroDebug.LogD("aro_google_cmp", "CMP has triggered show");
                return;
            }
            if (executionReady) {
                AroDebug.LogD("aro_google_cmp", "CMP execution show");
                showFormAfterLoad();
                requestPending = false;
            } else if (!loadInProgress) {
                scheduleLoad(0);
            }
            return;
        }

        AroDebug.LogD("aro_google_cmp",
                "CMP has been authorized _consentInformationStatus",
                consentStatusText,
                " ,GDPR isPrivacyOptionsRequired:", AroDebug.LogStr(isPrivacyOptionsRequired()));
        if (callback != null) {
            callback.onCallBack(0, null);
        }
        requestPending = false;
    }

    private void scheduleLoad(long delay) {
        scheduleLoadDelayed(delay);
    }

    /**
     * loadInProgress admits one load at a time; it is cleared by onLoadSuccess, onUpdateError, a
     * failed form show or resetConsent. Delay 0 runs the request now with the current
     * formLoadState, and any other delay goes through retryLoad.
     */
    private void scheduleLoadDelayed(long delay) {
        if (loadInProgress) {
            return;
        }

        loadInProgress = true;

        if (delay == 0L) {
            requestConsentInfo();
        } else {
            AdManager.getScheduler().postDelayed(this::retryLoad, delay);
        }
    }

    /**
     * The first call creates the instance and registers it with the AdManager registry under
     * aro_google_cmp; later calls return that same object.
     */
    public static ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager();
            AdManager.getRegistry().addAdapters("aro_google_cmp", instance);
        }
        return instance;
    }

    public boolean isPrivacyOptionsRequired() {
        return consentInformation != null && consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void clearCallback() {
        callback = null;
    }

    @Override
    public boolean isAuthorized() {
        return authorized;
    }

    @Override
    public boolean isConsentObtained() {
        return consentInformation != null && consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED;
    }

    @Override
    public void requestConsent(Activity activity, int fromLoad, ResultCallback callback) {
        // A call made while another is pending is dropped, and its callback is never invoked.
        if (requestPending) {
            AroDebug.LogD("aro_google_cmp", "The last request load was not completed");
            return;
        }
        clearCallback();
        // With no activity given, getActivity supplies one and the application comes from it; if
        // that is null too, the call ends before requestPending is set.
        if (activity == null) {
            this.activity = getActivity();
            if (this.activity == null) {
                AroDebug.LogE("aro_google_cmp", "requestConsentInfoUpdate activity is null");
                return;
            }
            application = this.activity.getApplication();
        } else {
            this.activity = activity;
            application = getApplication();
        }
        requestPending = true;
        this.callback = callback;
        this.formLoadState = fromLoad;
        // The first request ever stores 1 under cmpFirstRequestKey and records first_flow; every
        // later request records next_flow.
        int requestedBefore = PrefStore.getInt(ParamKeys.cmpFirstRequestKey, 0);
        if (requestedBefore == 0) {
            PrefStore.putInt(ParamKeys.cmpFirstRequestKey, 1);
        }
        PrefStore.putString(ParamKeys.cmpFlowKey, requestedBefore == 0 ? "first_flow" : "next_flow");
        refreshConsent();
    }

    /**
     * Clears all consent state here and in the UMP SDK. It then schedules a reload through
     * retryLoad after 60 seconds, and that reload will not open the form.
     */
    @Override
    public void resetConsent() {
        AroDebug.LogD("aro_google_cmp", "CMP reset");

        adsAllowed = false;
        authorized = false;
        executionReady = false;
        formShowing = false;
        if (consentInformation != null) {
            consentInformation.reset();
        }
        // Cleared so that a load still marked in progress does not block the scheduleLoad below.
        loadInProgress = false;
        scheduleLoad(60000);
    }

}
