/*
 * Runs a resend-code countdown on one TextView. getCode disables and greys the view, then an
 * RxJava one-second interval updates its label on the main thread. disCode ends the countdown on
 * completion, on error or when called directly, restoring the enabled state, colour and text and
 * dropping the subscription.
 */
package org.calmedex.common;

import android.graphics.Color;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GetCodeUtils {
    /**
     * Read by take and by every onNext, so changing it mid-countdown skews the label.
     */
    public int time = 60;
    private TextView textView;
    private Subscription subscribe;

    public GetCodeUtils(TextView textView) {
        this.textView = textView;
    }



    public void getCode() {
        textView.setEnabled(false);
        textView.setTextColor(Color.parseColor("#C7C7C7"));
        // interval emits 0, 1, 2… starting at once; take(60) stops after value 59, so the label
        // runs from 60s down to 1s before onCompleted.
        subscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(time)
                .observeOn(AndroidSchedulers.mainThread())  //主线程更新界面
                //订阅观察者
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        disCode();
                    }

                    @Override
                    public void onError(Throwable e) {
                        disCode();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        int temp= (int) (time-aLong);

                        textView.setText(String.format("重发验证码(%ds)", temp));
                    }
                });

    }


    public void disCode(){
        textView.setEnabled(true);
        textView.setTextColor(Color.parseColor("#00DCE0"));
        textView.setText("重发验证码");
        // The null check lets disCode be called early to cancel, or more than once.
        if(subscribe!=null){
            subscribe.unsubscribe();
            subscribe=null;
        }
    }

}
