/*
 * Robolectric test that boots the app from its launcher and prints the first screen after the
 * splash. start may store a user under sp_userinfo. startApp then advances the main looper past
 * the splash and builds the activity the splash asked for. describe walks that screen's view tree
 * depth-first, collecting the shown texts.
 */
package com.fenvatec.customrecruiter.xqyc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.don.libirary.utils.SharedPreferenceUtil;
import com.fenvatec.customrecruiter.xqyc.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command (README): starts the launcher, SplashActivity, as the host does, waits out the
 * 2-second splash and prints the screen it reaches. -Dstart.userinfo=JSON saves a user first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void start() throws Exception {
        String userInfo = System.getProperty("start.userinfo");
        if (userInfo != null) {
            // The user is stored before SplashActivity is created, so it is already in place when
            // the splash chooses its next screen.
            SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "sp_userinfo", userInfo);
        }
        Activity screen = startApp();
        System.out.println(describe(screen));
        // Only the run without a user asserts anything: it must reach LoginActivity. With a user,
        // the screen reached is only printed.
        if (userInfo == null) {
            assertEquals("com.fenvatec.customrecruter.base.activity.LoginActivity", screen.getClass().getName());
        }
    }

    /** Runs SplashActivity through its splash and starts the screen it opens. */
    public static Activity startApp() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Two seconds of main-looper time let the splash's delayed start run. Without them,
        // getNextStartedActivity returns null and the next line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is loaded from the name in the intent, so any screen the splash picks can be
        // built. asSubclass throws ClassCastException if it is not an Activity.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the splash's intent gives the new screen its extras. setup takes the activity
        // through create, start and resume and makes it visible.
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        // Idling runs work the screen posted while starting, so its views hold their texts before
        // describe reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The activity's name and the texts it shows, one a line. */
    public static String describe(Activity activity) {
        StringBuilder text = new StringBuilder("screen: " + activity.getClass().getName());
        appendTexts(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void appendTexts(View view, StringBuilder text) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty TextView, such as an unfilled input field, reports its hint instead. A view
            // with neither text nor hint adds no line.
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null && shown.length() > 0) {
                text.append('\n').append(shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in child order, so texts come out depth-first in tree order.
            for (int i = 0; i < group.getChildCount(); i++) {
                appendTexts(group.getChildAt(i), text);
            }
        }
    }
}
