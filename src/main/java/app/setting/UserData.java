/*
 * Reads user data stored as a JSON string under the preference key aro_user_data, letting
 * fastjson2 fill the public fields; toString writes the same fields back in a JSON-like form.
 */
package app.setting;

import com.alibaba.fastjson2.JSONObject;

import util.PrefStore;
import util.StringUtils;

public class UserData {
    public int uid;
    public String cyreLioId;

    public double rewardLtv;
    public double intLtv;

    public static UserData loadUserData() {
        String data = PrefStore.getString("aro_user_data");
        // An absent or empty preference gives null, while stored text that parses to null gives a
        // blank UserData, so callers must handle both.
        if (StringUtils.isEmpty(data)) {
            return null;
        }
        UserData user = JSONObject.parseObject(data, UserData.class);
        return user != null ? user : new UserData();
    }

    @Override
    public String toString() {
        return "{\"uid\":" + uid + ", \"cyreLioId\":\"" + cyreLioId + "\", \"rewardLtv\":" + rewardLtv + ", \"intLtv\":" + intLtv + "}";
    }
}
