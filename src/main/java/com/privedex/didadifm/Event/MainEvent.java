/*
 * Carries a position and a visibility flag; a null Boolean argument throws when unboxed.
 */
package com.privedex.didadifm.Event;

public class MainEvent {
    public int position;
    public boolean isVisibility;
    public MainEvent(int position,Boolean isVisibility) {
        this.position = position;
        this.isVisibility = isVisibility;
    }
}
