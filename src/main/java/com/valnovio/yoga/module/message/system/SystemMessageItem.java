/*
 * Shows a system message in the system sub-holder of a shared message view holder, and opens the
 * message's URL when bindHolder runs. onUpdateUi fills in the creation time, the sender's avatar
 * from the user cache, the text, and an optional content image. The image view is hidden when
 * there is no usable image URL.
 */
package com.valnovio.yoga.module.message.system;

import app.fitness.model.UserProfile;
import com.appbase.core.bean.message.Message;
import lib.sdk.core.bean.message.content.SystemMessage;
import app.user.cache.UserCache2;

import android.view.View;

import com.talrizo.core.app.ControllerHost;
import com.talrizo.core.util.PhotoUtil;
import com.talrizo.core.util.TimeUtil;
import com.valnovio.yoga.module.UrlRouter;
import com.valnovio.yoga.module.message.MessageItem;
import com.valnovio.yoga.module.message.MessageViewHolder;

public class SystemMessageItem extends MessageItem<MessageViewHolder.SystemMessageViewHolder> {
    public SystemMessageItem(Message m) {
        super(m);
    }

    @Override
    protected void bindHolder(ControllerHost context) {
        // bindHolder does not fill any views. It routes the system message's URL through UrlRouter
        // using the given host.
        UrlRouter.openUrl(context, this.message.messageSystem().getUrl());
    }

    @Override
    protected MessageViewHolder.SystemMessageViewHolder getHolder(MessageViewHolder h) {
        return h.systemHolder;
    }

    @Override
    protected void onUpdateUi(MessageViewHolder.SystemMessageViewHolder holder) {
        SystemMessage systemMesssage = message.messageSystem();
        // The lookup only reads the cache. If the sender is not cached, user is null and the
        // avatar is loaded with a null source.
        UserProfile user = UserCache2.getInstance().getCachedUser(systemMesssage.getSenderId());

        holder.time.setText(TimeUtil.formatTime(holder.itemView.getContext(), message.getCreateTime()));

        holder.avatar.loadImage(user != null ? user.getAvatar() : null, "small2");

        holder.comment.setText(systemMesssage.getContent());
        String imageUrl = PhotoUtil.buildImageUrl(systemMesssage.getImage(), "");
        holder.contentImage.setImageLarge(imageUrl);
        // The image is hidden when the built URL is null or only whitespace. An empty image field
        // therefore gives no visible image block.
        holder.contentImage.setVisibility(imageUrl == null || imageUrl.trim().length() == 0 ? View.GONE : View.VISIBLE);
    }
}
