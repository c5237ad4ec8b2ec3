/*
 * Reuses the Gaikuang_Activity page, showing the academy text resource as its content.
 */
package com.calbelio.yuzhi.iminda.Activity;

import com.calbelio.yuzhi.iminda.R;

/**
 * 部门&学院
 */
public class Academy_Activity extends Gaikuang_Activity {

    @Override
    protected int contentText() {
        return R.string.academy_text;
    }
}
