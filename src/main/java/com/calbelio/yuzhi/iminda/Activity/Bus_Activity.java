/*
 * Reuses the Gaikuang_Activity page, showing the bus text resource as its content.
 */
package com.calbelio.yuzhi.iminda.Activity;

import com.calbelio.yuzhi.iminda.R;

/**
 * 班车时刻
 */
public class Bus_Activity extends Gaikuang_Activity {

    @Override
    protected int contentText() {
        return R.string.bus_text;
    }
}
