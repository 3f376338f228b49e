/*
 * Outcome of one synthesis task: an error code with its messages and, on success, the audio file.
 */
package com.dz.tts;

import java.io.File;

public class SynthesisResult {
    public String utteranceId;//合成任务id
    public int errorCode;//错误码
    public String errorMessage;//错误信息
    public String errorDetail;//错误详情
    public File audioFile;//音频文件

    public SynthesisResult(String utteranceId, String text, int errorCode, String errorMessage, String errorDetail, File audioFile) {
        this.utteranceId = utteranceId;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
        this.audioFile = audioFile;
    }

    /**
     * 是否可以直接播放，audioFile已准备好
     * @return boolean
     */
    public boolean isPlayable(){
        // Codes 3011, 30203, 4008, 4009 and 501 count as playable even without a file, and any
        // file counts too.
        return audioFile!=null||errorCode==3011||errorCode==30203
                ||errorCode==4008||errorCode==4009
                ||errorCode==501;
    }

    public void deleteAudioFile(){
        if(audioFile!=null&&audioFile.exists()){
            audioFile.delete();
        }
    }

    /**
     * The same codes mark the result as empty, as does an existing zero-length file; with no file,
     * getAudioLength is -1, so a plain failure is not empty.
     */
    public boolean isEmpty(){
        return errorCode==3011||errorCode==30203
                ||errorCode==4008||errorCode==4009
                ||errorCode==501||getAudioLength()==0;
    }

    public long getAudioLength(){
        return audioFile==null?-1:audioFile.length();
    }
}
