/*
 * Plain config data that maps one game place to its scene value and slot index, printed as JSON
 * through the base toString.
 */
package com.elrilor.ad.data;

import com.elrilor.model.AroModelBase;

/**
 * A game place from the ad scenes config: Value is the place's scene value, Idx the 1-based slot
 * index its ads use; palaceId is the config key it was read under.
 */
public class AroAdSceneParam extends AroModelBase {
    public String palaceId;
    public String Value;
    public int Idx;
}
