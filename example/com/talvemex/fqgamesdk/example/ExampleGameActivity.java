package com.talvemex.fqgamesdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.result.IResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game: it initialises the SDK, logs in once init succeeds, and keeps (and prints)
 * what its callbacks receive.
 */
public class ExampleGameActivity extends Activity {

    public final List<String> received = new ArrayList<>();

    public final IResult<LoginInfo> loginResult = new IResult<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo info) {
            report("login onSuccess: uid=" + info.getUid() + " token=" + info.getToken());
        }

        @Override
        public void onFail(String msg) {
            report("login onFail: " + msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FqGame.init(this, new IResult<String>() {
            @Override
            public void onSuccess(String msg) {
                report("init onSuccess: " + msg);
                FqGame.login(ExampleGameActivity.this, loginResult);
            }

            @Override
            public void onFail(String msg) {
                report("init onFail: " + msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        FqGame.onResume(this);
    }

    public void report(String line) {
        received.add(line);
        System.out.println("[game] " + line);
    }
}
