/*
 * Plain data for one config unit, read from JSON and printed back as JSON through the base
 * toString.
 */
package com.elrilor.ad.data;

import com.elrilor.model.AroModelBase;

/**
 * One ad unit of a scene in the ad config (an entry of its paramUnits array): Value is the unit
 * id, OtherValue a second id, Delay the seconds to wait before the slot's first init.
 */
public class AroAdParamUnit extends AroModelBase {
    public String Value;
    public String OtherValue;
    public int Delay;
}
