package com.elrilor.util;

import com.alibaba.fastjson2.e_2;

import base.PoolObject;

/**
 * Pooled holder of one e_2 created with the object and never replaced.
 */
public class AroFastJson extends PoolObject {

    private final e_2 fastJson = new e_2();
}
