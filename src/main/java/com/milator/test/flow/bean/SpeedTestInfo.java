/*
 * Plain holder for a speed value and total and finished byte counts.
 */
package com.milator.test.flow.bean;

public class SpeedTestInfo {
    public double speed;
    public int totalByte;
    public int hadfinishByte;
}
