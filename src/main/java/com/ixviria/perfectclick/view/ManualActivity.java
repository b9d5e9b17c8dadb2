/*
 * Shows an in-app manual in landscape as three panes: a row of category buttons, a row of topic
 * buttons for the selected category, and a scrolling text pane. ManualSections holds the fixed
 * data as string resource ids: the ordered category list, one topic list per category, and a
 * lookup from each topic to its content text. Each generated button uses its label's string
 * resource id as its view id. This lets onClick tell categories from topics with isMainId, and
 * lets later code find the previous button again with findViewById. currentCategory and
 * currentTopic hold those ids and decide which buttons get the highlighted backgrounds.
 */
package com.ixviria.perfectclick.view;

import resources.DimenRes;
import resources.DrawableRes;
import resources.LayoutRes;
import resources.StringRes;
import resources.ViewRes;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixviria.perfectclick.App;

import java.util.ArrayList;

/**
 * Handles clicks for every generated button and for the close button, routing on the clicked
 * view's id.
 */
public class ManualActivity extends Activity implements View.OnClickListener{

    /**
     * Parent row for the category buttons; it is filled once in addMainCategories and never
     * cleared.
     */
    public LinearLayout pageLayout;
    /**
     * Parent for the topic buttons; it is emptied and refilled each time the selected category
     * changes.
     */
    public LinearLayout subLayout;
    public TextView contentView;
    /**
     * String resource id of the selected category, which is also that button's view id; it is 0
     * only until addMainCategories picks the first entry.
     */
    public int currentCategory = 0;
    /**
     * String resource id of the focused topic, or 0 when no topic has been shown since the topic
     * buttons were last loaded.
     */
    public int currentTopic = 0;
    /**
     * The data lists are built once per activity instance, when this field is initialized.
     */
    public final ManualSections sections = new ManualSections();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_manual);
        // Fixes the screen to landscape whatever the device rotation, once the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        initViews();
    }

    private void initViews(){
        // pageLayout must be bound before addMainCategories runs, and subLayout before
        // loadSubItems runs, since both add buttons straight into them.
        pageLayout = (LinearLayout) findViewById(ViewRes.category_layout);
        subLayout = (LinearLayout) findViewById(ViewRes.topic_layout);
        // This sets currentCategory to the first list entry, so it must run before loadSubItems
        // reads it; otherwise the initial 0 would reach getSubIds, which maps it to the detail
        // topics only through its fallback.
        addMainCategories();
        // At startup no topic is focused, and the text pane keeps whatever the layout defines
        // until a topic button is clicked.
        loadSubItems(currentCategory);
        contentView = (TextView) findViewById(ViewRes.content_text);
        // Being clickable and having LinkMovementMethod lets users tap links inside the
        // HTML-formatted content that showContent puts here.
        contentView.setClickable(true);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        View closeButton = findViewById(ViewRes.close_button);
        // The close button shares this listener; onClick checks its id before anything else.
        closeButton.setOnClickListener(this);
    }

    /**
     * Inflates one category button, labels it with the given string and appends it to pageLayout.
     * It returns the view so the caller can highlight it. The view id is set to the string id,
     * which onClick and findViewById(currentCategory) rely on.
     */
    public final View addTopicButton(int stringId){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so this is 15 px on the left and right with no vertical margin,
        // whatever the screen density.
        params.setMargins(15, 0, 15, 0);
        View v = inflateView(LayoutRes.item_manual_category);
        v.setOnClickListener(this);
        // If two buttons had the same string id they would share a view id, and findViewById would
        // reach only one of them.
        v.setId(stringId);
        TextView topicName = (TextView) v.findViewById(ViewRes.category_title);
        topicName.setText(getText(stringId));
        pageLayout.addView(v, params);
        return v;
    }

    /**
     * Follows the pattern of addTopicButton, but for a topic: the width comes from a dimension
     * resource, there are 5 px margins on every side, and the button is appended to subLayout. No
     * background is set here, so a new topic button shows whatever its item layout defines.
     */
    public final void addSubButton(int stringId){
        // getDimension returns pixels as a float that is already scaled for density; the cast
        // drops the fraction, so 120.75 becomes 120.
        int buttonWidth = (int) getResources().getDimension(DimenRes.manual_topic_width);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 5, 5, 5);
        View v = inflateView(LayoutRes.item_manual_topic);
        v.setOnClickListener(this);
        v.setId(stringId);
        TextView textView = (TextView) v.findViewById(ViewRes.topic_title);
        textView.setText(getText(stringId));
        subLayout.addView(v, params);
    }

    /**
     * Inflates with the application context and no parent, so the root's own layout_ attributes
     * are ignored; this is why callers pass explicit LayoutParams to addView.
     */
    public final View inflateView(int viewId){
        LayoutInflater inflater = (LayoutInflater) App.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(viewId, null);
    }

    /**
     * Builds one button per category in list order. The first becomes currentCategory and is the
     * only one given the selected background. With an empty list nothing is added and
     * currentCategory stays 0.
     */
    public final void addMainCategories(){
        ArrayList<Integer> mainIds = sections.getMainIds();
        if(!mainIds.isEmpty()){
            currentCategory = mainIds.get(0);
            // The other buttons keep their item layout's background until they are deselected
            // once, when onClick gives them the default background.
            setSelectedBackground(addTopicButton(currentCategory));
            for(int i = 1; i < mainIds.size(); i++){
                addTopicButton(mainIds.get(i));
            }
        }
    }

    /**
     * Appends one topic button per topic id of the given category. Callers must clear subLayout
     * first, as onClick does, or the new buttons pile up after the old ones. Focus resets to 0 so
     * the next topic click is not taken for the one already shown; with an empty list,
     * currentTopic keeps its old value.
     */
    public final void loadSubItems(int mainId){
        ArrayList<Integer> subIds = sections.getSubIds(mainId);
        if(!subIds.isEmpty()){
            currentTopic = 0;
            for(Integer id : subIds){
                addSubButton(id);
            }
        }
    }

    /**
     * The four background setters work in pairs: default and selected for category buttons, plain
     * and focus for topic buttons. Each fetches its drawable through Context.getDrawable(int),
     * which needs API 21.
     */
    public final void setDefaultBackground(View view){
        view.setBackground(getDrawable(DrawableRes.default_background));
    }

    public final void setSelectedBackground(View view){
        view.setBackground(getDrawable(DrawableRes.selected_background));
    }

    /**
     * The topic counterpart of the default background; showContent uses it to unmark the previous
     * topic.
     */
    public final void setPlainBackground(View view){
        view.setBackground(getDrawable(DrawableRes.plain_background));
    }

    /**
     * Marks the topic whose text is currently on screen.
     */
    public final void setFocusBackground(View view){
        view.setBackground(getDrawable(DrawableRes.focus_background));
    }

    /**
     * Moves the focus highlight from the previous topic to the one with this id, records the id in
     * currentTopic, and replaces the text pane with that topic's HTML content. The id must belong
     * to a view in this activity, because setFocusBackground is called on the result without a
     * null check.
     */
    public final void showContent(int id){
        View v = findViewById(currentTopic);
        // currentTopic is 0 at startup and after a category change, when no topic view is
        // expected; this check skips unmarking in those cases.
        if(v != null){
            setPlainBackground(v);
        }
        v = findViewById(id);
        setFocusBackground(v);
        currentTopic = id;
        // Ids that getContentId does not map still show text, taken from the default string.
        String t = getString(sections.getContentId(id));
        // The flag form of fromHtml needs API 24; compact mode separates block elements with
        // single line breaks rather than blank lines.
        CharSequence text = Html.fromHtml(t, Html.FROM_HTML_MODE_COMPACT);
        contentView.setText(text);
        ScrollView scrollView = (ScrollView) findViewById(ViewRes.content_scroll);
        // Resets to the top so that a long previous topic does not leave the new text scrolled
        // partway down.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onClick(View view) {
        // The order of the checks matters: first the close button, then categories, and anything
        // else is treated as a topic. Example: tapping the shortcut category while detail is
        // selected clears the text, swaps the two highlights, and replaces the seven detail topic
        // buttons with the two shortcut ones.
        int id = view.getId();
        if(id == ViewRes.close_button){
            finish();
            return;
        }
        if(sections.isMainId(id)){
            // Tapping the category that is already selected does nothing, so its topics and the
            // shown text stay.
            if(id != currentCategory){
                TextView contentView = (TextView) findViewById(ViewRes.content_text);
                // Blanks the text, because the topic on screen belongs to the old category.
                contentView.setText("");
                // Finds the old category button through its view id, which addTopicButton set to
                // the category's string id.
                View vol = findViewById(currentCategory);
                setDefaultBackground(vol);
                setSelectedBackground(view);
                // Once the old topic views are removed, findViewById(currentTopic) can no longer
                // find them; loadSubItems then resets currentTopic.
                subLayout.removeAllViews();
                currentCategory = id;
                loadSubItems(id);
            }
            return;
        }
        // Repeated taps on the focused topic skip reloading, which keeps the current scroll
        // position.
        if(id != currentTopic){
            showContent(id);
        }
    }

    // Maps manual categories to their topics and topics to their texts.
    public final class ManualSections {
        /**
         * Double-brace initialization: each list is an anonymous ArrayList subclass, filled in its
         * instance initializer. This order is the left-to-right order of the category buttons, and
         * its first entry is the category selected at startup.
         */
        public final ArrayList<Integer> mainIds = new ArrayList<Integer>(){
            {
                add(StringRes.manual_category_detail);
                add(StringRes.manual_category_hint);
                add(StringRes.manual_category_shortcut);
                add(StringRes.manual_category_tip);
                add(StringRes.manual_category_gesture);
                add(StringRes.manual_category_macro);
                add(StringRes.manual_category_extra);
                add(StringRes.manual_category_faq);
                add(StringRes.manual_category_setting);
                add(StringRes.manual_category_timer);
                add(StringRes.manual_category_action);
                add(StringRes.manual_category_window);
                add(StringRes.manual_category_corner);
            }
        };

        /**
         * Topics of the first category; getSubIds also returns this list for any id it does not
         * match.
         */
        public final ArrayList<Integer> detailIds = new ArrayList<Integer>(){
            {
                add(StringRes.manual_detail_topic_1);
                add(StringRes.manual_detail_topic_2);
                add(StringRes.manual_detail_topic_3);
                add(StringRes.manual_detail_topic_4);
                add(StringRes.manual_detail_topic_5);
                add(StringRes.manual_detail_topic_6);
                add(StringRes.manual_detail_topic_7);
            }
        };

        /**
         * The order of each topic list is the order of its buttons in subLayout.
         */
        public final ArrayList<Integer> shortcutIds =  new ArrayList<Integer>(){{
            add(StringRes.manual_shortcut_topic_1);
            add(StringRes.manual_shortcut_topic_2);
        }};
        public final ArrayList<Integer> tipIds = new ArrayList<Integer>(){{
            add(StringRes.manual_tip_topic_1);
            add(StringRes.manual_tip_topic_2);
            add(StringRes.manual_tip_topic_3);
        }};
        public final ArrayList<Integer> hintIds = new ArrayList<Integer>(){{
            add(StringRes.manual_hint_topic_1);
            add(StringRes.manual_hint_topic_2);
        }};
        public final ArrayList<Integer> gestureIds = new ArrayList<Integer>(){{
            add(StringRes.manual_gesture_topic_1);
            add(StringRes.manual_gesture_topic_2);
            add(StringRes.manual_gesture_topic_3);
            add(StringRes.manual_gesture_topic_4);
            add(StringRes.manual_gesture_topic_5);
        }};
        public final ArrayList<Integer> macroIds = new ArrayList<Integer>(){{
            add(StringRes.manual_macro_topic_1);
            add(StringRes.manual_macro_topic_2);
            add(StringRes.manual_macro_topic_3);
            add(StringRes.manual_macro_topic_4);
            add(StringRes.manual_macro_topic_5);
            add(StringRes.manual_macro_topic_6);
        }};
        public final ArrayList<Integer> extraIds = new ArrayList<Integer>(){{
            add(StringRes.manual_extra_topic_1);
        }};
        public final ArrayList<Integer> faqIds = new ArrayList<Integer>(){{
            add(StringRes.manual_faq_topic_1);
            add(StringRes.manual_faq_topic_2);
            add(StringRes.manual_faq_topic_3);
            add(StringRes.manual_faq_topic_4);
            add(StringRes.manual_faq_topic_5);
        }};
        public final ArrayList<Integer> settingIds =  new ArrayList<Integer>(){{
            add(StringRes.manual_setting_topic_1);
            add(StringRes.manual_setting_topic_2);
            add(StringRes.manual_setting_topic_3);
            add(StringRes.manual_setting_topic_4);
        }};
        public final ArrayList<Integer> timerIds =  new ArrayList<Integer>(){{
            add(StringRes.manual_timer_topic_1);
            add(StringRes.manual_timer_topic_2);
        }};
        public final ArrayList<Integer> actionIds = new ArrayList<Integer>(){{
            add(StringRes.manual_action_topic_1);
            add(StringRes.manual_action_topic_2);
            add(StringRes.manual_action_topic_3);
            add(StringRes.manual_action_topic_4);
            add(StringRes.manual_action_topic_5);
            add(StringRes.manual_action_topic_6);
            add(StringRes.manual_action_topic_7);
            add(StringRes.manual_action_topic_8);
            add(StringRes.manual_action_topic_9);
            add(StringRes.manual_action_topic_10);
            add(StringRes.manual_action_topic_11);
            add(StringRes.manual_action_topic_12);
            add(StringRes.manual_action_topic_13);
            add(StringRes.manual_action_topic_14);
        }};
        public final ArrayList<Integer> cornerIds = new ArrayList<Integer>(){{
            add(StringRes.manual_corner_topic_1);
            add(StringRes.manual_corner_topic_2);
            add(StringRes.manual_corner_topic_3);
            add(StringRes.manual_corner_topic_4);
            add(StringRes.manual_corner_topic_5);
            add(StringRes.manual_corner_topic_6);
        }};
        public final ArrayList<Integer> windowIds = new ArrayList<Integer>(){{
            add(StringRes.manual_window_topic_1);
            add(StringRes.manual_window_topic_2);
            add(StringRes.manual_window_topic_3);
            add(StringRes.manual_window_topic_4);
        }};

        /**
         * Returns the list itself, not a copy, so changes made through it also change what
         * isMainId accepts.
         */
        public ArrayList<Integer> getMainIds() {
            return mainIds;
        }

        /**
         * Maps a topic's title string id to its text string id by comparing against each topic in
         * turn; the first match wins, and unknown ids fall through to the default text. The two
         * hidden topics map to texts, but no topic list includes them, so no buttons are built for
         * them here. Example: manual_corner_topic_4 returns manual_corner_text_4, even though it
         * is tested before topic 3.
         */
        public int getContentId(int infoId) {
            if(infoId == StringRes.manual_detail_topic_1)return StringRes.manual_detail_text_1;
            if(infoId == StringRes.manual_detail_topic_2)return StringRes.manual_detail_text_2;
            if(infoId == StringRes.manual_detail_topic_3)return StringRes.manual_detail_text_3;
            if(infoId == StringRes.manual_detail_topic_4)return StringRes.manual_detail_text_4;
            if(infoId == StringRes.manual_detail_topic_5)return StringRes.manual_detail_text_5;
            if(infoId == StringRes.manual_detail_topic_6)return StringRes.manual_detail_text_6;
            if(infoId == StringRes.manual_detail_topic_7)return StringRes.manual_detail_text_7;
            if(infoId == StringRes.manual_shortcut_topic_1)return StringRes.manual_shortcut_text_1;
            if(infoId == StringRes.manual_shortcut_topic_2)return StringRes.manual_shortcut_text_2;
            if(infoId == StringRes.manual_hint_topic_1)return StringRes.manual_hint_text_1;
            if(infoId == StringRes.manual_hint_topic_2)return StringRes.manual_hint_text_2;
            if(infoId == StringRes.manual_tip_topic_1)return StringRes.manual_tip_text_1;
            if(infoId == StringRes.manual_tip_topic_hidden)return StringRes.manual_tip_text_hidden;
            if(infoId == StringRes.manual_tip_topic_2)return StringRes.manual_tip_text_2;
            if(infoId == StringRes.manual_tip_topic_3)return StringRes.manual_tip_text_3;
            if(infoId == StringRes.manual_gesture_topic_1)return StringRes.manual_gesture_text_1;
            if(infoId == StringRes.manual_gesture_topic_2)return StringRes.manual_gesture_text_2;
            if(infoId == StringRes.manual_gesture_topic_3)return StringRes.manual_gesture_text_3;
            if(infoId == StringRes.manual_gesture_topic_4)return StringRes.manual_gesture_text_4;
            if(infoId == StringRes.manual_gesture_topic_5)return StringRes.manual_gesture_text_5;
            if(infoId == StringRes.manual_macro_topic_1)return StringRes.manual_macro_text_1;
            if(infoId == StringRes.manual_macro_topic_2)return StringRes.manual_macro_text_2;
            if(infoId == StringRes.manual_macro_topic_3)return StringRes.manual_macro_text_3;
            if(infoId == StringRes.manual_macro_topic_4)return StringRes.manual_macro_text_4;
            if(infoId == StringRes.manual_macro_topic_5)return StringRes.manual_macro_text_5;
            if(infoId == StringRes.manual_macro_topic_6)return StringRes.manual_macro_text_6;
            if(infoId == StringRes.manual_extra_topic_1)return StringRes.manual_extra_text_1;
            if(infoId == StringRes.manual_faq_topic_1)return StringRes.manual_faq_text_1;
            if(infoId == StringRes.manual_faq_topic_2)return StringRes.manual_faq_text_2;
            if(infoId == StringRes.manual_faq_topic_3)return StringRes.manual_faq_text_3;
            if(infoId == StringRes.manual_faq_topic_4)return StringRes.manual_faq_text_4;
            if(infoId == StringRes.manual_faq_topic_5)return StringRes.manual_faq_text_5;
            if(infoId == StringRes.manual_setting_topic_1)return StringRes.manual_setting_text_1;
            if(infoId == StringRes.manual_setting_topic_2)return StringRes.manual_setting_text_2;
            if(infoId == StringRes.manual_setting_topic_3)return StringRes.manual_setting_text_3;
            if(infoId == StringRes.manual_setting_topic_4)return StringRes.manual_setting_text_4;
            if(infoId == StringRes.manual_timer_topic_1)return StringRes.manual_timer_text_1;
            if(infoId == StringRes.manual_timer_topic_2)return StringRes.manual_timer_text_2;
            if(infoId == StringRes.manual_action_topic_1)return StringRes.manual_action_text_1;
            if(infoId == StringRes.manual_action_topic_hidden)return StringRes.manual_action_text_hidden;
            if(infoId == StringRes.manual_action_topic_4)return StringRes.manual_action_text_4;
            if(infoId == StringRes.manual_action_topic_2)return StringRes.manual_action_text_2;
            if(infoId == StringRes.manual_action_topic_3)return StringRes.manual_action_text_3;
            if(infoId == StringRes.manual_action_topic_5)return StringRes.manual_action_text_5;
            if(infoId == StringRes.manual_action_topic_6)return StringRes.manual_action_text_6;
            if(infoId == StringRes.manual_action_topic_7)return StringRes.manual_action_text_7;
            if(infoId == StringRes.manual_action_topic_8)return StringRes.manual_action_text_8;
            if(infoId == StringRes.manual_action_topic_9)return StringRes.manual_action_text_9;
            if(infoId == StringRes.manual_action_topic_10)return StringRes.manual_action_text_10;
            if(infoId == StringRes.manual_action_topic_11)return StringRes.manual_action_text_11;
            if(infoId == StringRes.manual_action_topic_12)return StringRes.manual_action_text_12;
            if(infoId == StringRes.manual_action_topic_13)return StringRes.manual_action_text_13;
            if(infoId == StringRes.manual_action_topic_14)return StringRes.manual_action_text_14;
            if(infoId == StringRes.manual_window_topic_1)return StringRes.manual_window_text_1;
            if(infoId == StringRes.manual_window_topic_2)return StringRes.manual_window_text_2;
            if(infoId == StringRes.manual_window_topic_3)return StringRes.manual_window_text_3;
            if(infoId == StringRes.manual_window_topic_4)return StringRes.manual_window_text_4;
            if(infoId == StringRes.manual_corner_topic_1)return StringRes.manual_corner_text_1;
            if(infoId == StringRes.manual_corner_topic_2)return StringRes.manual_corner_text_2;
            if(infoId == StringRes.manual_corner_topic_4)return StringRes.manual_corner_text_4;
            if(infoId == StringRes.manual_corner_topic_3)return StringRes.manual_corner_text_3;
            if(infoId == StringRes.manual_corner_topic_5)return StringRes.manual_corner_text_5;
            if(infoId == StringRes.manual_corner_topic_6)return StringRes.manual_corner_text_6;
            // Category ids and 0 also end up here.
            return StringRes.manual_text_default;
        }

        /**
         * Maps a category id to its topic list by comparison. The detail category has no branch of
         * its own and is served by the fallback below, as are unknown ids. Example: getSubIds(0)
         * returns the seven detail topics.
         */
        public ArrayList<Integer> getSubIds(int mainId) {
            if(mainId == StringRes.manual_category_shortcut){
                return shortcutIds;
            }
            if(mainId == StringRes.manual_category_tip){
                return tipIds;
            }
            if(mainId == StringRes.manual_category_hint){
                return hintIds;
            }
            if(mainId == StringRes.manual_category_gesture){
                return gestureIds;
            }
            if(mainId == StringRes.manual_category_macro){
                return macroIds;
            }
            if(mainId == StringRes.manual_category_extra){
                return extraIds;
            }
            if(mainId == StringRes.manual_category_faq){
                return faqIds;
            }
            if(mainId == StringRes.manual_category_setting){
                return settingIds;
            }
            if(mainId == StringRes.manual_category_timer){
                return timerIds;
            }
            if(mainId == StringRes.manual_category_action){
                return actionIds;
            }
            if(mainId == StringRes.manual_category_window){
                return windowIds;
            }
            if(mainId == StringRes.manual_category_corner){
                return cornerIds;
            }
            // the first category and any other id
            return detailIds;
        }

        /**
         * Scans the thirteen categories in turn. Because the int is boxed, contains compares by
         * Integer.equals, so ids match by value rather than by object identity.
         */
        public boolean isMainId(int id) {
            return mainIds.contains(id);
        }
    }

}
