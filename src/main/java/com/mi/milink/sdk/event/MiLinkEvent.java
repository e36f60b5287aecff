/*
 * Wraps a system notification's type, of which only ScreenOn exists here, in an immutable event
 * object.
 */
package com.mi.milink.sdk.event;

public class MiLinkEvent {

    public static class SystemNotificationEvent {
        public enum EventType { ScreenOn }

        private final EventType mEventType;

        public SystemNotificationEvent(EventType eventType) {
            mEventType = eventType;
        }

        public EventType getEventType() {
            return mEventType;
        }
    }
}
