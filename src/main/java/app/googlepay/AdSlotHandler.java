/*
 * At construction, builds an index from product id to the pay entries read from the aro_pay config
 * array. It gives a concrete pay adapter the lookups for turning a store purchase back into its
 * configured entry. Subclasses implement pay and restorePurchases, and complete simply reruns
 * restore. reportRevenue posts one purchase event and logs, then drops, any failure.
 */
package app.googlepay;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.elrilor.adapter.AdapterBase;
import com.elrilor.pay.AroPayData;
import com.elrilor.util.debug.AroDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adsdk.ParamKeys;
import app.notification.TrackChannel;

import manager.AdManager;

import util.StringUtils;

/**
 * Base of a pay platform adapter: the configured pay entries, the callback that receives results,
 * and revenue reporting. The entries come from the config section "aro_pay", a list of AroPayData
 * objects (mPayId, mProductId, mPayType, mType).
 */
public abstract class AdSlotHandler extends AdapterBase {
    /**
     * Package-visible and not set by this class, so it is null until code in this package assigns
     * it.
     */
    PayCallback payCallback;
    // product id -> the pay entries that sell it; each list holds at least one entry
    protected Map<String, List<AroPayData>> productConfigs = new HashMap<>();

    public AdSlotHandler() {
        // The config is read only here, so entries added later are not seen by this adapter.
        JSONObject config = AdManager.getConfig().getConfig();
        JSONArray pays = config != null ? config.getJSONArray("aro_pay") : null;
        // If the config or its aro_pay section is missing, productConfigs stays empty: getPayData
        // and findPayData return null and getPayDataList returns an empty list.
        if (pays == null) {
            AroDebug.LogE("aro_pay", "pay config is null");
            return;
        }
        for (AroPayData data : pays.toJavaList(AroPayData.class)) {
            // Entries sharing an mProductId are kept in config order in one list. Example: entries
            // (1,gem) and (2,gem) give {gem:[1,2]}.
            List<AroPayData> list = productConfigs.get(data.mProductId);
            if (list == null) {
                list = new ArrayList<>();
                productConfigs.put(data.mProductId, list);
            }
            list.add(data);
        }
    }

    public abstract void pay(PayRequest request);

    public abstract void restorePurchases();

    /**
     * The game's "pay slot complete" command: it is ready for results, so owned purchases are
     * delivered again.
     */
    public void complete() {
        restorePurchases();
    }

    /**
     * The entry with this pay id, or null.
     */
    public AroPayData getPayData(int payId) {
        // Scans every entry. If a pay id is duplicated, the first match in HashMap iteration order
        // wins.
        for (List<AroPayData> list : productConfigs.values()) {
            for (AroPayData data : list) {
                if (data.mPayId == payId) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * The entries selling this product; empty, never null, when there are none.
     */
    public List<AroPayData> getPayDataList(String productId) {
        List<AroPayData> list = productConfigs.get(productId);
        // The new list is not stored, so adding to it changes nothing.
        return list != null ? list : new ArrayList<>();
    }

    /**
     * The entry of payId when it sells this product, else the first entry selling it, else null.
     */
    public AroPayData findPayData(int payId, String productId) {
        // Example with gem entries 1 and 2: payId 2 returns entry 2. An unknown payId, or one
        // whose entry sells another product, falls back to entry 1.
        AroPayData data = getPayData(payId);
        if (data != null && StringUtils.isEqual(data.mProductId, productId)) {
            return data;
        }
        List<AroPayData> list = getPayDataList(productId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Sends the purchase revenue as the "iap_purchase" event on the CyreLio channel.
     */
    public void reportRevenue(AroPayData data, double amount, String platform) {
        // Any failure, including a null data, is logged and dropped, so the purchase flow goes on.
        try {
            org.json.JSONObject info = new org.json.JSONObject();
            info.put(ParamKeys.paramKeyProductId, data.mProductId);
            info.put("value", amount);
            info.put("currency", data.mPriceCurrencyCode);
            info.put("platform", platform);
            AdManager.getEventManager().postData2(TrackChannel.CyreLio, "c97183d49faa5ca4d88a9cbac10659bf", "iap_purchase", info);
        } catch (Exception ex) {
            AroDebug.LogE("aro_pay", ex);
        }
    }
}
