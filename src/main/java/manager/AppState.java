/*
 * Three volatile flags: a write on one thread is seen by readers on other threads without locking,
 * and each setter simply overwrites its flag. At start no activity is being launched, background
 * ads are allowed and the sub SDKs count as not started.
 */
package manager;

/**
 * Foreground state the activity handler, the pay adapter and the ad module set, and the
 * lifecycle observer reads: one of our own activities is being launched, background ads are
 * allowed, the ad module's sub SDKs have started.
 */
public class AppState {
    private volatile boolean launchingActivity = false;
    private volatile boolean canPlayBackgroundAd = true;
    private volatile boolean subSdkInit = false;

    public boolean isLaunchingActivity() {
        return launchingActivity;
    }

    public void setLaunchingActivity(boolean launching) {
        launchingActivity = launching;
    }

    public boolean isCanPlayBackgroundAd() {
        return canPlayBackgroundAd;
    }

    public void setCanPlayBackgroundAd(boolean canPlay) {
        canPlayBackgroundAd = canPlay;
    }

    public void setSubSdkInit(boolean init) {
        subSdkInit = init;
    }
}
