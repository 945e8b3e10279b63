/*
 * Declares a chainable data channel: process takes one or more DataParams, callback registers a
 * typed DataCallBack, and the getters expose the config, params and results. The nested
 * DataCallBack turns a DataResult into the type its subclass declares. Its constructor reads the
 * subclass's generic type arguments through DataGenericsUtils. execute then picks a conversion by
 * that type and hands the value to success, or passes the raw result to error.
 */
package com.evrebex.portal.data;

import com.evrebex.portal.data.config.DataConfig;
import com.evrebex.portal.data.convert.DataConvert;
import com.evrebex.portal.data.utils.DataGenericsUtils;
import com.evrebex.portal.data.valueobject.DataPage;
import com.evrebex.portal.data.valueobject.DataParams;
import com.evrebex.portal.data.valueobject.DataResult;
import com.evrebex.portal.data.valueobject.DataResults;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 数据通道接口 <br><br>
 */

public interface DataChannel {
    public DataChannel process(DataParams params);
    public DataChannel process(DataParams... params);
    public DataChannel process(List<DataParams> paramList);
    public abstract <T> DataChannel callback(DataCallBack<T> callBack);
    public <T> void setCallback(DataCallBack<T> callback);
    public DataConfig config();
    public void setConfig(DataConfig config);
    public abstract <T> DataCallBack<T> getCallback();
    public List<DataParams> getParamlist();
    public DataParams getParams();
    public DataConfig getConfig();
    public DataResult getResult();
    public DataResults getResults();
    abstract class DataCallBack<T> {
        /**
         * A no-op callback typed on DataResult, so execute passes the result through unchanged and
         * then discards it.
         */
        public static DataCallBack<DataResult> EmptyCallBack = new DataCallBack<DataResult>() {
            @Override
            public void success(DataResult o) {
            }

            @Override
            public void error(DataResult o) {
            }
        };
        /**
         * Type arguments found at construction. Index 0 picks the branch in execute, and index 1
         * is the element class for the List and DataPage branches.
         */
        private final List<Class<?>> type;

        public DataCallBack() {
            type = DataGenericsUtils.getSuperClassGenricType(this.getClass());
        }

        public abstract void success(T o);
        public abstract void error(DataResult o);

        public void execute(DataResult result) {
            // A result whose thread is marked cancelled is dropped, so neither success nor error
            // runs. A null thread counts as not cancelled.
            if (result.getThread() == null || !result.getThread().isCancel()) {
                Object sendMsg;
                // Branches are tried in order, and isAssignableFrom also matches supertypes. For
                // example, a callback declared on Object takes this first branch and receives the
                // DataResult itself.
                if (getType().isAssignableFrom(DataResult.class))
                    sendMsg = getType().cast(result);
                else if (getType().isAssignableFrom(List.class)) {
                    List<T> sendArrayMsg = new ArrayList<T>();
                    Class<?> sendArrayMsgType = getTypes().get(1);
                    List<DataConvert> convertList;
                    if (result.getConvert().isArray())
                        convertList = result.getConvert().getArray();
                    else {
                        convertList = new LinkedList<DataConvert>();
                        convertList.add(result.getConvert());
                    }
                    for (int j = 0; j < convertList.size(); j++)
                        sendArrayMsg.add((T) convertList.get(j).getObject(sendArrayMsgType));
                    sendMsg = sendArrayMsg;
                } else if (getType().isAssignableFrom(DataPage.class)) {
                    DataPage<T> dataPage = new DataPage<T>();
                    Integer start = result.getConvert().getInt("start", 0);
                    Integer size = result.getConvert().getInt("size", 0);
                    Long count = result.getConvert().getLong("count", 0L);
                    Integer current = result.getConvert().getInt("current", 0);
                    Integer total = result.getConvert().getInt("total", 0);
                    List<T> sendArrayMsg = new ArrayList<T>();
                    Class<?> sendArrayMsgType = getTypes().get(1);
                    List<DataConvert> convertList = result.getConvert().getArray("list");
                    for (int j = 0; j < convertList.size(); j++)
                        sendArrayMsg.add((T) convertList.get(j).getObject(sendArrayMsgType));
                    dataPage.setStart(start);
                    dataPage.setSize(size);
                    dataPage.setCount(count);
                    dataPage.setCurrentPage(current);
                    dataPage.setTotalPage(total);
                    dataPage.setList(sendArrayMsg);
                    sendMsg = dataPage;
                } else if (result.getConvert().isArray()) {
                    List<DataConvert> convertList = result.getConvert().getArray();
                    if (convertList.size() > 0)
                        sendMsg = convertList.get(0).getObject(getType());
                    else
                        sendMsg = null;
                } else
                    sendMsg = result.getConvertObject(getType());
                // Conversion runs before this check, so it also happens for failed results. On
                // failure, error gets the raw DataResult, not the converted value.
                if (result.getSucceed())
                    success((T) sendMsg);
                else
                    error(result);
            }
        }

        /**
         * Reads index 0, so an empty type list throws IndexOutOfBoundsException here.
         */
        public Class<?> getType() {
            return type.get(0);
        }

        public List<Class<?>> getTypes() {
            return type;
        }
    }

    public <T> T getResult(Class<T> theClass);
}
