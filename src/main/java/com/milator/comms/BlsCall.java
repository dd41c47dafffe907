/*
 * Callback interface that receives a single integer when invoked.
 */
package com.milator.comms;

public interface BlsCall {
    public void call(int i);
}
