/*
 * Checks that DBManager stores people rows per person and reads them back by company id. The
 * models are filled from JSON through the library's parse method. The current user is set first
 * through DataManager, then three people are inserted for one company, two of those inserts being
 * the same person. The query returns two rows, and the repeated person's row holds the phone from
 * the later insert.
 */
package com.fenvatec.customrecruter.base.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.don.libirary.json.Json;
import com.fenvatec.customrecruter.base.TestServer;
import com.fenvatec.customrecruter.base.model.Channel;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.People;
import com.fenvatec.customrecruter.base.model.Post;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The library's JSON and SQLite work as the app's managers and models use it. */
@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    private TestServer mServer;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mServer = new TestServer();
        mContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
    }

    /**
     * Fills the model in place from the JSON and returns that same object, so a filled model can
     * be built in one expression.
     */
    private static <T extends Json> T parse(T model, String json) {
        model.parse(json);
        return model;
    }

    @Test
    public void peopleRowsAreStoredPerPersonAndReadBack() {
        // Sets the current user to id 7 before any insert, matching the user id given to each
        // People row.
        DataManager.getInstance().getUser("{\"userid\":\"7\"}");
        Company company = parse(new Company(), "{\"huangyeid\":\"5\",\"companyname\":\"华南厂\"}");
        Post post = parse(new Post(), "{\"jobid\":\"9\",\"jobname\":\"普工\",\"day1\":30,\"pay1\":500}");
        Channel channel = parse(new Channel(), "{\"bianhao\":\"c1\",\"mendianname\":\"东门店\",\"type\":2}");
        DBManager db = DBManager.getInstance(mContext);
        db.insertPeople(new People("7", "李四", "440301199001011234", "", 1, 0, "lisi", company, post, channel));
        db.insertPeople(new People("7", "李四", "440301199001011234", "13800000000", 1, 0, "lisi", company, post, channel));
        db.insertPeople(new People("7", "王五", "440301199001011250", "", 2, 0, "wangwu", company, post, channel));

        // Queries by the company's huangyeid, 5, which was parsed into the Company passed to every
        // insert.
        List<People> peoples = db.queryPeoples("5");
        assertEquals(2, peoples.size());
        // The query's row order is not asserted, so the repeated person's row is picked by name.
        People lisi = peoples.get(0).getName().equals("李四") ? peoples.get(0) : peoples.get(1);
        assertEquals("13800000000", lisi.getPhone());
        assertEquals("东门店", lisi.getChannelName());
        assertEquals(500, lisi.getPay1());
        // queryPeopleCount returns an array whose first element is the count for company 5. That
        // count is 2, matching the rows read above.
        assertEquals(2, (int) db.queryPeopleCount("5")[0]);
    }
}
