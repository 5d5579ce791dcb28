/*
 * Holds a parsed reply: data wraps a status code and a result of any type, both read through
 * getters only.
 */
package lib.tan8.entity;

/**
 * Reply envelope read by VolleyUtil.sendStringRequestByGetReturnJson: {"data":{"code":"1","result":...}}.
 */
public class BackEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * The code is text, so compare it as a string, not a number.
         */
        private String code;
        private Object result;

        public String getCode() {
            return code;
        }

        public Object getResult() {
            return result;
        }
    }
}
