/*
 * Plain data for one remote-config entry, printed as JSON through the base toString.
 */
package com.elrilor.model;

/**
 * One remote-config entry: key, value source, value type (StringUtils.getDataType) and value.
 */
public class AroFBCData extends AroModelBase {
    public String mKey;
    public int mSource;
    public int mDataType;
    public String mValue;
}
