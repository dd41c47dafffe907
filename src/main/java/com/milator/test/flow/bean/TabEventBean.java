/*
 * Holds one boolean flag, set at construction and changeable later through its setter.
 */
package com.milator.test.flow.bean;

public class TabEventBean {

    private boolean hdend = false;


    public TabEventBean(boolean hdend) {
        this.hdend = hdend;
    }


    public boolean isHdend() {
        return hdend;
    }

    public void setHdend(boolean hdend) {
        this.hdend = hdend;
    }
}
