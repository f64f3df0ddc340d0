/*
 * Checks, against the stub server, that the launcher intent resolves to MainActivity and that its
 * bottom tabs switch fragments. Home shows once its list has data, classify and mine each hide the
 * tab before them, the title-bar text on the mine tab opens SettingActivity, and home comes back.
 * A fragment counts as visible when it is added and not hidden.
 */
package com.valvatia.multipointfurniture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valvatia.multipointfurniture.mvp.activity.MainActivity;
import com.valvatia.multipointfurniture.mvp.classify.ui.ClassifyFragment;
import com.valvatia.multipointfurniture.mvp.home.ui.HomeFragment;
import com.valvatia.multipointfurniture.mvp.mine.ui.MineFragment;
import com.valvatia.multipointfurniture.mvp.setting.ui.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class MainActivityTest extends ServerTestCase {

    @Test
    public void launcherStartsMainActivityAndSwitchesTheThreeTabs() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        RecyclerView homeList = activity.findViewById(R.id.recyclerView);
        // waitUntil runs the main looper until the home request answers; the check reads adapter
        // items and not child rows.
        waitUntil(() -> homeList.getAdapter() != null && !data(homeList).isEmpty());
        assertTrue(visible(activity, HomeFragment.class));

        activity.findViewById(R.id.rb_classify).performClick();
        assertTrue(visible(activity, ClassifyFragment.class));
        assertFalse(visible(activity, HomeFragment.class));

        activity.findViewById(R.id.rb_mine).performClick();
        assertTrue(visible(activity, MineFragment.class));
        assertFalse(visible(activity, ClassifyFragment.class));

        // the settings entry sits in the title bar while the mine tab is shown
        TextView settings = (TextView) activity.getTitleBarView().getTitleRightLayout().getChildAt(0);
        assertEquals(activity.getString(R.string.setting), settings.getText().toString());
        // Robolectric records the started intent without launching it, so getNextStartedActivity
        // shows which screen the tap asked for.
        settings.performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.rb_home).performClick();
        assertTrue(visible(activity, HomeFragment.class));
    }

    /**
     * Only the first fragment of the given type is examined; if the fragment manager holds none of
     * that type, the tab counts as not visible.
     */
    private static boolean visible(MainActivity activity, Class<? extends Fragment> type) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                // A hidden fragment stays added, so isHidden tells the tab on screen apart from
                // the tabs switched away from.
                return f.isAdded() && !f.isHidden();
            }
        }
        return false;
    }
}
