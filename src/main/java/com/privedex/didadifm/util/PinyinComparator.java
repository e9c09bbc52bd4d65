/*
 * Sorts brand entries by brand_initial: "@" before all others, "#" after all others, and other
 * initials in natural String order. Entries whose initials are equal compare as 0.
 */
package com.privedex.didadifm.util;

import com.privedex.didadifm.models.BrandBeans;

import java.util.Comparator;

public class PinyinComparator implements Comparator<BrandBeans.Data> {

    @Override
    public int compare(BrandBeans.Data o1, BrandBeans.Data o2) {
        if (o1.getBrand_initial().equals(o2.getBrand_initial())) {
            return 0;
        } else if (o1.getBrand_initial().equals("@")
                || o2.getBrand_initial().equals("#")) {
            return -1;
        } else if (o1.getBrand_initial().equals("#")
                || o2.getBrand_initial().equals("@")) {
            return 1;
        } else {
            return o1.getBrand_initial().compareTo(o2.getBrand_initial());
        }
    }

}
