/*
 * Performs the first-login screen's requests through RetrofitUtils, with parameters from
 * RequestParamsBuilder, and delivers each response to the caller's Observer. It saves a completed
 * login through AccountDao. Guest registration draws its name from SdkConfig.userNames, so that
 * list must be set and non-empty before registerVisitor runs.
 */
package com.talvemex.fqgamesdk.login.first;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.PasswordHasher;
import com.talvemex.fqgamesdk.utils.RequestParamsBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import io.reactivex.Observer;

public class FirstLoginModel implements LoginModel {

    /**
     * One Random is shared by the name pick and the number suffix.
     */
    private final Random random = new Random();

    @Override
    public void fetchUserNames(Observer<ResultContent<ResultGetNameList>> observer) {
        RetrofitUtils.getInstance().getNameList(RequestParamsBuilder.getInstance().buildGetNameListParams(), observer);
    }

    @Override
    public void registerVisitor(Observer<ResultContent<ResultRegisterBody>> observer) {
        // 游客账号 = 名字表中随机一个名字 + 4 位数字，密码随机生成
        List<String> names = SdkConfig.userNames;
        // nextInt(9000) returns 0..8999, so the suffix is always 1000..9999, four digits. For
        // example, name "Ana" with a draw of 234 gives "Ana1234".
        String userName = names.get(random.nextInt(names.size())) + (1000 + random.nextInt(9000));
        // A random UUID is hashed with the same PasswordHasher used for typed passwords, so the
        // register request carries a hashed value like the other login paths.
        String pwd = PasswordHasher.hash(UUID.randomUUID().toString());
        RetrofitUtils.getInstance().register(RequestParamsBuilder.getInstance().buildRegisterParams(userName, pwd,
                AppUtils.getString(AppUtils.getResourceId("login_type_visitor", "string"))), observer);
    }

    @Override
    public void loginWithGoogle(String accessToken, Observer<ResultContent<ResultLoginBody>> observer) {
        RetrofitUtils.getInstance().googleLogin(RequestParamsBuilder.getInstance().buildGoogleLoginParams(accessToken), observer);
    }

    @Override
    public void loginWithFacebook(String userName, String uid, String token, Observer<ResultContent<ResultLoginBody>> observer) {
        RetrofitUtils.getInstance().faceBookLogin(RequestParamsBuilder.getInstance().buildFacebookLoginParams(userName, uid, token), observer);
    }

    @Override
    public void saveVisitorLogin(String uid, String userName, String pwd, String token, String loginType, String phone, boolean isWhiteList) {
        AccountDao.saveAccount(uid, userName, pwd, token, loginType, phone, isWhiteList);
    }
}
