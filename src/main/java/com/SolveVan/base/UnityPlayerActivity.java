package com.SolveVan.base;

import android.os.Bundle;

import com.elrilor.base.AroAppCompatActivityBase;
import com.unity3d.player.UnityPlayer;

/**
 * The Unity host activity. It builds the UnityPlayer view; the subclass shows it with renderView
 * once its own start is done.
 */
public class UnityPlayerActivity extends AroAppCompatActivityBase {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
    }

    public void renderView() {
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }
}
