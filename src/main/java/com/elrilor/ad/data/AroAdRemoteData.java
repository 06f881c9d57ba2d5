/*
 * Holds a slot's two timing rules, both in seconds, and prints them as JSON through the base
 * toString.
 */
package com.elrilor.ad.data;

import com.elrilor.model.AroModelBase;

/**
 * Remote rules of one ad slot, named as the place limits in AroAdConfigData: CdTime is the seconds
 * between two shows, ProtectionTime the play time in seconds before a new user sees one.
 */
public class AroAdRemoteData extends AroModelBase {
    public int CdTime;
    public int ProtectionTime;
}
