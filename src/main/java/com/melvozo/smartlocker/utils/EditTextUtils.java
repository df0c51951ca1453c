/*
 * Hides the text cursor of every EditText under an activity's content view.
 */
package com.melvozo.smartlocker.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class EditTextUtils {

    public static void disableCursor(Activity activity) {
        View rootView = activity.findViewById(android.R.id.content);
        if (rootView != null) {
            disableCursorRecursive(rootView);
        }
    }

    /**
     * A depth-first walk: an EditText, including any subclass, is handled and not descended into,
     * other leaf views are ignored, and views added later keep their cursor.
     */
    private static void disableCursorRecursive(View view) {
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            editText.setCursorVisible(false);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                disableCursorRecursive(child);
            }
        }
    }
}
