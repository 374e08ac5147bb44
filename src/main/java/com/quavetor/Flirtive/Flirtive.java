/*
 * Starts a Cordova web view and passes any URL carried in the launching intent to the page's
 * JavaScript handleOpenURL function. onStart sends the URL whenever one is present, but clears it
 * only when the view is paused. onMessage sends it again once the page reports onPageFinished,
 * then clears it. onNewIntent stores each new intent, so these methods read the latest URL.
 */
package com.quavetor.Flirtive;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.apache.cordova.CordovaActivity;

public class Flirtive extends CordovaActivity 
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init();
        loadUrl(launchUrl);
    }

    @Override
    public Object onMessage(String id,Object message)
    {
        if( id.equals("onPageFinished") )
        {
            Intent intent = getIntent();
            String url = intent.getDataString();
            if( url != null && !url.isEmpty())
            {
                intent.setData(null); // remove so handleOpenURL isn't called again if this is resumed
                Log.v(TAG, "Received URL (in onMessage) : " + url);
                this.sendJavascript("handleOpenURL('" + escapeForJs(url) + "');");
            }

        }

        return super.onMessage(id,message);
    }

    @Override
    public void onStart() {
        super.onStart();

        Intent intent = getIntent();
        String url = intent.getDataString();
        if( url != null && !url.isEmpty())
        {
            if( appView.isPaused() ) // a restart; else onMessage sends it
                intent.setData(null);
            Log.v(TAG, "Received URL (in onStart) : " + url);
            this.sendJavascript("handleOpenURL('" + escapeForJs(url) + "');");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in onStart and onMessage would keep returning the original
        // launch intent.
        setIntent(intent);
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeForJs(String value) {
        // Backslashes are escaped first so the ones added before quotes aren't doubled; for
        // example it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

}
