package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import resources.Constants;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private HttpServer server;
    private String base;
    private final List<String> received = new ArrayList<>();
    private ScriptApi pfc;

    @Before
    public void localServer() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Constants.LogBuffer.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body);
            boolean missing = exchange.getRequestURI().getPath().contains("missing");
            byte[] answer = ("answer " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(missing ? 404 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        RuntimeEnvironment.getApplication().getSharedPreferences("p_f_d", 0).edit()
                .putString("tg_url", base + "/tg").putString("td_url", base + "/td/").commit();
        pfc = new ScriptApi(new ScreenCapture());
    }

    @After
    public void stopServer() {
        server.stop(0);
        pfc.ftpStop();
    }

    @Test
    public void httpCallsSendTheirBodies() {
        assertEquals("answer /page", pfc.execGET(base + "/page"));
        assertEquals("answer /form", pfc.execFormPOST(base + "/form", new String[]{"name", "note"}, new String[]{"a b", "x&y"}));
        assertEquals("answer /json", pfc.execJsonPOST(base + "/json", "{\"k\":1}"));
        pfc.sendToTg("TOKEN", "42", "hi there");
        assertEquals(List.of("GET /page null ",
                "POST /form application/x-www-form-urlencoded name=a+b&note=x%26y",
                "POST /json application/json; charset=utf-8 {\"k\":1}",
                "POST /tg/botTOKEN/sendMessage application/x-www-form-urlencoded chat_id=42&text=hi+there"), received);
    }

    @Test
    public void tessdataIsDownloadedAndAFailureSaysSo() {
        pfc.downloadTessdata("eng");
        File data = new File(new FileExplorer().getRootPath(), "tessdata/eng.traineddata");
        assertTrue(data.isFile());
        assertEquals("GET /td/eng.traineddata null ", received.get(0));
        try {
            pfc.downloadTessdata("missing");
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("downloadTessdata: HTTP 404\n", Constants.LogBuffer.dump());
        }
        assertFalse(new File(data.getParentFile(), "missing.traineddata").exists());
    }

    private static String ftp(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    @Test
    public void ftpServesTheAppFolderUntilStopped() throws Exception {
        new FileExplorer().writeScript("shared", "pfc.log(1);", false);
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        pfc.ftpStart(port, "user", "secret");
        String root = "ftp://user:secret@127.0.0.1:" + port;
        assertTrue(ftp(root + "/scripts/").contains("shared.java"));
        assertEquals("pfc.log(1);", ftp(root + "/scripts/shared.java"));
        pfc.ftpStop();
        try {
            ftp(root + "/scripts/shared.java");
            fail();
        } catch (java.io.IOException expected) {
            // nothing listens any more
        }
    }
}
