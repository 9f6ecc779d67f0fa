/*
 * Wraps the offline factory from create(false) with the given executor and sink, and adds no
 * overrides.
 */
package app.response;

import app.thread.PriorityTaskExecutor;

/**
 * 使用 OfflineResponseFactory 的返回数据处理器
 *
 */
public class OfflineSessionHandler extends WrapperAdapter {

    public OfflineSessionHandler(PriorityTaskExecutor executor, ResponseSink maintainer) {
        super(ResponseFactory.create(false), executor, maintainer);
    }
}
