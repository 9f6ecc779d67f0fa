/*
 * Player backends, and the order the wrapper tries them in after failures.
 */
package com.talrizo.mediaplayer.view;

public enum PlayerType {
    System, Exo, Ijk_Hardware, Ijk_Soft;

    static PlayerType[] orderedValues() {
        return new PlayerType[]{Exo, Ijk_Soft, System, Ijk_Hardware};
    }
}
