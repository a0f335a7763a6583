/*
 * Receives plain text shared from another app and saves it as a new note. Text that starts with
 * http or www is loaded into a WebView created in code, and the page title it reports becomes the
 * note title, with the shared text as the body; other text serves as both title and body. saveBTN
 * inserts the note with the current date and time as both the created and modified stamps, white
 * colors and no reminder, then closes the screen, and onDestroy releases the WebView.
 */
package com.jaltetro.note;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import app.notes.NoteDatabase;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Getout extends AppCompatActivity {
    public String sharedText;
    public TextView titleView;
    public TextView bodyView;
    public String pageTitle = "";
    public NoteDatabase noteDatabase;
    public int chosenColor;
    public int randomColor1;
    public int randomColor2;
    public int randomColor3;
    public int selectedColor;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getout);
        noteDatabase = NoteDatabase.getInstance(this);
        titleView = findViewById(R.id.getTitle);
        bodyView = findViewById(R.id.getBody);
        // default
        chosenColor = Color.WHITE;
        randomColor1 = Color.WHITE;
        randomColor2 = Color.WHITE;
        randomColor3 = Color.WHITE;
        selectedColor = Color.WHITE;

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // The WebView is created on every launch, not only for links, so onDestroy can always
        // destroy it.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Any other action, or a missing type, leaves sharedText null and pageTitle empty.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                // A share may carry no text, only a stream; it reads as empty text.
                if (sharedText == null) sharedText = "";
                // Text counts as a link only when it starts with "http" or "www"; a "www" link
                // gets the https scheme that the WebView needs.
                if (sharedText.startsWith("http") || sharedText.startsWith("www")) {
                    webView.loadUrl(sharedText.startsWith("www") ? "https://" + sharedText : sharedText);
                    // Until a non-empty title arrives, pageTitle stays empty and the body view
                    // shows nothing; each later title report overwrites both views.
                    webView.setWebChromeClient(new WebChromeClient() {
                        public void onReceivedTitle(WebView view, String title) {
                            super.onReceivedTitle(view, title);

                            if (!TextUtils.isEmpty(title)) {
                                pageTitle = view.getTitle();
                                titleView.setText(pageTitle);
                                bodyView.setText(sharedText);
                            }
                        }
                    });
                } else {
                    // Non-link text becomes the title as well as the body stored by saveBTN.
                    pageTitle = sharedText;
                    bodyView.setText(pageTitle);
                }

            }
        }
    }

    /**
     * Click handler; the screen closes whether or not the database was available. Each stamp
     * formats a new Date, so stamps taken across a second boundary can differ by one second.
     */
    public void saveBTN(View view) {
        if (noteDatabase != null) {
            noteDatabase.insertNote(pageTitle, sharedText, new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                    new SimpleDateFormat("HH:mm:ss").format(new Date()),
                    new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()),
                    new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                    new SimpleDateFormat("HH:mm:ss").format(new Date()),
                    new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()),
                    chosenColor, randomColor1, randomColor2, randomColor3, selectedColor, "", "", "");
        }
        finish();
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the superclass call, so a page that is still loading
        // stops along with the screen.
        webView.destroy();
        super.onDestroy();
    }

}
