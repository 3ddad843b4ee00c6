// Stand-in for the stories SDK's (com.fentavio.peltedor) receiver of its countdown notification
// alarms. The app only names the class; showing the notification is not done here.
package com.fentavio.peltedor.util.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PeltedorNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
