/*
 * Holds one page of query results with its paging numbers. Setting size, start or count triggers
 * refresh, which fills in totalPage and currentPage from those values. A derived value is kept
 * once set, so a later change to count or size does not recompute it unless totalPage or
 * currentPage is first set back to null. Getters for size, start, count and list return 0 or an
 * empty list instead of null.
 */
package com.evrebex.portal.data.valueobject;

import java.util.Collections;
import java.util.List;

/**
 * 分页统一抽象工具类
 */
public class DataPage<T> {

    private Integer size      = null; // 返回的结果集每页大小
    private Long    count     = null; // 返回结果集总数
    private Integer totalPage = null; // 返回结果集总页数
    /**
     * Zero-based index of the first row on this page, used by refresh to derive the one-based
     * currentPage.
     */
    private Integer start      = null; // 返回结果集中起始索引值
    private Integer currentPage = null; // 返回结果集的当前页数

    private List<T> list = Collections.emptyList(); // 返回的查询结果集

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer start) {
        this.currentPage = start;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    public Integer getStart() {
        if (start == null) {
            return 0;
        }
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
        refresh();
    }

    public Integer getSize() {
        if (size == null) {
            return 0;
        }
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
        refresh();
    }

    public List<T> getList() {
        if (list == null)
            return Collections.emptyList();

        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public Long getCount() {
        if (count == null)
            return 0L;
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
        refresh();
    }


    /**
     * Each value is derived only when it is still null and its inputs are present, so the order of
     * the setters does not matter and an explicitly set page number is never overwritten.
     */
    public void refresh(){
        if(totalPage == null && count != null && size != null){
            // With count 45 and size 10, 45.0 / 10.0 = 4.5 rounds up to 5 pages; with count 40 it
            // gives exactly 4.
            Integer calTotalPage = (int) Math.ceil((double)count / (double)size);
            setTotalPage(calTotalPage);
        }

        if(currentPage == null && start != null && size != null){
            // Start 20 with size 10 gives (20 + 1) / 10 = 2.1, which rounds up to page 3; start 0
            // gives page 1.
            Integer calCurrentPage = (int) Math.ceil((double)(start + 1) / (double)(size));
            setCurrentPage(calCurrentPage);
        }
    }
}
