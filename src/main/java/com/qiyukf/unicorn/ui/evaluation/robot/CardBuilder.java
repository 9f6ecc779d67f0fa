/*
 * Adds one view per robot card to a parent. Image cards are added at once and sized when their
 * bitmap loads, capped at an equal share of the available width. Text cards get a colour,
 * alignment, size, line limit and style flags taken from the card.
 */
package com.qiyukf.unicorn.ui.evaluation.robot;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.qiyukf.uikit.ImageLoader;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.message.attachment.bot.template.element.RobotCard;
import com.qiyukf.unicorn.util.ScreenUtil;

public class CardBuilder {

    public static void addCardView(final RobotCard card, final ViewGroup parent, final int count, final boolean isTeam) {
        if (TextUtils.equals("image", card.getType())) {
            // 图片
            final float min = (isTeam ? parent.getResources().getDimension(R.dimen.ysf_bubble_content_max_width)
                    : ScreenUtil.getScreenWidth()) - parent.getPaddingLeft() - parent.getPaddingRight();
            final float maxWidth = min / count;
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ysf_message_item_card_image, parent, false);
            final ImageView imageView = v.findViewById(R.id.ysf_card_image);
            // The view is added before loading, so it holds its place in order while the image
            // arrives.
            parent.addView(v);
            ImageLoader.load(card.getContent(), new ImageLoaderListener() {
                @Override
                public void onLoadComplete(@NonNull Bitmap bitmap) {
                    float density = imageView.getResources().getDisplayMetrics().density;
                    // The bitmap width is scaled by density and capped. For example, 200px at
                    // density 3 gives 600, which is capped to 510.
                    int width = (int) Math.min(bitmap.getWidth() * density, maxWidth);
                    imageView.setImageBitmap(bitmap);
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    ((FrameLayout.LayoutParams) params).width = width;
                    ((FrameLayout.LayoutParams) params).gravity = getGravity(card);
                    imageView.setLayoutParams(params);
                }

                // If loading fails, the view stays in place with no bitmap and its inflated size.
                @Override
                public void onLoadFailed(Throwable e) {
                }
            });

        } else {
            // 文字
            TextView v = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.ysf_message_item_card_text, parent, false);
            parent.addView(v);
            v.setText(card.getContent());
            v.setTextColor(getTextColor(card));
            v.setTextSize(isTeam ? 14 : 16);
            v.setGravity(getGravity(card));
            // Style 8 limits the text to one line; otherwise up to three lines are shown.
            v.setMaxLines(card.hasStyle(8) ? 1 : 3);

            TextPaint textPaint = v.getPaint();
            if (card.hasStyle(1)) {
                // 粗体
                textPaint.setFakeBoldText(true);
            }
            if (card.hasStyle(2)) {
                // 斜体
                setPrefixText(card, v);
                // Italic is drawn as a skew, after setPrefixText has appended one space to the
                // content.
                textPaint.setTextSkewX(-0.2f);
            }
            if (card.hasStyle(4)) {
                // 下划线
                textPaint.setUnderlineText(true);
            }
        }
    }

    private static void setPrefixText(RobotCard card, TextView v) {
        if (!TextUtils.isEmpty(card.getContent())) {
            v.setText(card.getContent().concat(" "));
        }

    }

    private static @ColorInt
    int getTextColor(RobotCard card) {
        try {
            // A colour that fails to parse, for any reason, falls back to black.
            return Color.parseColor(card.getColor());
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    private static int getGravity(RobotCard card) {
        // Any align value other than right or center falls through to left, giving START.
        switch (card.getAlign()) {
            default:
            case "left":
                return Gravity.START;
            case "right":
                return Gravity.END;
            case "center":
                return Gravity.CENTER;
        }
    }
}
