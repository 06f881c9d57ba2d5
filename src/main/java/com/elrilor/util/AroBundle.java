/*
 * Pooled wrapper around an Android Bundle that turns string values into typed entries according to
 * a suffix on the key. acquire either reuses a pooled instance or allocates one, and always hands
 * it out with an empty Bundle; the obtain helpers build on it. putString and putObject's string
 * case go through putTyped, while the other put methods store values directly. recycle resets the
 * tag fields and returns the instance to ObjectPool.
 */
package com.elrilor.util;

import android.os.Bundle;

import base.PoolObject;

import pool.ObjectPool;

import java.util.HashMap;

import org.json.JSONObject;

import util.StringUtils;

public class AroBundle extends PoolObject {

   private Bundle bundle;

   public int value;
   public boolean pooled = false;
   public String tag = "";

   private StringBuilder builder = null;
   HashMap cache = null;
   JSONObject json = null;

   public static AroBundle obtain() {
      return acquire(false);
   }

   public static AroBundle obtainWith(String key, String value) {
      return obtainWithFlag(key, value, false);
   }

   /**
    * The pooled argument is only recorded on the instance; the instance itself always comes from
    * acquire(false).
    */
   public static AroBundle obtainWithFlag(String key, String value, boolean pooled) {
      AroBundle bundleObj = obtain();
      bundleObj.pooled = pooled;
      bundleObj.bundle.putString(key, value);
      return bundleObj;
   }

   /**
    * Passing true skips the pool and allocates a new instance; false tries the pool first and
    * falls back to new when the pool yields null.
    */
   public static AroBundle acquire(boolean pooled) {
      AroBundle bundleObj = null;
      if (!pooled)
         bundleObj = (AroBundle)ObjectPool.obtain(AroBundle.class);

      if (bundleObj == null)
         bundleObj = new AroBundle();

      if (bundleObj.bundle != null)
         bundleObj.bundle.clear();
      else
         bundleObj.bundle = new Bundle();

      return bundleObj;
   }

   // The key's type suffix decides the stored type and is cut off the key
   public static void putTyped(String key, String value, Bundle bundle) {
      if (bundle == null)
         return;

      // The stored key drops a suffix whose length depends on the type: 4 characters for type 1, 5
      // for types 2 and 4, and 7 for type 3. A 10-character key of type 1 is therefore stored
      // under its first 6 characters. Integer, Long and Double parsing throw on text that is not
      // numeric, while Boolean.parseBoolean returns false for anything other than true in any
      // letter case.
      int len = key.length();
      int fieldType = StringUtils.getValueType(key);
      if (fieldType == 1)
         bundle.putInt(key.substring(0, len - 4), Integer.parseInt(value));
      else if (fieldType == 2)
         bundle.putLong(key.substring(0, len - 5), Long.parseLong(value));
      else if (fieldType == 3)
         bundle.putDouble(key.substring(0, len - 7), Double.parseDouble(value));
      else if (fieldType == 4)
         bundle.putBoolean(key.substring(0, len - 5), Boolean.parseBoolean(value));
      else
         bundle.putString(key, value);
   }

   public Bundle getBundle() {
      return bundle;
   }

   /**
    * Bundle.clone gives a separate Bundle with the same entries, so later puts here do not show up
    * in the copy.
    */
   public Bundle cloneBundle() {
      return (Bundle)bundle.clone();
   }

   public void putDouble(String key, double value) {
      bundle.putDouble(key, value);
   }

   public void putInt(String key, int value) {
      bundle.putInt(key, value);
   }

   public void putLong(String key, long value) {
      bundle.putLong(key, value);
   }

   public void putString(String key, String value) {
      putTyped(key, value, bundle);
   }

   public void putBoolean(String key, boolean value) {
      bundle.putBoolean(key, value);
   }

   /**
    * A null value is stored as an empty string, and a value of any type not listed here is not
    * stored at all.
    */
   public void putObject(String key, Object value) {
      if (value == null)
         putString(key, "");
      else if (value instanceof Boolean)
         putBoolean(key, (Boolean)value);
      else if (value instanceof Integer)
         putInt(key, (Integer)value);
      else if (value instanceof Long)
         putLong(key, (Long)value);
      else if (value instanceof Double)
         putDouble(key, (Double)value);
      else if (value instanceof String)
         putString(key, (String)value);
   }

   /**
    * The bundle is left as it is, because acquire clears it when the instance is handed out again;
    * value, builder and cache are not reset.
    */
   public void recycle() {
      pooled = false;
      tag = "";
      json = null;

      ObjectPool.release(this);
   }

   @Override
   public String toString() {
      return "" + tag + ";bundle=" + bundle.toString();
   }
}
