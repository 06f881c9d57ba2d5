package callback;

/**
 * Listener handed to an ad adapter's load call (AroAdAdapter.loadBanner / loadInterstitial /
 * loadRewardVideo).
 */
public interface AdLoadListener {
}
