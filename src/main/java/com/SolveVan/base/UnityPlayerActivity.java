/*
 * Hosts the Unity player in an activity and lays a full-window ad overlay over it once renderView
 * is called.
 */
package com.SolveVan.base;

import android.os.Bundle;
import android.view.ViewGroup;

import com.SolveVan.game.R;
import com.elrilor.base.AroAppCompatActivityBase;
import com.unity3d.player.UnityPlayer;

/**
 * The Unity host activity. It builds the UnityPlayer view; the subclass shows it with renderView
 * once its own start is done, with the ad containers (aro_ad_layout) over it.
 */
public class UnityPlayerActivity extends AroAppCompatActivityBase {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player is built here but not shown until renderView.
        mUnityPlayer = new UnityPlayer(this);
    }

    public void renderView() {
        setContentView(mUnityPlayer);
        // Added after setContentView so the ad layer sits above the player and fills the window.
        addContentView(getLayoutInflater().inflate(R.layout.aro_ad_layout, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Gives the player input focus after the overlay has been added.
        mUnityPlayer.requestFocus();
    }
}
