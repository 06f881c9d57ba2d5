/*
 * Runs Google Play Billing purchases for the pay entries held in productConfigs and reports each
 * outcome to a PayCallback. getInstance creates one shared instance and registers it as an
 * adapter; setCallback and Init lead through resetBilling to connectBilling, which builds the
 * BillingClient and starts the connection. When setup succeeds, queryAllProducts asks for one-time
 * and subscription product details and for owned purchases, and caches the details in
 * productDetailsMap, which launchBillingFlow needs before it can open a purchase. Purchase updates
 * go through onPurchasesUpdated2, handlePurchases and buildPayData, which check the order id,
 * record the order, report revenue and then consume or acknowledge the purchase. The current payId
 * is also kept in preferences, so a purchase that arrives later can still be matched to its pay
 * entry.
 */
package app.googlepay;

import android.os.Bundle;
import android.os.Message;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.elrilor.pay.AroPayData;
import com.elrilor.pay.AroPayList;
import com.elrilor.util.debug.AroDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import com.elrilor.adapter.AdapterBase;

import orders.OrderRecord;

import org.json.JSONObject;

import util.BundlePool;
import util.PrefStore;
import util.StringUtils;

import app.adsdk.AdCallCode;
import app.adsdk.ParamKeys;

import manager.AdManager;

public class  GooglePayManager extends AdSlotHandler {
    /**
     * Created on the first getInstance call and reused by every static entry point after that.
     */
    private static GooglePayManager ins;
    BillingClient billingClient;
    /**
     * True while a startConnection attempt is running. Both listener callbacks and resetBilling
     * set it back to false, and startConnection will not start a second attempt while it is set.
     */
    boolean connecting;
    /**
     * handleSubscriptionPurchases sets this to false once a subscription query has returned,
     * whatever the response code.
     */
    boolean subsQueryPending;

    /**
     * When true, purchased non-consumable and subscription purchases that are not yet acknowledged
     * get acknowledged automatically, both after a purchase and after a purchase query.
     */
    boolean autoAcknowledge = true;
    //存储productDetailsMap
    protected Map productDetailsMap = new HashMap<String, ProductDetails>();

    /**
     * launchBillingFlow sets this to the product of the purchase in progress. onPurchaseFailed
     * clears it, and reportPurchaseFailure sends it with each failure event.
     */
    String productId = "";
    /**
     * Pay id of the latest request. A value of 0 means unknown, and getPayId then reloads it from
     * preferences.
     */
    int payId = 0;
    /**
     * Account passed to the billing flow. It is cleared again together with productId when a
     * purchase fails.
     */
    String accountId = null;
    /**
     * Set when a billing flow opens. The next purchase update clears it and schedules message
     * 6603, which turns background interstitials back on one second later.
     */
    boolean pendingBackgroundAd = false;

    String sdkVersion = "7.1.1";

    /**
     * Restoring only re-queries subscriptions. processPurchase reports each purchased one through
     * onPurchaseRestored.
     */
    @Override
    public void restorePurchases() {
        queryPurchasedSubscriptions();
    }

    public GooglePayManager() {
        logVersionName("aro_google_pay", "com.elrilor.pay.BuildConfig");
    }

    /**
     * Marks which billing step a failure came from. reportFailure logs the constant's name(), not
     * its description.
     */
    public enum PayOperation {
        Query("Query"),
        Purchase("Purchase"),
        Setup("Setup"),
        Consume("Consume"),
        AcKnowledgePurchase("AcKnowledgePurchase"),
        History("History");
        public String description;

        PayOperation(String desc) {
            description = desc;
        }
    }

    /**
     * Starts or restarts the billing connection on the shared instance through initActivity and
     * resetBilling.
     */
    public static void Init() {
        getInstance().initActivity();
    }

    /**
     * The first call registers the new instance under "aro_google_pay" in the adapter list. Later
     * calls return the same object, so it is registered only once.
     */
    public static GooglePayManager getInstance() {
        if (ins == null) {
            ins = new GooglePayManager();
            AdManager.getAdapters().addAdapters("aro_google_pay", ins);
        }
        return ins;
    }

    public static void setCallback(PayCallback callback) {
        // The callback is stored before Init, so results from the connection and from the queries
        // that follow it reach the callback.
        assignCallback(callback);
        Init();
    }

    private static void assignCallback(PayCallback callback) {
        getInstance().payCallback = callback;
    }

    private void queryPurchasedSubscriptions() {
        queryPurchases(BillingClient.ProductType.SUBS);
    }

    @Override
    protected void initActivity() {
        resetBilling();
    }

    /**
     * Saves the payId to preferences before the purchase starts, so that buildPayData and
     * processPurchase can still find the pay entry after a restart. The billing flow itself is
     * posted to the AdManager handler.
     */
    @Override
    public void pay(PayRequest request) {
        payId = request.payId;
        // getProductId returns "" when no pay data exists for this id, and then no purchase is started.
        String sku = getProductId(payId);
        if (!StringUtils.isEmpty(sku)) {
            savePayId(payId);
            AdManager.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    startPurchase(sku, request);
                }
            });
        } else {
            AroDebug.LogE("aro_google_pay", sku + "productId is null, payId:" + payId);
        }
    }

    @Override
    public void myHandleMessage(Message msg) {
        Bundle data = msg.getData();
        if (null != data) {
            int what = msg.what;
            if (what == 6603) {
                AroDebug.LogD("aro_google_pay", "After receiving the delay setting, you can play and switch to background interstitial screen.");
                AdManager.getAdState().setCanPlayBackgroundAd(true);
            } else if ( what == 6602) {
                reconnect();
            }
            // The pooled bundle is returned for any message code, but only when the message
            // carried one.
            BundlePool.recycleBundle(data);
        }
    }


    private void startPurchase(String productId, PayRequest request) {
        launchBillingFlow(productId, request.accountId);
    }

    /**
     * Reuses the existing client if there is one; connectBilling builds a new client only when the
     * field is null.
     */
    public void reconnect() {
        connectBilling();
    }

    @Override
    public void onDestroy() {
        // The connection is ended before the base class tears down its own state.
        disconnectBilling();
        super.onDestroy();
    }

    /**
     * 查询产品信息
     */
    private void queryProductsAsync(String skuType) {
        // Without an activity nothing is queried and no failure is reported. The query itself runs
        // later, on the AdManager handler.
        if (getActivity() == null) {
            AroDebug.LogE("aro_google_pay", "mActivity is null");
            return;
        }
        AdManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                queryProductDetails(skuType);
            }
        });
    }

    private void queryProductDetails(String skuType) {
        // Works on a local copy of the field, so the rest of the method uses one reference even if
        // disconnectBilling sets the field to null.
        final BillingClient billingClient1 = billingClient;
        if (billingClient1 == null) {
            reportFailure(GooglePayManager.PayOperation.Query, null);
            return;
        }
        //OneTime 1  -  subs 2
        int payType = 1;
        if (StringUtils.isEqual(BillingClient.ProductType.SUBS, skuType)) {
            payType = 2;
        }
        AroDebug.LogD("aro_google_pay", "Querying product type: ", skuType);
        // With no product configuration nothing is queried and the callback never receives a
        // product list.
        if (null == productConfigs || productConfigs.isEmpty()) {
            AroDebug.LogD("aro_google_pay", "Product configuration information not found.");
            return;
        }

        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // Only the first AroPayData of each configuration entry decides the pay type and product
        // id, so each entry adds at most one product. For example, an entry with mPayType 1 is
        // queried as INAPP, and one with 2 as SUBS.
        Iterator iter = productConfigs.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            List<AroPayData> list = (List<AroPayData>) entry.getValue();
            AroPayData data = list.get(0);
            if (data.mPayType == payType && null != data.mProductId) {
                products.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(data.mProductId)
                                .setProductType(skuType)
                                .build()
                );
                AroDebug.LogD("aro_google_pay", "Product ID being queried:", data.mProductId);
            }
        }
        // An empty product list is not sent to billing; this case is only logged.
        if (products.isEmpty()) {
            if (payType == 1) {
                AroDebug.LogD("aro_google_pay", "Unable to find consumption product configuration information.");
            } else {
                AroDebug.LogD("aro_google_pay", "Subscription product configuration information not found.");
            }
            return;
        }
        QueryProductDetailsParams params =
                QueryProductDetailsParams.newBuilder().setProductList(products).build();

        // ProductDetailsCallback receives the answer and passes it to handleProductDetails with
        // the same skuType and payType.
        billingClient1.queryProductDetailsAsync(
                params,
                new ProductDetailsCallback(this, skuType, payType));
    }

    /**
     * For each returned product, every pay entry that shares its product id gets its price fields
     * filled and is added to the list sent upward. The details are also cached by product id for
     * launchBillingFlow, and the callback runs only when at least one entry matched.
     */
    public void handleProductDetails(String skuType, List skuDetailsList, int payType) {
        if (skuDetailsList.isEmpty()) {
            AroDebug.LogD("aro_google_pay", "onQuerySuccess list is null ");
        }

        AroPayList skuSendList = new AroPayList();
        skuSendList.mType = payType;
        if (AroDebug.IsDebug()) {
            AroDebug.LogD("aro_google_pay", "skuType:", skuType, "Number of products list.size:" + AroDebug.LogStr(skuDetailsList.size()));
        }

        AroDebug.LogToast("aro_google_pay", "onQuerySuccess onSuccess =", AroDebug.LogStr(skuDetailsList));
        for (int i = 0; i < skuDetailsList.size(); ++i) {
            ProductDetails skuDetails = (ProductDetails) skuDetailsList.get(i);
            String sku = skuDetails.getProductId();
            List<AroPayData> list = getPayDataList(sku);
            for (int lp = 0; lp < list.size(); ++lp) {
                AroPayData payData = list.get(lp);
                if (null != payData) {
                    // A mismatch is only logged; the entry is still priced and sent.
                    if (!StringUtils.isEqual(payData.mProductId, skuDetails.getProductId()))
                        AroDebug.LogE("aro_google_pay", new Exception("ProductId=" + payData.mProductId + ",details.getSku()=" + skuDetails.getProductId()));
                    //填充价格信息
                    fillPriceInfo(payData, skuType, skuDetails);
                    skuSendList.addData(payData);

                    //存储productDetailsMap
                    productDetailsMap.put(skuDetails.getProductId(), skuDetails);

                    AroDebug.LogD("aro_google_pay",AroDebug.LogStr(payData));
                }
            }

        }
        // If no product matched any pay entry, onProductsLoaded is not called at all.
        if (skuSendList.size() >= 1 && payCallback != null) {
            //传给上层赋值
            payCallback.onProductsLoaded(skuSendList);
        }
    }

    /**
     * For subscriptions it walks every offer and reads only the first pricing phase of each. An
     * offer without an id fills the base price fields and any other offer fills the offer fields,
     * so with several discounted offers the last one in list order wins. For INAPP it copies the
     * one-time offer price; micros divide by 1,000,000, so 4990000 means 4.99.
     */
    public void fillPriceInfo(AroPayData sku_to_send, String skuType, ProductDetails skuDetails) {
        if (BillingClient.ProductType.SUBS.equals(skuType)) {
            // 订阅
            if (skuDetails.getSubscriptionOfferDetails() != null && !skuDetails.getSubscriptionOfferDetails().isEmpty()) {
                for (int j = 0; j < skuDetails.getSubscriptionOfferDetails().size(); j++) {
                    ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = skuDetails.getSubscriptionOfferDetails().get(j);
                    ProductDetails.PricingPhase firstPricingPhase = subscriptionOfferDetails.getPricingPhases().getPricingPhaseList().get(0);

                    //OfferId为null 表示没有打折 这个是原价！打折的分支下面走
                    if (subscriptionOfferDetails.getOfferId() == null) {

                        // Fills the base price: the formatted text, the amount in micros and the
                        // currency code.
                        sku_to_send.mPrice = firstPricingPhase.getFormattedPrice();

                        sku_to_send.mPriceAmountMicros = firstPricingPhase.getPriceAmountMicros();

                        sku_to_send.mPriceCurrencyCode = firstPricingPhase.getPriceCurrencyCode();

                    } else {
                        //打折了
                        sku_to_send.mOfferPrice = firstPricingPhase.getFormattedPrice();

                        // Fills the offer price fields, which stay separate from the base price
                        // fields.
                        sku_to_send.mOfferPriceAmountMicros = firstPricingPhase.getPriceAmountMicros();

                        sku_to_send.mOfferPriceCurrencyCode = firstPricingPhase.getPriceCurrencyCode();

                    }

                }

            }
        } else {
            //内购
            if (BillingClient.ProductType.INAPP.equals(skuType)) {
                // Products without one-time offer details keep whatever price fields they already
                // had.
                if (skuDetails.getOneTimePurchaseOfferDetails() != null) {
                    sku_to_send.mPrice = skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();

                    sku_to_send.mPriceAmountMicros = skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();

                    sku_to_send.mPriceCurrencyCode = skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                }
            }
        }
    }

    /**
     * Gives "" rather than null when no pay entry exists for the id, and pay relies on that to
     * skip the purchase.
     */
    public String getProductId(int payId) {
        AroPayData data = getPayData(payId);
        if (null != data)
            return data.mProductId;
        return "";
    }

    /**
     * 查询是否已经购买过非消耗型商品 / 查询当前已订阅的商品
     *
     * @param skuType the product type
     */
    private void queryPurchases(String skuType) {
        // With no client the call returns without doing anything. With a client that is not ready,
        // it only starts a connection and does not retry the query here; a successful setup then
        // runs queryAllProducts, which queries again.
        final BillingClient billingClient1 = billingClient;
        if (billingClient1 == null) {
            return;
        } else if (!billingClient1.isReady()) {
            startConnection();
        } else {
            billingClient1.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(skuType).build(),
                    (BillingResult result, final List<Purchase> purList) -> {
                        handleSubscriptionPurchases(skuType, result, purList);
                    }
            );
        }
    }

    /**
     * Gives a readable state name for the order log in processPurchase.
     */
    private String purchaseStateName(int pstate) {
        if (Purchase.PurchaseState.PURCHASED == pstate) return "PURCHASED";
        if (Purchase.PurchaseState.PENDING == pstate) return "PENDING";
        if (Purchase.PurchaseState.UNSPECIFIED_STATE == pstate) return "UNSPECIFIED_STATE";
        return "Unknown status.";
    }

    /**
     * Called by the client's PurchasesUpdatedListener. The background-ad re-enable is scheduled
     * before the null check, so it happens even when the result is missing. OK with a list goes to
     * handlePurchases, ITEM_ALREADY_OWNED with a non-empty list is handled the same way, and every
     * other case ends in onPurchaseFailed.
     */
    void onPurchasesUpdated2(BillingResult billingResult, List purchases) {
        if (pendingBackgroundAd) {
            AroDebug.LogD("aro_google_pay", "Delay setting can play and switch background interstitial screen");
            pendingBackgroundAd = false;
            AdManager.getHandler().sendEmptyMessageDelayed(6603, 1000L);
        }
        if (billingResult == null) {
            AroDebug.LogE("aro_google_pay","doPurchasesUpdated: null BillingResult");
            return;
        }
        int responseCode = billingResult.getResponseCode();

        if (AroDebug.IsDebug()) {
            String debugMessage = billingResult.getDebugMessage();
            AroDebug.LogD("aro_google_pay","doPurchasesUpdated" + " responseCode:", responseCode + ", debugMessage:", debugMessage);
        }
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases == null) {
                    AroDebug.LogD("aro_google_pay","doPurchasesUpdated: null purchase list");
                    onPurchaseFailed(GooglePayManager.PayOperation.Purchase, billingResult);
                } else {
                    handlePurchases(purchases);
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                AroDebug.LogD("aro_google_pay","doPurchasesUpdated: User canceled the purchase/User canceled");
                onPurchaseFailed(GooglePayManager.PayOperation.Purchase, billingResult);
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                AroDebug.LogW("aro_google_pay","doPurchasesUpdated: The user already owns this item/User already owns this product");
                // An already-owned answer with purchases attached is treated as a success, so the
                // owned item is still delivered and then consumed or acknowledged.
                if (purchases == null||purchases .isEmpty()) {
                    onPurchaseFailed(GooglePayManager.PayOperation.Purchase, billingResult);
                } else {
                    handlePurchases(purchases);//处理购买成功
                }

                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                AroDebug.LogW("aro_google_pay","doPurchasesUpdated: Developer error Configuration not recognized. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with the release key.");
                onPurchaseFailed(GooglePayManager.PayOperation.Purchase, billingResult);
                break;
            default:
                onPurchaseFailed(GooglePayManager.PayOperation.Purchase, billingResult);
                break;
        }
    }

    /**
     * The product-detail queries are posted to the handler, while the two purchase queries are
     * issued directly during this call, before the posted detail queries run.
     */
    public void queryAllProducts() {
        AroDebug.LogD("aro_google_pay", "Begin querying consumed product information.");
        queryProductsAsync(BillingClient.ProductType.INAPP);
        AroDebug.LogD("aro_google_pay", "Begin querying subscription product information.");
        queryProductsAsync(BillingClient.ProductType.SUBS);

        AroDebug.LogD("aro_google_pay", "Begin querying valid subscription information.");
        AroDebug.LogD("aro_google_pay", "Begin querying the consumption product order status.");
        queryPurchases(BillingClient.ProductType.INAPP);
        queryPurchasedSubscriptions();
    }

    /**
     * Writing 0 after a successful consume or acknowledge means no purchase is waiting for its pay
     * entry.
     */
    private void savePayId(int payId) {
        PrefStore.putInt("NF_pay_id", payId);
    }

    /**
     * Reloads from preferences only while the in-memory value is 0. If the stored value is also 0,
     * the next call reads preferences again.
     */
    private int getPayId() {
        if (payId == 0) {
            payId = PrefStore.getInt("NF_pay_id");
        }
        return payId;
    }

    /**
     * A single purchase gets onPayResult and onPayComplete with its own data. Several purchases
     * are collected and delivered once, after the loop, as onPayComplete(null, list); for example,
     * three purchases give one call with three entries. Each purchased item is then consumed or
     * acknowledged according to its type.
     */
    private void handlePurchases(List purchases) {
        int n = purchases.size();
        AroPayList payDataList = null;
        for (Purchase purchase : (List<Purchase>) purchases) {
            AroPayData data = buildPayData(purchase);

            PayCallback cb = payCallback;
            if (null != cb) {
                if (n == 1) {
                    cb.onPayResult(data);
                    cb.onPayComplete(data, null);
                } else {
                    if (null == payDataList)
                        payDataList = new AroPayList();

                    payDataList.addData(data);
                }
            }

            // buildPayData sets mConsume only for purchased items whose pay entry has mType 1.
            boolean mConsume = data.mConsume;
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                //是否有效的支付
                String productType = getProductType(PurchaseUtils.getProductId(purchase));
                if (BillingClient.ProductType.INAPP.equals(productType)) {
                    if (mConsume) {
                        consumePurchase(purchase.getPurchaseToken());
                    } else if (autoAcknowledge) {
                        if (!purchase.isAcknowledged()) {
                            acknowledgePurchase(purchase.getPurchaseToken());
                        }
                    }
                } else if (BillingClient.ProductType.SUBS.equals(productType)) {
                    if (autoAcknowledge) {
                        if (!purchase.isAcknowledged()) {
                            acknowledgePurchase(purchase.getPurchaseToken());
                        }
                    }
                }

            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // A pending purchase is only logged. It is consumed or acknowledged when a later
                // update or query reports it as purchased.
                AroDebug.LogD("aro_google_pay","Pending orders:", PurchaseUtils.getProductId(purchase));
            }
        }

        PayCallback cb = payCallback;
        if (null != cb) {
            if (null != payDataList)
                cb.onPayComplete(null, payDataList);
        }
    }

    /**
     * On success the saved payId is cleared, so a later purchase does not inherit it. A failure is
     * reported with the Consume tag, and no pay result is sent.
     */
    protected void consumePurchase(final String purchaseToken) {
        final BillingClient billingClient1 = billingClient;
        if (billingClient1 == null) {
            return;
        }
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String token) {

                // Process the result.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    // Handle the success of the consume operation.
                    AroDebug.LogD("aro_google_pay","Consumption of item successful : ", purchaseToken);
                    //消费成功后，清空payId
                    savePayId(0);
                } else {
                    // The payId stays saved after a failed consume, so the next purchase query can
                    // still match the purchase to its entry.
                    reportFailure(GooglePayManager.PayOperation.Consume, billingResult);
                    // Handle error responses.
                }
            }
        };
        billingClient1.consumeAsync(consumeParams, listener);
    }

    /**
     * Builds the client only when none exists and an activity is present. The client is built with
     * pending purchases allowed for one-time products and routes every purchase update to
     * onPurchasesUpdated2.
     */
    void connectBilling() {
        AroDebug.LogD("aro_google_pay", "Create connection");
        if (null == billingClient && null != getActivity()) {
            billingClient = BillingClient.newBuilder(getActivity()).setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
                    onPurchasesUpdated2(billingResult, purchases);
                }
            }) .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build();
        }
        startConnection();
    }

    /**
     * Counts reconnects scheduled since the last finished setup. Because the check uses <= with
     * maxRetryCount 6, counts 0 through 6 pass, so up to seven delayed reconnects can happen in a
     * row.
     */
    int retryCount = 0;
    int maxRetryCount = 6;

    void startConnection() {
        try {
            // Calls made while the client is ready or an attempt is still running do nothing, so
            // repeated triggers do not stack connection attempts.
            if (billingClient.isReady() == false && connecting == false) {
                AroDebug.LogD("aro_google_pay", "BillingClient: Start connection...");
                connecting = true;
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingServiceDisconnected() {
                        // After a disconnect the connection is ended and message 6602 is queued
                        // for two seconds later. myHandleMessage turns it into reconnect,
                        // connectBilling and startConnection on the same client.
                        AroDebug.LogW("aro_google_pay", "Initialization failed:" + "onBillingServiceDisconnected");
                        connecting = false;
                        if (null != billingClient) {
                            try {
                                billingClient.endConnection();
                            } catch (Exception ex) {
                                AroDebug.LogW("endConnection " + ex.getMessage());
                            }
                        }
                        // 限制重连次数，避免无限重连
                        if (retryCount <= maxRetryCount) {
                            retryCount++;
                            AdManager.getHandler().sendEmptyMessageDelayed(6602, 2000L);
                        }
                    }

                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        AroDebug.LogD("aro_google_pay", "onBillingSetupFinished ");
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            queryAllProducts();
                        } else {
                            reportFailure(GooglePayManager.PayOperation.Setup, billingResult);
                        }
                        // A finished setup resets the counter and clears connecting even when it
                        // failed, and a failed setup schedules no reconnect.
                        retryCount = 0;
                        connecting = false;
                    }
                });
            }
        } catch (Exception ex) {
            AroDebug.LogE("aro_google_pay", ex);
        }
    }

    /**
     * A null result is logged with code 0. reportFailure always passes on to
     * reportPurchaseFailure, so Setup, Query, Consume and AcKnowledgePurchase failures also send
     * the purchase-failure event.
     */
    public void reportFailure(GooglePayManager.PayOperation tag, BillingResult result) {
        if (null != result) {
            int returnCode = result.getResponseCode();
            AroDebug.LogD("aro_google_pay","Pay operation failed: tag=", tag.name(),
                    ",responseCode=", AroDebug.LogStr(returnCode), "msg:", result.getDebugMessage());
        } else {
            AroDebug.LogD("aro_google_pay","Pay operation failed: tag=", tag.name(),
                    ",responseCode=", AroDebug.LogStr(0),"msg:null");
        }
        //支付错误处理时上报
        reportPurchaseFailure(result);
    }

    /**
     * 支付失败时上报
     */
    protected void reportPurchaseFailure(BillingResult result) {
        // The event is sent only when an "aro_cyrelio" adapter is registered. Its value is the
        // billing response code, or -1000 when there is no result, and a JSON error is only
        // logged.
        AdapterBase cyreLio = AdManager.getAdapters().getAdapter("aro_cyrelio");
        if (null != cyreLio) {
            try {
                JSONObject info = new JSONObject();
                info.put(ParamKeys.paramKeyProductId, productId);
                if (null != accountId)
                    info.put(ParamKeys.paramKeyAccountId, accountId);

                if (null != result) {
                    int code = result.getResponseCode();
                    info.put("value", code);
                } else {
                    info.put("value", -1000);
                }
                cyreLio.trackEventParams("iap_purchase_fail", info);
            } catch (Exception ex) {
                AroDebug.LogE("aro_google_pay",ex);
            }
        }
    }

    /**
     * Converts the entry's price from micros to currency units, so 1990000 becomes 1.99. The price
     * comes from fillPriceInfo, not from the purchase.
     */
    protected void reportPayment(AroPayData ppd, Purchase purchase) {
        reportRevenue(ppd, ppd.mPriceAmountMicros / 1000000f, "google_pay");
    }

    /**
     * Works like consumePurchase: success clears the saved payId, and failure is reported with the
     * AcKnowledgePurchase tag.
     */
    private void acknowledgePurchase(final String purchaseToken) {
        final BillingClient billingClient1 = billingClient;
        if (billingClient1 == null) {
            return;
        }
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();

        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //确认成功后，清空payId
                    savePayId(0);
                    AroDebug.LogD("aro_google_pay","Confirmation of successful purchase of the item.");
                    // Handle successful acknowledge purchase response.
                } else {
                    reportFailure(GooglePayManager.PayOperation.AcKnowledgePurchase, billingResult);
                    // Handle error response.
                }
            }
        };
        billingClient1.acknowledgePurchase(acknowledgePurchaseParams, listener);
    }

    protected String getProductType(String productId) {
        // Looks the entry up by the saved payId and the purchase's product id. mPayType 1 gives
        // INAPP, and any other value gives SUBS.
        AroPayData product = findPayData(getPayId(), productId);
        if (null != product) {
            boolean empty2 = StringUtils.isEqual(product.mProductId,productId);
            if (empty2) {
                //判断类型
                if (product.mPayType == 1) {
                    //inapp
                    return BillingClient.ProductType.INAPP;
                } else {
                    return BillingClient.ProductType.SUBS;
                }
            }
        }
        return null;
    }

    void resetBilling() {
        // connecting is cleared before reconnecting, so a flag left over from an earlier attempt
        // cannot block the new one.
        AdManager.getInitializer().start();
        connecting = false;
        connectBilling();
    }

    void onPurchaseFailed(GooglePayManager.PayOperation tag, BillingResult result) {
        // Runs first, so the failure event still carries the productId and accountId that are
        // cleared just below.
        reportFailure(tag, result);
        if (tag == GooglePayManager.PayOperation.Purchase) {
            // purchase failed
            AroPayData failed = AroPayData.creato(getPayData(payId));
            productId = "";
            accountId = null;

            if (result != null && result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                failed.mStatus = AdCallCode.CALL_BILLING_ALREADY_OWNED.getValue();
            } else {
                failed.mStatus = AdCallCode.CALL_FAILED.getValue();
            }
            PayCallback cb = payCallback;
            if (null != cb) {
                cb.onPayResult(failed);
                cb.onPayComplete(failed, null);
            }
        }
    }

    /**
     * Needs a ready client and product details cached by an earlier query. Otherwise it ends in
     * onPurchaseFailed with a null result, which is logged with code 0 and reported with -1000.
     * Background interstitials are turned off while the flow is open.
     */
    private void launchBillingFlow(String sku, String account) {
        final BillingClient billingClient1 = billingClient;
        if (billingClient1 == null) {
            AroDebug.LogD("aro_google_pay","Error occurred: Not initialized properly.");
            return;
        }
        // This is never assigned, so both failure paths below pass a null result.
        BillingResult responseCode = null;
        if (billingClient1.isReady()) {
            AroDebug.LogD("aro_google_pay","You cannot play interstitial ads after switching to the background.");
            pendingBackgroundAd = true;
            AdManager.getAdState().setCanPlayBackgroundAd(false);
            productId = sku;
            accountId = account;


            ProductDetails productDetails = (ProductDetails) productDetailsMap.get(sku);
            if (productDetails != null) {
                // 通过getOfferToken设置折扣
                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                // Subscriptions that have offers use the first offer's token; other products are
                // passed without one.
                if (!BillingClient.ProductType.SUBS.equals(productDetails.getProductType()) || productDetails.getSubscriptionOfferDetails() == null) {
                    productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
                } else {
                    productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken()).build());
                }

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)

                        .setObfuscatedAccountId(account != null ? account : "")
                        .setObfuscatedProfileId(account == null ? "" : account)
                        .build();
                billingClient1.launchBillingFlow(getActivity(), billingFlowParams);

            } else {
                // Turns background ads back on here, because no billing flow opened, so no
                // purchase update will come to clear the flag.
                pendingBackgroundAd = false;
                AdManager.getAdState().setCanPlayBackgroundAd(true);
                onPurchaseFailed(GooglePayManager.PayOperation.Purchase, responseCode);
            }


        } else {
            onPurchaseFailed(GooglePayManager.PayOperation.Purchase, responseCode);
        }
    }

    /**
     * Purchase list from the last successful subscription query.
     */
    List cachedSubscriptions = null;

    /**
     * Handles both INAPP and SUBS query results. processPurchase reports each purchase as restored
     * and says whether it is consumable. Purchased INAPP items are then consumed or acknowledged,
     * and subscriptions are acknowledged. Non-OK results are ignored.
     */
    private void handleSubscriptionPurchases(String skuType, BillingResult result, List purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                boolean consume = processPurchase(skuType, purchase, result);
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (StringUtils.isEqual(BillingClient.ProductType.INAPP, skuType)) {
                        if (consume) {
                            consumePurchase(purchase.getPurchaseToken());
                        } else {
                            //是否有效的支付
                            if (autoAcknowledge) {
                                if (!purchase.isAcknowledged()) {
                                    acknowledgePurchase(purchase.getPurchaseToken());
                                }
                            }
                        }
                    } else if (StringUtils.isEqual(BillingClient.ProductType.SUBS, skuType)) {
                        if (autoAcknowledge) {
                            if (!purchase.isAcknowledged()) {
                                acknowledgePurchase(purchase.getPurchaseToken());
                            }
                        }
                    }

                } else {
                    AroDebug.LogD("aro_google_pay","Unpaid order:", PurchaseUtils.getProductId(purchase));
                }

            }

            if (StringUtils.isEqual(BillingClient.ProductType.SUBS, skuType)) {
                cachedSubscriptions = purchases;
                AroDebug.LogD("aro_google_pay","Cache subscription order information.");
            }
        }
        if (StringUtils.isEqual(BillingClient.ProductType.SUBS, skuType)) {
            subsQueryPending = false;
        }
    }

    /**
     * Returns true only for a purchased item whose pay entry has mType 1. The order is recorded
     * and revenue reported only the first time an order id is seen, so repeated queries of the
     * same purchase do not count it twice.
     */
    public boolean processPurchase(String skuType, Purchase purchase, BillingResult result) {
        AroDebug.LogD("aro_google_pay","Checking order (", skuType, "): Product ID:", PurchaseUtils.getProductId(purchase), " (Order status:", purchaseStateName(purchase.getPurchaseState()), ")");
        boolean consumed = false;
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            String productId = PurchaseUtils.getProductId(purchase);
            int payId = getPayId();
            // With no saved payId, the pay id is recovered from the order stored under this order
            // id; the stored string goes through Integer.parseInt.
            if (payId == 0) {
                // payId已清空时，通过已记录的订单找回payId
                OrderRecord order = AdManager.getOrderStore().findOrder(purchase.getOrderId());
                if (null != order) {
                    payId = Integer.parseInt(order.payId);
                }
            }
            AroPayData chosenSka = findPayData(payId, productId);
            if (chosenSka != null) {
                AroPayData ppd = AroPayData.creato(chosenSka);
                ppd.mPayPlatform = 0;
                ppd.mStatus = AdCallCode.CALL_SUCCESS.getValue();
                ppd.mPurchaseTime = purchase.getPurchaseTime();
                consumed = ppd.mType == 1;
                ppd.mOrderId = purchase.getOrderId();
                ppd.mToken = purchase.getPurchaseToken();

                if (shouldRecordOrder(ppd.mOrderId)) {
                    AdManager.getOrderStore().saveOrder(ppd.mOrderId, ppd.mPayId + "", ppd.mProductId);
                    reportPayment(ppd, purchase);
                }
                //上报结束
                if (AroDebug.IsDebug()) {
                    AroDebug.LogD("aro_google_pay","Checking order details:", purchase.toString(), "Is it a consumable item:", consumed ? "Yes" : "No");
                } else {
                    AroDebug.LogD("aro_google_pay","Purchased item:", productId, "Is it a consumable item:", consumed ? "Yes" : "No");
                }
                PayCallback cb = payCallback;
                if (null != cb) {
                    cb.onPurchaseRestored(ppd);
                }
            } else {
                AroDebug.LogD("aro_google_pay","Not found:", productId);
            }

        } else {
            AroDebug.LogD("aro_google_pay","Not yet paid.");
        }
        return consumed;
    }

    /**
     * Only a ready client is ended and dropped. A client that is still connecting is kept.
     */
    public void disconnectBilling() {
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Starts from a copy of the matching pay entry; when none matches, only the payId is set.
     * Status stays success only if the order id starts with "GPA." and passes isValidOrderId. An
     * order id already stored is marked failed, so a purchase delivered a second time is not
     * counted again.
     */
    AroPayData buildPayData(Purchase purchase) {
        String productId = PurchaseUtils.getProductId(purchase);
        int payId = getPayId();
        AroPayData chosenSka = findPayData(payId, productId);
        AroPayData ppd = AroPayData.creato(chosenSka);
        if (null == chosenSka) {
            ppd.mPayId = getPayId();
        }
        ppd.mPayPlatform = 0;
        ppd.mQuantity = purchase.getQuantity();
        ppd.mOrderId = purchase.getOrderId();
        ppd.mToken = purchase.getPurchaseToken();

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ppd.mStatus = AdCallCode.CALL_SUCCESS.getValue();
            ppd.mPurchaseTime = purchase.getPurchaseTime();

            if (null != ppd.mOrderId) {
                // An order id without this prefix marks the purchase failed, but the checks below
                // still run.
                if (!ppd.mOrderId.startsWith("GPA.")) {
                    ppd.mStatus = AdCallCode.CALL_FAILED.getValue();
                    AroDebug.LogE("aro_google_pay",new Exception("Pay failed, OrderId is error, mOrderId=" + ppd.mOrderId));
                }
            }

            if (!isValidOrderId(ppd.mOrderId)){
                ppd.mStatus = AdCallCode.CALL_FAILED.getValue();
                AroDebug.LogE("aro_google_pay",new Exception("Pay failed, Check orderId is error , mOrderId=" + ppd.mOrderId));
            }


            // Revenue is reported for every purchased item, whatever its status. Only the order
            // save and the attribution calls below depend on success.
            reportPayment(ppd, purchase);
            if (ppd.mStatus == AdCallCode.CALL_SUCCESS.getValue()) {

                if (!AdManager.getTrackFilter().isFiltered()) {
                    // Saving the order makes isValidOrderId and shouldRecordOrder reject this id
                    // from now on.
                    AdManager.getOrderStore().saveOrder(ppd.mOrderId, ppd.mPayId + "", ppd.mProductId);
                    //Singular上传支付事件
                    AdapterBase singular = (AdapterBase) AdManager.getAdapters().getAdapter("aro_singular");
                    // Divides by 1000000f, so 2990000 micros becomes 2.99 in the currency's units.
                    double amount = ppd.mPriceAmountMicros/1000000f;

                    if(singular != null){
                        singular.logRevenue(ppd.mPriceCurrencyCode, amount, purchase);
                    }

                    //appsFlyer 上传支付事件
                    AdapterBase appsFlyer = (AdapterBase) AdManager.getAdapters().getAdapter("aro_appsflyer");
                    if (null != appsFlyer) {
                        appsFlyer.logRevenue(ppd.mPriceCurrencyCode, amount, ppd);
                    }

                    AdManager.getPurchaseStats().onPurchase(productId);
                }else{
                    AroDebug.LogW("aro_google_pay","filter_track revenue data to singular or Appsflyer");
                }
            }

            AroDebug.LogD("aro_google_pay","Pay Success:", productId);

            // Only mType 1 entries are consumed by handlePurchases; everything else is
            // acknowledged.
            ppd.mConsume = (ppd.mType == 1);

        } else {
            AroDebug.LogD("aro_google_pay","Pay Failed2");
            ppd.mStatus = AdCallCode.CALL_FAILED.getValue();
        }
        return ppd;
    }

    /**
     * 检查交易订单是否可用
     */
    private boolean isValidOrderId(String orderId) {
        // An empty id fails, and so does an id already in the order store. The rest must be "GPA."
        // followed by three groups of four digits each ending in a hyphen, then five digits, then
        // an optional ".." and a number. For example, "GPA.1234-5678-9012-34567..2" passes, while
        // "GPA.1234-5678-9012-3456" fails because its last group has four digits.
        if (StringUtils.isEmpty(orderId)) return false;
        if (AdManager.getOrderStore().hasOrder(orderId)) {
            AroDebug.LogD("aro_google_pay","check has order");
            return false;
        }
        // 使用正则表达式来验证订单id
        Pattern pattern = Pattern.compile("^GPA\\.(\\d{4}-){3}\\d{5}(\\.\\.(0|[1-9]\\d?|3[0-6]))?$");
        return pattern.matcher(orderId).matches();
    }

    /**
     * 查看订单是不是已经记录过了
     */
    private boolean shouldRecordOrder(String orderId) {
        // 检查订单ID是否为空
        if (StringUtils.isEmpty(orderId)) return false;
        //检查是否已经记录过了
        if (AdManager.getOrderStore().hasOrder(orderId)) {
            // Applies the same empty and already-stored checks as isValidOrderId, without the
            // format check, so restored orders are recorded whatever their id format.
            AroDebug.LogD("aro_google_pay","check has order");
            return false;
        }
        //允许记录
        return true;
    }
}
