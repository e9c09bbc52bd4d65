/*
 * Wraps one flag; passing a null Boolean throws when unboxed.
 */
package com.privedex.didadifm.Event;

public class LogEvent {
    public boolean isChick;

    public LogEvent(Boolean isChick) {
        this.isChick = isChick;
    }
}
