/*
 * Holds the gold task stage returned by the server, together with two client-side values:
 * duration, a millisecond target that the manager fills in, and isEnable, an on/off flag.
 */
package com.jz.bincar.task;

import com.jz.bincar.live.manager.ResultBean;

/**
 * The manager parses the whole response into this type and then takes getData(), so the same class
 * serves as both the envelope and the payload.
 */
public class GoldTaskResult extends ResultBean<GoldTaskResult> {
    private  String coin;
    private String next_is_timer;
    private String next_view_time;
    private String new_coin;
    private String is_complete;
    private String view_time;
    /**
     * Stays -1 until the manager derives it from next_view_time minus view_time, in minutes, times
     * 60000.
     */
    private int duration=-1;
    /**
     * Set to false only on the manager's "203" failure path, which disables recording.
     */
    private boolean isEnable=true;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getView_time() {
        return view_time;
    }

    public void setView_time(String view_time) {
        this.view_time = view_time;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enble) {
        isEnable = enble;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getNext_is_timer() {
        return next_is_timer;
    }

    public void setNext_is_timer(String next_is_timer) {
        this.next_is_timer = next_is_timer;
    }

    public String getNext_view_time() {
        return next_view_time;
    }

    public void setNext_view_time(String next_view_time) {
        this.next_view_time = next_view_time;
    }

    public String getNew_coin() {
        return new_coin;
    }

    public void setNew_coin(String new_coin) {
        this.new_coin = new_coin;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }
    /**
     * Only the exact string "1" counts as finished; null or any other value gives false.
     */
    public boolean isFinish(){
        return  "1".equals(is_complete);
    }
}
