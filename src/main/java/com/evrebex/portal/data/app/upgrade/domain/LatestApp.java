/*
 * Holds a DataResult and optional raw bytes, and reads values through the result's converter:
 * getList returns the "list" array and getParameter returns a string by key, defaulting to null.
 * setDataSource must be called first, or both readers throw NullPointerException.
 */
package com.evrebex.portal.data.app.upgrade.domain;

import com.evrebex.portal.data.convert.DataConvert;
import com.evrebex.portal.data.valueobject.DataResult;

import java.util.List;

public class LatestApp {

    private DataResult dataSource;

    private byte[] file;
    
    public LatestApp() {
    }

    public List<DataConvert> getList() {
        return getDataSource().getConvert().getArray("list");
    }
    
    public String getParameter(String key) {
        return getDataSource().getConvert().getString(key, null);
    }
    
    public DataResult getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataResult dataSource) {
        this.dataSource = dataSource;
    }

    public byte[] getFile() {
        return file;
    }

    public void setFile(byte[] file) {
        this.file = file;
    }
}
