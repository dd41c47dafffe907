package com.milator.comms.ap.inter;

/**
 * 开屏广告
 */
public interface InterKp {
}
