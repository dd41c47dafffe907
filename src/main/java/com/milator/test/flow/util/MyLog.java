package com.milator.test.flow.util;

import com.milator.comms.util.YySdkLog;

/**
 * 应用日志,与 SDK 共用 YySdkLog.d
 */
public class MyLog extends YySdkLog {
}
