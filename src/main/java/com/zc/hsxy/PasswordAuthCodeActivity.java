/*
 * Runs a password-reset screen where the user enters a phone number and the text from a
 * server-supplied verification image, asks the server to send a phone code, then types that code
 * to continue. onCreate shows the image, onTipBtnClick checks the inputs and either sends the code
 * request through DataLoader or opens PasswordResetActivity, and taskFinished handles the reply. A
 * successful reply supplies the "item" object that sets the resend countdown and the "key" that
 * must be present before the user can move on.
 */
package com.zc.hsxy;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;

import org.json.JSONObject;

public class PasswordAuthCodeActivity extends BaseActivity {

    /**
     * Resend countdown, rebuilt from each successful send reply and cancelled in onDestroy.
     */
    CountDownTimer mCountDownTimer;
    /**
     * The reply's "item" object, whose "seconds" value sets the countdown length.
     */
    JSONObject mAuthCodeObj;
    /**
     * Set only from a send reply that has "key"; Next refuses to continue while it is empty and
     * forwards it with the entered code.
     */
    String key;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PlatformApp) PasswordAuthCodeActivity.this.getApplication())
                .addActivity(this);
        setContentView(R.layout.activity_password_authcode);

        setTitleText(R.string.passwordreset_title);

        // Loads the verification image on start; tapping the image loads a fresh one from the same
        // URL.
        ImageLoader.getInstance().displayImage(DataLoader.getInstance().getUserVerifyimageUrl(), (ImageView) findViewById(R.id.imageview_authcode), ImageLoaderConfigs.displayImageOptionsRoundCenterVerifyimage5);
        findViewById(R.id.imageview_authcode).setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                // Reload the verification image
                ImageLoader.getInstance().displayImage(DataLoader.getInstance().getUserVerifyimageUrl(), (ImageView) findViewById(R.id.imageview_authcode), ImageLoaderConfigs.displayImageOptionsRoundCenterVerifyimage5);
            }
        });
    }

    /**
     * Builds but does not start the timer, and needs mAuthCodeObj set first. If "seconds" is
     * missing, optInt gives 0 and the timer has zero length; with 60 it runs 60000 ms and ticks
     * every 1000 ms.
     */
    private void createTimer() {
        mCountDownTimer = new CountDownTimer(
                mAuthCodeObj.optInt("seconds") * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Keeps the send button disabled while counting, so no second request starts
                // before the countdown ends.
                findViewById(R.id.textview_seconds).setEnabled(false);
                ((TextView) findViewById(R.id.textview_seconds))
                        .setText((millisUntilFinished / 1000) + "s");
            }

            public void onFinish() {
                // On expiry the button is enabled again, both code fields are cleared and a new
                // image is loaded, so the next request needs a fresh image answer.
                findViewById(R.id.textview_seconds).setEnabled(true);
                ((TextView) findViewById(R.id.textview_seconds))
                        .setText(getResources().getString(
                                R.string.passwordauthcode_hint1));
                ((EditText) findViewById(R.id.editview_authcode)).setText("");
                ((EditText) findViewById(R.id.editview_image_authcode)).setText("");

                ImageLoader.getInstance().displayImage(DataLoader.getInstance().getUserVerifyimageUrl(), (ImageView) findViewById(R.id.imageview_authcode), ImageLoaderConfigs.displayImageOptionsRoundCenterVerifyimage5);

            }
        };
    }

    /**
     * Dispatches on the clicked view's id: the seconds label sends a code request and
     * textview_next continues to the reset screen.
     */
    public void onTipBtnClick(View v) {
        switch (v.getId()) {
            case R.id.textview_seconds: {
                String code_number = ((EditText) findViewById(R.id.et_number)).getText().toString();
                String code_image = ((EditText) findViewById(R.id.editview_image_authcode)).getText().toString();
                // Checks run in this order: phone empty, phone format, then image text. The first
                // failure shows its hint and stops before any request is made.
                if (Utils.isTextEmpty(code_number)) {
                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.passwordauthcode_hint9),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Utils.isMobileNO(code_number)) {
                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.passwordauthcode_hint10),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Utils.isTextEmpty(code_image)) {
                    Toast.makeText(this,
                            getResources().getString(R.string.passwordauthcode_hint7),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Shows the progress dialog, which taskFinished removes when the reply arrives.
                showDialogCustom(1001);
                DataLoader.getInstance().startTaskForResult(
                        TaskType.TaskOrMethod_UserSendPhoneCode,
                        DataLoader.getInstance().getUserSendPhoneCodeParams(
                                code_image, code_number, "3"), this);
            }
            break;
            case R.id.textview_next: {
                String code = ((EditText) findViewById(R.id.editview_authcode))
                        .getText().toString();
                if (Utils.isTextEmpty(code)) {
                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.passwordauthcode_hint8),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // key stays empty until a send reply has supplied it, so Next cannot succeed
                // before a code has been requested.
                if (Utils.isTextEmpty(key)) {
                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.passwordauthcode_hint11),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, PasswordResetActivity.class);


                intent.putExtra("key", key);
                intent.putExtra("code", code);


                startActivity(intent);
            }
            break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        ((PlatformApp) PasswordAuthCodeActivity.this.getApplication())
                .removeActivity(this);
    }

    /**
     * Handles replies for both code tasks the same way. An Error result only shows its message,
     * leaving any earlier key and timer as they were.
     */
    @Override
    public void taskFinished(TaskType taskType, Object result,
                             boolean bCacheData) {
        super.taskFinished(taskType, result, bCacheData);
        removeDialogCustom();

        if (result != null)
        {
            if (result instanceof Error)
            {
                Error error = (Error) result;

                Toast.makeText(PasswordAuthCodeActivity.this,
                        error.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }

            switch (taskType) {
                case TaskOrMethod_UserGetCode:
                case TaskOrMethod_UserSendPhoneCode: {
                    if (result instanceof JSONObject
                            && ((JSONObject) result).has("item")) {
                        // "item" and "key" are checked separately, so a reply may start the
                        // countdown without setting key, or set key without a countdown.
                        mAuthCodeObj = ((JSONObject) result)
                                .optJSONObject("item");
                        createTimer();
                        // createTimer has just assigned the timer, so it starts right away; its
                        // first tick disables the send button.
                        if (mCountDownTimer != null) {
                            mCountDownTimer.start();
                        }
                    }

                    if (result instanceof JSONObject
                            && ((JSONObject) result).has("key")) {
                        key = ((JSONObject) result).optString("key");
                    }

                }
                break;
                default:
                    break;
            }
        }
    }

}
