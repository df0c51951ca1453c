/*
 * Runs the app's start sequence under Robolectric and prints what a user would see. InitActivity
 * is created first so that watchers on its two message fields print every status text it shows.
 * Then the rest of its lifecycle runs, Kiosk.nextScreen waits for the Intent the launcher hands
 * over, and Kiosk.show opens that screen. The visible texts of the new screen's view tree are
 * printed depth-first. It asserts nothing, so only an exception makes it fail.
 */
package com.melvozo.smartlocker;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Kiosk;

/**
 * The program's start under Robolectric (README: the start command). Android's part: the test
 * application boots the host (standin.Kiosk), then the launcher runs until it hands over, and the
 * screen that shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Only create() runs here, so the watchers are in place before start and resume can change
        // the message texts.
        ActivityController<InitActivity> init = Robolectric.buildActivity(InitActivity.class).create();
        for (int id : new int[]{R.id.txt_msg, R.id.txt_msg_1}) {
            ((TextView) init.get().findViewById(id)).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
                public void onTextChanged(CharSequence s, int a, int b, int c) {}
                // Only the finished text is printed, once per change, tagged with the screen it
                // came from.
                public void afterTextChanged(Editable s) {
                    System.out.println("[InitActivity] " + s);
                }
            });
        }
        init.start().postCreate(null).resume().visible();
        Intent next = Kiosk.nextScreen(20000);
        Activity screen = Kiosk.show(next);
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        print(screen.getWindow().getDecorView());
    }

    /**
     * The return comes before the recursion, so a hidden view hides its whole subtree. Views with
     * empty text print nothing but are still walked.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
