/*
 * Pooled holder that owns one fastjson2 JSONObject, created with the instance.
 */
package com.elrilor.util;

import com.alibaba.fastjson2.JSONObject;

import base.PoolObject;

public class AroFastJson extends PoolObject {

    private final JSONObject fastJson = new JSONObject();
}
