/*
 * Describes one REST call to the cloud as parts added one at a time: path segments, query pairs,
 * headers, a relation to parent data and a body. execute then sends the call.
 */
package com.evrebex.portal.data.cache;

/**
 * @ClassName DataMethod
 * @Description 描述一次云端REST请求: 路径, 查询, 请求头, 请求体
 */
public interface DataMethod {

    /**
     * 子数据与父数据的关系, its value is appended to the last path segment
     */
    enum Relation {
        ONE_TO_ONE("-one"),
        ONE_TO_MANY("-many");

        private final String value;

        Relation(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    void addPath(String dataType, String objectId);

    void addQuery(String key, String value);

    void addHeader(String name, String value);

    void setRelation(Relation type);

    void setBody(Object object);

    void execute();
}
