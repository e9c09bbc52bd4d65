/*
 * Pairs an integer index with a type string in one object with public fields.
 */
package com.privedex.didadifm.Event;

public class CurrIndexEvent {
    public int CurrIndex;
    public String type;

    public CurrIndexEvent(int CurrIndex, String type) {
        this.CurrIndex = CurrIndex;
        this.type = type;
    }
}
