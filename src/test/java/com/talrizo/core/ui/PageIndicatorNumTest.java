/*
 * Checks that PageIndicatorNum writes the current page, counted from one, and the page count into
 * its first child.
 */
package com.talrizo.core.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageIndicatorNumTest {

    @Test
    public void showsThePageCountingFromOne() {
        PageIndicatorNum indicator = new PageIndicatorNum(RuntimeEnvironment.getApplication(), null);
        indicator.setPageSize(10);
        indicator.setCurrentItem(2);
        // Item 2 is zero-based, so with a page size of 10 the text reads "3 / 10".
        assertEquals("3 / 10", ((TextView) indicator.getChildAt(0)).getText().toString());
    }
}
