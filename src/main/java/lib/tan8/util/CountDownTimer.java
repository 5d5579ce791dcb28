/*
 * Counts mCurrentTime down by one every mUnit milliseconds on a Handler and reports each value,
 * one alert at ALTER_TIME and timeUp at zero to a CountDownListener. With the defaults 500, 50 and
 * 100 a run lasts about 50 seconds and alerts about 5 seconds before the end. The three limits are
 * static, so the three-argument constructor changes them for every instance.
 */
package lib.tan8.util;

import android.os.Handler;
import android.os.Message;

public class CountDownTimer {


    //提前多久开始提醒
    static int ALTER_TIME = 50;
    static int MAX_TIME = 500;
    static int mUnit = 100;
    boolean pauseTag = false;

    private int mCurrentTime = MAX_TIME;//主要用来交互倒计时

    public CountDownTimer(){

    }

    public CountDownTimer(int mMaxTime,int mAlterTime,int mUnitTime){
        MAX_TIME = mMaxTime;
        mUnit = mUnitTime;
        ALTER_TIME = mAlterTime;
        mCurrentTime = MAX_TIME;
    }


    /**
     * Handler() binds to the Looper of the constructing thread, so the timer must be created on a
     * thread with a Looper, and all callbacks run there.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mCurrentTime--;
            if(mListener != null){
                mListener.timeChange(mCurrentTime);

                // A tick already pending when pause() is called still counts down once, and if it
                // reaches zero then, timeUp is skipped. The alert needs an exact match, so addTime
                // or reduceTime jumping past ALTER_TIME skips it.
                if(mCurrentTime <= 0){
                    if(!pauseTag){
                       mListener.timeUp();
                    }
                    pause();
                } else if(mCurrentTime == ALTER_TIME){
                    mListener.timeAlter();
                }
            }

            if(mCurrentTime > 0 && !pauseTag){
                sendCountDownMessage();
            }



        }
    };

    public   void start(){
        stop();
        mCurrentTime = MAX_TIME;
        pauseTag = false;
        sendCountDownMessage();
    }

    public   void pause(){
        pauseTag = true;
    }

    public   void doContinue(){
        // Clears any pending tick first so resuming does not leave two tick chains running.
        mHandler.removeCallbacksAndMessages(null);
        pauseTag = false;
        sendCountDownMessage();
    }

    public  void stop(){
        pause();
        mHandler.removeCallbacksAndMessages(null);
       mCurrentTime = MAX_TIME;
    }

    private void sendCountDownMessage(){
        if(!pauseTag){
            // Each tick is a delayed Runnable that then sends message 0, which is why
            // removeCallbacksAndMessages(null) is used to clear both kinds.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                }
            }, mUnit);

        }
    }

    public int getMaxTime(){
        return  MAX_TIME;
    }

    public int getAlterTime(){
        return ALTER_TIME;
    }

    public int getUnit(){
        return mUnit;
    }

    public void setCountDownListener(CountDownListener mListener){
        this.mListener = mListener;
    }

    private CountDownListener mListener ;

    public static interface CountDownListener{
        void timeChange(int currentTime);
        void timeAlter();
        void timeUp();
    }

    public void addTime(int mTime){
        mCurrentTime += mTime;
    }

    /**
     * Clamps at 0 but fires nothing itself; a running timer reports timeUp on its next tick, at
     * -1.
     */
    public void reduceTime(int mTime){
        mCurrentTime  -= mTime;
        mCurrentTime = (mCurrentTime < 0) ? 0 :mCurrentTime;
    }

    public boolean starting(){
        return !pauseTag;
    }

    public static class SimpleCountDownListener implements CountDownListener{

        @Override
        public void timeChange(int currentTime) {

        }

        @Override
        public void timeAlter() {

        }

        @Override
        public void timeUp() {

        }
    }

}
