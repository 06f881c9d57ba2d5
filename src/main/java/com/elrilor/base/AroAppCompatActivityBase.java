/*
 * Base activity that passes each of its lifecycle callbacks to AdManager's lifecycle object, after
 * the framework's own handling except in onDestroy, where the manager goes first. At creation it
 * starts a splash through that object with two callbacks. Messages from the splash are routed to
 * handleMessage, and the splash's event callback runs onEnterForeground. Subclasses override those
 * two hooks, which do nothing here beyond logging.
 */
package com.elrilor.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import callback.AdEventListener;
import callback.MessageHandler;

import com.elrilor.util.debug.AroDebug;

import java.lang.reflect.Method;

import manager.AdManager;

public class AroAppCompatActivityBase extends AppCompatActivity {
    Method pushMethod = null;
    String pushServiceClassName = "com.elrilor.service.AroPushMessageToUnity";
    String enterForegroundMethodName = "EnterForeground";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AdManager.lifecycle().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ensureInit runs before the first lifecycle() call in this class, so the splash below
        // starts against an initialized manager.
        AdManager.ensureInit();
        AdManager.lifecycle().startSplash(this, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                AroAppCompatActivityBase.this.handleMessage(msg);
            }
        }, new AdEventListener() {
            @Override
            public void onEvent(Object data) {
                onEnterForeground();
            }
        });
    }

    @Override
    protected void onDestroy() {
        AroDebug.LogD("app onDestroy");
        // Unlike the other callbacks, the manager is told before the framework's destroy handling
        // runs.
        AdManager.lifecycle().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AdManager.lifecycle().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        AdManager.lifecycle().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AdManager.lifecycle().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        AdManager.lifecycle().onStop();
    }

    /**
     * Hook for subclasses; the splash's MessageHandler forwards every message here.
     */
    public void handleMessage(Message msg) {
        AroDebug.LogD("myHandleMessage");
    }

    /**
     * Empty hook run each time the splash's AdEventListener fires, whatever data it carries.
     */
    protected void onEnterForeground() {
    }

    public void showAdInspector(View v) {

    }
}
