// Stand-in for the launcher-badge library, which no registry here serves. Badges belong to a
// device's launcher, and none runs here, so every call reports that badges are not supported.
package com.github.arturogutierrez;

import android.content.Context;

public final class Badges {

    private Badges() {
    }

    public static void setBadge(Context context, int badgeCount) throws BadgesNotSupportedException {
        throw new BadgesNotSupportedException("Badges are not supported: no launcher here shows them");
    }
}
