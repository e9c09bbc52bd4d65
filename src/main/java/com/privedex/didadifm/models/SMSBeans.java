/*
 * Answer to a verification-code request: a code and, in data, only an error text.
 */
package com.privedex.didadifm.models;

/**
 * 获取验证码返回
 */
public class SMSBeans {

    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String error;

        public String getError() {
            return error;
        }
    }
}
