/*
 * Robolectric tests of GooglePayManager, driven through the JNI bridge. Every result the manager
 * sends to Unity is logged under the Unity tag, and the helpers unity and last parse those lines
 * back into JSON, so the checks read the manager's output rather than its fields. startApp resets
 * the billing client, forces a fresh connection and clears the log before each test. buy approves
 * and makes one purchase, deliver feeds purchases straight into the update callback, and rows
 * counts the saved orders.
 */
package app.googlepay;

import android.os.Looper;

import com.SolveVan.base.BaseAppActivity;
import com.SolveVan.service.JniService;
import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.elrilor.jni.AroJniService;
import com.elrilor.room.AroAppDatabase;
import com.elrilor.util.debug.AroDebug;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.context.ContextHolder;
import manager.AdManager;
import orders.OrderRecord;
import sqlite.SqliteStatement;
import util.PrefStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Payments from the bridge over the billing stand-in, whose purchases stay unpaid unless
 * the test approves one. Pay ids (config "aro_pay"): 1 coins_100 consumable, 2 remove_ads,
 * 3 and 4 vip_month (subscription).
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    private GooglePayManager pay;

    @Before
    public void startApp() {
        BillingClient.resetForTest();
        Robolectric.buildActivity(BaseAppActivity.class).setup();
        pay = GooglePayManager.getInstance();
        // The first start in this JVM connects; once that connection is up, a new one follows, as
        // after the end of an earlier activity, so each test, the first one too, sees only the
        // product list its start sends.
        idle(1500);
        ShadowLog.clear();
        // The log is cleared before this reconnect, so the two SendPayList lines the first test
        // counts come from this connection alone.
        pay.disconnectBilling();
        GooglePayManager.Init();
        idle(1500);
    }

    @Test
    public void productListReachesUnityAndAnUnpaidPurchaseFails() {
        // One list per product type (1 INAPP, 2 SUBS), each entry with the store's price.
        for (JSONObject list : unity("SendPayList")) {
            JSONObject first = list.getJSONArray("mList").getJSONObject(0);
            assertEquals(list.getIntValue("mType") == 1 ? "coins_100" : "vip_month", first.getString("mProductId"));
            assertTrue(first.getLongValue("mPriceAmountMicros") > 0);
        }
        assertEquals(2, unity("SendPayList").size());

        AroJniService.toPay(199, 1);
        idle(100);
        // Background ads are off while the purchase is in progress. The check after another second
        // of looper time shows they come back on.
        assertFalse(AdManager.getAdState().isCanPlayBackgroundAd());
        JSONObject result = last("SendPayResult");
        assertEquals(1, result.getIntValue("mPayId"));
        assertEquals(2, result.getIntValue("mStatus"));
        idle(1000);
        assertTrue(AdManager.getAdState().isCanPlayBackgroundAd());

        // The JSON form of toPay with an account id ends the same way: status 2 for pay id 2.
        AroJniService.toPay("{\"payId\":2,\"accountId\":\"u1\"}");
        idle(100);
        assertEquals(2, last("SendPayResult").getIntValue("mPayId"));
        assertEquals(2, last("SendPayResult").getIntValue("mStatus"));

        // PaymentReturnData passes its JSON on to Unity as SendPayData with the same pay id.
        JniService.PaymentReturnData("{\"mPayId\":3}");
        assertEquals(3, last("SendPayData").getIntValue("mPayId"));
    }

    @Test
    public void purchaseBeforeProductDetails_failsAndLeavesBackgroundAdsOn() {
        // With the product details emptied, the purchase fails before any billing flow, and
        // background ads stay on.
        pay.productDetailsMap.clear();
        AroJniService.toPay(199, 1);
        idle(100);
        assertEquals(2, last("SendPayResult").getIntValue("mStatus"));
        assertTrue(AdManager.getAdState().isCanPlayBackgroundAd());
    }

    @Test
    public void approvedPurchase_isCheckedFinishedByTypeAndSavedOnce() throws Exception {
        JSONObject coins = buy(1);
        assertEquals(1, coins.getIntValue("mStatus"));
        // Pay id 1 is consumable, so the purchase is consumed, no owned purchase remains, and the
        // stored pay id is cleared to 0.
        assertTrue(coins.getBooleanValue("mConsume"));
        OrderRecord order = AdManager.getOrderStore().findOrder(coins.getString("mOrderId"));
        assertEquals("1", order.payId);
        assertTrue(BillingClient.ownedPurchasesForTest().isEmpty());
        assertEquals(0, PrefStore.getInt("NF_pay_id"));

        JSONObject removeAds = buy(2);
        assertEquals(1, removeAds.getIntValue("mStatus"));
        Purchase owned = BillingClient.ownedPurchasesForTest().get(0);
        // remove_ads is acknowledged but not consumed, so it stays owned.
        assertTrue(owned.isAcknowledged());

        // The same order delivered again, and an order id not of Google's form, both fail; two
        // purchases in one update reach Unity one by one.
        int sent = unity("SendPayResult").size();
        deliver(owned, purchase("12999763169054705758.1371079406387615", "coins_100"));
        List<JSONObject> results = unity("SendPayResult");
        assertEquals(sent + 2, results.size());
        assertEquals(2, results.get(sent).getIntValue("mStatus"));
        assertEquals(2, results.get(sent + 1).getIntValue("mStatus"));
        // The owned order still has exactly one row, so delivering it a second time did not save
        // it again.
        assertEquals(1, rows(owned.getOrderId()));

        // Already owned: the store refuses a second purchase.
        AroJniService.toPay(0, 2);
        idle(100);
        assertEquals(100, last("SendPayResult").getIntValue("mStatus"));
    }

    @Test
    public void restore_recoversThePayIdFromTheOrderStore() {
        JSONObject bought = buy(4);
        assertEquals(4, bought.getIntValue("mPayId"));
        assertTrue(BillingClient.ownedPurchasesForTest().get(0).isAcknowledged());
        // A later session: neither the field nor the preference holds the pay id any more.
        pay.payId = 0;
        assertEquals(0, PrefStore.getInt("NF_pay_id"));

        // The restore call through customMethod. The pay id and order id it sends back must match
        // the earlier purchase, and no new row may be saved.
        AroJniService.customMethod("85e823c156ff6fad80e20340f4a16be2", "");
        idle(100);
        JSONObject restored = last("SendPayData");
        assertEquals(4, restored.getIntValue("mPayId"));
        assertEquals(bought.getString("mOrderId"), restored.getString("mOrderId"));
        assertEquals(1, rows(bought.getString("mOrderId")));
    }

    @Test
    public void reconnect_afterDisconnects_stopsAtItsLimit() throws Exception {
        BillingClientStateListener connection = connectionListener();
        // Debug logging is on for the disconnects and the idle, and finally switches it off so
        // later tests run without it.
        AroDebug.SetDebug(true);
        try {
            // The service drops again and again before a reconnect has run.
            for (int i = 0; i < 10; i++) {
                // Ten disconnects arrive before any looper time. After 2.5 seconds the log shows 7
                // connection attempts and a ready client, not one attempt per disconnect.
                connection.onBillingServiceDisconnected();
            }
            ShadowLog.clear();
            idle(2500);
        } finally {
            AroDebug.SetDebug(false);
        }
        assertEquals(7, ShadowLog.getLogsForTag("aro_google_pay").stream()
                .filter(item -> item.msg.contains("Create connection")).count());
        assertTrue(pay.billingClient.isReady());
    }

    /**
     * The manager's own connection listener: the stand-in has no call that drops the service.
     */
    private BillingClientStateListener connectionListener() throws Exception {
        // Tries the anonymous classes $1, $2 and so on until one implements
        // BillingClientStateListener, then builds it with the manager as its outer instance. If no
        // class matches, the loop ends with ClassNotFoundException.
        for (int i = 1; ; i++) {
            Class<?> c = Class.forName(GooglePayManager.class.getName() + "$" + i);
            if (BillingClientStateListener.class.isAssignableFrom(c)) {
                Constructor<?> k = c.getDeclaredConstructor(GooglePayManager.class);
                k.setAccessible(true);
                return (BillingClientStateListener) k.newInstance(pay);
            }
        }
    }

    private JSONObject buy(int payId) {
        BillingClient.approveNextPurchase();
        AroJniService.toPay(0, payId);
        idle(100);
        return last("SendPayResult");
    }

    private void deliver(Purchase... purchases) {
        List<Purchase> list = new ArrayList<>(Arrays.asList(purchases));
        // Calls the manager's update callback directly with response code 0 and the given
        // purchases, then lets the posted work run.
        pay.onPurchasesUpdated2(BillingResult.newBuilder().setResponseCode(0).setDebugMessage("").build(), list);
        idle(100);
    }

    private static Purchase purchase(String orderId, String productId) throws Exception {
        Constructor<Purchase> c = Purchase.class.getDeclaredConstructor(String.class, String.class,
                String.class, String.class, long.class, boolean.class);
        c.setAccessible(true);
        // The constructor is not public. The token is built from the order id, so each purchase
        // gets its own.
        return c.newInstance(orderId, "token-" + orderId, productId, "inapp", 1L, false);
    }

    private static int rows(String orderId) {
        int n = 0;
        // Each saved order is one row; findOrder would only see the first.
        AroAppDatabase db = AroAppDatabase.getInstance(ContextHolder.getAppContext());
        SqliteStatement st = db.getHandle().prepare("SELECT uid FROM aro_pay_data WHERE order_id = ?");
        st.bindText(1, orderId);
        while (st.step()) {
            n++;
        }
        st.close();
        return n;
    }

    /**
     * The JSON of each message sent to the Unity method, oldest first (the stand-in logs them).
     */
    private static List<JSONObject> unity(String method) {
        List<JSONObject> list = new ArrayList<>();
        // Each Unity line holds the method name and its JSON argument in parentheses. For
        // "x.SendPayResult({...})", the text after ".SendPayResult(" up to the final character,
        // the closing parenthesis, is parsed.
        String mark = "." + method + "(";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            int at = item.msg.indexOf(mark);
            if (at >= 0) {
                list.add(JSON.parseObject(item.msg.substring(at + mark.length(), item.msg.length() - 1)));
            }
        }
        return list;
    }

    private static JSONObject last(String method) {
        List<JSONObject> list = unity(method);
        assertFalse("nothing sent to " + method, list.isEmpty());
        return list.get(list.size() - 1);
    }

    private static void idle(long millis) {
        // Runs main-looper tasks due within the given span of fake time, so delays posted by the
        // manager fire at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
