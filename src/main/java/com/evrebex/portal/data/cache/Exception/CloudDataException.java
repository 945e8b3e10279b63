/*
 * Data-layer error built from either a cause or a message; BaseCloudDataCallback wraps a failed
 * request's message in one before handing it to observers.
 */
package com.evrebex.portal.data.cache.Exception;

import com.evrebex.portal.data.Exception.DataException;

/**
 * @ClassName CloudDataException
 * @Description 描述数据错误
 */
public class CloudDataException extends DataException {
    public CloudDataException(Throwable throwable) {
        super(throwable);
    }

    public CloudDataException(String describe) {
        super(describe);
    }
}
