/*
 * Posts app notifications and sets a launcher badge count. Push and Send each register the same
 * channel group and high-importance channel on Android O and later, then build and post a
 * notification. Push's notification opens Form with a back stack, while Send's has no tap action.
 * Badge sets a fixed count through the Badges library.
 */
package com.meldarix.sem.Utils;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.github.arturogutierrez.Badges;
import com.github.arturogutierrez.BadgesNotSupportedException;
import com.meldarix.sem.Form;
import com.meldarix.sem.R;

import java.util.Random;

public class NotificationUtils {

    /**
     * Set only by Send; Push uses its own local manager.
     */
    private static NotificationManager manager;

    public static final String GROUP_ID_DQ="1";
    public static final String GROUP_NAME_DQ="待签";
    public static final String CHANNEL_ID_QP="2";
    public static final String CHANNEL_NAME_QP ="待签";
    public static final String CHANNEL_DESCRIPTION_QP = "待您签字";



    public static void Push(Context context){
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannelGroup(new NotificationChannelGroup(GROUP_ID_DQ, GROUP_NAME_DQ));
            // Registration runs on every call with the same IDs, so it updates the existing
            // channel instead of adding new ones.
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID_QP, CHANNEL_NAME_QP, NotificationManager.IMPORTANCE_HIGH));
            mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID_QP);
        } else {
            mBuilder = new NotificationCompat.Builder(context);
        }
        mBuilder
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_sem)
                .setTicker("Ticker是什么")
                .setWhen(System.currentTimeMillis())
                .setContentTitle("日期 编号 经办人 02") /* "下拉通知栏显示的标题" */
                .setContentText("工作名称 内容"); /* "下拉通知栏显示的内容" */

        Intent resultIntent = new Intent(context, Form.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // addParentStack adds the parent activities declared for Form, so Back from the opened
        // Form goes to its parent rather than leaving the app.
        stackBuilder.addParentStack(Form.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every push and
        // refreshes its extras each time.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        // A random ID keeps each push as a separate notification. An ID that repeats by chance
        // replaces the older notification.
        mNotificationManager.notify(new Random().nextInt(), mBuilder.build());
    }


    public static void Send(Context context){
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelGroup group = new NotificationChannelGroup(GROUP_ID_DQ, GROUP_NAME_DQ);
            manager.createNotificationChannelGroup(group);

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_QP, CHANNEL_NAME_QP, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context,CHANNEL_ID_QP);
        }
        else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setSmallIcon(R.drawable.ic_sem);
        builder.setContentTitle("DaiNinQianZi");
        builder.setContentText( "001 2021-2-22 zzz" );
        // Fixed ID 1, so each Send replaces the previous Send notification.
        manager.notify(1, builder.build());
    }


    public static void Badge(Context context){
        try {
            // Launchers without badge support throw; the exception is printed and otherwise
            // ignored.
            Badges.setBadge(context,2);
        } catch (BadgesNotSupportedException e) {
            e.printStackTrace();
        }
    }

}
