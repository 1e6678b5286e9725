/*
 * Plain holder with public mutable fields and no methods, grouping one video player, its render
 * view, cover image, play URL, position and status values.
 */
package com.jz.bincar.bean;

import android.view.View;
import android.widget.ImageView;

import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 视频播放信息类
 */
public class PlayerInfo {
    public View        viewGroup;
    public TXVodPlayer vodPlayer;
    public ImageView   coverImageView;
    public String      playURL;
    public boolean     isBegin;   //记录当前播放状态
    public int         pos;

    public TXCloudVideoView playerView;
    public String           article_uuid;

    public int reviewstatus;
}
