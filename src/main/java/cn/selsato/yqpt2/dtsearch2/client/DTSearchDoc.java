/*
 * One search hit: the returned field values in server order, plus a numeric score.
 */
package cn.selsato.yqpt2.dtsearch2.client;

import java.util.ArrayList;
import java.util.List;

public class DTSearchDoc {
    public List<String> fields;
    public double score;
    public DTSearchDoc()
    {
        fields = new ArrayList<String>();
    }
}
