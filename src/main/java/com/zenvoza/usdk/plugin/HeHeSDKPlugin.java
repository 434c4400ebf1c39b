/*
 * Adapts the Wancms channel SDK to the plugin bridge. Login opens the channel login screen, then a
 * worker thread sends username, sign and logintime to server token verification, reports the
 * result, and shows the floating view on the UI thread. Pay parses the server pay data JSON and
 * starts a channel payment. That payment uses the role and server fields, which onSubmitGameInfo
 * keeps current. Lifecycle hooks show, remove or recycle the floating view only once login has
 * created the manager, and a logout from that view restarts the app.
 */
package com.zenvoza.usdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenvoza.usdk.api.GameInfo;
import com.zenvoza.usdk.api.IExitGameListener;
import com.zenvoza.usdk.api.PayParams;
import com.zenvoza.usdk.api.UserInfo;
import com.zenvoza.usdk.bridge.AbsSDKPlugin;
import com.wancms.sdk.WancmsSDKManager;
import com.wancms.sdk.domain.LoginErrorMsg;
import com.wancms.sdk.domain.LogincallBack;
import com.wancms.sdk.domain.LogoutErrorMsg;
import com.wancms.sdk.domain.LogoutcallBack;
import com.wancms.sdk.domain.OnLoginListener;
import com.wancms.sdk.domain.OnLogoutListener;
import com.wancms.sdk.domain.OnPaymentListener;
import com.wancms.sdk.domain.PaymentCallbackInfo;
import com.wancms.sdk.domain.PaymentErrorMsg;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class HeHeSDKPlugin extends AbsSDKPlugin {

    /**
     * Stays null until login() runs; pay() fails and role submits and the lifecycle hooks skip
     * their calls while it is null.
     */
    private WancmsSDKManager sdkmanager;

    /**
     * Cached role data defaults used until game info is submitted; pay sends roleId and serverId
     * from here, and setRoleDate sends all five.
     */
    private String serverId = "1";
    private String roleLevel = "1";
    private String roleId = "1";
    private String roleName = "角色1";
    private String serverName = "1";

    public HeHeSDKPlugin(Context context) {
        super(context);
    }

    private boolean isInited;

    @Override
    public void onApplicationCreate(Application app) {

    }

    @Override
    public void login(final Activity activity) {
        // The manager is only obtained here, so every other sdkmanager use waits for the first
        // login call.
        sdkmanager = WancmsSDKManager.getInstance(activity);
        sdkmanager.showLogin(activity, true, new OnLoginListener() {
            @Override
            public void loginSuccess(final LogincallBack logincallBack) {
                final String userName = logincallBack.username;
                final String sign = logincallBack.sign;
                final long loginTime = logincallBack.logintime;
                Log.i("cgxsdk", "username = " + userName + ", sign = " + sign + ", loginTime = " + loginTime);
                // Verification and the login notifications run on this new thread; only the float
                // view call is posted back to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The key derived from the channel username is sent with the request
                            // and kept as the user id when the server returns none.
                            String uSdkUniqueKey = createUSDKUserId(userName);

                            // 将 userName、sign、loginTime 交给服务器验证
                            Hashtable<String, Object> ht = new Hashtable<>();
                            ht.put("username", userName);
                            ht.put("sign", sign);
                            ht.put("logintime", loginTime);
                            // A null response gives the generic failure message, while a response
                            // that is not successful passes its own message on.
                            TokenVerifyResponse response = tokenVerify(getCurrentActivity(), uSdkUniqueKey, ht);
                            if (response != null) {
                                if (response.isSuccess()) {
                                    UserInfo info;
                                    if (TextUtils.isEmpty(response.uSdkUniqueKey)) // 未返回uSdkUniqueKey。则用之前上传过去的uSdkUniqueKey
                                        info = new UserInfo(uSdkUniqueKey, response.uSdkToken);
                                    else
                                        info = new UserInfo(response.uSdkUniqueKey, response.uSdkToken);
                                    // The user is stored before listeners are told of success, so
                                    // they can read it as current.
                                    setCurrentUser(info);
                                    notifyLoginSuccess(info);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Posted runnable rechecks the manager before showing
                                            // the view that carries the shared logout listener.
                                            if (sdkmanager != null) {
                                                sdkmanager.showFloatView(onLogoutListener);
                                            }
                                        }
                                    });
                                } else {
                                    notifyLoginFailed(response.getRespMsg());
                                }
                            } else {
                                notifyLoginFailed("登录失败.");
                            }
                        } catch (Exception e) {
                            // Any exception, including one from key creation, ends in the same
                            // generic login failure.
                            e.printStackTrace();
                            notifyLoginFailed("登录失败.");
                        }

                    }
                }).start();
            }

            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                Log.i("cgxsdk", "登录失败：" + loginErrorMsg.msg);
                notifyLoginFailed("登录失败：" + loginErrorMsg.msg);
            }


        });
    }

    @Override
    public void pay(Activity activity, PayParams payParams) {
        // Empty server pay data or no manager is a pay failure.
        String payCode = payParams.getServerPayData();
        if (!TextUtils.isEmpty(payCode)) {
            if (sdkmanager != null) {
                try {
                    // The pay data must be a JSON object string; a parse error lands in the catch
                    // and reports failure. optString yields an empty string for missing keys.
                    JSONObject o = new JSONObject(payCode);

                    String money = o.optString("money");
                    String productname = o.optString("productname");
                    // A non-empty product name from the pay params overrides the one in the JSON.
                    if (!TextUtils.isEmpty(payParams.getProductName())) {
                        productname = payParams.getProductName();
                    }
                    String productdesc = o.optString("productdesc");
                    String roleid_pay = o.optString("roleid");
                    String serverid_pay = o.optString("serverid");
                    // The attach value is passed in the moneyusd argument position.
                    String moneyusd = o.optString("attach");
                    Log.i("cgxsdk", "money = " + money + ", roleid = " + roleid_pay + ",serverid = " + serverid_pay + ",productname = " + productname);
                    // roleId and serverId come from the cached fields, not from the JSON roleid
                    // and serverid, which are only logged; before any game info both are "1".
                    sdkmanager.showPay(activity, roleId, money, serverId, productdesc, productname, moneyusd, new OnPaymentListener() {
                        public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                            Log.i("cgxsdk", "充值成功" + paymentCallbackInfo.money + "消息提示:" + paymentCallbackInfo.msg);
                            notifyPaySuccess();
                        }

                        public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                            Log.i("cgxsdk", "失败code:" + paymentErrorMsg.code + "  ErrorMsg:" + paymentErrorMsg.msg + "  金额" + paymentErrorMsg.money);
                            notifyPayFailed("支付失败..");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("cgxsdk", "" + e.getMessage());
                    notifyPayFailed("支付失败.");
                }
                // Returning here keeps the trailing failure from also firing once a payment was
                // started or already failed.
                return;
            }
        }
        notifyPayFailed("支付失败.");
    }

    @Override
    public void onSubmitGameInfo(GameInfo gameInfo) {
        try {
            // An exception from getServerId is swallowed and the previous serverId stays.
            serverId = gameInfo.getServerId();
        } catch (Exception e) {
        }
        // Empty submitted values keep the cached ones.
        roleLevel = TextUtils.isEmpty(gameInfo.getRoleLevel()) ? roleLevel : gameInfo.getRoleLevel();
        roleId = TextUtils.isEmpty(gameInfo.getRoleId()) ? roleId : gameInfo.getRoleId();
        // With no submitted role name and cached "角色1", the name stays "角色1"; only if the cache is
        // empty does it fall back to roleId.
        roleName = TextUtils.isEmpty(gameInfo.getRoldName()) ? (TextUtils.isEmpty(roleName) ? roleId : roleName) : gameInfo.getRoldName();
        serverName = TextUtils.isEmpty(gameInfo.getServerName()) ? (TextUtils.isEmpty(serverName) ? serverId + "" : serverName) : gameInfo.getServerName();
        try {
//          角色信息提交
            String extra = "{\"a\":\"123456\",\"b\":{\"a\":\"21612\"}}";
            JSONObject o = new JSONObject(extra);
            // Before login no manager exists, so the role data is not sent and no success is
            // logged.
            if (sdkmanager != null) {
                sdkmanager.setRoleDate(getCurrentActivity(), roleId, roleName, roleLevel, serverId, serverName, o);
                Log.i("cgxsdk", "角色信息提交成功");
            }
        } catch (JSONException e) {
            Log.i("cgxsdk", "e：" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void exit(Activity activity, GameInfo gameInfo, IExitGameListener exitGameListener) {
        // The game info is not used; the exit dialog and listener are handled by showExitDialog.
        showExitDialog(activity, exitGameListener);

    }

    @Override
    public void onStop(Activity activity) {
        // Removed on stop and shown again in onResume, so the float view only appears while the
        // activity is in the foreground.
        if (sdkmanager != null) {
            sdkmanager.removeFloatView();
        }
        super.onStop(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (sdkmanager != null) {
            sdkmanager.showFloatView(onLogoutListener);
        }
        super.onResume(activity);
    }



    /**
     * One listener is shared by the float view from login and from onResume; a successful logout
     * restarts the app, and a failed one does nothing.
     */
    private OnLogoutListener onLogoutListener = new OnLogoutListener() {
        @Override
        public void logoutSuccess(LogoutcallBack logoutcallBack) {
            // 注销成功
            restartApp(mContext);
        }

        @Override
        public void logoutError(LogoutErrorMsg logoutErrorMsg) {
            // 注销失败
        }

    };

    @Override
    public void onDestroy(Activity activity) {
        if (sdkmanager != null) {
            // Releases the manager on destroy; the field is not cleared, so later hooks still see
            // it as non-null.
            sdkmanager.recycle();
        }
        super.onDestroy(activity);
    }

}
