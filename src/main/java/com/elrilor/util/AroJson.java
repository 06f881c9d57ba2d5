/*
 * Pooled holder that owns one org.json JSONObject, created with the instance.
 */
package com.elrilor.util;

import base.PoolObject;

import org.json.JSONObject;

public class AroJson extends PoolObject {

    private final JSONObject json = new JSONObject();
}
