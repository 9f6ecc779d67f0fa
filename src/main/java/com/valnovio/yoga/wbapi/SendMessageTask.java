/*
 * Runnable that resends an already built multi-message request through the owning task's API and
 * activity, used as the retry after a failed first send.
 */
package com.valnovio.yoga.wbapi;

import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;

class SendMessageTask implements Runnable{
    final ShareTask task;
    final SendMultiMessageToWeiboRequest request;
    SendMessageTask(ShareTask task,SendMultiMessageToWeiboRequest request){
        this.task = task;
        this.request = request;
    }
    @Override
    public void run() {
        task.api.sendRequest(task.activity, request);
    }
}
