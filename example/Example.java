/*
 * Indexes JSON documents read from standard input into channel 1 of the search service at the
 * first argument, then searches for the second argument over title and body and clears the
 * channel. SetDTService must accept the address before any other call. The result of each Index
 * call is printed, then the search's code, message, match count and documents.
 */
import cn.selsato.yqpt2.dtsearch2.client.DTSearchClient;
import cn.selsato.yqpt2.dtsearch2.client.DTSearchDoc;
import cn.selsato.yqpt2.dtsearch2.client.DTSearchResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

/** Usage: Example host:port query, with one JSON document a line on standard input. */
public class Example {
    public static void main(String[] args) throws Exception {
        DTSearchClient client = new DTSearchClient();
        if (!client.SetDTService(args[0])) {
            System.out.println("Not a master address: " + args[0]);
            return;
        }
        short channel_id = 1;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; )
            System.out.println("Index " + line + ": " + client.Index(channel_id, line));
        DTSearchResult result = new DTSearchResult();
        // Search fills the result passed to it in place instead of returning one.
        client.Search(channel_id, args[1], Arrays.asList("title", "body"), 0, 10, true, result);
        System.out.println("ret_code " + result.ret_code + ", err_msg \"" + result.err_msg + "\", matchs " + result.matchs);
        for (DTSearchDoc doc : result.docs)
            System.out.println(doc.score + " " + doc.fields);
        System.out.println("ClearChannel: " + client.ClearChannel(channel_id));
    }
}
