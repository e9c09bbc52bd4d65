package com.privedex.didadifm.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的价格运算
 */
public class ArithmeticUtil {

    /**
     * Difference of two prices given in 万元 as text, returned in whole 元, e.g. "12.58" and
     * "11.30" give 12800. Throws on null or non-numeric text.
     */
    public static int sub(String v1, String v2) {
        return new BigDecimal(v1).subtract(new BigDecimal(v2))
                .multiply(new BigDecimal(10000))
                .setScale(0, RoundingMode.HALF_UP)
                .intValue();
    }
}
