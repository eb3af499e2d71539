/*
 * Holds one string set by the constructor and returned unchanged by getText; null is kept as
 * given.
 */
package com.peltavio.rsigncloudapp.app.event;

public class TextHolder
{
    private String text;
    public TextHolder(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }
}
