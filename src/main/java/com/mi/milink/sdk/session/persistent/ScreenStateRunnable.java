/*
 * Reacts to one screen broadcast intent. When the screen turns on, it posts a ScreenOn event on
 * the default EventBus and sets the MNS packet dispatcher to its screen-on dispatch delay. When
 * the screen turns off, it sets the screen-off delay instead.
 */
package com.mi.milink.sdk.session.persistent;

import android.content.Intent;

import com.mi.milink.sdk.debug.MiLinkLog;
import com.mi.milink.sdk.event.MiLinkEvent;

import org.greenrobot.eventbus.EventBus;

class ScreenStateRunnable implements Runnable {

    private final SessionManager.ScreenOnChangeReceiver mReceiverRef;
    private final Intent mIntent;

    public ScreenStateRunnable(SessionManager.ScreenOnChangeReceiver receiver, Intent intent) {
        mReceiverRef = receiver;
        mIntent = intent;
    }

    @Override
    public void run() {
        // Actions other than screen on or off match neither branch, so the run does nothing for
        // them.
        if (mIntent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            // 通过EventBus通知亮屏事件
            EventBus.getDefault().post(new MiLinkEvent.SystemNotificationEvent(MiLinkEvent.SystemNotificationEvent.EventType.ScreenOn));
            // 设置亮屏后接收MNS推送包的延时分发时间
            MnsPacketDispatcher.getInstance().setDispatchPacketDelayTimeWhenScreenOn();
        } else if (mIntent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            MiLinkLog.v("SessionManager", "ScreenOnChangeReceiver screen_off");
            // 设置灭屏后接收MNS推送包的延时分发时间
            MnsPacketDispatcher.getInstance().setDispatchPacketDelayTimeWhenScreenOff();
        }
    }
}
