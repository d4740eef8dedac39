/*
 * Button that counts down in seconds after startCountdown, staying disabled and selected while it
 * counts. It restores its idle label when the timer finishes or the view is detached. It registers
 * itself as its own click listener and forwards clicks to whatever listener a caller sets, so
 * setOnClickListener never replaces that internal listener.
 */
package com.belnetia.wsapp.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

public class CountdownButton extends AppCompatButton implements View.OnClickListener{
    private View.OnClickListener clickListener;
    /** 默认时间,60秒 */
    private long lengthMillis = 60000;

    private CountDownTimer countDownTimer;



    public CountdownButton(Context context) {
        super(context);

        initView(context);
    }

    public CountdownButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initView(context);
    }

    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context){
        setText("发送验证码");
        super.setOnClickListener(this);
        setSelected(false);
    }

    public void setSelectorBtnBg(int selectorRes){
        setBackgroundResource(selectorRes);
    }

    public void setSelectorTextColor(int selectorRes){
        setTextColor(getContext().getResources().getColorStateList(selectorRes));
    }

    /**
     * Any running timer is cancelled first, so two timers never update the label. setLength must
     * be called before this, and since the end of a run resets the length to 60000, a custom
     * length lasts for one run only.
     */
    public void startCountdown(){
        cancelTimer();
        setText(lengthMillis / 1000 + "秒");
        setEnabled(false);
        setSelected(true);
        countDownTimer = new CountDownTimer(lengthMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label follows this counter rather than millisUntilFinished, dropping one
                // second per tick, so 60秒 becomes 59秒 and then 58秒.
                lengthMillis -= 1000;
                setText(lengthMillis / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText("发送验证码");
                // This clears the timer reference, so a later onDetachedFromWindow finds no timer
                // and skips its reset.
                cancelTimer();
                setLength(60000);
                setSelected(false);
            }
        }.start();
    }

    private void cancelTimer(){
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    public void setLength(long millis){
        lengthMillis = millis;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
       // A CountdownButton passed in, as initView does with this, goes to the real listener slot;
       // any other listener is stored and called from onClick.
       if(listener instanceof CountdownButton){
           super.setOnClickListener(listener);
       }else{
           clickListener = listener;
       }
    }

    @Override
    public void onClick(View v) {
        if(clickListener != null){
            clickListener.onClick(v);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the timer so it does not keep updating a detached view, and restores the idle state.
        if(countDownTimer != null){
            cancelTimer();
            setEnabled(true);
            setText("发送验证码");
            setLength(60000);
            setSelected(false);
        }
        super.onDetachedFromWindow();
    }
}
