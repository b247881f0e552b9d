package com.bumptech.glide;

import android.view.View;

/**
 * The app's own helper (not Glide's): view lookup and the API base URL
 */
public final class g_2 {
    public static String e;

    public static View o(View root, int id) {
        return root.findViewById(id);
    }
}
