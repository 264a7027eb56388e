/*
 * Drives the city, street, time-range and date pickers under Robolectric and checks what each
 * activity hands back in its result intent. Every test gets a fresh TestServer from setUp,
 * registers canned JSON for an endpoint path with answer(), and reads what the activity sent with
 * params(). tearDown shuts the server down, so no answer carries over between tests. Starting
 * activities, counting and fetching list rows, reading text and reading the latest toast all come
 * from MeJobsTest's static helpers. pickDate plays the part of a user turning the date wheels and
 * confirming.
 */
package com.fenvatec.customrecruter.base.activity;

import static com.fenvatec.customrecruter.base.activity.MeJobsTest.count;
import static com.fenvatec.customrecruter.base.activity.MeJobsTest.row;
import static com.fenvatec.customrecruter.base.activity.MeJobsTest.start;
import static com.fenvatec.customrecruter.base.activity.MeJobsTest.text;
import static com.fenvatec.customrecruter.base.activity.MeJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.TestServer;

import net.simonvt.numberpicker.DatePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pickers: province-city-area, street, time range and date.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerJobsTest {

    /**
     * Recreated before each test. An endpoint with no registered answer makes the request fail,
     * which the second city test relies on.
     */
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void citiesGoProvinceCityAreaAndBackUpALevel() {
        // A top-level array; the province without items is not listed.
        server.answer("zcommon/getcitysong", "[{\"id\":\"31\",\"name\":\"上海\",\"items\":["
                + "{\"id\":\"3101\",\"name\":\"上海市\",\"thirditems\":[{\"id\":\"310101\",\"name\":\"黄浦区\"},{\"id\":\"310115\",\"name\":\"浦东新区\"}]},"
                + "{\"id\":\"3102\",\"name\":\"崇明县\",\"thirditems\":[{\"id\":\"310230\",\"name\":\"崇明\"}]}]},"
                + "{\"id\":\"71\",\"name\":\"台湾\"}]");
        CitysActivity activity = start(CitysActivity.class, null);
        ListView provinces = activity.findViewById(R.id.city_lv_province);
        ListView cities = activity.findViewById(R.id.city_lv_city);
        ListView areas = activity.findViewById(R.id.city_lv_area);
        // The lists fill only after the asynchronous answer arrives, so the test polls before
        // counting rather than asserting right after start.
        TestServer.waitFor(() -> count(provinces) > 0);
        // Two provinces are served but one row is counted, because the province without items is
        // dropped before the adapter sees it.
        assertEquals(1, count(provinces));
        assertEquals("城市-省", text(activity, R.id.city_tv_title));
        assertEquals("上海", text(row(provinces, 0), R.id.listitem_citys_tv_name));

        // Each click moves one level down and shows only the chosen parent's children: two cities
        // under the first province, then two areas under the first city.
        row(provinces, 0).performClick();
        assertEquals("城市-市", text(activity, R.id.city_tv_title));
        assertEquals(2, count(cities));
        row(cities, 0).performClick();
        assertEquals("城市-区", text(activity, R.id.city_tv_title));
        assertEquals(2, count(areas));

        // At the area level, back climbs one level instead of finishing. Only at the province
        // level does back cancel, as the next test shows.
        activity.onBackPressed();
        assertEquals("城市-市", text(activity, R.id.city_tv_title));
        assertFalse(activity.isFinishing());
        // The city is picked again to refill the area list. Tapping area row 1, the second area,
        // is the step that finishes the activity.
        row(cities, 0).performClick();
        row(areas, 1).performClick();
        assertTrue(activity.isFinishing());
        // The result holds the three codes and a name joined with hyphens in province-city-area
        // order: "上海" + "-" + "上海市" + "-" + "浦东新区".
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("31", result.getStringExtra("p_code"));
        assertEquals("3101", result.getStringExtra("c_code"));
        assertEquals("310115", result.getStringExtra("area_code"));
        assertEquals("上海-上海市-浦东新区", result.getStringExtra("name"));
    }

    @Test
    public void citiesBackFromProvincesCancelsAndAnErrorShowsItsToast() {
        // Nothing is registered for the city endpoint here, so the request fails and the test
        // waits for the network-error toast.
        CitysActivity activity = start(CitysActivity.class, null);
        TestServer.waitFor(() -> "网络错误".equals(toast()));
        // The title-bar back button at province level finishes with RESULT_CANCELED and no result
        // data.
        activity.findViewById(R.id.city_iv_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void streetsOfAnAreaAreListedAndOneIsReturned() {
        // Unlike the city endpoint's bare array, streets come in an object with a state flag, and
        // their ids are JSON numbers.
        server.answer("zcommon/getcitystreet", "{\"state\":1,\"items\":[{\"id\":12,\"name\":\"南京东路街道\"},{\"id\":13,\"name\":\"外滩街道\"}]}");
        // The area code goes in as an int extra named "id".
        StreetActivity activity = start(StreetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StreetActivity.class).putExtra("id", 310101));
        ListView list = activity.findViewById(R.id.street_lv_display);
        TestServer.waitFor(() -> count(list) == 2);
        // The int extra reaches the server as a string parameter.
        assertEquals("310101", server.params("zcommon/getcitystreet").get("id"));
        row(list, 1).performClick();
        assertTrue(activity.isFinishing());
        // The tapped row's id comes back as an int extra and its name as a string extra.
        assertEquals(13, shadowOf(activity).getResultIntent().getIntExtra("id", -1));
        assertEquals("外滩街道", shadowOf(activity).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void anAreaWithoutStreetsOffersNoStreet() {
        server.answer("zcommon/getcitystreet", "{\"state\":1,\"items\":[]}");
        StreetActivity activity = start(StreetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StreetActivity.class).putExtra("id", 310230));
        ListView list = activity.findViewById(R.id.street_lv_display);
        // An empty item list still gives one row, a placeholder, so the list is never empty.
        TestServer.waitFor(() -> count(list) == 1);
        assertEquals("暂无街道信息", text(row(list, 0), R.id.listitem_street_tv_name));
        row(list, 0).performClick();
        // Picking the placeholder returns id 0 and an empty name rather than leaving the extras
        // out.
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("id", -1));
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("name"));
    }

    /** Picks a date in the dialog the row opens, as the wheels would, and confirms it. */
    private static void pickDate(Activity activity, int rowId, int year, int month, int day) {
        // Clicking the row opens the date dialog, and getLatestDialog fetches that newest dialog.
        activity.findViewById(rowId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dialog_date_dp_picker)).init(year, month, day);
        // OK must close the dialog. Checking this keeps a still-open dialog from being taken as
        // the latest one on the next call.
        dialog.findViewById(R.id.dialog_date_btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void timeRangeAcrossAMonthEndIsAccepted() {
        // With no intent there is no preset, so neither date is filled in.
        TimeActivity activity = start(TimeActivity.class, null);
        // Pressing OK on the custom range with no dates asks for the start first. The end is only
        // checked once a start exists.
        activity.findViewById(R.id.time_layout_type5).performClick();
        activity.findViewById(R.id.time_btn_ok).performClick();
        assertEquals("请选择开始时间", toast());
        // The picker counts months from one: init with month 1 and day 31 comes back as a start
        // ending in "-01-31".
        pickDate(activity, R.id.time_layout_time1, 2016, 1, 31);
        activity.findViewById(R.id.time_btn_ok).performClick();
        assertEquals("请选择结束时间", toast());
        pickDate(activity, R.id.time_layout_time2, 2016, 2, 1);
        // The chosen end is shown zero-padded as year-month-day.
        assertEquals("2016-02-01", text(activity, R.id.time_tv_time2));

        activity.findViewById(R.id.time_btn_ok).performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        // The custom range is chosen through the type5 layout but returned as type 0, so layout
        // numbers and the returned type differ.
        assertEquals(0, result.getIntExtra("type", -1));
        assertEquals("2016-01-31", result.getStringExtra("start"));
        assertEquals("2016-02-01", result.getStringExtra("end"));
    }

    @Test
    public void timeStartAfterEndIsRefusedAndAPresetIsReturned() {
        // The activity fills both labels from these extras even though the start is later than the
        // end.
        TimeActivity activity = start(TimeActivity.class, new Intent(RuntimeEnvironment.getApplication(), TimeActivity.class)
                .putExtra("type", 0).putExtra("start", "2016-03-01").putExtra("end", "2016-02-29"));
        assertEquals("2016-03-01", text(activity, R.id.time_tv_time1));
        // The date dialog opens at the date already chosen.
        activity.findViewById(R.id.time_layout_time1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.findViewById(R.id.dialog_date_dp_picker);
        // getValue(1), getValue(2) and getValue(3) read year, month and day without padding, which
        // shows the dialog starts at the chosen start date.
        assertEquals("2016-3-1", picker.getValue(1) + "-" + picker.getValue(2) + "-" + picker.getValue(3));
        // Cancel closes the dialog and leaves the chosen date unchanged.
        dialog.findViewById(R.id.dialog_date_btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Start and end are compared as dates: a start one day after the end is refused, and the
        // activity stays open.
        activity.findViewById(R.id.time_btn_ok).performClick();
        assertEquals("请选择开始时间必须早于结束时间", toast());
        assertFalse(activity.isFinishing());
        // Back to a custom range after a preset: its dates are cleared and must be chosen again.
        activity.findViewById(R.id.time_layout_type3).performClick();
        activity.findViewById(R.id.time_layout_type5).performClick();
        activity.findViewById(R.id.time_btn_ok).performClick();
        assertEquals("请选择开始时间", toast());
        assertFalse(activity.isFinishing());

        // A preset finishes at once with its own type, 3 here, and no date check.
        activity.findViewById(R.id.time_layout_type3).performClick();
        activity.findViewById(R.id.time_btn_ok).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("type", -1));
    }
}
