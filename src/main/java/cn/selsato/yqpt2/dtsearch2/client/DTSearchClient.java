/*
 * Client for a Thrift MasterServer service. SetDTService stores a host and port parsed from a
 * "host:port" string, and it must succeed before the other calls are useful. Search, Index and
 * ClearChannel each open their own binary-protocol socket to that address, make one remote call
 * and close the socket. Failures are caught inside each method and become a false return or an
 * error code in the caller's result object.
 */
package cn.selsato.yqpt2.dtsearch2.client;

import cn.selsato.yqpt2.dtsearch2.DT2RPC.MasterServer;
import cn.selsato.yqpt2.dtsearch2.DT2RPC.TDoc;
import cn.selsato.yqpt2.dtsearch2.DT2RPC.TQueryType;
import cn.selsato.yqpt2.dtsearch2.DT2RPC.TResult;

import java.util.List;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;

public class DTSearchClient {

    private String master_ip;
    private int master_port;



    public DTSearchClient(){}

    /**
     * Splits on ":" and uses only the first two parts, so "host:9090" gives true. A missing or
     * non-numeric port throws and gives false, as does an empty host or port 0. The fields are
     * assigned before the check, so a rejected value still stays stored.
     */
    public boolean SetDTService(String url)
    {
        try {
            String[] ipPort = url.split(":");
            master_ip = ipPort[0];
            master_port = Integer.parseInt(ipPort[1]);
            if(master_ip.length()==0||master_port==0)
                return false;
        }catch (Exception e)
        {
            return false;
        }

        return true;
    }

    /**
     * Fills the caller's result instead of returning one. Docs are appended, so reusing a result
     * object keeps the docs from earlier searches.
     */
    public  void  Search(short channel_id,String query_string, List<String> query_fields,long offset,long count, boolean highlight, DTSearchResult result){
        TTransport transport = null;
        TBinaryProtocol protocol = null;
        MasterServer.Client client = null;

        try {
            transport = new TSocket(master_ip, master_port);
            protocol = new TBinaryProtocol(transport);
            client = new MasterServer.Client(protocol);
            transport.open();
            TResult tRet = client.Search(channel_id,TQueryType.Common,query_string,query_fields,offset,count,highlight);
            transport.close();

            result.ret_code = tRet.ret;
            result.err_msg = tRet.err_msg;
            result.matchs = tRet.matchs;
            if(tRet.docs != null) {
                for (TDoc doc : tRet.docs) {
                    DTSearchDoc theDoc = new DTSearchDoc();
                    theDoc.fields.addAll(doc.fields);
                    try {
                        // Scores arrive as strings, and one that cannot be parsed becomes 0.0
                        // instead of failing the whole search.
                        theDoc.score = Double.parseDouble(doc.score);
                    } catch (Exception ex) {
                        theDoc.score = 0.0;
                    }
                    result.docs.add(theDoc);
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            // A connection, call or conversion failure sets code 2 and appends a fixed hex code to
            // whatever err_msg already held. Docs added before the failure stay in the list.
            result.ret_code = 2;
            result.err_msg = String.format("%s 0x%x", result.err_msg, 0x19);
        }
        finally {
            if(transport!=null)
                transport.close();
        }

    }

    /**
     * False comes back both when the server returns false and when the connection or call throws,
     * so callers cannot tell the two apart.
     */
    public boolean Index(short channel_id,String chn_content){
        boolean ret = false;
        TTransport transport = null;
        TBinaryProtocol protocol = null;
        MasterServer.Client client = null;
        try {
            transport = new TSocket(master_ip, master_port);
            protocol = new TBinaryProtocol(transport);
            client = new MasterServer.Client(protocol);
            transport.open();
            ret = client.Index(channel_id,chn_content);
            transport.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if(transport!=null)
                transport.close();
        }
        return ret;
    }

    /**
     * Follows the same pattern as Index: false is returned both for a server refusal and for any
     * exception.
     */
    public boolean ClearChannel(short channel_id){
        TTransport transport = null;
        TBinaryProtocol protocol = null;
        MasterServer.Client client = null;
        try {
            transport = new TSocket(master_ip, master_port);
            protocol = new TBinaryProtocol(transport);
            client = new MasterServer.Client(protocol);
            transport.open();
            boolean ret = client.ClearChannel(channel_id);
            transport.close();
            return ret;
        }
        catch(Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            if(transport!=null)
                transport.close();
        }

    }
}
