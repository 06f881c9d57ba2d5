/*
 * Exposes configuration strings fetched from AdManager's singleton as public static final fields,
 * plus one protected helper for an on-demand lookup. Each field is filled by its own getParam call
 * with a literal key, and no initializer reads another field. Keys are either opaque hex-style
 * strings or the field's own name. The fields form a one-time snapshot taken during class
 * initialization, while the helper asks the manager again on every call.
 */
package app.adsdk;

import manager.AdManager;

/**
 * All fields below are resolved once, when this class is first initialized, and never re-read
 * afterwards. This differs from ChannelType.getValue, which asks AdManager on every call.
 * AdManager.getInstance() must already be able to answer getParam before any code touches any
 * field here. Otherwise the values are fixed at whatever it returned at that moment. If getParam
 * throws during this step, class initialization fails with ExceptionInInitializerError, and every
 * later access fails with NoClassDefFoundError. These fields are static final but are filled by a
 * method call, so they are not compile-time constants and are not inlined into callers. Reading
 * any one of them runs all the lookups.
 */
public abstract class ParamKeys {
    /**
     * Static initializers run in textual order, so lookups happen top to bottom, from paramKeyA
     * to the last field. A field that reads another field here must be declared after it.
     */
    public static final String paramKeyA = AdManager.getInstance().getParam("071308544296ccb5e3a9d34d6d05bf2c");
    /**
     * Each initializer calls AdManager.getInstance() afresh instead of sharing one local
     * reference, so the singleton accessor runs once per field while the class initializes.
     */
    public static final String paramKeyB = AdManager.getInstance().getParam("2a895ffa2ed767de6543bb52ebfe52d7");
    public static final String paramKeyC = AdManager.getInstance().getParam("e87059c3cde2fa2345096758920c65c8");
    public static final String paramKeyD = AdManager.getInstance().getParam("45d707b1e04a84c45604fff7dbcd5af3");
    public static final String paramKeyE = AdManager.getInstance().getParam("cc0364ef7adcd00a9b1ea9e7f7aa1461");
    public static final String paramKeyF = AdManager.getInstance().getParam("f38f62c42c4ba89315b3eb306b902598");
    public static final String paramKeyG = AdManager.getInstance().getParam("85655ebdbcb4034d0c359f50f4c537e8");
    public static final String paramKeyH = AdManager.getInstance().getParam("dd14bb0485f3255575ed6333dd435368");
    public static final String paramKeyI = AdManager.getInstance().getParam("c6bea39274b1459e3929c2b919ae623a");
    public static final String paramKeyJ = AdManager.getInstance().getParam("cd7e700d44b6c3ead9b5d1676c4f11fd");
    public static final String paramKeyK = AdManager.getInstance().getParam("bbc05788fc4de262a28c6443132383b7");
    public static final String paramKeyL = AdManager.getInstance().getParam("a5140cb5d76e93c802b5c200ea8b1b27");
    public static final String paramKeyM = AdManager.getInstance().getParam("e204653b6825a94f2ddddaa039484d56");
    /**
     * The result of getParam is stored as is, with no null or empty check. If the manager has no
     * value for a key, the field keeps whatever was returned for the life of the class, so code
     * that calls methods on a field must allow for that.
     */
    public static final String paramKeyN = AdManager.getInstance().getParam("b1368de52cdbee313614a6438bc70c51");
    public static final String paramKeyO = AdManager.getInstance().getParam("a69fede840f0819dd301e22e4c2e1c19");
    public static final String paramKeyP = AdManager.getInstance().getParam("c1e8fb0397a00aa4186a994a0e8b5ad0");
    public static final String paramKeyQ = AdManager.getInstance().getParam("7a6928642cd7130c15c825670af640a7");
    public static final String paramKeyR = AdManager.getInstance().getParam("7b56f66f66e5560babfd6d3037333356");
    public static final String paramKeyS = AdManager.getInstance().getParam("7c2619fc0ceeee9131e2aa6bf9ac28d7");
    public static final String paramKeyT = AdManager.getInstance().getParam("d673a006c8400d80d9b3fb25ff7adf25");
    public static final String paramKeyU = AdManager.getInstance().getParam("9cb5b55588f78c7bae09fcd8719f6e28");
    public static final String paramKeyV = AdManager.getInstance().getParam("a6bc414f6ef548fa8e6a4052dc792f82");
    public static final String paramKeyW = AdManager.getInstance().getParam("f09aecf1ff3baacc4eba89188ea2a83d");
    public static final String paramKeyX = AdManager.getInstance().getParam("34d2f900f2b5fb6ff1415031243fffc8");
    public static final String paramKeyY = AdManager.getInstance().getParam("0cb8722bc1462745cbc6be1e9f4dbd94");
    public static final String paramKeyZ = AdManager.getInstance().getParam("9d63eebfe5e6bb7fb5d456aafdef48bb");
    /**
     * After paramKeyZ the names continue with an Upper prefix. The lookup strings follow no
     * matching order, so a field's place in the name sequence says nothing about its key.
     */
    public static final String paramKeyUpperA = AdManager.getInstance().getParam("ea0d46e547c0cbbdc2f229b11b6bf677");
    public static final String paramKeyUpperB = AdManager.getInstance().getParam("c4fd90096df5755862ed073b4b09aa36");
    public static final String paramKeyUpperC = AdManager.getInstance().getParam("dd4de7665b0c2129ac85235b5917b499");
    public static final String paramKeyUpperD = AdManager.getInstance().getParam("60391acc93f410b0f3faf4bf20b85781");
    public static final String paramKeyUpperE = AdManager.getInstance().getParam("4e1ac2053f6ca9e3c40d8518044e72fa");
    public static final String paramKeyUpperF = AdManager.getInstance().getParam("a99b505613b961f224c28e0b5e8eb0c5");
    public static final String paramKeyUpperG = AdManager.getInstance().getParam("4a9f9ed028679606467b93fdc18cb4e2");
    public static final String paramKeyUpperH = AdManager.getInstance().getParam("1ce25e897f1c14ee3660741267edc362");
    public static final String paramKeyUpperI = AdManager.getInstance().getParam("b851c6b8d8cddca61fc89c50cf1f942f");
    public static final String paramKeyUpperJ = AdManager.getInstance().getParam("59a508f51b456806d6776039289415fa");
    public static final String paramKeyUpperK = AdManager.getInstance().getParam("db653e74830a20469658a6be9c4e73ec");
    public static final String paramKeyUpperL = AdManager.getInstance().getParam("4b01fddc47a6ecd06fdb11efe10e04cf");
    /**
     * Suppose getParam, directly or through code it calls, reads a ParamKeys field on the same
     * thread while these initializers are still running. The JVM does not re-enter initialization,
     * so that read sees null for this field and every field below it that is not yet assigned.
     */
    public static final String paramKeyUpperM = AdManager.getInstance().getParam("f2749a3b05a10a60e492df886af7e19c");
    public static final String paramKeyUpperN = AdManager.getInstance().getParam("da776747d45cbc9afe0f686ad228af98");
    public static final String paramKeyUpperO = AdManager.getInstance().getParam("d227f704901bb1deea59bf04cf1634f1");
    public static final String paramKeyUpperP = AdManager.getInstance().getParam("94128a286d89c2b24d41dbe6c401b5ec");
    public static final String paramKeyUpperQ = AdManager.getInstance().getParam("2d39c43ed51ae429726bc2c8aa863c90");
    public static final String paramKeyUpperR = AdManager.getInstance().getParam("39db062de6bbfac338d6c114815f4b70");
    public static final String paramKeyUpperS = AdManager.getInstance().getParam("d70049cbe3a68b3f8ef0294dc083fa45");
    public static final String paramKeyUpperT = AdManager.getInstance().getParam("5be71efd5bc9954cac4ec2a36ac83fb5");
    public static final String paramKeyUpperU = AdManager.getInstance().getParam("23faacc10d432187c6d3dbe694496c60");
    public static final String paramKeyUpperV = AdManager.getInstance().getParam("d51605f899b70fbaf2f0ab9bcc944b84");
    public static final String paramKeyUpperW = AdManager.getInstance().getParam("401ed9359fefd2f175d7edc69cc0c83b");
    public static final String paramKeyUpperX = AdManager.getInstance().getParam("70b7f67e76f9afad5287b5bcd1dfee11");
    public static final String paramKeyUpperY = AdManager.getInstance().getParam("f7b09e375fd7892cbd3ccb488bc1aa3b");
    public static final String paramKeyUpperZ = AdManager.getInstance().getParam("2e054628fa8053716a9e6e673c6ee11a");
    /**
     * Suffix 0 starts a second pass through the letters, followed by Upper with suffix 0, then
     * suffix 1, which stops at U1.
     */
    public static final String paramKeyA0 = AdManager.getInstance().getParam("00a72bc89ccdf1a3f1d87c6c458516ab");
    public static final String paramKeyB0 = AdManager.getInstance().getParam("7c01ef9fc7c47a87a3c9bceade1a70c3");
    public static final String paramKeyC0 = AdManager.getInstance().getParam("3e0436723f5a75360177926f4aee822a");
    public static final String paramKeyD0 = AdManager.getInstance().getParam("0443c1f45bca8c90e580a8d1819a0d55");
    public static final String paramKeyE0 = AdManager.getInstance().getParam("c7a59f2c0827d819203264fdd4170d47");
    public static final String paramKeyF0 = AdManager.getInstance().getParam("a34fb8fc684d04dd9e82c165a2c6c96b");
    public static final String paramKeyG0 = AdManager.getInstance().getParam("6e83524aeb87986c1433073f3a6d26e5");
    public static final String paramKeyH0 = AdManager.getInstance().getParam("a6939d1e51e1ac58835736ee422fa420");
    public static final String paramKeyI0 = AdManager.getInstance().getParam("4ccb90e715adb9506198a44f0887fa32");
    public static final String paramKeyJ0 = AdManager.getInstance().getParam("a43311d3a3004bfbee3a07e96a1f8674");
    public static final String paramKeyK0 = AdManager.getInstance().getParam("6c18f0ba731e4c73dea6a035cfbfb6ce");
    public static final String paramKeyL0 = AdManager.getInstance().getParam("751f49c7304e38ee1b49d09975a2c9c9");
    public static final String paramKeyM0 = AdManager.getInstance().getParam("97751135cba4cf1a8e0685c8c95cf3ba");
    /**
     * If another thread touches this class while a first thread is running these lookups, it
     * blocks until all of them finish. A slow getParam therefore delays every such thread, not
     * just the first caller.
     */
    public static final String paramKeyN0 = AdManager.getInstance().getParam("fd0d6eeafc9e027672ba155fd720b3a5");
    public static final String paramKeyO0 = AdManager.getInstance().getParam("286909b25dbd1051adcffa3754ab0cdf");
    public static final String paramKeyP0 = AdManager.getInstance().getParam("4a77837faf6dca92f65e283b098d983a");
    public static final String paramKeyQ0 = AdManager.getInstance().getParam("2b9e26e077e1ef652ef388d44901d534");
    public static final String paramKeyR0 = AdManager.getInstance().getParam("83596ca3cc11ffd4652d81de17ffb5e6");
    public static final String paramKeyS0 = AdManager.getInstance().getParam("d7ca63c682d50a4846fc115f23f0788f");
    public static final String paramKeyT0 = AdManager.getInstance().getParam("37c98d0f1d21b010c91327aa4b5c4131");
    public static final String paramKeyU0 = AdManager.getInstance().getParam("4cb9cdc7c70a36abb109f7b51bc5755a");
    public static final String paramKeyV0 = AdManager.getInstance().getParam("1e7efbe7fa25e50214258c710cb5b69c");
    public static final String paramKeyW0 = AdManager.getInstance().getParam("20176b0eb46c82fd8741ea1a3b56b78f");
    public static final String paramKeyX0 = AdManager.getInstance().getParam("3b4f0b6e2e0274a241977d4b9859ee70");
    public static final String paramKeyY0 = AdManager.getInstance().getParam("b1f50283918523bfe8351902c5c0b5e5");
    public static final String paramKeyZ0 = AdManager.getInstance().getParam("840ca06d9331b5ba9360df5e9f2e7b2b");
    /**
     * These values cannot be used as switch case labels or annotation element values, since both
     * require constant expressions and these are known only at run time.
     */
    public static final String paramKeyUpperA0 = AdManager.getInstance().getParam("e8606a18cc65e89a11ada0ddfae7039b");
    public static final String paramKeyUpperB0 = AdManager.getInstance().getParam("7175d2adc4e2f0c1d4ad1a024bcc551e");
    public static final String paramKeyUpperC0 = AdManager.getInstance().getParam("0c6e6a35131c67a9b0fd50afe3e92e70");
    public static final String paramKeyUpperD0 = AdManager.getInstance().getParam("41a87798215b590bbcdeca643b96bd0b");
    public static final String paramKeyUpperE0 = AdManager.getInstance().getParam("719e053e6f9dfc12ebbb601c31442d9f");
    public static final String paramKeyUpperF0 = AdManager.getInstance().getParam("ffdc88036948277fde85d822e6fb6af3");
    public static final String paramKeyUpperG0 = AdManager.getInstance().getParam("26b5b8f945fee7eacfe023dbe5cb475d");
    public static final String paramKeyUpperH0 = AdManager.getInstance().getParam("752c7f653473dc0b4a1e24e648ac1615");
    public static final String paramKeyUpperI0 = AdManager.getInstance().getParam("95ac28dd1687fafd0bcdecc52b80222f");
    public static final String paramKeyUpperJ0 = AdManager.getInstance().getParam("54a189242154e19bc8c0623a21f9aa14");
    public static final String paramKeyUpperK0 = AdManager.getInstance().getParam("26d4ebeadbb8719ded80e461861fde3b");
    public static final String paramKeyUpperL0 = AdManager.getInstance().getParam("b2da1e1f7fa892af36b0e29762c80451");
    public static final String paramKeyUpperM0 = AdManager.getInstance().getParam("d87a1e2fdd21adcb26f35fc8b3552be7");
    /**
     * Because each string comes from a method call, compare it with equals rather than ==.
     * Identity with a literal of the same text holds only if getParam happens to return that very
     * object.
     */
    public static final String paramKeyUpperN0 = AdManager.getInstance().getParam("2e115a2ff36ad65bb145a9f04dd69b52");
    public static final String paramKeyUpperO0 = AdManager.getInstance().getParam("511543a8519898ae468a856b76a0f83f");
    public static final String paramKeyUpperP0 = AdManager.getInstance().getParam("e3d757b34263ac44aaa57d1cc0f55a51");
    public static final String paramKeyUpperQ0 = AdManager.getInstance().getParam("90a3d95f228a19e98e3b19ebbb20dfca");
    public static final String paramKeyUpperR0 = AdManager.getInstance().getParam("953505665d137f756f659dc2b292903d");
    public static final String paramKeyUpperS0 = AdManager.getInstance().getParam("3d624ac5f929a3f5a53da0a99cf205ac");
    public static final String paramKeyUpperT0 = AdManager.getInstance().getParam("2886e4be79ee4629de3b20a6bfef8aa1");
    public static final String paramKeyUpperU0 = AdManager.getInstance().getParam("2f622376146de0790f5312b3657fab1d");
    public static final String paramKeyUpperV0 = AdManager.getInstance().getParam("02a45a921f134b4bd6a9279b819e478d");
    public static final String paramKeyUpperW0 = AdManager.getInstance().getParam("3145096d3b2c692fa7dfc5fa151dc361");
    public static final String paramKeyUpperX0 = AdManager.getInstance().getParam("5c387ca5c3fac50c8b8bd8a0d74205a4");
    public static final String paramKeyUpperY0 = AdManager.getInstance().getParam("9d1fd1b4be2ea4af0058653099b0b50b");
    public static final String paramKeyUpperZ0 = AdManager.getInstance().getParam("1ef599d2c14a130f5b3aefb9764748ad");
    /**
     * Removing or reordering a field changes no other value here, since every initializer is a
     * standalone lookup with a literal argument. Only the order in which getParam is called
     * shifts.
     */
    public static final String paramKeyA1 = AdManager.getInstance().getParam("30a2201caefc270c7c6ee6ccb8c5c99e");
    public static final String paramKeyB1 = AdManager.getInstance().getParam("5a42b3bef299655b04063a85084324f9");
    public static final String paramKeyC1 = AdManager.getInstance().getParam("4f66968dd599a7f0e542d94fa33051f6");
    public static final String paramKeyD1 = AdManager.getInstance().getParam("f9bdfd8dd62d89d8a12f2ed35ce6a23b");
    public static final String paramKeyE1 = AdManager.getInstance().getParam("c0c84ceb6a86aff153e92555e353f179");
    public static final String paramKeyF1 = AdManager.getInstance().getParam("1fef3738ec03f4d9f7728d0befef3024");
    public static final String paramKeyG1 = AdManager.getInstance().getParam("23eaddcf9ea7a557976a21f964cd4af9");
    public static final String paramKeyH1 = AdManager.getInstance().getParam("5baf942932a4b3e0a7c0d82ecc063294");
    public static final String paramKeyI1 = AdManager.getInstance().getParam("7c41b204e14cbad4ee8c291b2088d3b7");
    public static final String paramKeyJ1 = AdManager.getInstance().getParam("ba056507d7052eb6903660a1f3928318");
    public static final String paramKeyK1 = AdManager.getInstance().getParam("fba3b1fdddca7ca879ba3b91cdf3409e");
    /**
     * An unknown key stops initialization only if getParam throws for it. Otherwise the field
     * quietly takes the returned result, and nothing here reports the miss.
     */
    public static final String paramKeyL1 = AdManager.getInstance().getParam("209e7f2ef5c6517399054da6ee4a3d65");
    public static final String paramKeyM1 = AdManager.getInstance().getParam("b6cbcd3ed22c7511d3d59db81087b03f");
    public static final String paramKeyN1 = AdManager.getInstance().getParam("4101e427a39aca40594b0d37382465e4");
    public static final String paramKeyO1 = AdManager.getInstance().getParam("d23c4c058f1fbdfb4474161f40a33a45");
    public static final String paramKeyP1 = AdManager.getInstance().getParam("08e0da86631635b1f4bf2203d86100eb");
    public static final String paramKeyQ1 = AdManager.getInstance().getParam("825c6c422dd7375cc2dfa498493ebcf7");
    public static final String paramKeyR1 = AdManager.getInstance().getParam("390a6977dd26a601ecf19841fa2af049");
    public static final String paramKeyS1 = AdManager.getInstance().getParam("1bdc3f23770c9915c365518514e66b7d");
    public static final String paramKeyT1 = AdManager.getInstance().getParam("2bbcc14a6dc9058672a12dd3268ac4ef");
    /**
     * paramKeyU1 ends the block keyed by hex-style strings; the fields below use readable keys
     * instead.
     */
    public static final String paramKeyU1 = AdManager.getInstance().getParam("8eb65385b0e0ebfca8cdeb0f9cf1d098");
    /**
     * From here to the end, each field passes its own name as the key. The identifier and the
     * string must be kept in step by hand: renaming only the field leaves the lookup unchanged,
     * while editing only the string changes the value the field receives.
     */
    public static final String keySplashDelay = AdManager.getInstance().getParam("keySplashDelay");
    public static final String keyDialogConfig = AdManager.getInstance().getParam("keyDialogConfig");
    public static final String keyPositiveText = AdManager.getInstance().getParam("keyPositiveText");
    public static final String keyNegativeText = AdManager.getInstance().getParam("keyNegativeText");
    public static final String keyCancelable = AdManager.getInstance().getParam("keyCancelable");
    /**
     * APP_UPDATE_MODE_KEY, UPDATE_FLEXIBLE and the two OPEN_STORE fields use constant-style names
     * but are fetched like the rest, so they share the same initialization timing and failure
     * behaviour.
     */
    public static final String APP_UPDATE_MODE_KEY = AdManager.getInstance().getParam("APP_UPDATE_MODE_KEY");
    public static final String UPDATE_FLEXIBLE = AdManager.getInstance().getParam("UPDATE_FLEXIBLE");
    public static final String OPEN_STORE_SUCCESS = AdManager.getInstance().getParam("OPEN_STORE_SUCCESS");
    public static final String OPEN_STORE_FAILED = AdManager.getInstance().getParam("OPEN_STORE_FAILED");
    /**
     * The four cmp-prefixed fields are separate lookups. Nothing here links them beyond the shared
     * prefix, so each can come back null or unexpected on its own.
     */
    public static final String cmpShowResultKey = AdManager.getInstance().getParam("cmpShowResultKey");
    public static final String cmpConsentStatusKey = AdManager.getInstance().getParam("cmpConsentStatusKey");
    public static final String cmpFlowKey = AdManager.getInstance().getParam("cmpFlowKey");
    public static final String cmpFirstRequestKey = AdManager.getInstance().getParam("cmpFirstRequestKey");
    /**
     * Despite the Suffix names, nothing in this class appends these values to anything; each field
     * is only the looked-up string.
     */
    public static final String mediatorAdSuffix = AdManager.getInstance().getParam("mediatorAdSuffix");
    public static final String dataStoreAdSuffix = AdManager.getInstance().getParam("dataStoreAdSuffix");
    public static final String ignoredKey = AdManager.getInstance().getParam("ignoredKey");
    public static final String ignoredExtraKey = AdManager.getInstance().getParam("ignoredExtraKey");
    public static final String starFavorSplashKey = AdManager.getInstance().getParam("starFavorSplashKey");
    public static final String appLuckKey = AdManager.getInstance().getParam("appLuckKey");
    public static final String admobKey = AdManager.getInstance().getParam("admobKey");
    public static final String maxKey = AdManager.getInstance().getParam("maxKey");
    public static final String morePayKey = AdManager.getInstance().getParam("morePayKey");
    public static final String consentModeKey = AdManager.getInstance().getParam("consentModeKey");
    /**
     * adRevenueEvent, pendingRevenueKey, pendingRevenueEvent and revenueKey are independent
     * lookups, so changing one key string affects only that field.
     */
    public static final String adRevenueEvent = AdManager.getInstance().getParam("adRevenueEvent");
    public static final String pendingRevenueKey = AdManager.getInstance().getParam("pendingRevenueKey");
    public static final String pendingRevenueEvent = AdManager.getInstance().getParam("pendingRevenueEvent");
    public static final String revenueKey = AdManager.getInstance().getParam("revenueKey");
    public static final String FCM_MESSAGE_KEY = AdManager.getInstance().getParam("FCM_MESSAGE_KEY");
    public static final String FCM_MESSAGE_VALUE = AdManager.getInstance().getParam("FCM_MESSAGE_VALUE");
    /**
     * With a static import of ParamKeys members, short names such as action and mapKey come into
     * scope. A local variable or field with the same name then takes precedence without warning.
     */
    public static final String action = AdManager.getInstance().getParam("action");
    public static final String mapKey = AdManager.getInstance().getParam("mapKey");
    public static final String paramUnits = AdManager.getInstance().getParam("paramUnits");
    public static final String autoInit = AdManager.getInstance().getParam("autoInit");
    public static final String loadingTiming = AdManager.getInstance().getParam("loadingTiming");
    /**
     * FIRST_LOOKUP_PARAM and SECOND_LOOKUP_PARAM are ordered only by declaration; neither
     * initializer reads the other's value.
     */
    public static final String FIRST_LOOKUP_PARAM = AdManager.getInstance().getParam("FIRST_LOOKUP_PARAM");
    public static final String SECOND_LOOKUP_PARAM = AdManager.getInstance().getParam("SECOND_LOOKUP_PARAM");
    public static final String SUCCESS_EVENT_NAME = AdManager.getInstance().getParam("SUCCESS_EVENT_NAME");
    public static final String TIMER_NAME_KEY = AdManager.getInstance().getParam("TIMER_NAME_KEY");
    public static final String TRACK_TYPE_KEY = AdManager.getInstance().getParam("TRACK_TYPE_KEY");
    public static final String UPLOAD_SHUSHU_KEY = AdManager.getInstance().getParam("UPLOAD_SHUSHU_KEY");
    /**
     * Fields ending in Method hold only the strings that getParam returns; this class invokes
     * nothing with them.
     */
    public static final String enterForegroundMethod = AdManager.getInstance().getParam("enterForegroundMethod");
    public static final String listMethod = AdManager.getInstance().getParam("listMethod");
    public static final String loginDataMethod = AdManager.getInstance().getParam("loginDataMethod");
    public static final String paramKeyAccountId = AdManager.getInstance().getParam("paramKeyAccountId");
    public static final String paramKeyProductId = AdManager.getInstance().getParam("paramKeyProductId");
    public static final String payDataMethod = AdManager.getInstance().getParam("payDataMethod");
    public static final String payListMethod = AdManager.getInstance().getParam("payListMethod");
    public static final String payResultMethod = AdManager.getInstance().getParam("payResultMethod");
    public static final String permissionsFinishMethod = AdManager.getInstance().getParam("permissionsFinishMethod");
    /**
     * videoAdRewardMethod is the last initializer. Once it returns, the class is fully
     * initialized, and under the Java memory model any thread that later reads a field sees the
     * assigned value without further locking.
     */
    public static final String videoAdRewardMethod = AdManager.getInstance().getParam("videoAdRewardMethod");

    /**
     * Unlike the fields, this helper consults AdManager on each call, so repeated calls with the
     * same key can return different values if the manager's answer changes. Being protected and
     * static, it is reachable from this package and from subclasses without an instance.
     */
    protected static String getParam(String key) {
        // Invoking this static method first triggers ParamKeys initialization, so the field
        // lookups run before the first live lookup here. A failure among them surfaces here as the
        // initialization errors described above.
        return AdManager.getInstance().getParam(key);
    }
}
