/*
 * Robolectric tests check that Flirtive loads its bundled page when launched normally, and that a
 * link in a VIEW intent reaches the page as a handleOpenURL JavaScript call, both on first start
 * and on a later new intent. start drives the WebView callbacks by hand, and loaded drains the
 * main looper before reading the last URL the WebView was asked to load.
 */
package com.quavetor.Flirtive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FlirtiveTest {
    static final String PAGE = "file:///android_asset/www/index.html";

    // Starts Flirtive and loads its page.
    static ActivityController<Flirtive> start(Intent intent) {
        ActivityController<Flirtive> controller = Robolectric.buildActivity(Flirtive.class, intent).setup();
        WebView web = controller.get().findViewById(100);
        web.getWebViewClient().onPageStarted(web, PAGE, null);
        // Delivers a JS prompt with default value gap_init:1 between page start and finish, as the
        // page would; the result callback ignores any reply.
        web.getWebChromeClient().onJsPrompt(web, PAGE, "", "gap_init:1", new JsPromptResult(r -> {}));
        web.getWebViewClient().onPageFinished(web, PAGE);
        return controller;
    }

    static String loaded(ActivityController<Flirtive> controller) {
        // Posted main-thread work, such as a queued URL load, must run before the last loaded URL
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) controller.get().findViewById(100)).getLastLoadedUrl();
    }

    @Test
    public void launcherStartLoadsStartPageAndSendsNoUrl() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.quavetor.Flirtive");
        assertNotNull(launch);
        assertEquals(PAGE, loaded(start(launch)));
    }

    @Test
    public void linkReachesHandleOpenURLAfterLoadAndAfterNewIntent() {
        // The Java literal yields it's\1, so the expected call shows escaping: the quote becomes
        // \' and the backslash is doubled.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("flirtive://chat?n=it's\\1"));
        assertNotNull(view.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        ActivityController<Flirtive> controller = start(view);
        assertEquals("javascript:handleOpenURL('flirtive://chat?n=it\\'s\\\\1');", loaded(controller));
        // Forwarding consumes the link, so its data must be cleared.
        assertNull(view.getData());
        // Simulates a new link arriving while the activity is in the background.
        controller.pause().stop().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("flirtive://next"))).restart();
        assertEquals("javascript:handleOpenURL('flirtive://next');", loaded(controller));
        assertNull(controller.get().getIntent().getData());
    }
}
