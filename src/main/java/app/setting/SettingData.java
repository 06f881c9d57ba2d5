/*
 * Holds one setting row: its key, a ValueType tag and one nullable field per kind of value,
 * matching the columns SettingDaoImpl reads and writes; each setter also sets the tag.
 */
package app.setting;

import com.elrilor.model.AroModelBase;

import model.ValueType;

public class SettingData extends AroModelBase {
    public int rowId;
    public String key;
    public ValueType type;
    public Boolean boolValue;
    public Integer intValue;
    public String stringValue;
    public Double doubleValue;

    public void setBoolValue(boolean value) {
        type = ValueType.BOOLEAN;
        boolValue = value;
    }

    public void setStringValue(String value) {
        type = ValueType.STRING;
        stringValue = value;
    }
}
