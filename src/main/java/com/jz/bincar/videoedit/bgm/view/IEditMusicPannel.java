/*
 * Contract for a music editing panel: the caller passes music info in and sets a listener, which
 * the panel notifies of time range, volume, delete and replace changes.
 */
package com.jz.bincar.videoedit.bgm.view;

import androidx.annotation.NonNull;

import com.jz.bincar.videoedit.bean.MusicInfo;

public interface IEditMusicPannel {
    //设置音乐信息
    public void setMusicInfo(@NonNull MusicInfo info);

    public void setOnMusicChangeListener(MusicChangeListener listener);

    public interface MusicChangeListener {
        //音乐开始，结束时间点
        public void onMusicTimeChanged(long start, long end);

        public void onMicVolumeChanged(float volume);

        //背景音乐音量大小变更
        public void onMusicVolumChanged(float volume);

        //删除音乐
        public void onMusicDelete();

        //替换音乐
        public void onMusicReplace();
    }

}
