/*
 * Checks AroDebug's logging gates and its property-based switches. The first test flips the global
 * debug flag to show that debug logs and toasts appear only while the flag is on. Errors are
 * logged either way and are also posted on the BuglyEvent channel. The second test points
 * SystemProperties at a temporary getprop script to control property values, and restores the host
 * path at the end.
 */
package com.elrilor.util.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.notification.TrackChannel;
import app.sysprop.SystemProperties;
import manager.AdManager;

/**
 * Debug logs and toasts only while debugging, errors always and reported, and the
 * switches named by config read from system properties.
 */
@RunWith(RobolectricTestRunner.class)
public class AroDebugTest {

    @Test
    public void logsFollowTheDebugSwitch() {
        // Records the first argument of each BuglyEvent post, which is the reported exception.
        List<Object> reported = new ArrayList<>();
        AdManager.getTracker().addSubscriber(TrackChannel.BuglyEvent, event -> reported.add(event.getObject(0)), true);

        // With debug off, neither the log call nor the toast call writes a log line.
        AroDebug.SetDebug(false);
        ShadowLog.clear();
        AroDebug.LogD("aro_test", "hidden");
        AroDebug.LogToast("aro_test", "hidden", "toast");
        assertTrue(ShadowLog.getLogsForTag("aro_test").isEmpty());

        AroDebug.SetDebug(true);
        // Extra arguments are joined into one message, so "shown " plus "now" becomes "shown now".
        AroDebug.LogD("aro_test", "shown ", "now");
        AroDebug.LogToast("aro_test", "toast ", "text");
        // The toast is shown through the main looper, so the looper must be idled before the toast
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("shown now", ShadowLog.getLogsForTag("aro_test").get(0).msg);
        // The toast text is the tag, a colon and the joined message.
        assertEquals("aro_test: toast text", ShadowToast.getTextOfLatestToast());
        // Turned off again, so the error below is logged with debug off.
        AroDebug.SetDebug(false);

        Exception error = new IllegalStateException("boom");
        AroDebug.LogE("aro_test", error);
        // The index is 2 because two lines were logged while debug was on, before this error line.
        assertTrue(ShadowLog.getLogsForTag("aro_test").get(2).msg.contains("boom"));
        assertEquals(error, reported.get(reported.size() - 1));
    }

    // A switch is on when its property says VERBOSE or the package name; the first answer is kept
    @Test
    public void propertySwitches() throws Exception {
        File getprop = File.createTempFile("getprop", ".sh");
        // The script prints VERBOSE, the package name or DEBUG depending on the property, and
        // nothing for any other name.
        Files.write(getprop.toPath(), ("#!/bin/sh\ncase \"$1\" in\n"
                + " aro.test.verbose) echo VERBOSE;;\n aro.test.package) echo com.SolveVan.game;;\n"
                + " aro.test.other) echo DEBUG;;\nesac\n").getBytes());
        getprop.setExecutable(true);
        // getpropPath names the program that SystemProperties runs, so replacing it lets the test
        // choose the values.
        Field path = SystemProperties.class.getDeclaredField("getpropPath");
        path.setAccessible(true);
        Object hostPath = path.get(null);
        path.set(null, getprop.getPath());

        assertEquals("VERBOSE", SystemProperties.getProperty("aro.test.verbose"));
        assertTrue(AroDebug.IsDebug2("aro.test.verbose"));
        assertTrue(AroDebug.IsDebug2("aro.test.package"));
        assertFalse(AroDebug.IsDebug2("aro.test.other"));
        // A property whose value is DEBUG, or an empty name, leaves the switch off.
        assertFalse(AroDebug.IsDebug2(""));
        AroDebug.SetDebug(false);
        // IsDebug1 stays off for the same property while the debug flag is off.
        assertFalse(AroDebug.IsDebug1("aro.test.verbose"));

        // After the script is deleted, a direct read gives the empty string, yet IsDebug2 still
        // returns its earlier true.
        getprop.delete();
        assertTrue(AroDebug.IsDebug2("aro.test.verbose"));
        assertEquals("", SystemProperties.getProperty("aro.test.verbose"));
        // Restores the host's path so that later tests read real properties.
        path.set(null, hostPath);
    }
}
