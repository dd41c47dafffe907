package com.milator.comms.ap.csj;

import com.milator.comms.ap.inter.InterKp;

/**
 * 穿山甲开屏
 */
public class KpBean implements InterKp {
}
