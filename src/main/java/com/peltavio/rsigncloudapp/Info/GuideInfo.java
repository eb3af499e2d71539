/*
 * Wraps one drawable resource id for a pager page. The constructor sets it once, and after that it
 * is only read.
 */
package com.peltavio.rsigncloudapp.Info;

/**
 * One page of the guide and application-scene pagers: the drawable it shows.
 */
public class GuideInfo {

    private int icon;

    public GuideInfo(int icon) {
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }
}
