/*
 * Carries one title string, assigned once by the constructor.
 */
package com.privedex.didadifm.Event;

public class TitleEvent {
    public String title;

    public TitleEvent(String title) {
        this.title = title;
    }
}
