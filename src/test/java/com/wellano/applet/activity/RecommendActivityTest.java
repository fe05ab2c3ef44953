/*
 * Checks that RecommendActivity's eight category tiles each start ClassListActivity with the
 * tile's title, and with the resource name of the tile's view id as formType. Also checks that the
 * back icon finishes both screens and that the category screen shows the title it was given.
 */
package com.wellano.applet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.wellano.applet.BackendTest;
import com.wellano.applet.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RecommendActivityTest extends BackendTest {

    /**
     * TILES and TITLES are paired by index. A new tile needs its title at the same position, or
     * the loop reads past the shorter array.
     */
    private static final int[] TILES = {R.id.commerce_platform, R.id.food_and_beverages, R.id.tourism_travel,
            R.id.reservation_service, R.id.community_information, R.id.enterprise_office, R.id.medical_system,
            R.id.educational_administration};
    private static final String[] TITLES = {"电商平台", "餐饮服务", "旅游出行", "预约服务", "社区资讯", "企业办公",
            "医疗系统", "教育管理"};

    @Test
    public void eachTileOpensItsCategory() {
        RecommendActivity activity = launch(RecommendActivity.class);
        for (int i = 0; i < TILES.length; i++) {
            activity.findViewById(TILES[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // intent from its own click.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ClassListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(TITLES[i], intent.getStringExtra("title"));
            // R.id.medical_system, for example, gives "medical_system".
            assertEquals(activity.getResources().getResourceEntryName(TILES[i]), intent.getStringExtra("formType"));
        }
    }

    @Test
    public void backIconFinishes() {
        RecommendActivity activity = launch(RecommendActivity.class);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categoryShowsItsTitleAndFinishesOnBack() {
        RecommendActivity activity = launch(RecommendActivity.class);
        activity.findViewById(R.id.medical_system).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The category screen is built from the very intent the tile started, so it gets the real
        // extras.
        ClassListActivity category = Robolectric.buildActivity(ClassListActivity.class, intent).setup().get();
        assertEquals("医疗系统", ((TextView) category.findViewById(R.id.class_list_title)).getText().toString());
        category.findViewById(R.id.iv_back).performClick();
        assertTrue(category.isFinishing());
    }
}
