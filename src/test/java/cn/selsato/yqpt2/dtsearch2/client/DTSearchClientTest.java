/*
 * Tests DTSearchClient: Main's greeting, which addresses SetDTService accepts, and Index, Search
 * and ClearChannel, both against an in-process MasterServerStub and with no server. Server tests
 * take a free local port, serve on a background thread and stop the server in finally.
 */
package cn.selsato.yqpt2.dtsearch2.client;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import cn.selsato.yqpt2.dtsearch2.stub.MasterServerStub;
import org.apache.thrift.server.TServer;
import org.junit.Test;

public class DTSearchClientTest {

    @Test
    public void mainPrintsGreeting() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Output is captured in a buffer and restored in finally, even if main throws.
        System.setOut(new PrintStream(buf));
        try {
            Main.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("Welcome to use DTSearchClient", buf.toString().trim());
    }

    @Test
    public void setDTServiceAcceptsHostPortOnly() {
        DTSearchClient client = new DTSearchClient();
        assertTrue(client.SetDTService("127.0.0.1:9090"));
        // Rejects a missing port, an empty host, port 0 and a non-numeric port, and each bad
        // string is the failure message.
        for (String bad : new String[]{"127.0.0.1", ":9090", "127.0.0.1:0", "127.0.0.1:port"})
            assertFalse(bad, client.SetDTService(bad));
    }

    private static int freePort() throws Exception {
        // Port 0 makes the system pick an unused port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void indexSearchAndClearChannel() throws Exception {
        int port = freePort();
        TServer server = MasterServerStub.server(port);
        new Thread(server::serve).start();
        try {
            DTSearchClient client = new DTSearchClient();
            client.SetDTService("127.0.0.1:" + port);
            short channel_id = 3;
            List<String> fields = Arrays.asList("title", "body");
            assertTrue(client.Index(channel_id, "{\"body\":\"a search master\",\"title\":\"Thrift search\"}"));
            assertTrue(client.Index(channel_id, "{\"title\":\"other search\"}"));
            DTSearchResult result = new DTSearchResult();
            // Uppercase SEARCH still matches because the stub ignores case. Both documents match,
            // so matchs is 2, while count 1 returns only the first.
            client.Search(channel_id, "SEARCH", fields, 0, 1, false, result);
            assertEquals(0, result.ret_code);
            assertEquals(2, result.matchs);
            assertEquals(1, result.docs.size());
            // Fields come back in query field order, title then body, and are unmarked because
            // highlight is false.
            assertEquals(Arrays.asList("Thrift search", "a search master"), result.docs.get(0).fields);
            // The first document holds search once in its title and once in its body, giving score
            // 2.
            assertEquals(2.0, result.docs.get(0).score, 0);

            assertTrue(client.ClearChannel(channel_id));
            DTSearchResult cleared = new DTSearchResult();
            client.Search(channel_id, "search", fields, 0, 10, false, cleared);
            assertEquals(0, cleared.matchs);
            assertTrue(cleared.docs.isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void callsFailWithoutMaster() throws Exception {
        DTSearchClient client = new DTSearchClient();
        // Nothing listens on the free port, so every call fails to connect.
        client.SetDTService("127.0.0.1:" + freePort());
        DTSearchResult result = new DTSearchResult();
        client.Search((short) 1, "search", Arrays.asList("title"), 0, 10, false, result);
        assertEquals(2, result.ret_code);
        assertEquals(" 0x19", result.err_msg);
        assertFalse(client.Index((short) 1, "{}"));
        assertFalse(client.ClearChannel((short) 1));
    }
}
