/*
 * Carries no fields; an instance conveys meaning only through its type.
 */
package com.milator.test.flow.bean;

public class ReloadEventBean {

    public ReloadEventBean() {

    }
}
