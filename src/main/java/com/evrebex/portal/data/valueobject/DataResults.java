package com.evrebex.portal.data.valueobject;

/**
 * 数据接口返回类
 */
public class DataResults {
}
