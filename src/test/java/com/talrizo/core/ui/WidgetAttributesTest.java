/*
 * Builds attribute sets in code with Robolectric and constructs NavBar, RatingBar and Ruler from
 * them. It then reads back the title, the visibility of the back and menu views, the number of
 * rating steps and the ruler value.
 */
package com.talrizo.core.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talrizo.core.ui.ruler.Ruler;
import com.valnovio.yoga.R;
import com.valnovio.yoga.ui.NavBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The widgets read the app's styleable attributes given in XML.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetAttributesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void navBarFindsItsAttributesAtTheNumberedIndices() {
        // With navBackMode "1" the test expects the back view to be GONE. A non-empty navMenuText
        // is expected to make the menu text visible with that text.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.navTitle, "训练记录")
                .addAttribute(R.attr.navBackMode, "1")
                .addAttribute(R.attr.navMenuText, "保存")
                .build();
        NavBar bar = new NavBar(context, attrs);
        assertEquals("训练记录", bar.getTitle().getText().toString());
        assertEquals(View.GONE, bar.findViewById(R.id.navbarBack).getVisibility());
        assertEquals(View.VISIBLE, bar.getMenuText().getVisibility());
        assertEquals("保存", bar.getMenuText().getText().toString());
    }

    @Test
    public void ratingBarAndRulerTakeTheirValues() {
        RatingBar rating = new RatingBar(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.stepMax, "5").addAttribute(R.attr.stepProgress, "4").build());
        // stepMax 5 produces five child views, and stepProgress 4 becomes the current step.
        assertEquals(5, rating.getChildCount());
        assertEquals(4, rating.getStep());

        Ruler ruler = new Ruler(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rulerFrom, "40").addAttribute(R.attr.rulerTo, "120")
                .addAttribute(R.attr.rulerValue, "70").build());
        // A value of 70 lies inside the 40 to 120 range and is read back unchanged as an int.
        assertEquals(70, ruler.getIntValue());
    }
}
