/*
 * Search outcome filled by DTSearchClient.Search, holding a return code, error text, match count
 * and a hit list that starts empty.
 */
package cn.selsato.yqpt2.dtsearch2.client;

import java.util.ArrayList;
import java.util.List;

public class DTSearchResult {
    public int ret_code  = 0;
    public String err_msg = "";
    public long matchs = 0;
    public List<DTSearchDoc> docs;

    public DTSearchResult()
    {
        docs = new ArrayList<DTSearchDoc>();
    }
}
