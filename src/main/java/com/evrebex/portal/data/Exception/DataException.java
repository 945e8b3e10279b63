/*
 * A checked exception for data failures, built from a cause or a message.
 */
package com.evrebex.portal.data.Exception;

/**
 * 数据异常 <br><br>
 */

public class DataException extends Exception {
    public DataException(Throwable e) {
        super(e);
    }

    public DataException(String e) {
        super(e);
    }
}
