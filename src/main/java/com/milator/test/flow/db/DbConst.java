/*
 * Shared names for the database file, the flow table and its primary key column, plus a conf key
 * and a four-value tab enum.
 */
package com.milator.test.flow.db;

/**
 * 数据库操作配置
 */
public class DbConst {

    public static final String DB_NAME = "testflow.db";

    public static final String TABLE_NAME = "tbl_flow";//流量表

    public static final String CONF_KEY = "conf";

    public static final String PRIMARY_KEY = "id";

    /* *
     * 底边tabs
     */
    public static enum BWL_TABS {
        allList,
        type_sb,
        type_gz,
        getType_tx;

    }

}
