package com.milator.comms.ap.inter;

/**
 * 全屏视频广告
 */
public interface InterFullVideo {
}
