/*
 * Shared constants for text encodings, a page size held as a string, and photo and column limits.
 */
package com.bravivia.lzdrugxxapp.utils.config;

public class Configs {
    public static final String GB2312 = "gb2312";// 国标
    public static final String UTF_8 = "utf-8";
    public static int TEST_FLAG = 1;
    public static final int MAX_PHOTO_SIZE = 4;
    /**
     * 每页条数
     */
    public static final String PAGE_SIZE = "20";
    public static final int MAX_NUM_COLUMNS = 3;
}
