package com.milator.test.flow.util;

import com.milator.comms.util.JsonUtil;

/**
 * 应用内 JSON 读取,与 SDK 共用 JsonUtil
 */
public class UtilJson extends JsonUtil {
}
