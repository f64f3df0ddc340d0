/*
 * Checks the profile screen MineInfoActivity against the app's APIs. The first test reads the
 * current profile with HomeApi.getMyBaseInfo, changes nickname, sex and area through the screen
 * and its pickers, and saves. It then reads the profile back from the server, and its finally
 * block writes the old values back through MineApi.updateUserInfo so later tests start from the
 * same profile. The second test drives the activity lifecycle by hand to check the sex picker when
 * the screen resumes before the profile answer was handled.
 */
package com.valvatia.multipointfurniture.mvp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.mvp.home.http.HomeApi;
import com.valvatia.multipointfurniture.mvp.login.model.LoginUserInfo;
import com.valvatia.multipointfurniture.mvp.mine.http.MineApi;
import com.valvatia.multipointfurniture.mvp.mine.ui.MineInfoActivity;
import com.valvatia.multipointfurniture.util.HttpDataCacheManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MineInfoActivityTest extends MineTestCase {
    private static Intent profile() {
        return new Intent(RuntimeEnvironment.getApplication(), MineInfoActivity.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void editingTheProfileSavesNicknameSexAndCity() {
        signInDemo();
        // The profile is captured first so the finally block can restore all four fields, and so
        // the wait below can tell when the screen shows the loaded nickname.
        LoginUserInfo before = api(HomeApi.class).getMyBaseInfo(params()).toBlocking().first();
        MineInfoActivity info = open(MineInfoActivity.class, profile());
        // The wait also needs the city list in the "CACHE_ALL_CITY_AREA_LIST" cache, so the area
        // picker below is only opened once that list is there.
        waitFor(() -> text(info, R.id.et_nickName).equals(before.getUsername())
                && HttpDataCacheManager.getInstance().getCacheData("CACHE_ALL_CITY_AREA_LIST", new TypeReference<List<Object>>() {
        }) != null);
        try {
            ((TextView) info.findViewById(R.id.et_nickName)).setText("新昵称");
            info.findViewById(R.id.ll_sex).performClick();
            // pick(2) sets the dialog's only picker column to index 2 and taps its confirm label.
            // The text must then read as woman, and the server must later report sex 2.
            pick(2);
            assertEquals(info.getString(R.string.woman), text(info, R.id.tv_sex));
            info.findViewById(R.id.ll_area).performClick();
            // Two columns are set, index 1 in the first and 0 in the second. The area text and the
            // cityCode 310100 asserted below are what these indexes give.
            pick(1, 0);
            assertEquals("上海市 上海市", text(info, R.id.tv_area_));
            assertTrue(info.findViewById(R.id.bt_save).isEnabled());
            info.findViewById(R.id.bt_save).performClick();
            // A successful save shows up as the activity finishing; the success toast and
            // RESULT_OK are checked after that.
            waitFor(info::isFinishing);
            assertEquals(info.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
            LoginUserInfo after = api(HomeApi.class).getMyBaseInfo(params()).toBlocking().first();
            assertEquals("新昵称", after.getUsername());
            assertEquals(2, after.getSex());
            assertEquals(310100, after.getCityCode());
        } finally {
            // The restore runs even when an assertion above fails. Sex and cityCode are turned
            // into strings by appending them to "".
            api(MineApi.class).updateUserInfo(params("nickname", before.getUsername(), "headImgKey",
                    before.getResourceKey(), "sex", "" + before.getSex(), "cityCode", "" + before.getCityCode()))
                    .toBlocking().first();
        }
    }

    @Test
    public void comingBackBeforeTheProfileHasLoadedKeepsThreeSexChoices() {
        signInDemo();
        // no looper turn in between: the profile's answer has not been handled when the screen
        // comes back to the front, so refreshData runs initData again
        MineInfoActivity info = build(MineInfoActivity.class, profile()).create().start().resume().pause().resume().get();
        // After the double resume, the sex dialog's first NumberPicker must have a max value of 2,
        // that is three choices, 0 to 2.
        info.findViewById(R.id.ll_sex).performClick();
        NumberPicker sex = (NumberPicker) dialogViews().stream().filter(NumberPicker.class::isInstance).findFirst().get();
        assertEquals(2, sex.getMaxValue());
    }
}
