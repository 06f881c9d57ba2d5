/*
 * Pooled event record holding a name or a TrackChannel, an action string and an ordered list of
 * parameters. Producers fill it through a constructor or a resetData overload, and consumers read
 * parameters by position with typed getters that return a default (false, 0, null or an empty
 * string) when the index is past the end. clean resets every field and the list so a pooled
 * instance can be reused, and each resetData overload clears the list before adding.
 */
package com.elrilor.event;

import com.elrilor.util.AroBundle;

import app.notification.TrackChannel;

import base.PoolObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AroEvent extends PoolObject {
    public String mEventName;
    public TrackChannel mEventTrack;
    public String mEventAction;
    /**
     * Positional parameters; the getters without an argument read index 0.
     */
    private final List<Object> mList = new ArrayList<>();

    public AroEvent() {
    }

    public AroEvent(String eventName, String eventAction) {
        mEventName = eventName;
        mEventAction = eventAction;
    }

    public AroEvent(String eventName, String eventAction, Object... params) {
        mEventName = eventName;
        mEventAction = eventAction;
        // A null array adds nothing, but null elements inside the array are stored as they are.
        if (params != null) {
            mList.addAll(Arrays.asList(params));
        }
    }

    public AroEvent(TrackChannel eventTrack, String eventAction) {
        mEventTrack = eventTrack;
        mEventAction = eventAction;
    }

    public void clean() {
        this.mEventName = null;
        this.mEventTrack = null;
        this.mEventAction = null;
        mList.clear();
    }

    public int getCount() {
        return mList.size();
    }

    /**
     * Only the range is checked, and the cast unboxes, so a non-Boolean element throws
     * ClassCastException.
     */
    public boolean getBool(int index) {
        if (mList.size() > index) {
            return (boolean) mList.get(index);
        }
        return false;
    }

    /**
     * A null element or an index past the end gives 0. Otherwise the cast unboxes, so the element
     * has to be a Double: an Integer 5 throws rather than widening to 5.0.
     */
    public double getDouble(int index) {
        if (mList.size() > index && mList.get(index) != null) {
            return (double) mList.get(index);
        }
        return 0;
    }

    public long getLong(int index) {
        if (mList.size() > index && mList.get(index) != null) {
            return (long) mList.get(index);
        }
        return 0;
    }

    public int getInt() {
        return getInt(0);
    }

    public Object getObject() {
        return getObject(0);
    }

    public String getString() {
        return getString(0);
    }

    public int getInt(int index) {
        if (mList.size() > index && mList.get(index) != null) {
            return (int) mList.get(index);
        }
        return 0;
    }

    public Object getObject(int index) {
        if (mList.size() > index) {
            return mList.get(index);
        }
        return null;
    }

    /**
     * Returns the element's toString, so a stored JSONObject comes back as its JSON text.
     */
    public String getString(int index) {
        if (mList.size() > index) {
            return mList.get(index).toString();
        }
        return "";
    }

    /**
     * Fixed layout: index 0 is the source and index 1 is the extra JSON object, stored even when
     * it is null.
     */
    public void resetData(String eventName, String eventAction, String source, JSONObject extJsonObject) {
        mEventName = eventName;
        mEventAction = eventAction;
        mList.clear();
        mList.add(source);
        mList.add(extJsonObject);
    }

    public void resetData(String eventName, String eventAction, String source, AroBundle extBundle) {
        mEventName = eventName;
        mEventAction = eventAction;
        mList.clear();
        mList.add(source);
        mList.add(extBundle);
    }

    public void resetData(String eventName, String eventAction, Object source) {
        mEventName = eventName;
        mEventAction = eventAction;
        mList.clear();
        mList.add(source);
    }

    /**
     * Null arguments are skipped, so positions shift: with type null and source "x", getString(0)
     * returns "x". mEventTrack keeps its previous value.
     */
    public void resetData(String eventName, String eventAction, Object type, Object source, Object source2, Object source3) {
        mEventName = eventName;
        mEventAction = eventAction;

        mList.clear();
        if (type != null) {
            mList.add(type);
        }
        if (source != null) {
            mList.add(source);
        }
        if (source2 != null) {
            mList.add(source2);
        }
        if (source3 != null) {
            mList.add(source3);
        }
    }

    /**
     * Same as the named overload, but it sets the track channel and leaves mEventName as it was.
     */
    public void resetData(TrackChannel eventTrack, String eventAction, Object type, Object source, Object source2, Object source3) {
        mEventTrack = eventTrack;
        mEventAction = eventAction;

        mList.clear();
        if (type != null) {
            mList.add(type);
        }
        if (source != null) {
            mList.add(source);
        }
        if (source2 != null) {
            mList.add(source2);
        }
        if (source3 != null) {
            mList.add(source3);
        }
    }
}
