package com.privedex.didadifm.models;

/**
 * 拼团订单列表，与 GroupOrderBeans 同一接口、同一结构（Data、Data.Orders 继承自它）
 */
public class OrderBeans extends GroupOrderBeans {
}
