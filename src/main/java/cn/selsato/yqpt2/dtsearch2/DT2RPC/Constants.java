/*
 * Holds one shared version string for this package.
 */
package cn.selsato.yqpt2.dtsearch2.DT2RPC;

public class Constants {
    /**
     * As a compile-time constant it is inlined into callers, which must be recompiled to see a
     * change.
     */
    public final static String VERSION = "0.4" ;
}
