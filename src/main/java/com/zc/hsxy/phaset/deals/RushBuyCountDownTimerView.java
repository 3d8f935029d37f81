/*
 * Shows a day/hour/minute/second countdown, keeping each part as separate tens and unit digit
 * TextViews. setTime loads the digits, and start posts a tick to the main-thread handler every
 * second after an initial 1880 ms delay. Each tick advances serviceNowTime by one second and calls
 * remainFiveMinutes when it reaches startTime. It then decrements the digits with borrowing
 * through countDown. When every digit has to borrow, timeEnd fires and the view stops at zeros
 * unless restart is set.
 */
package com.zc.hsxy.phaset.deals;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zc.hsxy.R;

import java.util.Timer;
import java.util.TimerTask;

public class RushBuyCountDownTimerView extends LinearLayout {
    private Context context;

    private TextView tv_day_decade;
    private TextView tv_day_unit;
    private TextView tv_hour_decade;
    private TextView tv_hour_unit;
    private TextView tv_min_decade;
    private TextView tv_min_unit;
    private TextView tv_sec_decade;
    private TextView tv_sec_unit;
    private TextView outOfDate;
    private TextView countDownText;

    /**
     * Digit values are only used to fill the TextViews in setTime; during the countdown the
     * TextViews' text is the sole state.
     */
    private int day_decade;
    private int day_unit;
    private int hour_decade;
    private int hour_unit;
    private int min_decade;
    private int min_unit;
    private int sec_decade;
    private int sec_unit;

    public Timer timer;

    private LinearLayout container;
    // 开抢前5分钟及倒计时结束时回调
    private ClockListener mClockListener;

    //服务器当前时间（毫秒）
    private long serviceNowTime;
    //开抢前5分钟的时间点（秒）
    private long startTime;
    public Boolean isGoingRushBuy = false;
    public Boolean restart = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // serviceNowTime / 1000 rises by exactly one each tick, so the equality check with
            // startTime matches once, at that second.
            serviceNowTime += 1000;
            if (serviceNowTime / 1000 == startTime && mClockListener != null)
                mClockListener.remainFiveMinutes();
            countDown();
        }
    };

    public RushBuyCountDownTimerView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_view_countdowntimer, this);
        tv_day_decade = (TextView) view.findViewById(R.id.tv_day_decade);
        tv_day_unit = (TextView) view.findViewById(R.id.tv_day_unit);
        tv_hour_decade = (TextView) view.findViewById(R.id.tv_hour_decade);
        tv_hour_unit = (TextView) view.findViewById(R.id.tv_hour_unit);
        tv_min_decade = (TextView) view.findViewById(R.id.tv_min_decade);
        tv_min_unit = (TextView) view.findViewById(R.id.tv_min_unit);
        tv_sec_decade = (TextView) view.findViewById(R.id.tv_sec_decade);
        tv_sec_unit = (TextView) view.findViewById(R.id.tv_sec_unit);
        outOfDate = (TextView) view.findViewById(R.id.outOfDate);
        countDownText = (TextView) view.findViewById(R.id.countDownText);
        container = (LinearLayout) view.findViewById(R.id.container);
    }


    public void outOfDate() {
        outOfDate.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        countDownText.setText(getResources().getString(R.string.end_times));
    }

    public void coutDownTextChange(String change) {
        countDownText.setText(change);
    }

    public void start() {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs off the main thread, so it only posts a message; the digit
                // TextViews are changed in handleMessage on the main thread.
                handler.sendEmptyMessage(0);
            }
        }, 1880, 1000);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            // Clearing queued messages means a tick already posted does not decrement the digits
            // after stop.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void setTime(int day, int hour, int min, int sec) {
        // Hours, minutes and seconds outside 0..59 leave the display unchanged; days are not
        // range-checked.
        if (hour >= 60 || min >= 60 || sec >= 60 || hour < 0 || min < 0 || sec < 0) {
            return;
        }
        // Each value is split into its two decimal digits, for example 37 minutes gives 3 and 7.
        day_decade = day / 10;
        day_unit = day - day_decade * 10;
        hour_decade = hour / 10;
        hour_unit = hour - hour_decade * 10;
        min_decade = min / 10;
        min_unit = min - min_decade * 10;
        sec_decade = sec / 10;
        sec_unit = sec - sec_decade * 10;

        if (day_decade == 0) {
            // A zero day tens digit is hidden and the unit digit takes weight 2. Its text is still
            // set to 0 below, so countDown can keep parsing it.
            tv_day_decade.setVisibility(View.GONE);
            LayoutParams param = (LayoutParams) tv_day_unit.getLayoutParams();
            param.weight = 2.0f;
            tv_day_unit.setLayoutParams(param);
            tv_day_unit.setGravity(Gravity.CENTER);

        }
        tv_day_decade.setText(day_decade + "");
        tv_day_unit.setText(day_unit + "");
        tv_hour_decade.setText(hour_decade + "");
        tv_hour_unit.setText(hour_unit + "");
        tv_min_decade.setText(min_decade + "");
        tv_min_unit.setText(min_unit + "");
        tv_sec_decade.setText(sec_decade + "");
        tv_sec_unit.setText(sec_unit + "");
    }

    private void countDown() {

        // The && chain short-circuits, so a digit is decremented only when the digit below it
        // borrowed. For example, 0h 01m 00s has seconds unit 0→9, seconds tens 0→5 and minutes
        // unit 1→0 with no borrow, so the display shows 00:59.
        if (isCarry4Unit(tv_sec_unit) && isCarry4Decade(tv_sec_decade)
                && isCarry4Unit(tv_min_unit) && isCarry4Decade(tv_min_decade)
                && isCarry4Unit(tv_hour_unit) && isCarry4HourDecade()
                && isCarry4Unit(tv_day_unit) && isCarry4Unit(tv_day_decade)) {
            if (mClockListener != null) {
                mClockListener.timeEnd();
            }
            // Wrapping left the digits nonzero, so unless restart is set the view stops and
            // shows all zeros. restart is cleared after one end.
            if (!restart) {
                stop();
                tv_sec_unit.setText("0");
                tv_sec_decade.setText("0");
                tv_min_unit.setText("0");
                tv_min_decade.setText("0");
                tv_hour_unit.setText("0");
                tv_hour_decade.setText("0");
                tv_day_unit.setText("0");
                tv_day_decade.setText("0");
            }
            restart = false;
        }
    }

    private boolean isCarry4Decade(TextView textView_decade) {
        int time = Integer.valueOf(textView_decade.getText().toString());
        time--;
        if (time < 0) {
            // Tens of minutes and seconds wrap from 0 to 5, giving 59 after a borrow, and report
            // the borrow upward.
            textView_decade.setText((time = 5) + "");
            return true;
        } else {
            textView_decade.setText(time + "");
        }
        return false;
    }

    /**
     * Decrements the hour tens digit; on a borrow from the days the hours become 23.
     */
    private boolean isCarry4HourDecade() {
        // The shared tens logic wraps to 5, so both hour digits are overwritten. For example, 1
        // day 00:00:00 becomes 0 days 23:59:59.
        if (isCarry4Decade(tv_hour_decade)) {
            tv_hour_decade.setText("2");
            tv_hour_unit.setText("3");
            return true;
        }
        return false;
    }

    private boolean isCarry4Unit(TextView textView_unit) {
        int time = Integer.valueOf(textView_unit.getText().toString());
        time--;
        if (time < 0) {
            // Unit digits wrap from 0 to 9 and report the borrow to the next digit.
            textView_unit.setText((time = 9) + "");
            return true;
        } else {
            textView_unit.setText(time + "");
        }
        return false;
    }

    public void setStartTime(long startTime) {
        // The start time is converted from milliseconds to seconds and moved 300 seconds earlier,
        // so 1,000,000 ms gives 700.
        this.startTime = startTime / 1000 - 300;
    }

    public void setServiceNowTime(long serviceNowTime) {
        this.serviceNowTime = serviceNowTime;
    }

    public interface ClockListener {
        void remainFiveMinutes();

        void timeEnd();
    }

    public void setClockListener(ClockListener clockListener) {
        this.mClockListener = clockListener;
    }

}
