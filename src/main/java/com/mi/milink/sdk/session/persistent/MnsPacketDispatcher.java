/*
 * One process-wide instance holds the current dispatch delay: zero while the screen is on, five
 * seconds after it goes off.
 */
package com.mi.milink.sdk.session.persistent;

/** Holds how long received MNS push packets wait before they are dispatched. */
public class MnsPacketDispatcher {
    static final long SCREEN_OFF_DISPATCH_DELAY_MS = 5000;

    private static final MnsPacketDispatcher INSTANCE = new MnsPacketDispatcher();

    /**
     * Volatile, so a setter's value is seen by any thread that reads it next. It stays zero until
     * a screen-off call.
     */
    private volatile long dispatchPacketDelayTime = 0;

    public static MnsPacketDispatcher getInstance() {
        return INSTANCE;
    }

    public void setDispatchPacketDelayTimeWhenScreenOn() {
        dispatchPacketDelayTime = 0;
    }

    public void setDispatchPacketDelayTimeWhenScreenOff() {
        dispatchPacketDelayTime = SCREEN_OFF_DISPATCH_DELAY_MS;
    }

    public long getDispatchPacketDelayTime() {
        return dispatchPacketDelayTime;
    }
}
