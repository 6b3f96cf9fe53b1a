/*
 * Entry point that only prints a welcome line and then exits.
 */
package cn.selsato.yqpt2.dtsearch2.client;

public class Main {


    public static void main(String[] args) {
        System.out.println("Welcome to use DTSearchClient");
    }
}
