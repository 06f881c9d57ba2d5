/*
 * Key-based store for settings: insert a record, look one up, or change one value.
 */
package app.setting;

public interface SettingDao {
    void updateBoolSetting(String key, boolean value);

    void saveSetting(SettingData settingData);

    SettingData findSetting(String key);

    void updateStringSetting(String key, String value);
}
