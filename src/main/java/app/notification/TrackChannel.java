/*
 * Channels that NotificationCenter keys its subscriptions by, each holding a constant string key.
 */
package app.notification;

public enum TrackChannel {
    CocosActivity("02d910103514fbfd8a298a574dbdf7d5"),
    ShuShuEvent("5e23cf37041b11ab546aa8ca7d2d996e"),
    CyreLio("5411db6d7ff7cccc82a8d5ff5e1743d0"),
    AroFBCrashlytics("4132b67e6815eb155698f5c2326c8613"),
    FirebaseEvent("eaa7ed289b1d312cd87ee984cfa85e2d"),
    AroFBPerformance("0ca90314e299316240851a3f5d8048af"),
    BuglyEvent("764dfd75e966c95226663d6a8f486f0e"),
    AdjustEvent("15a32d98732e34e0e1ca82249701aa47"),
    BytePlusEvent("16d1b26309722ba991ee1d43c8c3b123"),
    GPIRef("0d44b5dcaf40dec32892ce8583b46307"),
    TikTok("fe515387c649b125913ff501f1cd6aba"),
    AppLuck("6a16ba1952e9a6324f08962af00c02f0"),
    AroLocalNotification("b0bb578871e349bd332f67aeb92805d1"),
    GooglePlayCore("a95ccc8c41889d8ad9b732e76dee02e0"),
    GPGames("14b738913bac454defce88c4ac5e9e1a"),
    Facebook_Logger("aa7c923fddbf536966ba399601309a49"),
    Facebook_Login("3773098e8803948a5a5d94191649ffc5"),
    Facebook_Share("4d2b06de36bc53d36522d9f820d34985"),
    GameAnalytics("bf2c2e8ef4c0a67910a2412072e3188d"),
    TalkingData("1181d60bbc4b74ce609668e8fb529684"),
    StarFavorSplash("55a54281bb5a4547280749691a302c1e"),
    AdmobMgr("0a06cd9cf5c0f47904eeead2f3aeba14"),
    MaxMgr("62d09dc02e87ecdd07724d618e91ce15"),
    OppoTrackMgr("261c1b4d4662d50870da623e2133c6df"),
    InmobTrackMgr("5b807049f809f5811ec77b226cf19a4d"),
    AroMorePayMgr("4c3ecafb0018b0cbc84ed8084e2f561a");

    /**
     * Fixed per constant; NotificationCenter puts it in missing-channel warnings and in the events
     * it constructs.
     */
    private final String key;

    TrackChannel(String key) {
        this.key = key;
    }

    /**
     * Package-private, so only code in app.notification reads the key.
     */
    String getKey() {
        return this.key;
    }
}
