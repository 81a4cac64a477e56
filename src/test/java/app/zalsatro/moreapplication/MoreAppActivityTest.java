/*
 * Robolectric tests of MoreAppActivity's app list, which comes from the network, from a copy saved
 * in the default shared preferences under "KEY_NET_WORK", or from a bundled asset. Each test
 * controls the network through the JDK proxy system properties, pointing them at a local
 * HttpServer or at a closed port. open waits until the loader logs under the tag of the source it
 * expects ("data net", "data saved" or "data asset"). The tests then check the rows, that a bad
 * saved list is rejected, and the intents started by row, share and rate clicks.
 */
package app.zalsatro.moreapplication;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The activity's fixed http URL reaches this machine through the JDK's proxy settings: a server
 * on 127.0.0.1 answers it, or a closed port there makes the network fail.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {
    /**
     * The single entry makes it easy to tell this list apart from the three-row bundled one.
     */
    private static final String NETWORK_LIST = "{\"data\": [{\"appName\": \"Net Chess\", \"appId\": \"com.example.netchess\"}]}";
    private HttpServer server;

    @After
    public void stopServer() {
        // Cleared after each test so that neither a running server nor the proxy settings carry
        // over into the next test.
        if (server != null) server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private void networkFails() throws IOException {
        // Port 0 asks for any free port. Closing the socket at once leaves that port with no
        // listener, so connections through it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            proxyTo(closed.getLocalPort());
        }
    }

    private void serve(String body) throws IOException {
        // Port 0 picks a free port, and every path answers 200 with the given body. The proxy is
        // pointed at it only after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the number of UTF-8 bytes, not the number of characters, so the
            // response matches what is written.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        proxyTo(server.getAddress().getPort());
    }

    private void saveList(String list) {
        // commit writes synchronously, so the list is stored before the activity is opened.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("KEY_NET_WORK", list).commit();
    }

    /** Opens the activity and waits until its loader has logged the source it read. */
    private MoreAppActivity open(String source) throws InterruptedException {
        // Logs from earlier tests are cleared, so an old tag cannot end the wait below.
        ShadowLog.clear();
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        // This waits at most 200 × 25 ms, about 5 seconds, for the source's tag.
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag(source).isEmpty(); i++) Thread.sleep(25);
        assertTrue(source, !ShadowLog.getLogsForTag(source).isEmpty());
        // After the tag appears, the test waits briefly and runs the main looper so that work
        // posted to the UI thread, such as filling the list, has happened.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ListView list(MoreAppActivity activity) {
        return activity.findViewById(AppResources.ViewIds.listapp);
    }

    private String name(ListView list, int row) {
        View view = list.getAdapter().getView(row, null, list);
        // Each row checked must also have a logo drawable.
        assertNotNull(((ImageView) view.findViewById(AppResources.ViewIds.logo)).getDrawable());
        return ((TextView) view.findViewById(AppResources.ViewIds.appname)).getText().toString();
    }

    @Test
    public void bundledListShowsWhenNetworkAndSavedCopyFail() throws Exception {
        networkFails();
        MoreAppActivity activity = open("data asset");
        ListView list = list(activity);
        // The bundled list has three rows, and the second is "Word Garden".
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Word Garden", name(list, 1));
        // Clicking a row opens that app's store page by its id.
        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.wordgarden", intent.getDataString());
    }

    @Test
    public void downloadedListIsSavedAndUsedWhenNetworkFails() throws Exception {
        serve(NETWORK_LIST);
        assertEquals("Net Chess", name(list(open("data net")), 0));
        // The downloaded body is saved exactly as received.
        assertEquals(NETWORK_LIST, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("KEY_NET_WORK", null));
        server.stop(0);
        // Set to null so stopServer does not stop it a second time.
        server = null;
        networkFails();
        ListView list = list(open("data saved"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Net Chess", name(list, 0));
    }

    @Test
    public void listMissingAKeyAppliesNothing() throws Exception {
        networkFails();
        // The second entry has no appId, so none of the list is shown: 0 rows, not 1.
        saveList("{\"data\": [{\"appName\": \"Net Chess\", \"appId\": \"com.example.netchess\"}, {\"appName\": \"No Id\"}]}");
        assertEquals(0, list(open("data saved")).getAdapter().getCount());
        // No dialog is left on screen after the bad list is rejected.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareSendsAndRateOpensThisAppsLink() throws Exception {
        networkFails();
        MoreAppActivity activity = open("data asset");
        String link = "https://play.google.com/store/apps/details?id=fennovan.classic.bomberman";
        // The view with id back sends a share chooser whose text holds this app's store link.
        activity.findViewById(AppResources.ViewIds.back).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(link));
        // rate1 opens the same link directly.
        activity.findViewById(AppResources.ViewIds.rate1).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(link, rate.getDataString());
    }
}
