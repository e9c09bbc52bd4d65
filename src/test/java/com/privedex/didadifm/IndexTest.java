package com.privedex.didadifm;

import com.privedex.didadifm.activity.MainActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The start: a fresh install offers the city picker, and the home tab shows the chosen city. */
public class IndexTest extends AppTestBase {

    @Test
    public void cityChosenInPickerFillsHomeWithItsBrandsAndCounts() {
        MainActivity main = home("上海");

        assertEquals("  上海", text(main, R.id.btn_area));
        // 上海 has one activity of each kind: 本田 group buy, 大众 price comparison, 丰田 bargain.
        assertEquals(Arrays.asList("本田"), titles(main.findViewById(R.id.gv_brand)));
        assertEquals(Arrays.asList("大众"), titles(main.findViewById(R.id.gv_bijia)));
        assertEquals(Arrays.asList("丰田"), titles(main.findViewById(R.id.lv_brand)));
        assertEquals("11", text(main, R.id.tv_groupnum));
        assertEquals("17", text(main, R.id.tv_slashnum));
        // None of 北京's brands.
        assertFalse(texts(main.findViewById(android.R.id.content)).contains("别克"));
    }
}
