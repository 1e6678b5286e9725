/*
 * Grid adapter that shows each video's thumbnail and formatted duration, using the item layout for
 * every cell.
 */
package com.jz.bincar.videochoose;

import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;

import java.io.File;
import java.util.List;

public class TCVideoEditerListAdapter extends BaseQuickAdapter<TCVideoFileInfo, BaseViewHolder> {


    public TCVideoEditerListAdapter(@Nullable List<TCVideoFileInfo> data) {
        super(R.layout.item_ugc_video, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TCVideoFileInfo item) {
        // The duration is divided by 1000 before formatting, so 65000 becomes 65; integer division
        // drops the remainder.
        helper.setText(R.id.tv_duration, TCUtils.formattedTime(item.getDuration() / 1000L));

        ImageView ivThumbnail = helper.getView(R.id.iv_thumb);
        // Glide loads the image from a file URI built from the path, and dontAnimate shows it
        // without a fade.
        Glide.with(mContext)
                .load(Uri.fromFile(new File(item.getFilePath())))
                .dontAnimate()
                .into(ivThumbnail);

    }
}
