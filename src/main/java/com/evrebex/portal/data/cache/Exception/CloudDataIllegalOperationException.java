/*
 * Unchecked error raised when a request builder is misused, such as Get.execute being called with
 * no target type known.
 */
package com.evrebex.portal.data.cache.Exception;

/**
 * @ClassName CloudDataIllegalOperationException
 * @Description 描述非法的操作
 */
public class CloudDataIllegalOperationException extends IllegalArgumentException {
    public CloudDataIllegalOperationException(String detailMessage) {
        super(detailMessage);
    }
}
