/*
 * Holds only the key that names which counter a condition reads.
 */
package com.elrilor.ad.data;

/**
 * A condition on a param value; key names the value (game count, round count or stage).
 */
public class AroAdCondition {
    public String key;
}
