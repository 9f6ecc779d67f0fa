/*
 * Wraps one audio chat message so the generic player can ask for its duration, local file path and
 * identity. Duration and path both cast the message's attachment to AudioAttachment, so the
 * wrapped message must carry one.
 */
package com.qiyukf.uikit.session.audio;

import attachment.AudioAttachment;
import model.ChatMessage2;

import com.qiyukf.uikit.common.media.player.PlayItem;

public class AudioPlayItem implements PlayItem {

    private ChatMessage2 player;

    public AudioPlayItem(ChatMessage2 player) {
        this.player = player;
    }

    @Override
    public long getDuration() {
        AudioAttachment attachment = (AudioAttachment) player.getAttachment();
        return attachment.getDuration();
    }

    @Override
    public boolean isSameItem(PlayItem item) {
        // Two items match only when the other item is also an AudioPlayItem whose message passes
        // isSameMessage.
        return AudioPlayItem.class.isInstance(item) && player.isSameMessage(((AudioPlayItem) item).getMessage());
    }

    @Override
    public String getFilePath() {
        AudioAttachment attachment = (AudioAttachment) player.getAttachment();
        return attachment.getLocalPathIfExists();
    }

    public ChatMessage2 getMessage() {
        return player;
    }
}
