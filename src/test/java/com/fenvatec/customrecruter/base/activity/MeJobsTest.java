/*
 * Robolectric tests that drive the shop-profile, phone, password, feedback, message and department
 * screens against a TestServer. Each test registers the JSON answer for each path it needs, starts
 * an activity, clicks and types into its views, then uses TestServer.waitFor to idle the main
 * looper until the app's asynchronous reply has been applied. Assertions then check both the
 * screen and the form parameters the app sent, read back with server.params or server.bodies. The
 * static helpers are shared by every test: start builds activities, text and toast read what is
 * shown, and row and count read list adapters.
 */
package com.fenvatec.customrecruter.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.don.libirary.utils.SharedPreferenceUtil;
import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.TestServer;
import com.fenvatec.customrecruter.base.constants.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The jobs under "me": the shop profile and its head photo, phone number, password, feedback,
 * messages, and departments with their sub-accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * A new server per test; its constructor also clears the manager singletons and points the
     * JVM's http proxy at it, so it must exist before any activity starts.
     */
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // Created before the activity, so the app's first requests already reach this test's
        // answers; a path with no answer gets a 404.
        server = new TestServer();
    }

    @After
    public void tearDown() throws Exception {
        // Shutting down waits and idles the looper, so replies still in flight are applied here
        // and not during the next test's set-up.
        server.shutdown();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so requests made in
     * onCreate are already on their way when this returns.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(View root, int id) {
        // Works for EditText and Button as well, since both extend TextView; an id that is missing
        // or is not a TextView fails with an exception, not an assertion.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searching from the decor view finds views anywhere in the activity's window.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String toast() {
        // Only the latest toast counts, so an assertion right after a click passes only if that
        // click showed the toast synchronously.
        return ShadowToast.getTextOfLatestToast();
    }

    private static ListAdapter adapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Unwrapping a HeaderViewListAdapter keeps positions on the data: with one header,
        // position 0 of the wrapper would be the header view rather than the first item.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The row the list shows at a position, as its adapter builds it. */
    static View row(ListView list, int position) {
        // Builds a fresh view with no convertView, not the one on screen, so performClick on it
        // reaches only listeners the adapter sets on the row itself, never the list's item click
        // listener.
        return adapter(list).getView(position, null, list);
    }

    static int count(ListView list) {
        // Reports zero while no adapter is set, so waitFor can poll it before the first load
        // arrives.
        return adapter(list) == null ? 0 : adapter(list).getCount();
    }

    /**
     * A successful shop answer: state 1, an empty face, the three region names the screen joins
     * with "-", and sex given as the female character.
     */
    private static final String SHOP = "{\"state\":1,\"items\":{\"face\":\"\",\"name\":\"浦东门店\",\"truename\":\"王五\","
            + "\"mobile\":\"13800000000\",\"thirdid\":\"310115\",\"firstname\":\"上海\",\"secondname\":\"上海市\","
            + "\"thirdname\":\"浦东新区\",\"address\":\"张江路1号\",\"sex\":\"女\"}}";

    @Test
    public void profileLoadsTakesPicksAndSaves() {
        server.answer("zmendian/mendianInfo", SHOP);
        PersonalActivity activity = start(PersonalActivity.class, null);
        // The load is asynchronous; an empty name means the answer has not been applied yet.
        TestServer.waitFor(() -> text(activity, R.id.personal_tv_name).length() > 0);
        assertEquals("浦东门店", text(activity, R.id.personal_tv_name));
        assertEquals("王五", text(activity, R.id.personal_et_person));
        assertEquals("上海-上海市-浦东新区", text(activity, R.id.personal_tv_address));
        // The sex value from the answer selects the female layout.
        assertTrue(activity.findViewById(R.id.personal_layout_female).isSelected());

        activity.findViewById(R.id.personal_layout_address).performClick();
        // Robolectric does not launch started activities; the test reads the intent and feeds a
        // result back by hand.
        Intent cityRequest = shadowOf(activity).getNextStartedActivity();
        assertEquals(CitysActivity.class.getName(), cityRequest.getComponent().getClassName());
        shadowOf(activity).receiveResult(cityRequest, Activity.RESULT_OK,
                new Intent().putExtra("area_code", "310101").putExtra("name", "上海-上海市-黄浦区"));
        assertEquals("上海-上海市-黄浦区", text(activity, R.id.personal_tv_address));
        // Picking a new city shows its name and clears the street field, which the test then fills
        // again.
        assertEquals("", text(activity, R.id.personal_et_address));

        activity.findViewById(R.id.personal_layout_phone).performClick();
        Intent phoneRequest = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeMobileActivity.class.getName(), phoneRequest.getComponent().getClassName());
        // The current mobile travels to ChangeMobileActivity in the "phone" extra, the same extra
        // that activity returns on success.
        assertEquals("13800000000", phoneRequest.getStringExtra("phone"));
        shadowOf(activity).receiveResult(phoneRequest, Activity.RESULT_OK, new Intent().putExtra("phone", "13900000000"));
        assertEquals("13900000000", text(activity, R.id.personal_tv_phone));

        ((EditText) activity.findViewById(R.id.personal_et_address)).setText("南京东路2号");
        // Switching to male is what makes the saved sex the male character, checked below.
        activity.findViewById(R.id.personal_layout_male).performClick();
        EditText person = activity.findViewById(R.id.personal_et_person);
        // A single space counts as empty: the save is refused with a toast and nothing reaches the
        // server.
        person.setText(" ");
        activity.findViewById(R.id.personal_btn_change).performClick();
        assertEquals("请填写负责人", toast());
        // params returns null when no request went to the path, which proves the save was refused
        // before sending.
        assertNull(server.params("zmendian/upmendianInfo"));

        person.setText("赵六");
        server.answer("zmendian/upmendianInfo", "{\"state\":1}");
        activity.findViewById(R.id.personal_btn_change).performClick();
        // A successful save finishes the activity, so isFinishing marks that the reply was
        // handled.
        TestServer.waitFor(activity::isFinishing);
        assertEquals("修改成功", toast());
        var sent = server.params("zmendian/upmendianInfo");
        assertEquals("赵六", sent.get("truename"));
        assertEquals("男", sent.get("sex"));
        assertEquals("13900000000", sent.get("mobile"));
        // cityid comes from the area_code of the city result (310101), not from the thirdid of the
        // loaded profile.
        assertEquals("310101", sent.get("cityid"));
        // The street typed after the city pick is what is saved.
        assertEquals("南京东路2号", sent.get("address"));
    }

    @Test
    public void headPhotoFromTheAlbumIsResizedSavedAndUploaded() throws Exception {
        server.answer("zmendian/mendianInfo", SHOP);
        // Because the proxy sends every http host to this server, the head's later load of imgpath
        // arrives here as path "face/new.jpg".
        server.answer("zmendian/upmendianface", "{\"state\":1,\"imgpath\":\"http://img.staffing.example/face/new.jpg\"}");
        PersonalActivity activity = start(PersonalActivity.class, null);

        activity.findViewById(R.id.personal_iv_head).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_photo_btn_album).performClick();
        // Choosing the album closes the photo dialog before the pick intent starts.
        assertFalse(dialog.isShowing());
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The answer's imgpath is what the head then loads.
        TestServer.waitFor(() -> !server.bodies("face/new.jpg").isEmpty());
        // The upload is multipart, so the raw body holds the file part's headers.
        String body = server.bodies("zmendian/upmendianface").get(0);
        // The filename of the mendian_face part names the picture the app wrote before uploading.
        Matcher sent = Pattern.compile("name=\"mendian_face\"; filename=\"(\\w+\\.jpg)\"").matcher(body);
        assertTrue(sent.find());
        // That name must point to a non-empty file under the app's photo path, so the app saved
        // the picture locally before sending it.
        assertTrue(new File(Constants.EXTERNAL_PHOTO_PATH + sent.group(1)).length() > 0);
    }

    @Test
    public void headPhotoCancelledOrNotTakenShowsItsToast() {
        server.answer("zmendian/mendianInfo", SHOP);
        PersonalActivity activity = start(PersonalActivity.class, null);
        // Registered under the MediaStore authority so the camera branch finds a provider to call,
        // with external storage reported as mounted.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        activity.findViewById(R.id.personal_iv_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photo_btn_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // RESULT_CANCELED with no data yields the cancel toast.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals("用户取消", toast());

        // The camera said OK but left its file empty.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // A RESULT_OK whose camera file was never written yields the not-found toast, and no
        // upload is attempted.
        assertEquals("未找到此图片资源", toast());
        assertTrue(server.bodies("zmendian/upmendianface").isEmpty());
    }

    /** The device's media scanner, which a file:// camera output goes through (target SDK 22). */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded successfully.
            return true;
        }

        // Nothing else of the provider is used.
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        /**
         * These stubs only satisfy the abstract ContentProvider methods.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void changeMobileVerifiesTheOldNumberThenTheNewOne() {
        // The device id set here is what the app sends as "device" with the SMS request.
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(phone).setDeviceId("867000000000001");
        ChangeMobileActivity activity = start(ChangeMobileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeMobileActivity.class).putExtra("phone", "13800000000"));
        // The screen fetches a picture captcha as soon as it starts; no answer is registered, so
        // the request is only recorded and gets a 404.
        TestServer.waitFor(() -> !server.bodies("zcommon/getImgYzm").isEmpty());
        // In the first step the old number is shown but cannot be edited.
        assertFalse(activity.findViewById(R.id.change_mobile_et_phone).isEnabled());

        activity.findViewById(R.id.change_mobile_btn_code).performClick();
        assertEquals("请输入图片验证码", toast());
        // Without the picture code the SMS request is refused before it is sent.
        assertNull(server.params("zcommon/sendCode"));

        ((EditText) activity.findViewById(R.id.change_mobile_et_pic)).setText("a1b2");
        server.answer("zcommon/sendCode", "{\"state\":1}");
        activity.findViewById(R.id.change_mobile_btn_code).performClick();
        // The button label turning to "60秒" marks both a successful send and the start of the
        // countdown.
        TestServer.waitFor(() -> text(activity, R.id.change_mobile_btn_code).equals("60秒"));
        var sent = server.params("zcommon/sendCode");
        assertEquals("13800000000", sent.get("mobile"));
        assertEquals("867000000000001", sent.get("device"));
        assertEquals("a1b2", sent.get("yzm"));
        // The SMS request carries type "3", fixed by this screen.
        assertEquals("3", sent.get("type"));

        ((EditText) activity.findViewById(R.id.change_mobile_et_code)).setText("1234");
        server.answer("zmendian/oldMobileVerify", "{\"state\":1}");
        activity.findViewById(R.id.change_mobile_btn_ok).performClick();
        // Verifying the old number moves the screen to its second step, which swaps the title.
        TestServer.waitFor(() -> text(activity, R.id.change_mobile_tv_title).equals("修改手机号"));
        assertEquals("1234", server.params("zmendian/oldMobileVerify").get("code"));
        assertEquals("13800000000", server.params("zmendian/oldMobileVerify").get("mobile"));
        assertTrue(activity.findViewById(R.id.change_mobile_et_phone).isEnabled());
        assertEquals("", text(activity, R.id.change_mobile_et_phone));
        // The second step empties and enables the phone field and resets the code button, so a new
        // code can be sent for the new number.
        assertEquals("获取验证码", text(activity, R.id.change_mobile_btn_code));

        ((EditText) activity.findViewById(R.id.change_mobile_et_phone)).setText("13900000000");
        ((EditText) activity.findViewById(R.id.change_mobile_et_code)).setText("5678");
        server.answer("zmendian/modifyMobileVerify", "{\"state\":1}");
        activity.findViewById(R.id.change_mobile_btn_ok).performClick();
        // A successful change of number finishes the activity.
        TestServer.waitFor(activity::isFinishing);
        sent = server.params("zmendian/modifyMobileVerify");
        assertEquals("13900000000", sent.get("mobile"));
        assertEquals("5678", sent.get("code"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The new number returns in the "phone" extra with RESULT_OK, which PersonalActivity
        // reads.
        assertEquals("13900000000", shadowOf(activity).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void codeCountdownBlocksResendForSixtySeconds() {
        server.answer("zcommon/sendCode", "{\"state\":1}");
        ChangeMobileActivity activity = start(ChangeMobileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeMobileActivity.class).putExtra("phone", "13800000000"));
        ((EditText) activity.findViewById(R.id.change_mobile_et_pic)).setText("a1b2");
        activity.findViewById(R.id.change_mobile_btn_code).performClick();
        TestServer.waitFor(() -> text(activity, R.id.change_mobile_btn_code).equals("60秒"));
        activity.findViewById(R.id.change_mobile_btn_code).performClick();
        assertEquals("验证码已发送,请耐心等待", toast());
        // The refused second click sent nothing, so exactly one SMS request exists.
        assertEquals(1, server.bodies("zcommon/sendCode").size());

        // Advancing the looper clock by 30 s runs the countdown's ticks: 60 minus 30 leaves "30秒".
        ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("30秒", text(activity, R.id.change_mobile_btn_code));
        // Another 31 s makes 61 in all, past the 60-second limit, so the label is reset.
        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("获取验证码", text(activity, R.id.change_mobile_btn_code));

        // The old number is not verified without the SMS code.
        activity.findViewById(R.id.change_mobile_btn_ok).performClick();
        // The SMS code is checked before any verify request; the countdown having ended does not
        // stand in for it.
        assertEquals("请输入验证码", toast());
        assertNull(server.params("zmendian/oldMobileVerify"));
    }

    @Test
    public void changePasswordChecksThenStoresTheNewPassword() {
        ChangePasswordActivity activity = start(ChangePasswordActivity.class, null);
        ((EditText) activity.findViewById(R.id.change_password_et_old)).setText("old123");
        ((EditText) activity.findViewById(R.id.change_password_et_new1)).setText("new456");
        ((EditText) activity.findViewById(R.id.change_password_et_new2)).setText("new457");
        activity.findViewById(R.id.change_password_btn_ok).performClick();
        // Mismatched new passwords are refused locally, so modifyPass is never called.
        assertEquals("两次新密码不一致", toast());
        assertNull(server.params("zmendian/modifyPass"));

        ((EditText) activity.findViewById(R.id.change_password_et_new2)).setText("new456");
        server.answer("zmendian/modifyPass", "{\"state\":1}");
        activity.findViewById(R.id.change_password_btn_ok).performClick();
        TestServer.waitFor(activity::isFinishing);
        assertEquals("修改成功", toast());
        var sent = server.params("zmendian/modifyPass");
        assertEquals("old123", sent.get("oldpass"));
        assertEquals("new456", sent.get("passwd"));
        assertEquals("new456", sent.get("repasswd"));
        // On success the new password is stored under "sp_password" in shared preferences.
        assertEquals("new456", SharedPreferenceUtil.getSharedStringData(activity, "sp_password"));
    }

    @Test
    public void changePasswordNeedsBothPasswordsAndKeepsTheOldOneOnRefusal() {
        ChangePasswordActivity activity = start(ChangePasswordActivity.class, null);
        activity.findViewById(R.id.change_password_btn_ok).performClick();
        // Checks run in order: the old password first, then the new one.
        assertEquals("请输入旧密码", toast());
        ((EditText) activity.findViewById(R.id.change_password_et_old)).setText("old123");
        activity.findViewById(R.id.change_password_btn_ok).performClick();
        assertEquals("请输入新密码", toast());

        ((EditText) activity.findViewById(R.id.change_password_et_new1)).setText("new456");
        ((EditText) activity.findViewById(R.id.change_password_et_new2)).setText("new456");
        // A state 0 answer carries the message the app shows as its toast.
        server.answer("zmendian/modifyPass", "{\"state\":0,\"msg\":\"旧密码错误\"}");
        activity.findViewById(R.id.change_password_btn_ok).performClick();
        TestServer.waitFor(() -> "旧密码错误".equals(toast()));
        assertFalse(activity.isFinishing());
        // A refused change leaves the screen open and stores no password, so the preference still
        // reads as empty.
        assertTrue(SharedPreferenceUtil.getSharedStringData(activity, "sp_password").isEmpty());
    }

    @Test
    public void feedbackSubmitsAndBothTabsList() {
        // Both tabs get the same answer, so each list ends with one row.
        server.answer("zmendian/fankuiList", "{\"state\":1,\"pagecount\":1,\"item\":[{\"answer\":\"已处理\","
                + "\"question\":\"列表太慢\",\"mendianname\":\"浦东门店\",\"state\":1,\"qtime\":\"2016-03-05 10:20:30\"}]}");
        FeedBackActivity activity = start(FeedBackActivity.class, null);
        ViewGroup tabs = activity.findViewById(R.id.feedback_layout_container);
        // Both tabs load at start, one request each, before either is shown.
        TestServer.waitFor(() -> server.bodies("zmendian/fankuiList").size() == 2);
        for (String s : new String[] { "0", "1" }) {
            // The body ends with the filter s, the page size and the page number in that order; s
            // is 0 for one tab and 1 for the other.
            assertTrue(server.bodies("zmendian/fankuiList").stream().anyMatch(b -> b.endsWith("&s=" + s + "&pagesize=10&page=1")));
        }
        // Each tab is a child of the container holding its own feedback list.
        ListView newList = tabs.getChildAt(0).findViewById(R.id.feedback_lv_display);
        ListView acceptList = tabs.getChildAt(1).findViewById(R.id.feedback_lv_display);
        TestServer.waitFor(() -> count(newList) == 1 && count(acceptList) == 1);
        assertEquals(View.VISIBLE, tabs.getChildAt(0).getVisibility());
        assertEquals(View.GONE, tabs.getChildAt(1).getVisibility());
        View row = row(newList, 0);
        assertEquals("浦东门店", text(row, R.id.listitem_feedback_tv_name));
        assertEquals("列表太慢", text(row, R.id.listitem_feedback_tv_question));
        // The answer is shown with a reply prefix, an item state of 1 reads as accepted, and the
        // time keeps only its date part.
        assertEquals("回复：已处理", text(row, R.id.listitem_feedback_tv_answer));
        assertEquals("已采纳", text(row, R.id.listitem_feedback_tv_type));
        assertEquals("2016-03-05", text(row, R.id.listitem_feedback_tv_time));
        activity.findViewById(R.id.feedback_layout_accept).performClick();
        // Idling lets the tab switch finish before visibility is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, tabs.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, tabs.getChildAt(1).getVisibility());

        EditText content = activity.findViewById(R.id.feedback_et_feedback);
        View submit = activity.findViewById(R.id.feedback_btn_submit);
        assertFalse(submit.isEnabled());
        content.setText("   ");
        // Any text, even spaces, enables the submit button; the check for real content happens on
        // click.
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals("请填写意见反馈", toast());
        assertNull(server.params("zmendian/fankui"));

        content.setText("希望增加导出");
        server.answer("zmendian/fankui", "{\"state\":1}");
        submit.performClick();
        // Success is known only from the toast, as the screen stays open.
        TestServer.waitFor(() -> "提交成功".equals(toast()));
        assertEquals("希望增加导出", server.params("zmendian/fankui").get("text"));
        assertEquals("", content.getText().toString());
        // After a successful send the field is cleared and the button disabled again.
        assertFalse(submit.isEnabled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy Paint drops the fake bold flag
    public void messagesListByDayAndDeleteTheSelected() {
        // Today's date is computed when the test runs so two messages fall on the day the app
        // labels as today.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server.answer("zmendian/message", "{\"state\":1,\"items\":["
                + "{\"messageid\":3,\"addtime\":\"" + today + " 09:30:00\",\"isread\":0,\"content\":\"<b>新简历</b>\"},"
                + "{\"messageid\":7,\"addtime\":\"" + today + " 08:00:00\",\"isread\":1,\"content\":\"面试提醒\"},"
                + "{\"messageid\":9,\"addtime\":\"2016-01-02 10:00:00\",\"isread\":1,\"content\":\"旧消息\"}]}");
        MessageActivity activity = start(MessageActivity.class, null);
        ViewGroup tabs = activity.findViewById(R.id.message_layout_container);
        // The first tab shows at start; the system messages are on the second.
        assertEquals(View.VISIBLE, tabs.getChildAt(0).getVisibility());
        activity.findViewById(R.id.message_tv_system).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, tabs.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, tabs.getChildAt(1).getVisibility());

        ListView list = tabs.getChildAt(1).findViewById(R.id.system_message_lv_display);
        // The list fills only after the system tab is shown and its answer arrives.
        TestServer.waitFor(() -> count(list) == 3);
        View first = row(list, 0);
        View second = row(list, 1);
        View third = row(list, 2);
        assertEquals("今天", text(first, R.id.listitem_system_message_tv_title));
        // Rows are grouped by day: the first row of a day carries the title, later rows of the
        // same day hide it.
        assertEquals(View.GONE, second.findViewById(R.id.listitem_system_message_tv_title).getVisibility());
        assertEquals("2016-01-02", text(third, R.id.listitem_system_message_tv_title));
        // HTML in the content is rendered, so the bold tags are not shown as text.
        assertEquals("新简历", text(first, R.id.listitem_system_message_tv_content));
        assertEquals("09:30", text(first, R.id.listitem_system_message_tv_time));
        // Unread messages (isread 0) are drawn fake bold; read ones are not.
        assertTrue(((TextView) first.findViewById(R.id.listitem_system_message_tv_content)).getPaint().isFakeBoldText());
        assertFalse(((TextView) second.findViewById(R.id.listitem_system_message_tv_content)).getPaint().isFakeBoldText());

        TextView delete = activity.findViewById(R.id.system_message_btn_delete);
        delete.performClick();
        // The first press enters selection mode and the button offers to cancel.
        assertEquals("取消", delete.getText().toString());
        // Nothing selected: the button only leaves the selection mode.
        delete.performClick();
        assertEquals("删除", delete.getText().toString());
        // Leaving selection mode with nothing picked sends no delete.
        assertNull(server.params("zmendian/delmessage"));

        delete.performClick();
        row(list, 0).performClick();
        row(list, 2).performClick();
        // With rows picked the button asks to confirm the delete.
        assertEquals("确认删除", delete.getText().toString());
        server.answer("zmendian/delmessage", "{\"state\":1}");
        delete.performClick();
        // After deleting, the list loads again, which makes a second message request.
        TestServer.waitFor(() -> server.bodies("zmendian/message").size() == 2);
        assertEquals("删除成功", toast());
        // The picked rows' message ids go as one comma-joined value.
        assertEquals("3,9", server.params("zmendian/delmessage").get("messageid"));
        assertEquals("删除", delete.getText().toString());
    }

    @Test
    public void departmentsSubAccountsAndEditingOne() {
        // The two departments give the list two rows; the second, with num 0, is picked later as
        // the new department.
        server.answer("zmendian/getdepartment", "{\"state\":1,\"items\":[{\"id\":\"5\",\"name\":\"销售部\",\"num\":2},"
                + "{\"id\":\"6\",\"name\":\"招聘部\",\"num\":0}]}");
        server.answer("zmendian/childUsers", "{\"state\":1,\"items\":["
                + "{\"userid\":\"21\",\"truename\":\"李雷\",\"mobile\":\"13700000001\",\"department_id\":\"5\",\"department_name\":\"销售部\",\"num\":4},"
                + "{\"userid\":\"22\",\"truename\":\"韩梅梅\",\"mobile\":\"13700000002\",\"department_id\":\"5\",\"department_name\":\"销售部\",\"num\":1}]}");
        DepartmentManagerActivity departments = start(DepartmentManagerActivity.class, null);
        ListView departmentList = departments.findViewById(R.id.department_manager_lv_display);
        TestServer.waitFor(() -> count(departmentList) == 2);
        // The department list asks with type "0"; the chooser below asks with type "1".
        assertEquals("0", server.params("zmendian/getdepartment").get("type"));
        View sales = row(departmentList, 0);
        assertEquals("销售部", text(sales, R.id.listitem_department_manager_tv_name));
        assertEquals("2", text(sales, R.id.listitem_department_manager_tv_count));

        sales.findViewById(R.id.listitem_department_manager_tv_detail).performClick();
        Intent personsRequest = shadowOf(departments).getNextStartedActivity();
        // The person list is built from the intent the detail click started, so it carries that
        // department's id.
        PersonManagerActivity persons = start(PersonManagerActivity.class, personsRequest);
        ListView personList = persons.findViewById(R.id.person_manager_lv_display);
        TestServer.waitFor(() -> count(personList) == 2);
        assertEquals("5", server.params("zmendian/childUsers").get("department_id"));
        // The summary counts the loaded sub-accounts, two here.
        assertEquals("您目前共有子账号2个", text(persons, R.id.person_manager_tv_count));
        View lilei = row(personList, 0);
        assertEquals("13700000001", text(lilei, R.id.listitem_person_manager_tv_phone));

        lilei.findViewById(R.id.listitem_person_manager_tv_change).performClick();
        Intent changeRequest = shadowOf(persons).getNextStartedActivity();
        ChangePersonManagerActivity change = start(ChangePersonManagerActivity.class, changeRequest);
        // The edit screen is filled from the person passed in the intent.
        assertEquals("李雷", text(change, R.id.change_person_manager_et_name));
        assertEquals("销售部", text(change, R.id.change_person_manager_tv_department));
        EditText name = change.findViewById(R.id.change_person_manager_et_name);
        name.setText("");
        change.findViewById(R.id.change_person_manager_btn_change).performClick();
        assertEquals("请输入姓名", toast());
        // An empty name is refused with a toast before any request.
        assertNull(server.params("zmendian/childModifyInfo"));

        change.findViewById(R.id.change_person_manager_layout_department).performClick();
        Intent chooseRequest = shadowOf(change).getNextStartedActivity();
        ChooseDepartmentManagerActivity choose = start(ChooseDepartmentManagerActivity.class, chooseRequest);
        ListView chooseList = choose.findViewById(R.id.choose_department_manager_lv_display);
        TestServer.waitFor(() -> count(chooseList) == 2);
        assertEquals("1", server.params("zmendian/getdepartment").get("type"));
        row(chooseList, 1).performClick();
        // Tapping a department finishes the chooser at once with its result.
        assertTrue(choose.isFinishing());
        // The chooser's result is relayed by hand, as Robolectric does not deliver it.
        shadowOf(change).receiveResult(chooseRequest, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("招聘部", text(change, R.id.change_person_manager_tv_department));

        name.setText("李雷雷");
        server.answer("zmendian/childModifyInfo", "{\"state\":1}");
        change.findViewById(R.id.change_person_manager_btn_change).performClick();
        TestServer.waitFor(change::isFinishing);
        var sent = server.params("zmendian/childModifyInfo");
        // The saved department is the chosen one (6), while userid and mobile are kept from the
        // original person.
        assertEquals("6", sent.get("department_id"));
        assertEquals("21", sent.get("userid"));
        assertEquals("李雷雷", sent.get("truename"));
        assertEquals("13700000001", sent.get("mobile"));

        // Back up the chain: each list reloads.
        shadowOf(persons).receiveResult(changeRequest, shadowOf(change).getResultCode(), null);
        // An OK result from the edit screen makes the person list load again, a second childUsers
        // request.
        TestServer.waitFor(() -> server.bodies("zmendian/childUsers").size() == 2);
        persons.onBackPressed();
        // Going back after a change returns RESULT_OK, which tells the department list to refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(persons).getResultCode());
        // The load count before the relay, so exactly one new department request can be awaited.
        int loads = server.bodies("zmendian/getdepartment").size();
        shadowOf(departments).receiveResult(personsRequest, shadowOf(persons).getResultCode(), null);
        TestServer.waitFor(() -> server.bodies("zmendian/getdepartment").size() == loads + 1);
    }

    @Test
    public void subAccountEditNeedsAPhoneAndAnUnchangedListReturnsNothing() {
        // A refusal with state 0 shows its message and leaves the list empty.
        server.answer("zmendian/childUsers", "{\"state\":0,\"msg\":\"无权限\"}");
        PersonManagerActivity persons = start(PersonManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonManagerActivity.class).putExtra("id", "5"));
        TestServer.waitFor(() -> "无权限".equals(toast()));
        assertEquals("您目前共有子账号0个", text(persons, R.id.person_manager_tv_count));
        persons.findViewById(R.id.person_manager_iv_back).performClick();
        assertTrue(persons.isFinishing());
        // Leaving a list where nothing changed returns RESULT_CANCELED, so the caller does not
        // reload.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(persons).getResultCode());

        // A person parsed with only a name has no mobile, which triggers the phone check.
        com.fenvatec.customrecruter.base.model.PersonManager person = new com.fenvatec.customrecruter.base.model.PersonManager();
        person.parse("{\"truename\":\"李雷\"}");
        ChangePersonManagerActivity change = start(ChangePersonManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePersonManagerActivity.class).putExtra("person", person));
        change.findViewById(R.id.change_person_manager_btn_change).performClick();
        // The phone check fires when the name is present but the mobile is missing, and nothing is
        // sent.
        assertEquals("请输入电话", toast());
        assertNull(server.params("zmendian/childModifyInfo"));
    }
}
