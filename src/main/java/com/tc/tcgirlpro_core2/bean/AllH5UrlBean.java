/*
 * Holds a response-shaped value: an integer code, a message string and a nested DataBean that
 * carries eleven named string entries. Both classes are plain getter/setter holders with no
 * validation, so any field may be null and code stays 0 until set. Each toString builds a readable
 * dump, and the outer one embeds the inner one's output.
 */
package com.tc.tcgirlpro_core2.bean;

import com.gardavan.util.BaseBean;

public class AllH5UrlBean extends BaseBean {

    /**
     * Zero until setCode is called; no range is enforced here.
     */
    private int code;
    private String message;
    /**
     * May be null; toString then prints data=null rather than failing, because string
     * concatenation renders null as the text null.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // For code 200, message ok and no data this yields AllH5UrlBean{code=200, message='ok',
        // data=null}.
        return "AllH5UrlBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Every field is a String named in upper case with underscores, and each getter and setter
     * repeats that exact spelling after get or set.
     */
    public static class DataBean extends BaseBean {

        private String H5_TELEPHONE_CHARGE_URL;
        private String ADV_COUNT_RECORD;
        private String LITTER_HELPER;
        private String GROUP_FUNCTION;
        private String ADV_ON_FF;
        private String FICTION;
        private String ABOUT_US;
        private String AGREEMENT;
        private String FEEDBACK;
        private String COUNT_ON_FF;
        private String SEE_YOU;

        public String getH5_TELEPHONE_CHARGE_URL() {
            return H5_TELEPHONE_CHARGE_URL;
        }

        /**
         * The parameter differs from the field only in the case of its first letters, so the plain
         * assignment reaches the field without this.
         */
        public void setH5_TELEPHONE_CHARGE_URL(String h5_TELEPHONE_CHARGE_URL) {
            H5_TELEPHONE_CHARGE_URL = h5_TELEPHONE_CHARGE_URL;
        }

        public String getADV_COUNT_RECORD() {
            return ADV_COUNT_RECORD;
        }

        public void setADV_COUNT_RECORD(String ADV_COUNT_RECORD) {
            this.ADV_COUNT_RECORD = ADV_COUNT_RECORD;
        }

        public String getLITTER_HELPER() {
            return LITTER_HELPER;
        }

        public void setLITTER_HELPER(String LITTER_HELPER) {
            this.LITTER_HELPER = LITTER_HELPER;
        }

        public String getGROUP_FUNCTION() {
            return GROUP_FUNCTION;
        }

        public void setGROUP_FUNCTION(String GROUP_FUNCTION) {
            this.GROUP_FUNCTION = GROUP_FUNCTION;
        }

        public String getADV_ON_FF() {
            return ADV_ON_FF;
        }

        public void setADV_ON_FF(String ADV_ON_FF) {
            this.ADV_ON_FF = ADV_ON_FF;
        }

        public String getFICTION() {
            return FICTION;
        }

        public void setFICTION(String FICTION) {
            this.FICTION = FICTION;
        }

        public String getABOUT_US() {
            return ABOUT_US;
        }

        public void setABOUT_US(String ABOUT_US) {
            this.ABOUT_US = ABOUT_US;
        }

        public String getAGREEMENT() {
            return AGREEMENT;
        }

        public void setAGREEMENT(String AGREEMENT) {
            this.AGREEMENT = AGREEMENT;
        }

        public String getFEEDBACK() {
            return FEEDBACK;
        }

        public void setFEEDBACK(String FEEDBACK) {
            this.FEEDBACK = FEEDBACK;
        }

        public String getCOUNT_ON_FF() {
            return COUNT_ON_FF;
        }

        public void setCOUNT_ON_FF(String COUNT_ON_FF) {
            this.COUNT_ON_FF = COUNT_ON_FF;
        }

        public String getSEE_YOU() {
            return SEE_YOU;
        }

        public void setSEE_YOU(String SEE_YOU) {
            this.SEE_YOU = SEE_YOU;
        }

        @Override
        public String toString() {
            // Unset fields print as 'null' inside quotes; for example, with only ABOUT_US set to x
            // the output contains ABOUT_US='x' and FICTION='null'. The labels come from these
            // literals, so renaming a field does not change them unless the literal is edited too.
            return "DataBean{" +
                    "H5_TELEPHONE_CHARGE_URL='" + H5_TELEPHONE_CHARGE_URL + '\'' +
                    ", ADV_COUNT_RECORD='" + ADV_COUNT_RECORD + '\'' +
                    ", LITTER_HELPER='" + LITTER_HELPER + '\'' +
                    ", GROUP_FUNCTION='" + GROUP_FUNCTION + '\'' +
                    ", ADV_ON_FF='" + ADV_ON_FF + '\'' +
                    ", FICTION='" + FICTION + '\'' +
                    ", ABOUT_US='" + ABOUT_US + '\'' +
                    ", AGREEMENT='" + AGREEMENT + '\'' +
                    ", FEEDBACK='" + FEEDBACK + '\'' +
                    ", COUNT_ON_FF='" + COUNT_ON_FF + '\'' +
                    ", SEE_YOU='" + SEE_YOU + '\'' +
                    '}';
        }
    }
}
