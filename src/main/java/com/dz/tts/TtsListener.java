package com.dz.tts;

public interface TtsListener {

    /**
     * 播放开始
     * @param utteranceId 任务id
     */
    void onPlayStart(String utteranceId);

    /**
     * 播放完成
     * @param utteranceId 任务id
     */
    void onPlayFinish(String utteranceId);

    /**
     * 合成成功
     * @param utteranceId String
     */
    void onSynthesizeSuccess(String utteranceId);


    /**
     * 合成内容为空
     * @param utteranceId 任务id
     * @param text text
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    void onSynthesizeEmpty(String utteranceId, String text, int errorCode, String errorMessage);

    /**
     * 合成异常
     * @param utteranceId 任务id
     * @param text 合成文本
     * @param errorCode 错误码
     * @param errorMessage 错误描述
     */
    void onSynthesizeError(String utteranceId,String text,int errorCode,String errorMessage);

    /**
     * 异常回调
     * @param utteranceId 任务id
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     * @param errorDetail 错误详细信息
     */
    void onError(String utteranceId,int errorCode, String errorMessage, String errorDetail);

    /**
     * 合成失败重试次数，网络问题重试
     * @param retryCount 重试次数
     * @param delaySeconds 延迟（单位：秒）
     * @param reason 失败原因
     */
    void onSynthesizeRetry(int retryCount,int delaySeconds, String reason);
}
