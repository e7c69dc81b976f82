package com.zalremex.enabledisablespeaker.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalremex.enabledisablespeaker.activities.ActivityHeadphone;

/** Hands the headset plug state to the ActivityHeadphone that registered this receiver. */
public class HeadSetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && context instanceof ActivityHeadphone) {
            ((ActivityHeadphone) context).getStatus(intent.getIntExtra("state", 0));
        }
    }
}
