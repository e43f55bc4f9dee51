// Stand-in for OpenInstall (install/wake-up attribution SDK), internal: the hand-over info an app store
// leaves for a wake-up (the link it carried).
package com.fm.openinstall.b;

public class a {

    private final String link;

    public a(String link) {
        this.link = link;
    }

    @Override
    public String toString() {
        return "HandOver{" + link + "}";
    }
}
