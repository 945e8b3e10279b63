/*
 * Receives data-handling failures, either as a thrown exception or as a status and message.
 */
package com.evrebex.portal.data;

import com.evrebex.portal.data.Exception.DataException;

/**
 * 数据处理监听器 <br><br>
 */

public interface BaseDataListener {
	void onException(DataException e);
	void onError(int status, String msg);
}
