/*
 * refresh rebuilds the whole text on each call: package, version name and version code on the
 * first line, the channel on the second, and the registry's adapter keys on the third. The text
 * changes only when refresh is called.
 */
package com.elrilor.view.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import util.AppInfo;

import manager.AdManager;

/**
 * Debug panel: the app's identity and the adapters registered at the last refresh.
 */
public class AroDebugView extends TextView {
    public AroDebugView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh() {
        StringBuilder text = new StringBuilder();
        text.append(AppInfo.getPackageName()).append(' ').append(AppInfo.getVersionName())
                .append(" (").append(AppInfo.getVersionCode()).append(")\n");
        text.append("channel: ").append(AppInfo.getChannel()).append('\n');
        text.append("adapters: ").append(AdManager.getAdapters().getAdapterMap().keySet());
        setText(text);
    }
}
