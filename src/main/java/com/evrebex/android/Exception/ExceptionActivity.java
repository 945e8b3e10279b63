/*
 * Shows a crash stack trace, passed as the "stack_trace" extra, and offers three actions: mail it,
 * restart the app, or expand and collapse the trace text. Each clickable view carries an integer
 * tag, and onClick switches on that tag. The title text and the arrow share one tag, so tapping
 * either one toggles the details. The trace is read in onResume, so it is refreshed whenever the
 * activity comes back to the foreground. The activity finishes itself in onStop, so it does not
 * stay behind once the user leaves it.
 */
package com.evrebex.android.Exception;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrebex.android.R;

/**
 * activity show detail of a exception
 */
public class ExceptionActivity extends Activity implements View.OnClickListener {

    /**
     * These tag values tell the clickable views apart in onClick, so they only need to be
     * distinct.
     */
    private static final int SEND_EMAIL = 0x3000;
    private static final int RESTART = 0x3001;
    private static final int EXCEPTION_DETAIL = 0x3002;

    private ImageView mImageViewArrow;
    private TextView mTextViewExceptionDetails;
    private String mStackTrace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exception);

        Button buttonSendEmail = (Button) findViewById(R.id.button_send_email);
        buttonSendEmail.setTag(SEND_EMAIL);
        buttonSendEmail.setOnClickListener(this);
        Button buttonRestart = (Button) findViewById(R.id.button_restart);
        buttonRestart.setTag(RESTART);
        buttonRestart.setOnClickListener(this);
        TextView textViewExceptionDetails = (TextView) findViewById(R.id.textView_exception_detail_title);
        textViewExceptionDetails.setTag(EXCEPTION_DETAIL);
        textViewExceptionDetails.setOnClickListener(this);
        mImageViewArrow = (ImageView) findViewById(R.id.imageView_exception_arrow);
        // The arrow shares EXCEPTION_DETAIL with the title, so both toggle the same details view.
        mImageViewArrow.setTag(EXCEPTION_DETAIL);
        mImageViewArrow.setOnClickListener(this);
        mTextViewExceptionDetails = (TextView) findViewById(R.id.textView_exception_details);
        mTextViewExceptionDetails.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The details start collapsed; the EXCEPTION_DETAIL branch switches the arrow icon to
        // match each state.
        mTextViewExceptionDetails.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = getIntent().getExtras();
        // Falls back to the text "RuntimeException" when the extras have no trace.
        mStackTrace = bundle.getString("stack_trace", "RuntimeException");
        mTextViewExceptionDetails.setText(mStackTrace);
    }

    @Override
    public void onClick(View v) {
        // Every view registered in onCreate has an Integer tag, which this cast unboxes.
        switch ((int) v.getTag()) {
            case SEND_EMAIL:
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                String[] sendTo = {"crash-report@mail.example"};
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, sendTo);
                // The subject is the package name, then a tab, then "UncaughtException".
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.getClass().getPackage().getName() + "\t" + "UncaughtException");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mStackTrace);
                // The chooser lets the user pick which app sends the mail.
                this.startActivity(Intent.createChooser(emailIntent, "Please choose mail to send"));
                break;
            case RESTART:
                // Builds the app's own launch intent. CLEAR_TOP removes any activities above an
                // existing instance of the launch activity.
                Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            case EXCEPTION_DETAIL:
                // GONE means collapsed, so this branch shows the details and points the arrow up;
                // the other branch reverses both.
                if (mTextViewExceptionDetails.getVisibility() == View.GONE) {
                    mImageViewArrow.setImageResource(android.R.drawable.arrow_up_float);
                    mTextViewExceptionDetails.setVisibility(View.VISIBLE);
                }else {
                    mImageViewArrow.setImageResource(android.R.drawable.arrow_down_float);
                    mTextViewExceptionDetails.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing here means that returning to the app does not reopen this screen.
        finish();
    }
}
