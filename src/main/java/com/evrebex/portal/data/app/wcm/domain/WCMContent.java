/*
 * Keeps the raw DataResult behind a content answer in a transient field, so serializing the
 * content leaves the result out.
 */
package com.evrebex.portal.data.app.wcm.domain;

import com.evrebex.portal.data.valueobject.DataResult;

/**
 * WCM内容: the content an area answered, kept with the raw result it was read from.
 */
public class WCMContent {

    private transient DataResult dataSource;

    public void setDataSource(DataResult dataSource) {
        this.dataSource = dataSource;
    }
}
