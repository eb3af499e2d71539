/*
 * Wraps one menu label. The constructor sets it once, and after that it is only read; null is kept
 * as given.
 */
package com.peltavio.rsigncloudapp.Info;

/**
 * One entry of the history screen's filter menu: the text it shows.
 */
public class PoPMenuInfo {

    private String text;

    public PoPMenuInfo(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
