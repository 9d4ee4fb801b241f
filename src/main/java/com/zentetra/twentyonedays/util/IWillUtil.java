/*
 * Starts another activity from the given one and replaces the default transition with a fade. The
 * overload with a Bundle replaces the intent's extras with it.
 */
package com.zentetra.twentyonedays.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class IWillUtil {

    public static void startActivity(Activity source, Class<?> targetActivity) {
        Intent intent = new Intent(source, targetActivity);
        source.startActivity(intent);
        // overridePendingTransition must come right after startActivity to apply to this
        // transition.
        source.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void startActivity(Activity source, Class<?> targetActivity, Bundle bundle) {
        Intent intent = new Intent(source, targetActivity);
        intent.replaceExtras(bundle);
        source.startActivity(intent);
        source.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
