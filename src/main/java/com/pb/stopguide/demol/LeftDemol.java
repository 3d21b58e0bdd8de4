package com.pb.stopguide.demol;

/**
 * A menu entry: string resource for the text, drawable resource for the icon.
 */
public class LeftDemol {

    private int text;
    private int icon;

    public LeftDemol(int text, int icon) {
        this.text = text;
        this.icon = icon;
    }

    public int getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }
}
