/*
 * Callback that reports a database status flag along with any number of extra arguments.
 */
package com.milator.test.flow.db;

public interface DbOperatorListener {

    /**
     * 通知数据库状态
     */
    public void NoticeDbStatus(boolean status, Object... args);
}
