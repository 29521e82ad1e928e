package com.solsatra.android.ANMP.GloftSFHP.ENKO.GLUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.solsatra.android.ANMP.GloftSFHP.ENKO.Launch;
import com.solsatra.android.ANMP.GloftSFHP.ML.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GLUtilsTest {
    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    /** The program's start gives SUtils its context. */
    @Before
    public void start() {
        Launch.game();
    }

    @Test
    public void timerEndsAStalledRequestButNotAQuickOne() throws Exception {
        final HTTP http = XPlayer.getWHTTP();
        final HttpServer quick = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        quick.createContext("/", (HttpExchange exchange) -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("pong".getBytes("UTF-8"));
            exchange.close();
        });
        quick.start();
        try {
            http.request("http://127.0.0.1:" + quick.getAddress().getPort() + "/ping", 10000);
            awaitEnd(http);
            assertEquals("pong", http.response);
            assertFalse(http.timedOut);
        }
        finally {
            quick.stop(0);
        }
        // Accepts connections in its backlog and never answers.
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            http.request("http://127.0.0.1:" + stalled.getLocalPort() + "/ping", 300);
            assertTrue(http.inProgress);
            awaitEnd(http);
            assertTrue(http.timedOut);
            assertNull(http.response);
            // The cancelled request closed its connection: the server reads it to the end.
            try (Socket connection = stalled.accept()) {
                connection.setSoTimeout(5000);
                final InputStream in = connection.getInputStream();
                while (in.read() != -1) {
                }
            }
        }
    }

    private static void awaitEnd(final HTTP http) throws InterruptedException {
        for (int i = 0; i < 200 && http.inProgress; i++) {
            Thread.sleep(50);
        }
        assertFalse(http.inProgress);
    }

    @Test
    public void preferencesReadBackWhatWasSet() {
        SUtils.setPreference("name", "Ann", "game");
        SUtils.setPreference("level", 7, "game");
        SUtils.setPreference("time", 1234567890123L, "game");
        SUtils.setPreference("sound", true, "game");
        SUtils.setPreference("volume", 0.5f, "game");
        assertEquals("Ann", SUtils.getPreferenceString("name", "game"));
        assertEquals(7, SUtils.getPreferenceInt("level", 0, "game"));
        assertEquals(1234567890123L, SUtils.getPreferenceLong("time", 0, "game"));
        assertTrue(SUtils.getPreferenceBoolean("sound", false, "game"));
        assertEquals("", SUtils.getPreferenceString("volume", "game"));
        assertEquals(-1, SUtils.getPreferenceInt("volume", -1, "game"));
    }

    @Test
    public void filesAreWrittenInNewFoldersAndReplaced() throws Exception {
        final String path = new File(temporaryFolder.getRoot(), "saves/slot1/data.txt").getPath();
        SUtils.WriteFile(path, "first version");
        SUtils.WriteFile(path, "second");
        assertEquals("second", SUtils.ReadFile(path));
        assertNull(SUtils.ReadFile(new File(temporaryFolder.getRoot(), "missing.txt").getPath()));
    }

    @Test
    public void emptySerialKeyReadsAsNull() {
        assertEquals("", SUtils.ReadFile(R.raw.serialkey));
        assertEquals("null", SUtils.GetSerialKey());
    }

    @Test
    public void assetsOpenOrGiveNull() throws Exception {
        try (InputStream is = SUtils.getResourceAsStream("images/android-logo-mask.png")) {
            assertNotNull(is);
            assertTrue(is.read() != -1);
        }
        assertNull(SUtils.getResourceAsStream("no/such/asset.txt"));
    }

    @Test
    public void airplaneModeChangesAreBroadcastOnce() {
        final Application app = (Application) SUtils.getContext();
        SUtils.setAirplaneMode(true);
        SUtils.setAirplaneMode(true);
        assertTrue(SUtils.isAirplaneModeOn());
        SUtils.setAirplaneMode(false);
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, -1));
        final List<Integer> states = new ArrayList<Integer>();
        for (final Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction())) {
                states.add(intent.getIntExtra("state", -1));
            }
        }
        assertEquals(Arrays.asList(1, 0), states);
    }
}
