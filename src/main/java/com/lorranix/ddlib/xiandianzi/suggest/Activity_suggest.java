/*
 * Lets a logged-in user send a free-text suggestion. onCreate builds the screen and, when there is
 * no user, starts login; onActivityResult closes the page unless that login returns RESULT_OK. A
 * tap on the button reads the text, and non-empty text goes through loadData as a POST whose
 * replies arrive at listener. The button's clickable state is the guard that ties these steps
 * together.
 */
package com.lorranix.ddlib.xiandianzi.suggest;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorranix.ddlib.xiandianzi.ActivityManager;
import com.lorranix.ddlib.xiandianzi.BaseActivity;
import com.lorranix.ddlib.xiandianzi.R;
import com.lorranix.ddlib.xiandianzi.common.Common;
import com.lorranix.ddlib.xiandianzi.net.APIUrlList;
import com.lorranix.ddlib.xiandianzi.parserdata.RequestListener;
import com.lorranix.ddlib.xiandianzi.person_center.request.Request_noparse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见建议提交页面
 *
 */
public class Activity_suggest extends BaseActivity implements OnClickListener{
    private String TAG="Activity_suggest";
    private EditText suggestion;
    private Button submitBtn;
    private String suggestStr;
    /**
     * Replaced by a new instance on each submission; its replies go to listener.
     */
    private Request_noparse request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_suggest);
        setBackground();
        iniTitleBar();
        initWidget();
        // The check runs after initWidget, so the views exist even while login is pending and the
        // page may still close from onActivityResult.
        if(ActivityManager.user==null){
            gologin();            
        }
    }
    private void initWidget(){
        suggestion=(EditText) findViewById(R.id.layout_suggest_text);
        submitBtn=(Button) findViewById(R.id.layout_suggest_btn_submit);
        submitBtn.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // Disabled first so repeated taps cannot send the suggestion twice. It is enabled again
        // on empty input, on a reply that cannot be read, or when the result dialog's button is
        // tapped.
        submitBtn.setClickable(false);
        suggestStr=suggestion.getText().toString();
        if(Common.isNull(suggestStr)){
            showToast(R.string.suggest_empty_hint, Toast.LENGTH_SHORT);
            submitBtn.setClickable(true);
        }else{
            loadData();
        }


    }
    /**
     * Sends four form fields: unit id, account id, the typed text and the fixed source "android".
     * ActivityManager.info and ActivityManager.user must both be non-null here, because their
     * getters are called without a check.
     */
    private void loadData() {
        request=new Request_noparse(this);
        request.setRequestUrl(APIUrlList.SUGGEST);
        request.setRequestListener(listener);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("unitID", ActivityManager.info.getUnitID()));
        params.add(new BasicNameValuePair("uid", ActivityManager.user.getAccountId()));
        params.add(new BasicNameValuePair("advice", suggestStr));
        params.add(new BasicNameValuePair("from", "android"));
        request.postRequest(params);

    }
    /**
     * Callbacks for the POST: start shows a cancelable progress dialog, and error, end or cancel
     * then hides it.
     */
    RequestListener<String> listener = new RequestListener<String>() {

        @Override
        public void start() {
            showProgressDialog(R.string.isloading_data, new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Dismissing the progress dialog routes to cancel below, which only hides the
                    // dialog.
                    listener.cancel();
                }
            }, null);
        }

        @Override
        public void error(String errmsg) {
            dismissProgressDialog();
            // An empty server message falls back to the generic failure string; in both cases the
            // page then closes.
            if (Common.isNull(errmsg)) {
                showToast(R.string.loaded_data_fail, Toast.LENGTH_LONG);
            } else {
                showToast(errmsg, Toast.LENGTH_LONG);
            }
            finishActivity();

        }

        @Override
        public void end(String body) {
            dismissProgressDialog();
            JSONObject json;
            try {
                json = new JSONObject(body);
                // The reply must be a JSON object with a message key. A missing key, or a body
                // that is not JSON, throws JSONException and lands in the catch below.
                final String rtnMsg = json.get("message").toString();
                showAlertDialog(rtnMsg, new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        submitBtn.setClickable(true);
                        dialog.cancel();
                    // Only a message containing 成功 closes the page after the user confirms; any
                    // other message leaves the text in place for another try.
                    if(rtnMsg.contains("成功")){
                        finishActivity();
                    }
                        
                    }
                }, getString(R.string.ok));
            } catch (JSONException e) {
                e.printStackTrace();
                showToast(R.string.loaded_data_fail, Toast.LENGTH_LONG);
                submitBtn.setClickable(true);
            }

        }

        @Override
        public void cancel() {
            dismissProgressDialog();

        }
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        // Only the login request (REQUEST_LOGIN) with RESULT_OK keeps the page open. A cancelled
        // login or any other result closes it.
        if (requestCode==REQUEST_LOGIN&&resultCode==RESULT_OK) {
            
        }else{
            finishActivity();
        }
        
    }
}
