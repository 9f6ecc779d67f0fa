package model;

/**
 *  查询方向定义
 */
public enum QueryDirection {
    QUERY_OLD,  // 从锚点开始向前查询
    QUERY_NEW;  // 从锚点开始向后查询
}
