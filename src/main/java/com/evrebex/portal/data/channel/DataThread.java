/*
 * Cancellation handle for a background request, implemented by the Android and plain-thread
 * runners.
 */
package com.evrebex.portal.data.channel;

public interface DataThread {
    void cancel();

    Boolean isCancel();
}
