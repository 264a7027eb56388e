package com.fenvatec.customrecruter.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.json.Json;
import com.don.libirary.utils.SharedPreferenceUtil;
import com.fenvatec.customrecruter.base.TestServer;
import com.fenvatec.customrecruter.base.model.Bill;
import com.fenvatec.customrecruter.base.model.Channel;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.CompanyInfo;
import com.fenvatec.customrecruter.base.model.CompanyPeople;
import com.fenvatec.customrecruter.base.model.MyChannel;
import com.fenvatec.customrecruter.base.model.People;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.model.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The library's HTTP, JSON, Parcel and SQLite work as the app's managers and models use it. */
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

    /** Records what a request's callback got, and on which thread. */
    private static class Answer implements RequestCallBack<JSONObject> {
        String what;
        boolean onMain;

        private void got(String what) {
            this.what = what;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onResult(JSONObject result) {
            got("result " + result.optInt("state"));
        }

        @Override
        public void onReLogin() {
            got("relogin");
        }

        @Override
        public void onError(String error) {
            got("error");
        }
    }

    private Answer request() {
        Answer answer = new Answer();
        RequestManager.getInstance(mContext).getChannel(answer);
        TestServer.waitFor(() -> answer.what != null);
        return answer;
    }

    @Test
    public void requestSendsItsParamsAndAnswersOnTheMainThread() {
        SharedPreferenceUtil.setSharedStringData(mContext, "sp_token", "tk");
        mServer.answer("zmendian/myChannel", "{\"state\":1}");
        Answer answer = request();
        assertEquals("result 1", answer.what);
        assertTrue(answer.onMain);
        assertEquals("tk", mServer.params("zmendian/myChannel").get("token"));
        assertEquals("1", mServer.params("zmendian/myChannel").get("type"));
    }

    @Test
    public void reLoginStateAndDeadServerGoToTheirCallbacks() throws Exception {
        mServer.answer("zmendian/myChannel", "{\"state\":-100}");
        assertEquals("relogin", request().what);
        mServer.answer("zmendian/myChannel", "not json");
        assertEquals("error", request().what);
        mServer.shutdown();
        assertEquals("error", request().what);
    }

    @Test
    public void userReadsNamedKeysZeroOneFlagsAndAccessHeldInAString() {
        DataManager.getInstance().getUser("{\"userid\":\"7\",\"truename\":\"王店长\",\"rongyun_token\":\"t\","
                + "\"access\":\"{\\\"zhaopin\\\":1,\\\"duimingdan\\\":0,\\\"interview\\\":true}\"}");
        User user = DataManager.getInstance().mUser;
        assertEquals("王店长", user.getName());
        assertTrue(user.getAccess().isZhaopin());
        assertTrue(user.getAccess().isInterview());
        assertFalse(user.getAccess().isDuimingdan());
    }

    @Test
    public void modelsTravelByIntentUnchanged() throws Exception {
        Company company = parse(new Company(), "{\"huangyeid\":\"5\",\"companyname\":\"华南厂\",\"state\":1}");
        Post post = parse(new Post(), "{\"jobid\":\"9\",\"id\":\"90\",\"jobname\":\"普工\",\"sex\":\"男\",\"ruzhi1\":\"7\",\"day1\":30,\"pay1\":500}");
        Channel channel = parse(new Channel(), "{\"bianhao\":\"c1\",\"mendianname\":\"东门店\",\"type\":2}");
        channel.setAddPay1(50);
        CompanyInfo info = new CompanyInfo();
        info.setTitle("招普工");
        info.setCityId(440300);
        info.setPhotos(new ArrayList<>(Arrays.asList("a.jpg", "b.jpg")));
        CompanyPeople people = new CompanyPeople();
        people.toObject(new JSONObject("{\"userid\":\"3\",\"truename\":\"李四\",\"state\":2,"
                + "\"fanfei_items\":[{\"rest\":1,\"day\":30,\"pay\":500,\"bianhao\":\"f1\"}]}"));
        MyChannel myChannel = parse(new MyChannel(), "{\"id\":11,\"mendianname\":\"西门店\",\"status\":1}");
        Bill bill = parse(new Bill(), "{\"huangyeid\":\"5\",\"money\":\"300\",\"fanfei_status\":1}");

        for (Object model : new Object[] { company, post, channel, info, people, myChannel, bill }) {
            Intent intent = new Intent().putExtra("model", (android.os.Parcelable) model);
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent arrived = Intent.CREATOR.createFromParcel(parcel);
            arrived.setExtrasClassLoader(model.getClass().getClassLoader());
            Object back = arrived.getParcelableExtra("model");
            assertNotSame(model, back);
            assertSameFields(model, back);
        }
    }

    private static <T extends Json> T parse(T model, String json) {
        model.parse(json);
        return model;
    }

    /** Every instance field, down to list elements, holds the same value. */
    private static void assertSameFields(Object expected, Object actual) throws IllegalAccessException {
        assertEquals(expected.getClass(), actual.getClass());
        for (Class<?> type = expected.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object a = field.get(expected);
                Object b = field.get(actual);
                if (a instanceof List) {
                    assertEquals(field.getName(), ((List<?>) a).size(), ((List<?>) b).size());
                    for (int i = 0; i < ((List<?>) a).size(); i++) {
                        Object item = ((List<?>) a).get(i);
                        if (item instanceof String) {
                            assertEquals(item, ((List<?>) b).get(i));
                        } else {
                            assertSameFields(item, ((List<?>) b).get(i));
                        }
                    }
                } else {
                    assertEquals(type.getSimpleName() + "." + field.getName(), a, b);
                }
            }
        }
    }

    @Test
    public void peopleRowsAreStoredPerPersonAndReadBack() {
        DataManager.getInstance().getUser("{\"userid\":\"7\"}");
        Company company = parse(new Company(), "{\"huangyeid\":\"5\",\"companyname\":\"华南厂\"}");
        Post post = parse(new Post(), "{\"jobid\":\"9\",\"jobname\":\"普工\",\"day1\":30,\"pay1\":500}");
        Channel channel = parse(new Channel(), "{\"bianhao\":\"c1\",\"mendianname\":\"东门店\",\"type\":2}");
        DBManager db = DBManager.getInstance(mContext);
        db.insertPeople(new People("7", "李四", "440301199001011234", "", 1, 0, "lisi", company, post, channel));
        db.insertPeople(new People("7", "李四", "440301199001011234", "13800000000", 1, 0, "lisi", company, post, channel));
        db.insertPeople(new People("7", "王五", "440301199001011250", "", 2, 0, "wangwu", company, post, channel));

        List<People> peoples = db.queryPeoples("5");
        assertEquals(2, peoples.size());
        People lisi = peoples.get(0).getName().equals("李四") ? peoples.get(0) : peoples.get(1);
        assertEquals("13800000000", lisi.getPhone());
        assertEquals("东门店", lisi.getChannelName());
        assertEquals(500, lisi.getPay1());
        assertEquals(2, (int) db.queryPeopleCount("5")[0]);
    }
}
