package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** The backend stand-in's own rules where a slip would go unseen by the screens: paging bounds, version order. */
public class BackendTest {

    private Backend backend;

    @Before
    public void start() throws IOException {
        backend = Backend.start(0);
    }

    @After
    public void stop() {
        backend.stop();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> seniorPage(String page) throws IOException {
        URL url = new URL("http://newapi.service.example/api/parttime/index?page=" + page);
        HttpURLConnection c = (HttpURLConnection) url.openConnection(
                new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", backend.port())));
        try (InputStream in = c.getInputStream()) {
            Map<String, Object> reply = (Map<String, Object>) Json.parse(
                    new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(200L, reply.get("code"));
            return (Map<String, Object>) reply.get("data");
        }
    }

    @Test
    public void pagesStayWithinTheRows() throws IOException {
        int rows = backend.rows("parttime").size();
        Map<String, Object> first = seniorPage("0");
        assertEquals(1L, first.get("current_page"));
        assertEquals(4, ((List<?>) first.get("data")).size());
        assertEquals("http://newapi.service.example/api/parttime/index?page=2", first.get("next_page_url"));

        Map<String, Object> last = seniorPage("2");
        assertEquals(rows - 4, ((List<?>) last.get("data")).size());
        assertNull(last.get("next_page_url"));

        Map<String, Object> past = seniorPage("3");
        assertTrue(((List<?>) past.get("data")).isEmpty());
        assertNull(past.get("next_page_url"));
        assertEquals((long) rows, past.get("total"));
    }

    @Test
    public void versionsCompareNumberByNumber() {
        assertTrue(Backend.compareVersions("1.10", "1.9") > 0);
        assertTrue(Backend.compareVersions("1.0", "1.0.1") < 0);
        assertTrue(Backend.compareVersions("2.0", "10.0") < 0);
        assertEquals(0, Backend.compareVersions("1.0", "1"));
    }
}
