package com.milator.comms.ap.csj;

import com.milator.comms.ap.inter.InterFullVideo;

/**
 * 穿山甲全屏视频
 */
public class FullVideoBean implements InterFullVideo {
}
