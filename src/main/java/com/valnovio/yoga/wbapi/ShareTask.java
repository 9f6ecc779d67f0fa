/*
 * Builds and sends one Weibo share off the main thread. It fires the manager's start callback,
 * pauses a second, then puts text, an optional image and an optional webpage card into a
 * multi-message and sends it. If the send returns false, it posts re-registration to the main
 * thread and then, a second later, a resend. The manager's end callback and then the per-share
 * callback run after the first send returns, whether or not a retry was queued.
 */
package com.valnovio.yoga.wbapi;

import app.fitness.model.ShareObject;
import app.cache.Callback;
import app.concurrent.MainThreadUtil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.BitmapUtil;
import com.talrizo.core.util.PhotoUtil;
import com.valnovio.yoga.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;

class ShareTask implements Runnable{
    final WeiboShareManager manager;
    final ShareObject shareObject;
    final Activity activity;
    final IWeiboShareAPI api;
    final Callback callback;

    ShareTask(WeiboShareManager manager,ShareObject shareObject,Activity activity,IWeiboShareAPI api,Callback callback){
        this.manager = manager;
        this.shareObject = shareObject;
        this.activity = activity;
        this.api = api;
        this.callback = callback;
    }
    @Override
    public void run() {
        try {
            // The start callback is held weakly by the manager, so it is skipped if it was never
            // set or has already been collected.
            Callback<Void> callback = manager.startCallback!=null ? manager.startCallback.get() : null;
            if (callback!=null) {
                callback.callback(null);
            }
            // One-second pause after the start callback and before the message is built; an
            // interrupt only ends the pause early.
            try{Thread.sleep(1000);}catch (Exception e){}

            WeiboMultiMessage multiMessage = new WeiboMultiMessage();

            TextObject textObject = new TextObject();
            textObject.text = shareObject.getSinaDesc();
            multiMessage.textObject = textObject;

            // The image is loaded through the app context, not the activity; a null bitmap leaves
            // imageObject unset, so the message goes out without an image.
            Bitmap bitmap = PhotoUtil.loadBitmap(AppManager.getInstance().getAppContext(), shareObject.getImage());
            if(bitmap!=null){
                ImageObject imageObject = new ImageObject();
                multiMessage.imageObject = imageObject;
                // Image bytes are produced with a size argument of 500*1024 = 512000 and the
                // bitmap's own width.
                imageObject.imageData = BitmapUtil.compressToBytes(bitmap, 500*1024, bitmap.getWidth(), false);
            }

            // The webpage card is added only when a URL is present; otherwise the message carries
            // the text and possibly the image.
            if (shareObject.getUrl()!=null) {
                // 初始化WebpageObject，并赋予相应的属性。
                WebpageObject webpageObject = new WebpageObject();
                webpageObject.identify = Utility.generateGUID();
                webpageObject.title = shareObject.getSinaTitle();
                // A null or empty title is replaced by a single space, so the card never has an
                // empty title.
                if (TextUtils.isEmpty(webpageObject.title)) webpageObject.title=" ";
                webpageObject.description = shareObject.getSinaDesc();
                webpageObject.actionUrl = shareObject.getUrl();
                // When no thumbnail bytes are set, the app launcher drawable is decoded and used
                // as the card's thumbnail.
                if(webpageObject.thumbData==null){
                    webpageObject.setThumbImage(BitmapFactory.decodeResource(activity.getResources(), R.drawable.yg_launcher));
                }
                multiMessage.mediaObject = webpageObject;
            }

            // 初始化从第三方到微博的消息请求。
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // 用transaction唯一标识一个请求。
            request.transaction = "webpage_" + String.valueOf(System.currentTimeMillis());
            request.multiMessage = multiMessage;

            boolean suc = api.sendRequest(activity, request);
            if (!suc) {
                // Retry order: registerApp is posted first, then after a one-second sleep on this
                // background thread the resend is posted, so registration is queued on the main
                // thread ahead of the resend.
                SendMessageTask task1 = new SendMessageTask(this, request);
                RegisterAppTask task2 = new RegisterAppTask(this);
                MainThreadUtil.runOnMainThread(task2);
                try{Thread.sleep(1000);}catch(Exception e1){}
                MainThreadUtil.runOnMainThread(task1);
            }

            // The end callback runs as soon as the first send returns, so a queued resend may
            // still be pending at this point.
            callback = manager.endCallback!=null ? manager.endCallback.get() : null;
            if (callback!=null) {
                callback.callback(null);
            }

            // The per-share callback given to the constructor runs last, after the manager-wide
            // end callback.
            if (this.callback!=null) {
                this.callback.callback(null);
            }
        } catch (Exception e) {
        }
    }
}
