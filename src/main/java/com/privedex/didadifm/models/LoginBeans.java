/*
 * Login answer: a code and data with the token, an error text, the member's id and name, and
 * member_login_num.
 */
package com.privedex.didadifm.models;

/**
 * 登录返回（也用于报名、支付等会刷新登录信息的返回）
 */
public class LoginBeans {

    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String token;
        private String error;
        private String member_id;
        private String member_name;
        /**
         * 0 means the member has just registered.
         */
        private int member_login_num;

        public String getToken() {
            return token;
        }

        public String getError() {
            return error;
        }

        public String getMember_id() {
            return member_id;
        }

        public String getMember_name() {
            return member_name;
        }

        /**
         * Being an int, this is 0 when the key was not filled, which reads the same as a member
         * who has just registered.
         */
        public int getMember_login_num() {
            return member_login_num;
        }
    }
}
