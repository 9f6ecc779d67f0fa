// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.uikit.common.media.player.PlayItem.
package com.qiyukf.uikit.common.media.player;

public interface PlayItem {
    long getDuration();

    boolean isSameItem(PlayItem item);

    String getFilePath();
}
