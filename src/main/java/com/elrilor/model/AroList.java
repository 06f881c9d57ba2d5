/*
 * Collects any objects in the order added; the list starts empty and is never null.
 */
package com.elrilor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of models sent to Unity as JSON: {"list":[...]}.
 */
public class AroList extends AroModelBase {
    public List<Object> list = new ArrayList<>();

    public void addData(Object data) {
        list.add(data);
    }
}
