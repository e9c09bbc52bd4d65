/*
 * Carries either a flag or a position; each constructor sets one field, leaving the other at its
 * default.
 */
package com.privedex.didadifm.Event;

public class RefundEvent {
    public boolean isChick;
    public int position;
    public RefundEvent(Boolean isChick) {
        this.isChick = isChick;
    }
    public RefundEvent(int position) {
        this.position = position;
    }
}
