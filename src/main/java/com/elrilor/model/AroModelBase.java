/*
 * Every subclass inherits this JSON toString, so printing any model gives its serialized form.
 */
package com.elrilor.model;

import com.alibaba.fastjson2.JSON;

/**
 * Base of the data models; toString gives the model's public fields as JSON.
 */
public class AroModelBase {
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
