package com.standlib.imagetasklib.bitmaputils;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the image task library's Toaster: shows a short toast.
 */
public class Toaster {

    public static void make(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void make(Context context, int messageRes) {
        make(context, context.getString(messageRes));
    }
}
