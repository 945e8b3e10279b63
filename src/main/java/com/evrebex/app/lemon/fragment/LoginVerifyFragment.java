/*
 * Runs the second step of phone sign-up. It sends the code stored in RegisterUtil to the phone and
 * runs a resend countdown, then checks the password and the typed code against
 * RegisterUtil.verifyCode before registering uid "01" plus the number. A java.util.Timer ticks
 * once a second on its own thread and posts to a Handler, which counts on the thread that ran
 * onCreate, relabels the resend button, and re-enables it after 60 ticks. The host activity must
 * implement OnLoginVerifyFragmentListener, which moves on to personal info after registration.
 */
package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evrebex.android.Authentication.AuthenticationListener;
import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.util.RegisterUtil;
import com.evrebex.app.lemon.util.StringUtil;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;

import java.util.Timer;
import java.util.TimerTask;

public class LoginVerifyFragment extends LemonFragment {
    public static final String TAG = "LoginVerifyFragment";
    /**
     * Number of one-second ticks before resending is allowed again.
     */
    private static final int RESEND_COUNT = 60;

    private EditText editText;
    private EditText passwordEditText;
    private Button nextBtn;

    private Button resendBtn;

    private OnLoginVerifyFragmentListener mCallback;

    private String password;

    private OpenAPI openAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openAPI = OpenAPIManager.getAPI();
        // Built before resendVerify so the first tick has somewhere to post. Each tick counts up
        // and the label shows what remains, so after the first tick it shows 59; at 60 the label
        // is restored, the button enabled, and the timer cancelled.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                resendCount++;
                String str = "重发验证码" + (RESEND_COUNT - resendCount);
                resendBtn.setText(str);
                if (resendCount >= RESEND_COUNT) {
                    resendBtn.setEnabled(true);
                    resendBtn.setText(R.string.login_verify_resend);
                    timer.cancel();
                    timerTask.cancel();
                }
            }
        };
        // The first code goes out as soon as the fragment is created, using the number and code
        // stored by the previous screen.
        resendVerify();
    }

    private Handler handler;

    private Timer timer;

    private TimerTask timerTask;

    /**
     * Ticks since the last send, from 0 to RESEND_COUNT.
     */
    private int resendCount;

    /**
     * Takes the number from RegisterUtil and the password typed here, which overwrites
     * RegisterUtil.password; Next stays disabled until a failure re-enables it.
     */
    private void register() {
        nextBtn.setEnabled(false);
        RegisterUtil.password = password;
        String uid = "01" + RegisterUtil.phoneNum;
        openAPI.register(uid, null, password, null, new AuthenticationListener() {
            @Override
            public void succeed(int status) {
                if (getActivity() != null) {
                    mCallback.onEnterPersonalInfoFragment();
                }
            }

            @Override
            public void failure(int status, String description) {
                if (getActivity() != null) {
                    if (status == StaticDef.RESULT_ACCOUNT_IS_EXIST) {
                        Toast.makeText(getActivity(), "注册失败，该用户已存在。", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "注册失败，请重试。", Toast.LENGTH_SHORT).show();
                    }
                    nextBtn.setEnabled(true);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loginverify_layout, null);

        ImageView backBtn = (ImageView) view.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        nextBtn = (Button) view.findViewById(R.id.next_step);
        nextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code must equal RegisterUtil.verifyCode exactly as a string, so " 0471" with
                // a leading space fails against "0471".
                if (passwordEditText.getText().length() < 6) {
                    Toast.makeText(getActivity(), "密码必须大于6位。", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!StringUtil.isPassword(password)) {
                    Toast.makeText(getActivity(), "密码格式有误，请重新输入。", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!editText.getText().toString().equals(RegisterUtil.verifyCode)) {
                    Toast.makeText(getActivity(), "验证码错误，请重新输入。", Toast.LENGTH_SHORT).show();
                    return;
                }
                register();
            }
        });

        editText = (EditText) view.findViewById(R.id.et_verify);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextBtnState();
            }
        });

        passwordEditText = (EditText) view.findViewById(R.id.et_user_password);
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextBtnState();
                password = passwordEditText.getText().toString();
            }
        });

        resendBtn = (Button) view.findViewById(R.id.bt_resend_verify);
        // Starts disabled because the countdown was already started from onCreate.
        resendBtn.setEnabled(false);
        resendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resendVerify();
            }
        });

        return view;
    }

    private void updateNextBtnState() {
        if (editText.getText().toString().equals(RegisterUtil.verifyCode) && passwordEditText.getText().length() >= 6) {
        }
    }

    /**
     * Restarts the countdown with a fresh Timer and TimerTask and count 0, then sends the same
     * stored code again. The old timer was cancelled when the button became enabled, so purge only
     * clears its queue.
     */
    private void resendVerify() {
        if (timer != null) {
            timer.purge();
        }
        resendCount = 0;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // Zero delay and a 1000 ms period fire the first tick at once, so 60 ticks re-enable the
        // button after about 59 seconds.
        timer.schedule(timerTask, 0, 1000);

        // Null on the call from onCreate, which runs before onCreateView has found the button.
        if (resendBtn != null) {
            resendBtn.setEnabled(false);
        }
        openAPI.sendPhoneVerificationCode(RegisterUtil.phoneNum, RegisterUtil.verifyCode);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (OnLoginVerifyFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implements OnLoginVerifyFragmentListener");
        }
    }


    /**
     * Implemented by the host activity; it is called only after registration succeeds.
     */
    public interface OnLoginVerifyFragmentListener {
        void onEnterPersonalInfoFragment();
    }
}
