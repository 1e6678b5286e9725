/*
 * Keeps one process-wide list of sticker info objects and a main-thread timer that resumes
 * playback. Callers add, read and remove entries by index. execAction restarts a two-second delay
 * before PlayerManagerKit resumes play, removeRunnable cancels it, and removePlay cancels it and
 * resumes at once. initPaster compares a stored version with PASTER_VERSION, and only when the
 * stored one is lower does it save the new version and copy the "paster" and "AnimatedPaster"
 * asset folders into external storage on a pool thread.
 */
package com.jz.bincar.videoedit.paster;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jz.bincar.application.MyApplication;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.ThreadPoolManager;
import com.jz.bincar.videoedit.util.FileUtils;
import com.jz.bincar.videoedit.util.PlayerManagerKit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸信息管理
 */
public class TCPasterViewInfoManager {
    private static TCPasterViewInfoManager mInstance;
    public Handler mHandler;
    public Runnable mRunnalbe = new Runnable() {
        @Override
        public void run() {
            PlayerManagerKit.getInstance().resumePlay();
        }
    };
    private int PASTER_VERSION = 2;
    @Nullable
    private String mPasterSDcardFolder;
    @Nullable
    private String mAnimatedPasterSDcardFolder;

    private List<TCPasterViewInfo> mPasterViewInfoList;

    /**
     * Lazily creates the single instance with a check, a lock and a second check, so concurrent
     * first callers share one object.
     */
    public static TCPasterViewInfoManager getInstance() {
        if (mInstance == null) {
            synchronized (TCPasterViewInfoManager.class) {
                if (mInstance == null) {
                    mInstance = new TCPasterViewInfoManager();
                }
            }
        }
        return mInstance;
    }

    private TCPasterViewInfoManager() {
        // Bound to the main looper, so the resume runnable runs on the UI thread whichever thread
        // posts it.
        mHandler = new Handler(Looper.getMainLooper());
        mPasterViewInfoList = new ArrayList<>();
    }

    public void add(TCPasterViewInfo info) {
        mPasterViewInfoList.add(info);
    }

    public void remove(int index) {
        mPasterViewInfoList.remove(index);
    }
    //清除贴纸
    public void clear() {
        mPasterViewInfoList.clear();
    }

    public TCPasterViewInfo get(int index) {
        return mPasterViewInfoList.get(index);
    }

    public int getSize() {
        return mPasterViewInfoList.size();
    }



    public void execAction() {
        if (SPUtil.getBoolean("paster_isFirst",true)) {
            SPUtil.putBoolean("paster_isFirst",false);
        }
        // Removing before posting means repeated calls push the resume back instead of queuing
        // several, e.g. calls at 0 s and 1.5 s resume once at 3.5 s.
        mHandler.removeCallbacks(mRunnalbe);
        mHandler.postDelayed(mRunnalbe,2 * 1000);
    }

    public void removeRunnable(){
        mHandler.removeCallbacks(mRunnalbe);
    }

    public void removePlay(){
        mHandler.removeCallbacks(mRunnalbe);
        // run() is called directly, so playback resumes synchronously on the caller's thread.
        mRunnalbe.run();
    }

    /**
    * @description: 初始化贴纸
    */
    public void initPaster() {
        int oldVersion = SPUtil.getInt("paster_version",0);
        // With PASTER_VERSION 2, a stored 0 (the default when never set) or 1 triggers the copy;
        // once 2 is saved, later calls do nothing.
        if(PASTER_VERSION > oldVersion) {
            SPUtil.putInt("paster_version",PASTER_VERSION);
            //把贴图内容拷贝至sdcard
            ThreadPoolManager.getInstance().executeRun(()->{
                File pasterDstFile = MyApplication.getContext().getExternalFilesDir(null);
                // getExternalFilesDir can return null, e.g. when external storage is unavailable;
                // the folders then stay null and the copy is skipped.
                if (pasterDstFile != null) {
                    mPasterSDcardFolder = pasterDstFile + File.separator + "paster" + File.separator;
                    mAnimatedPasterSDcardFolder = pasterDstFile + File.separator + "AnimatedPaster" + File.separator;
                }
                if (!TextUtils.isEmpty(mPasterSDcardFolder)) {
                    File dstFile = new File(mPasterSDcardFolder);
                    File dstAnimatedFile = new File(mAnimatedPasterSDcardFolder);
                    copyPasterFilesToSdcard();
                }
            });
        }
    }

    private void copyPasterFilesToSdcard() {
        if (!TextUtils.isEmpty(mPasterSDcardFolder)) {
            File dstFile = new File(mPasterSDcardFolder);
            // File.delete removes only a file or an empty directory, and its result is not
            // checked.
            if (dstFile.exists()) {
                dstFile.delete();
            }
            //将贴片文件从Asset拷贝到SD卡
            FileUtils.copyFilesFromAssets(MyApplication.getContext(),"paster",mPasterSDcardFolder);
        }

        if (!TextUtils.isEmpty(mAnimatedPasterSDcardFolder)) {
            File dstFile = new File(mAnimatedPasterSDcardFolder);
            if (dstFile.exists()) {
                dstFile.delete();
            }
            //将贴片文件从Asset拷贝到SD卡
            FileUtils.copyFilesFromAssets(MyApplication.getContext(),"AnimatedPaster",mAnimatedPasterSDcardFolder);
        }
    }

}
