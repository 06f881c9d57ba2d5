/*
 * Maps each channel constant to an opaque lookup key and, on request, returns the value that
 * AdManager's singleton holds for that key. The enum stores only the key, never the looked-up
 * value.
 */
package app.adsdk;

import manager.AdManager;

public enum ChannelType {
    C9APP("c69919fa238afc09771d61c89a30ee1b"),
    GP("4dd2be3c3e084dd143cfc318095176aa"),
    MiGP("a6edfb422844a6fa30384b38b5f05edf"),
    /**
     * GP_MI passes the same key as MiGP, so both constants resolve to the same parameter.
     */
    GP_MI("a6edfb422844a6fa30384b38b5f05edf"),
    GP_LITE("a7d56300ce0b1c7015529b1b53db8e44"),
    GP_TP("900735967432ce941b71ad98262521e3"),
    GP_ADMOB("f2d76c4eb3bfd3e3137b3ae7fef34473"),
    GP_MAX("0ed15d9b62b793b83af35832024e6af3"),
    OPPO("792029deee067a63884570d842f2e448"),
    OPPO_INDIA("b16924d875642b98770f024bbe278755"),
    CHANNEL_MI("4cb76f4b7e50312caf4688b59c3c66fb"),
    MI_NEW("7962830d5409e34e076fdcb4e679e6c0"),
    MI_AndroidGo("a2f9289a559fe0e0cc0fb89f23a68096"),
    MiStore("3583bf921f5ae3b5f046632186573a7a"),
    SANSUNG("2d69f8e14f2a9b278356ba842e6705a7"),
    HUAWEI("c23b1d75173535c9ce28663188a9f951"),
    IRONSOURCE("83974f6a7299ab15b2abda39c972e9f0"),
    TapTap("d269955911c952df3337f4224189a48f"),
    BI_HP("109084aeff285734f79f3f0272de8efc"),
    BI_MI("b10b616928de342ae9ad7b370db33dd8"),
    TCL_MAX("3528debcd52485b002112a98e216d36d"),
    TCLPad("2814171c7c91e38dd7137a71582cdce7"),
    WhitePackage("6264b051acd8eb5859963cc58e656590");

    private final String key;

    ChannelType(String key) {
        this.key = key;
    }

    // Resolved on every call rather than at enum initialization
    public String getValue() {
        // Nothing is cached or null-checked here. Whatever getParam returns, including null, goes
        // straight to the caller, and a later call may differ if the manager's answer changes.
        return AdManager.getInstance().getParam(key);
    }
}
