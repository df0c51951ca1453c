/*
 * Starts another activity by its class, either with a slide transition or with string extras.
 */
package com.melvozo.smartlocker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvozo.smartlocker.R;

public class ActionUtils {
	
	/**
	 * toClassName must be a Class and the context must be an Activity, or the casts throw; a null
	 * context starts nothing.
	 */
	public  static void jumpToPageWithNoParam(Context currentContext, Object toClassName)
    {
        Intent intent = new Intent(currentContext, (Class<?>)toClassName);
        if (currentContext != null)
        {
            currentContext.startActivity(intent);
            Activity activity = (Activity)currentContext;
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
			
	public static void jumpToPageWithParam(Context currentContext,Object toClassName, String[] keys, String[] values)
    {
        Intent intent = new Intent(currentContext, (Class<?>)toClassName);
        Bundle bundle = new Bundle();
        // Keys and values pair by index, so values needs at least as many entries as keys.
        for(int i = 0 ; i < keys.length; i++)
        {
           bundle.putString(keys[i], values[i]);
        }
        intent.putExtras(bundle);
        if (currentContext != null)
        {
            currentContext.startActivity(intent);
        }
    }
}
