/*
 * A single test walks ManualActivity the way a new user would: it checks the landscape lock and
 * initial selection, picks a topic, switches to the FAQ category, opens a topic with a link and
 * closes the screen. Selection state is read back as the fill colour of each view's
 * GradientDrawable background and compared with the manualSelected, manualFocus and manualDefault
 * colours. Category and topic views are looked up by string resource ids, so the activity must
 * give the views it builds those ids.
 */
package com.ixviria.perfectclick.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixviria.perfectclick.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import resources.StringRes;
import resources.ViewRes;

@RunWith(RobolectricTestRunner.class)
public class ManualActivityTest {

    /**
     * Reads the solid fill of the background; a view whose background is not a GradientDrawable
     * fails with ClassCastException.
     */
    private static int color(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void newUserBrowsesCategoriesAndTopics() {
        ManualActivity activity = Robolectric.buildActivity(ManualActivity.class).setup().get();
        int selected = activity.getColor(R.color.manualSelected);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        ViewGroup categories = activity.findViewById(ViewRes.category_layout);
        ViewGroup topics = activity.findViewById(ViewRes.topic_layout);
        TextView content = activity.findViewById(ViewRes.content_text);
        // Thirteen categories, the first selected at start and showing its seven topics.
        assertEquals(13, categories.getChildCount());
        assertEquals(selected, color(categories.getChildAt(0)));
        assertEquals(7, topics.getChildCount());

        View topic = activity.findViewById(StringRes.manual_detail_topic_2);
        topic.performClick();
        assertEquals(activity.getColor(R.color.manualFocus), color(topic));
        assertTrue(content.getText().toString().contains("floating script menu"));
        CharSequence shown = content.getText();
        // A second click on the topic already shown leaves the very same CharSequence in place
        // instead of rebuilding it.
        topic.performClick();
        assertSame(shown, content.getText());

        View faq = activity.findViewById(StringRes.manual_category_faq);
        faq.performClick();
        // Switching category empties the content, moves the selected colour from the first
        // category to FAQ and swaps in its five topics.
        assertEquals("", content.getText().toString());
        assertEquals(selected, color(faq));
        assertEquals(activity.getColor(R.color.manualDefault), color(categories.getChildAt(0)));
        assertEquals(5, topics.getChildCount());

        activity.findViewById(StringRes.manual_faq_topic_4).performClick();
        // LinkMovementMethod is what makes the single URLSpan in this topic's text clickable.
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
        Spanned text = (Spanned) content.getText();
        assertEquals(1, text.getSpans(0, text.length(), URLSpan.class).length);

        activity.findViewById(ViewRes.close_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
