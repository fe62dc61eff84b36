/*
 * Runs notification posting as WorkManager background work: loadPush enqueues a one-time request
 * for this Worker, and doWork posts through NotificationUtils.Push when the job runs. AlarmTask is
 * a separate path that schedules Home to open later through AlarmManager.
 */
package com.meldarix.sem.Utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.meldarix.sem.Home;

//用于消息推送
public class BackgroudUtils extends Worker {

    private Context context;

    public BackgroudUtils(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        NotificationUtils.Push(context);
        return Result.success();
    }

    public static void loadPush(Context context){
        // The network constraint keeps the request waiting in WorkManager until a connection
        // exists, so the push may run well after loadPush returns.
        Constraints constraints = new Constraints.Builder()//网络连接是必须的
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(BackgroudUtils.class)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context).enqueue(request);
    }

    public void AlarmTask(Context context){
        Intent mIntent = new Intent(context,Home.class);
        //该PendingIntent是PendingIntent.getActivity
        PendingIntent mPendingIntent = PendingIntent.getActivity(context,0, mIntent,0);

        // 5*60*1000 is 300000 ms, so Home opens five minutes after the call on the boot-relative
        // clock, waking the device if it is asleep. A later call with an equal PendingIntent
        // replaces the pending alarm.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //第一个参数是事件类型，第二个是启动时间（开机后经过的毫秒数），第三个就是延时意图，在规定的时间，这个意图会被启动。
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime()+5*60*1000,mPendingIntent);
    }


}
