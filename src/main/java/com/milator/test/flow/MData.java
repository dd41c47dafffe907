/*
 * Builds request URLs by appending the given path to one of two fixed server bases; getApi adds a
 * "maj/" segment.
 */
package com.milator.test.flow;

public class MData {
    public static String getApi(String fk) {
        String MAIN_HOST = "http://203.0.113.10:8888/maj/";
        return MAIN_HOST + fk;
    }

    public static String getYs(String fk) {
        String MAIN_HOST = "http://203.0.113.10:8888/";
        return MAIN_HOST + fk;
    }
}
