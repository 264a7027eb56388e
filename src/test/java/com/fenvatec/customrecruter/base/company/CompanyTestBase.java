package com.fenvatec.customrecruter.base.company;

import static com.fenvatec.customrecruter.base.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.don.libirary.utils.SharedPreferenceUtil;
import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.TestServer;
import com.fenvatec.customrecruter.base.company.activity.CompanyActivity;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.Post;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * What the company tests share: a logged-in user, one company with two posts and full
 * access, its recruit's info, and small ways to act on screens and dialogs.
 */
public abstract class CompanyTestBase {

    static final String USER = "{\"state\":1,\"token\":\"t1\",\"userid\":\"7\",\"truename\":\"王经理\",\"access\":{\"zhaopin\":1}}";
    static final String COMPANY = "{\"huangyeid\":\"h1\",\"companyname\":\"富士康\",\"zhaopin_state\":1,\"isManageJob\":1,"
            + "\"isInterview\":1,\"isJobState\":1,\"isDealGongyou\":1,\"zhaopinitems\":[{\"jobid\":\"31\",\"id\":\"z1\","
            + "\"jobname\":\"普工\",\"state\":1},{\"jobid\":\"32\",\"id\":\"z2\",\"jobname\":\"质检\",\"state\":0}]}";
    static final String INFO = "{\"state\":1,\"shareitems\":{\"title\":\"高薪普工\",\"content\":\"包吃住\"},"
            + "\"zhaopinitems\":{\"huangyeid\":\"h1\",\"companyname\":\"富士康\",\"truename\":\"王经理\",\"addtime\":\"2024-05-01\","
            + "\"id\":\"z1\",\"job_first_name\":\"电子厂\",\"jobid\":31,\"jobname\":\"普工\",\"renshu\":30,\"sex\":\"男\",\"age1\":18,"
            + "\"age2\":40,\"settle_type\":1,\"display_s\":1,\"display_c\":0,\"pay1\":300,\"pay2\":200,\"state\":1},"
            + "\"countitems\":{\"newbaoming\":2,\"baoming\":12,\"interview\":5,\"entry\":4,\"quit\":1,\"fail\":3}}";
    static final String OK = "{\"state\":1}";

    TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "sp_userinfo", USER);
        SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "sp_token", "t1");
        DataManager.getInstance().getUser(USER);
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way land in this test, not in the next one's set-up
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    /** The company's page as a recruit-tab row opens it, after its first load. */
    CompanyActivity companyPage(String company) throws Exception {
        server.answer("zzhaopin/getZhaopinInfo", INFO);
        CompanyActivity page = start(company);
        waitFor(() -> "正在招聘中".equals(text(page, R.id.company_tv_recruit_state)));
        return page;
    }

    /** Caches the company's posts as the recruit tab does and opens its page with "company". */
    static CompanyActivity start(String companyJson) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyActivity.class);
        JSONArray items = new JSONObject(companyJson).getJSONArray("zhaopinitems");
        List<Post> posts = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            posts.add(withCompany(intent, companyJson, i));
        }
        DataManager.getInstance().mPosts.put(((Company) intent.getParcelableExtra("company")).getId(), posts);
        return Robolectric.buildActivity(CompanyActivity.class, intent).setup().get();
    }

    /** Puts the company and its post number i into the intent as "company" and "post". */
    static Post withCompany(Intent intent, String companyJson, int i) throws Exception {
        JSONObject json = new JSONObject(companyJson);
        Company company = new Company();
        company.parse(json);
        Post post = new Post();
        post.parse(json.getJSONArray("zhaopinitems").getJSONObject(i));
        intent.putExtra("company", company).putExtra("post", post);
        return post;
    }

    /** Starts the screen the activity just asked for, with the intent it gave. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished child's result back to the activity that asked for it. */
    static void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A freshly bound row of the list's own adapter (rows carry their click handlers). */
    static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter.getView(position, null, list);
    }

    static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Runs the action and waits until the list shows the load it caused. */
    static void reload(ListView list, Runnable action) {
        Object before = list.getAdapter();
        action.run();
        waitFor(() -> list.getAdapter() != null && list.getAdapter() != before);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void tap(View view, int id) {
        view.findViewById(id).performClick();
    }

    /** Taps a button of the dialog on top. */
    static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static void confirm() {
        click(R.id.dialog_custom_btn_right);
    }

    static void type(int id, String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts of the views, joined by "|". */
    static String texts(Activity activity, int... ids) {
        StringBuilder joined = new StringBuilder();
        for (int id : ids) {
            joined.append(joined.length() > 0 ? "|" : "").append(text(activity, id));
        }
        return joined.toString();
    }

    /** The named params of the path's last request, joined by "|". */
    String params(String path, String... names) {
        StringBuilder joined = new StringBuilder();
        for (String name : names) {
            joined.append(joined.length() > 0 ? "|" : "").append(server.params(path).get(name));
        }
        return joined.toString();
    }
}
