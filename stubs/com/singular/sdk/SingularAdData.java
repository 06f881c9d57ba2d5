// Stand-in for Singular's ad-revenue data (com.singular.sdk.SingularAdData): a JSONObject holding
// what it is given.
package com.singular.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class SingularAdData extends JSONObject {
    public SingularAdData(String adPlatform, String currency, double revenue) {
        try {
            put("ad_platform", adPlatform);
            put("ad_currency", currency);
            put("ad_revenue", revenue);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private SingularAdData with(String key, String value) {
        try {
            put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public SingularAdData withAdGroupId(String value) {
        return with("ad_group_id", value);
    }

    public SingularAdData withAdGroupName(String value) {
        return with("ad_group_name", value);
    }

    public SingularAdData withAdGroupPriority(String value) {
        return with("ad_group_priority", value);
    }

    public SingularAdData withAdGroupType(String value) {
        return with("ad_group_type", value);
    }

    public SingularAdData withAdPlacementName(String value) {
        return with("ad_placement_name", value);
    }

    public SingularAdData withAdType(String value) {
        return with("ad_type", value);
    }

    public SingularAdData withAdUnitId(String value) {
        return with("ad_unit_id", value);
    }

    public SingularAdData withAdUnitName(String value) {
        return with("ad_unit_name", value);
    }

    public SingularAdData withImpressionId(String value) {
        return with("ad_impression_id", value);
    }

    public SingularAdData withNetworkName(String value) {
        return with("ad_network_name", value);
    }

    public SingularAdData withPlacementId(String value) {
        return with("ad_placement_id", value);
    }

    public SingularAdData withPrecision(String value) {
        return with("ad_precision", value);
    }
}
