/*
 * Checks the screen that receives text shared from other apps. A plain-text share fills the body,
 * and saving stores it as both title and body. A shared link is loaded in a WebView so that its
 * page title can fill the title field. The Page shadow, registered through @Config, keeps the
 * WebView and its chrome client in static fields so that the test can deliver the title callback
 * itself.
 */
package com.jaltetro.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.notes.Note;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Config(shadows = GetoutTest.Page.class)
public class GetoutTest extends Notes {

    /** Plays the shared link's web page: it keeps the page's client and gives the page a title. */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        /**
         * Static so the test can reach them after the activity is built; each WebView that gets a
         * chrome client overwrites them.
         */
        static WebView view;
        static WebChromeClient client;
        @RealObject WebView real;

        @Implementation
        @Override
        protected void setWebChromeClient(WebChromeClient webChromeClient) {
            // The stock shadow runs first, so its own record of the client is kept.
            super.setWebChromeClient(webChromeClient);
            view = real;
            client = webChromeClient;
        }

        @Implementation
        @Override
        protected String getTitle() {
            // Every shadowed WebView reports this fixed title.
            return "Example Domain";
        }
    }

    static Getout share(String text) {
        // Builds the intent another app sends, ACTION_SEND with text/plain and the text in
        // EXTRA_TEXT, and starts the screen with it to resumed.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        return Robolectric.buildActivity(Getout.class, send).setup().get();
    }

    @Test
    public void savesSharedPlainTextAsANote() {
        Getout activity = share("Buy milk");
        assertEquals("Buy milk", activity.bodyView.getText().toString());
        click(activity, R.id.saveButton);

        Note note = rows().get(0);
        // Plain text becomes both the title and the body.
        assertEquals("Buy milk", note.title);
        assertEquals("Buy milk", note.subject);
        assertTrue(note.createdDateTime.matches(AddNoteTest.STAMP));
        assertTrue(activity.isFinishing());

        // A share with no text opens empty.
        Getout empty = Robolectric.buildActivity(Getout.class, new Intent(Intent.ACTION_SEND).setType("text/plain")).setup().get();
        assertEquals("", empty.bodyView.getText().toString());
    }

    @Test
    public void loadsASharedLinkOnlyForItsPageTitle() {
        Getout activity = share("https://example.com/");
        assertEquals("https://example.com/", shadowOf(Page.view).getLastLoadedUrl());
        // The title field stays empty until the client hears a title.
        assertEquals("", activity.titleView.getText().toString());

        // Calling the captured client by hand plays the page finishing its load; the title fills
        // the title field and the link stays as the body.
        Page.client.onReceivedTitle(Page.view, "Example Domain");
        assertEquals("Example Domain", activity.titleView.getText().toString());
        assertEquals("https://example.com/", activity.bodyView.getText().toString());
        click(activity, R.id.saveButton);
        assertEquals("Example Domain", rows().get(0).title);
        assertEquals("https://example.com/", rows().get(0).subject);
    }
}
