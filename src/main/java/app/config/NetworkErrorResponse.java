/*
 * A BaseResponse2 whose message is a fixed text. UserInfoUpdateTask uses it to report a failed
 * avatar upload.
 */
package app.config;

import app.fitness.core.model.response.BaseResponse2;

class NetworkErrorResponse extends BaseResponse2 {
        final UserInfoUpdateTask task;

        NetworkErrorResponse(UserInfoUpdateTask task){
            this.task = task;
        }

        @Override
        public String getMessage() {
            return "网路错误或手机时间不正确";
        }
    }
