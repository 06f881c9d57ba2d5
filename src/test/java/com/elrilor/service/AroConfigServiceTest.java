/*
 * Checks the config service that the app builds at startup from the shipped aro_config asset, then
 * tries lookups and typed reads on that service and on services built by hand. Game lookups go
 * through AroJniService with opaque method keys and answer from the loaded config, returning an
 * empty string for an unknown key. The last test feeds in a missing asset and a truncated copy of
 * the shipped one through a wrapped context. Both cases leave the service unloaded, answering
 * defaults.
 */
package com.elrilor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.alibaba.fastjson2.JSON;
import com.elrilor.jni.AroJniService;
import com.elrilor.util.debug.AroDebug;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.adsdk.ChannelType;
import app.adsdk.ParamKeys;
import manager.AdManager;
import util.AppInfo;
import util.AssetReader;

/**
 * The app started from the manifest loads the shipped config asset, and the game's lookups
 * answer from it.
 */
@RunWith(RobolectricTestRunner.class)
public class AroConfigServiceTest {
    /**
     * An opaque method key for the parameter lookup, passed unchanged to customMethodByString.
     */
    private static final String LOOKUP = "3808d0dce36af81b9fb6c9afeec57dbd";

    @Test
    public void shippedConfigAnswersTheGame() {
        // loaded is true only once the shipped asset has parsed at startup.
        assertTrue(AdManager.getConfig().loaded);
        assertEquals("privacy", ParamKeys.FIRST_LOOKUP_PARAM);
        assertEquals("https://example.com/privacy", AroJniService.customMethodByString(LOOKUP, "privacy"));
        assertEquals("https://example.com/terms", AroJniService.customMethodByString(LOOKUP, ParamKeys.SECOND_LOOKUP_PARAM));
        // An unknown lookup answers the empty string, not null.
        assertEquals("", AroJniService.customMethodByString(LOOKUP, "unknown"));
        assertEquals("support@example.com", AroJniService.customMethodByString("4bb2e546e01e696c5658044dd7b44777", ""));
        assertEquals("https://example.com/community", AroJniService.customMethodByString("d05bb800d12709c3a24d4713995836c2", ""));
        // the manifest's channel is the GP channel, not the white package
        assertEquals(AppInfo.getChannel(), ChannelType.GP.getValue());
        assertNotEquals(AppInfo.getChannel(), ChannelType.WhitePackage.getValue());
        assertEquals("log.tag.aro_ad", AroDebug.adLogKey);
    }

    @Test
    public void missingKeysAndTypedOtherValues() {
        AroConfigService service = AdManager.getConfig();
        // When the key is absent, getParam falls back to returning the key itself.
        assertEquals("no_such_param", service.getParam("no_such_param"));
        // On a loaded service, missing other keys give null for a string, false for a bool and 0
        // for both integer getters.
        assertNull(service.getOtherString("no_such_other"));
        assertFalse(service.getOtherBool("no_such_other"));
        assertEquals(0, service.getOtherInteger("no_such_other"));
        assertEquals(0, service.getOtherStrToInt("no_such_other"));

        service = new AroConfigService();
        // Setting otherConfig directly skips asset loading and supplies known typed values.
        service.otherConfig = JSON.parseObject("{\"b\":true,\"s\":\"true\",\"i\":7,\"n\":\"12\",\"x\":\"abc\"}");
        assertTrue(service.getOtherBool("b"));
        // The text "true" counts as true, while any other text such as "abc" counts as false.
        assertTrue(service.getOtherBool("s"));
        assertFalse(service.getOtherBool("x"));
        assertEquals(7, service.getOtherInteger("i"));
        // Numeric text is converted, so "12" reads as 12 through both integer getters.
        assertEquals(12, service.getOtherInteger("n"));
        assertEquals(12, service.getOtherStrToInt("n"));
        try {
            // Non-numeric text makes getOtherStrToInt throw NumberFormatException instead of
            // returning 0.
            service.getOtherStrToInt("x");
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    // A missing asset and a cut-off one are logged; the service stays unloaded and answers defaults
    @Test
    public void missingOrDamagedAssetLeavesDefaults() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String shipped = AssetReader.readAssetText(app, "aro_config");
        // Cutting the shipped text in half leaves JSON that cannot parse.
        Context damaged = withAsset(app, "aro_config", shipped.substring(0, shipped.length() / 2));

        for (Context context : new Context[]{app, damaged}) {
            ShadowLog.clear();
            AroConfigService service = new AroConfigService();
            // The app context has no asset under the first name, while the damaged context has
            // aro_config, but truncated.
            service.onCreate(context, context == app ? "no_such_asset" : "aro_config");
            assertFalse(service.loaded);
            assertNull(service.getConfig());
            assertEquals("paramKeyZ", service.getParam("paramKeyZ"));
            // A loaded service returns null for a missing other key, whereas this unloaded one
            // returns the empty string.
            assertEquals("", service.getOtherString("3d373f25e3d9835b3f263d6309fd65fa"));
            assertTrue(ShadowLog.getLogsForTag("aro_common").stream().anyMatch(l -> l.msg.contains("config json parse error")));
        }
    }

    @SuppressWarnings("deprecation")
    private static Context withAsset(Context base, String name, String text) throws Exception {
        File apk = File.createTempFile("assets", ".zip");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + name));
            zip.write(text.getBytes("UTF-8"));
            zip.closeEntry();
        }
        // Class.newInstance is deprecated, which the annotation silences; addAssetPath then
        // registers the zip as an asset source.
        AssetManager assets = AssetManager.class.newInstance();
        assets.addAssetPath(apk.getPath());
        return new ContextWrapper(base) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }
}
