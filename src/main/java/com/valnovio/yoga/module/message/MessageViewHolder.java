/*
 * Holds one row layout that contains a sub-view for each message kind, each wrapped by an inner
 * holder. The constructor creates the system holder, lists it in holders and binds its annotated
 * views from the messageSystem sub-view. recycleOthers resets every listed holder except the one
 * the current item uses.
 */
package com.valnovio.yoga.module.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrizo.core.app.annotation.AnnotationUtil;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.ui.recyclerview.ItemViewHolder;
import com.talrizo.core.ui.textview.spannable.SpannableTextView;
import com.valnovio.yoga.R;

public class MessageViewHolder extends ItemViewHolder {

    public BaseItemViewHolder[] holders;

    public MessageViewHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.message_item);
        this.systemHolder = new SystemMessageViewHolder();
        // A new sub-holder must be added to this array, or recycleOthers will never reset it.
        this.holders = new BaseItemViewHolder[]{this.systemHolder};
        // init binds the @BindView fields against this sub-view, so the badge and the other views
        // are looked up inside it.
        this.systemHolder.init(findView(R.id.messageSystem));
    }

    /**
     * This field has no initialiser, so the value assigned in the constructor above is kept.
     */
    public SystemMessageViewHolder systemHolder;

    public void recycleOthers(BaseItemViewHolder currentHolder) {
        for (BaseItemViewHolder holder2 : holders) {
            if (holder2 == currentHolder) {
                continue;
            }
            holder2.recycle();
        }
    }

    public abstract class BaseItemViewHolder {
        public View itemView;
        @BindView(R.id.badge)
        public View unreadBadge;

        public void init(View itemView) {
            this.itemView = itemView;
            AnnotationUtil.bindView(this, itemView);

        }

        public abstract void recycle();
    }


    public class SystemMessageViewHolder extends BaseItemViewHolder {

        @BindView(R.id.avatar)
        public LazyLoadingImageView avatar;
        @BindView(R.id.contentImage)
        public LazyLoadingImageView contentImage;
        @BindView(R.id.userName)
        public TextView userName;
        @BindView(R.id.time)
        public TextView time;
        @BindView(R.id.comment)
        public SpannableTextView comment;

        @Override
        public void recycle() {
            // Both images are cleared so an unused system view shows no stale picture.
            this.avatar.setImageBitmap(null);
            this.contentImage.setImageBitmap(null);
        }
    }
}
