package app.im.sdk.api.media.record;

import java.io.File;

/**
 * 录音状态监听接口
 */
public interface RecordListener {

    /**
     * 录音控件准备完毕
     */
    void onRecordReady();

    /**
     * 录音开始
     *
     * @param file   录音文件
     * @param format 录音文件格式
     */
    void onRecordStart(File file, AudioFormat format);

    /**
     * 录音成功，返回录音文件及其时长
     *
     * @param file       录音文件
     * @param duration   录音时长
     * @param aduioFormat   录音文件格式
     */
    void onRecordSuccess(File file, long duration, AudioFormat aduioFormat);

    /**
     * 录音失败
     */
    void onRecordFail();

    /**
     * 取消录音
     */
    void onRecordCancel();

    /**
     * 达到录音的最大时长
     *
     * @param second 最大时长
     */
    void onRecordReachedMaxTime(int second);
}
