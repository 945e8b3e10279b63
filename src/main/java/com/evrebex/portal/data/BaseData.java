package com.evrebex.portal.data;

/**
 * 数据基类 <br><br>
 */

public class BaseData {
    /**
     * HTTP status of the response this data came from; read-only outside the package and
     * subclasses.
     */
    public int getStatus() {
        return status;
    }

    protected int status;

    public String getError() {
        return error;
    }

    protected String error;
    protected String eTag;

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when the other is data with the same eTag; with no eTag, only to itself.
        return this == o || o instanceof BaseData && eTag != null && eTag.equals(((BaseData) o).eTag);
    }

    @Override
    public String toString() {
        // Yields the simple class name, '@' and the eTag, e.g. "BaseData@abc".
        return getClass().getSimpleName() + "@" + eTag;
    }
}
