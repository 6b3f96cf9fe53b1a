/*
 * Stands in for the DTSearch master server, which can't be had here. Each document is one JSON
 * object of string fields, e.g. {"title":"...","body":"..."}, kept in memory under its channel.
 */
package cn.selsato.yqpt2.dtsearch2.stub;

import cn.selsato.yqpt2.dtsearch2.DT2RPC.MasterServer;
import cn.selsato.yqpt2.dtsearch2.DT2RPC.TDoc;
import cn.selsato.yqpt2.dtsearch2.DT2RPC.TQueryType;
import cn.selsato.yqpt2.dtsearch2.DT2RPC.TResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.net.InetSocketAddress;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TSimpleServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TTransportException;

public class MasterServerStub implements MasterServer.Iface {

    private final Map<Short, List<JsonObject>> channels = new HashMap<>();

    public boolean Index(short channel_id, String chn_content) {
        try {
            JsonElement doc = JsonParser.parseString(chn_content);
            if (!doc.isJsonObject())
                return false;
            channels.computeIfAbsent(channel_id, k -> new ArrayList<>()).add(doc.getAsJsonObject());
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }

    public TResult Search(short channel_id, TQueryType query_type, String query_string, List<String> query_fields, long offset, long count, boolean highlight) {
        List<String> terms = new ArrayList<>();
        for (String term : query_string.split("\\s+"))
            if (!term.isEmpty())
                terms.add(Pattern.quote(term));
        int flags = Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        Pattern anyTerm = Pattern.compile(String.join("|", terms), flags);
        long matchs = 0;
        List<TDoc> docs = new ArrayList<>();
        for (JsonObject doc : channels.getOrDefault(channel_id, Collections.emptyList())) {
            List<String> fields = new ArrayList<>();
            for (String field : query_fields)
                fields.add(doc.has(field) ? doc.get(field).getAsString() : "");
            boolean all = !terms.isEmpty();
            int score = 0;
            for (String term : terms) {
                int found = 0;
                for (String value : fields)
                    for (Matcher m = Pattern.compile(term, flags).matcher(value); m.find(); )
                        found++;
                all &= found > 0;
                score += found;
            }
            if (!all || ++matchs <= offset || docs.size() >= count)
                continue;
            if (highlight)
                fields.replaceAll(value -> anyTerm.matcher(value).replaceAll("<em>$0</em>"));
            docs.add(new TDoc(fields, String.valueOf(score)));
        }
        return new TResult(0, "", matchs, docs);
    }

    public boolean ClearChannel(short channel_id) {
        channels.remove(channel_id);
        return true;
    }

    /** A server on 127.0.0.1:port, listening already; serve() answers until stop(). */
    public static TServer server(int port) throws TTransportException {
        TServerSocket socket = new TServerSocket(new InetSocketAddress("127.0.0.1", port));
        return new TSimpleServer(new TServer.Args(socket).processor(new MasterServer.Processor<>(new MasterServerStub())));
    }

    public static void main(String[] args) throws Exception {
        server(Integer.parseInt(args[0])).serve();
    }
}
