/*
 * Plain data for one ad place's remote limits, filled from config and printed as JSON through the
 * base class's toString.
 */
package com.elrilor.ad.data;

import com.elrilor.model.AroModelBase;

/**
 * Remote limits of one ad place: Status 0 turns it off, Total caps its show count (9999 = no cap),
 * ProtectionTime and CdTime are seconds; AdType and AdIdx name the slot the place stands for.
 */
public class AroAdConfigData extends AroModelBase {
    public String CpPlaceId;
    public int Status;
    public int Total;
    public int ProtectionTime;
    public int CdTime;
    public int AdType;
    public int AdIdx;
}
