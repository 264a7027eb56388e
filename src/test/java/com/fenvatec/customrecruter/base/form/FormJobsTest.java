/*
 * Robolectric tests that drive the home screen's Form tab and the company report screen against a
 * TestServer that answers each path with canned JSON. formTab stores a token and user JSON in
 * shared preferences, loads that user into DataManager, queues the report answer, builds
 * HomeActivity, opens the Form tab and waits for the figures. Each test then checks shown figures,
 * which sections the access flags leave visible, the activities that clicks start, and how refused
 * answers are handled. A fresh server is made before each test and shut down after it.
 */
package com.fenvatec.customrecruter.base.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.don.libirary.utils.SharedPreferenceUtil;
import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.TestServer;
import com.fenvatec.customrecruter.base.activity.HomeActivity;
import com.fenvatec.customrecruter.base.company.activity.CompanyActivity;
import com.fenvatec.customrecruter.base.form.activity.FormDetailActivity;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.model.Company;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The reports: the home's Form tab and the company report. */
@RunWith(RobolectricTestRunner.class)
public class FormJobsTest {

    /**
     * The %s takes the deadline. Each asserted figure has a distinct value, so each check ties one
     * field to one source key: online_num 6, inteview_count 30, fail_count 3, nopay_money 800 and
     * average_money 120. total_num 10 is the value formTab waits for.
     */
    private static final String FORM = "{\"state\":1,\"deadline\":\"%s\","
            + "\"company_data\":{\"total_num\":\"10\",\"online_num\":\"6\",\"offline_num\":\"4\"},"
            + "\"gongyou_data\":{\"baoming_count\":\"50\",\"inteview_count\":\"30\",\"ruzhi_count\":\"20\",\"lizhi_count\":\"5\",\"fail_count\":\"3\"},"
            + "\"jiesuan_data\":{\"nopay_num\":\"2\",\"nopay_money\":\"800\",\"fanfei_num\":\"15\",\"average_money\":\"120\"}}";

    private TestServer server;
    /**
     * The application context that the shared preference writes in formTab go to.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * access is pasted raw between braces, so callers pass comma-separated "key":value pairs
     * without braces. Preferences, the DataManager user and the queued answer must all be in place
     * before the activity is built, because opening the tab sends the report request.
     */
    private HomeActivity formTab(String access, String deadline) {
        String json = "{\"state\":1,\"userid\":\"u1\",\"truename\":\"张三\",\"access\":{" + access + "}}";
        SharedPreferenceUtil.setSharedStringData(app, "sp_token", "t1");
        SharedPreferenceUtil.setSharedStringData(app, "sp_userinfo", json);
        DataManager.getInstance().getUser(json);
        server.answer("zreportform/index", String.format(FORM, deadline));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_layout_form).performClick();
        // Returning only after the total shows "10" means the report answer has been applied when
        // each test starts asserting.
        TestServer.waitFor(() -> text(home, R.id.form_tv_company_count).equals("10"));
        return home;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void reportsShowTheFiguresAndTheCompanyReport() {
        // An empty deadline is expected to give the fixed text below rather than a date.
        HomeActivity home = formTab("\"company_data\":1,\"interview_data\":1,\"finance_data\":1", "");
        assertEquals("数据截止到今天", text(home, R.id.form_tv_time));
        assertEquals("6", text(home, R.id.form_tv_company_recruit_count));
        assertEquals("30", text(home, R.id.form_tv_interview_count));
        assertEquals("3", text(home, R.id.form_tv_no_success_count));
        assertEquals("800", text(home, R.id.form_tv_no_money));
        assertEquals("120", text(home, R.id.form_tv_returnfee_money));
        // The request carries the token stored under sp_token in formTab.
        assertEquals("t1", server.params("zreportform/index").get("token"));

        // no finance access: the bill area stays on the Form tab
        home.findViewById(R.id.form_layout_bill_detail).performClick();
        // This access has finance_data but not duimingdan, which the second test adds and where
        // the same click selects the money tab.
        assertEquals("您没有查看财务权限", ShadowToast.getTextOfLatestToast());
        assertFalse(home.findViewById(R.id.home_layout_money).isSelected());

        home.findViewById(R.id.form_layout_company_detail).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FormDetailActivity.class.getName(), next.getComponent().getClassName());
        // Queued after the intent is captured but before FormDetailActivity is built, since
        // building it sends the companyReport request.
        server.answer("zreportform/companyReport", "{\"state\":1,\"items\":[{\"huangyeid\":\"7\",\"companyname\":\"A厂\","
                + "\"baoming_count\":\"9\",\"inteview_count\":\"8\",\"ruzhi_count\":\"7\",\"lizhi_count\":\"1\",\"fail_count\":\"2\"}]}");
        FormDetailActivity report = Robolectric.buildActivity(FormDetailActivity.class, next).setup().get();
        ListView list = report.findViewById(R.id.form_detail_lv_display);
        TestServer.waitFor(() -> list.getAdapter() != null);
        // Passing null as the old view makes the adapter build row 0 fresh from the single queued
        // item.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("A厂", ((TextView) row.findViewById(R.id.listitem_form_detail_tv_name)).getText().toString());
        // The enter count comes from ruzhi_count, 7 in the queued item.
        assertEquals("7", ((TextView) row.findViewById(R.id.listitem_form_detail_tv_enter_count)).getText().toString());
        row.findViewById(R.id.listitem_form_detail_layout_company_detail).performClick();
        Intent company = shadowOf(report).getNextStartedActivity();
        assertEquals(CompanyActivity.class.getName(), company.getComponent().getClassName());
        // The company sent on comes from the row: huangyeid 7 becomes the id and companyname the
        // name.
        Company sent = company.getParcelableExtra("company");
        assertEquals("7", sent.getId());
        assertEquals("A厂", sent.getName());
    }

    @Test
    public void sectionsFollowTheAccessFlagsAndTheBillAreaOpensMoney() {
        // Without company_data or interview_data, the first two containers are expected hidden.
        HomeActivity home = formTab("\"finance_data\":1,\"duimingdan\":1", "2024-05-31");
        assertEquals("2024-05-31", text(home, R.id.form_tv_time));
        assertEquals(View.GONE, home.findViewById(R.id.form_layout_container1).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.form_layout_container2).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.form_layout_container3).getVisibility());

        home.findViewById(R.id.form_layout_bill_detail).performClick();
        assertTrue(home.findViewById(R.id.home_layout_money).isSelected());
        // Waits until the money tab's content is actually shown, not just selected.
        TestServer.waitFor(() -> home.findViewById(R.id.money_tv_count1).isShown());
    }

    @Test
    public void reportsIgnoreStateMinus107ButShowOtherRefusals() {
        HomeActivity home = formTab("\"company_data\":1", "");
        server.answer("zreportform/index", "{\"state\":-107,\"msg\":\"暂无报表\"}");
        // Counting requests already made lets the wait below detect that switching tabs sent a new
        // one.
        int loads = server.bodies("zreportform/index").size();
        home.findViewById(R.id.home_layout_recruit).performClick();
        home.findViewById(R.id.home_layout_form).performClick();
        TestServer.waitFor(() -> server.bodies("zreportform/index").size() > loads);
        server.answer("zreportform/index", "{\"state\":0,\"msg\":\"报表出错\"}");
        home.findViewById(R.id.home_layout_recruit).performClick();
        home.findViewById(R.id.home_layout_form).performClick();
        TestServer.waitFor(() -> ShadowToast.showedToast("报表出错"));
        // The -107 message is never toasted, and neither refusal replaces the figures loaded by
        // formTab, so the total still reads 10.
        assertFalse(ShadowToast.showedToast("暂无报表"));
        assertEquals("10", text(home, R.id.form_tv_company_count));
    }
}
