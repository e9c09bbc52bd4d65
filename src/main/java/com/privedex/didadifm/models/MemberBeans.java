/*
 * Quick sign-up answer: a code and, in data, only an error text, which stays null when not filled.
 */
package com.privedex.didadifm.models;

/**
 * 快速报名返回
 */
public class MemberBeans {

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
