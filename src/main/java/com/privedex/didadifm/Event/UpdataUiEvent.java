/*
 * Carries a left and a right progress integer in one object, both set by the constructor.
 */
package com.privedex.didadifm.Event;

public class UpdataUiEvent {
    public int leftProgress;
    public int rightProgress;

    public UpdataUiEvent(int leftProgress,int rightProgress) {
        this.leftProgress=leftProgress;
        this.rightProgress=rightProgress;
    }
}
