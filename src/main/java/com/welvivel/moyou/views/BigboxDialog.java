/*
 * Dialog where a radio group selects one of five fixed reason strings, and a submit button closes
 * it and hands that reason to a listener. The constructor only stores the listener and context,
 * onCreate builds the views through init, and onCheckedChanged keeps the reason field in step with
 * whichever button is checked.
 */
package com.welvivel.moyou.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.welvivel.moyou.R;

public class BigboxDialog extends Dialog implements RadioGroup.OnCheckedChangeListener {

    private BigboxDialogListener listener;
    /**
     * Set only when the context is an Activity, otherwise left null.
     */
    private Activity owner;
    private RadioGroup rg_report_reason;
    private Button bigbox_submit;

    /**
     * Starts as the text of the button that init checks, so submitting without touching the group
     * still sends a matching reason.
     */
    private String reason = "垃圾营销";
    private Context context;

    public BigboxDialog(Context context, BigboxDialogListener listener) {
        super(context, R.style.Theme_dialog);
        this.listener=listener;
        this.context = context;
        if (context instanceof Activity) {
            owner = (Activity) context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        setContentView(R.layout.bigbox);
        rg_report_reason = (RadioGroup) findViewById(R.id.report_layout);
        // The change listener is attached only after this check, so this call does not go through
        // onCheckedChanged.
        rg_report_reason.check(R.id.rb_garbage);
        rg_report_reason.setOnCheckedChangeListener(this);

        bigbox_submit = (Button) findViewById(R.id.bigbox_submit);
        bigbox_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, so with a null listener the dialog simply closes.
                dismiss();
                if (listener!=null){
                   listener.onClosed(reason);
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        // Any id not listed leaves the reason unchanged.
        switch (checkedId) {
            case R.id.rb_garbage:
                reason = "垃圾营销";
                break;
            case R.id.rb_nottrue:
                reason = "不实信息";
                break;
            case R.id.rb_harmful:
                reason = "有害信息";
                break;
            case R.id.rb_illegal:
                reason = "违法信息";
                break;
            case R.id.rb_obscene:
                reason = "淫秽信息";
                break;
        }
    }
}
