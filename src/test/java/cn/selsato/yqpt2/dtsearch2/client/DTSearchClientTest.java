package cn.selsato.yqpt2.dtsearch2.client;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DTSearchClientTest {

    @Test
    public void mainPrintsGreeting() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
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
        for (String bad : new String[]{"127.0.0.1", ":9090", "127.0.0.1:0", "127.0.0.1:port"})
            assertFalse(bad, client.SetDTService(bad));
    }
}
