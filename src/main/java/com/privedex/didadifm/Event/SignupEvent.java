/*
 * Carries either a visibility flag or an index, with INDEX1 to INDEX4 holding 0 to 3; both
 * activities shown finish on any instance, whatever it holds.
 */
package com.privedex.didadifm.Event;

public class SignupEvent {
    public boolean isVisibility;
    public int index;
    public static int INDEX1=0;
    public static int INDEX2=1;
    public static int INDEX3=2;
    public static int INDEX4=3;
    public SignupEvent(Boolean isVisibility) {
        this.isVisibility = isVisibility;
    }
    public SignupEvent(int index) {
        this.index = index;
    }
}
