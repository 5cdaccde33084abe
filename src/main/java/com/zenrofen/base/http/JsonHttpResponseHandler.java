/*
 * Adapts a string HTTP callback to the app's IHttpResponseCallback. Before each request it either
 * cancels the call when the app is not in the foreground, or adds a timestamp, a salt and a
 * signature padded with random letters to the request parameters. A successful body goes straight
 * back when no model type is wanted or the body is empty. Otherwise HandleJsonAsync decrypts,
 * parses and checks the body on a thread pool and reports the result on the main thread. The
 * isFinished and isCanceled flags, set by earlier callbacks, decide whether onAfter calls onFinish
 * and whether onError reports to the caller.
 */
package com.zenrofen.base.http;

import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.zenrofen.base.json.JsonUtil;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.BaseRequest;

import groupbuy.dywl.com.myapplication.common.utils.HttpManager;
import groupbuy.dywl.com.myapplication.common.utils.CryptoUtils;
import groupbuy.dywl.com.myapplication.common.utils.PreferenceHelper;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.model.messageEvent.LoadDataMessageEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.LoginAnotherDeviceMessageEvent;

import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class JsonHttpResponseHandler extends StringCallback {
    /**
     * Caller-side listener; every use is null-checked, so a handler built with null still runs the
     * request but reports to no one.
     */
    private IHttpResponseCallback mResponseCallback;
    /**
     * True when this handler has already delivered a final result synchronously. onAfter calls
     * onFinish only then; the async path leaves it false and calls onFinish itself.
     */
    private boolean isFinished;
    /**
     * Set only in onBefore when the call is cancelled for being in the background, so a later
     * onError does not report the failure a second time.
     */
    private boolean isCanceled;

    JsonHttpResponseHandler(IHttpResponseCallback responseCallback) {
        mResponseCallback = responseCallback;
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        // In the background the call is cancelled before it is sent, and onPreExecute is never
        // called on that path.
        if (!HttpManager.isAppForeground()) {
            request.getCall().cancel();
            isCanceled = true;
            // The same code 429003314 goes both to EventBus listeners with load type 4 and to the
            // direct callback.
            EventBus.getDefault().post(new LoadDataMessageEvent().setLoadType(4).setErrorException(new HttpRequestException().setErrorCode(429003314)));
            if (mResponseCallback != null) {
                HttpRequestException error = new HttpRequestException();
                error.setErrorCode(429003314);
                mResponseCallback.onError(error);
            }
        } else {
            if (mResponseCallback != null) {
                mResponseCallback.onPreExecute();
            }

            String currTimeMd5 = CryptoUtils.md5(System.currentTimeMillis() + "");
            // Server-aligned Unix seconds: milliseconds are divided by 1000 and the stored offset
            // is added, e.g. 12345678 ms with offset -3 gives "12342".
            String currTime = String.valueOf(System.currentTimeMillis() / 1000 + StringUtils.tryParseLong(PreferenceHelper.getInstance().getServerTimeOffset()));
            String salt = CryptoUtils.sha1(currTimeMd5);
            // The signature depends on the salt and timestamp, which are also sent below, so both
            // must be the exact values used here.
            StringBuffer signature = new StringBuffer(CryptoUtils.md5(salt + currTime + "YOUR_SIGNATURE_SECRET"));

            char[] designStr = new char[]{
                    'g', 'h', 'i', 'j', 'k', 'l', 'm',
                    'n', 'o', 'p', 'q', 'r', 's', 't',
                    'u', 'v', 'w', 'x', 'y', 'z'};

            Random random = new Random();
            int count = random.nextInt(20);
            // count is 0..19, so c is 8..20 (0..12 maps to 8..20, 13..19 maps to 8..14). That many
            // letters from g..z are inserted.
            int c = count % 13 + 8;

            // insert random letters at random positions of the signature
            for (int i = 0; i < c; i++) {
                int index = (int) (Math.random() * designStr.length);
                int min = 1, max = signature.length();
                int position = random.nextInt(max);
                // nextInt(max) gives 0..max-1, and modulo max keeps it there, so +1 yields 1..max.
                // No letter ever goes before the first character, and a letter may be appended at
                // the end. With a length of 32 the range is 1..32.
                position = position % (max - min + 1) + min;
                signature.insert(position, designStr[index]);
            }
            // These parameters are added after the caller's own parameters were set, so any caller
            // value under the same keys is replaced here.
            request.getParams().put("signature", signature.toString());
            request.getParams().put("salt", salt);
            request.getParams().put("kolla", 1);
            request.getParams().put("returncolla", 1);
            request.getParams().put("timestamp", currTime);
            request.getParams().put("app_version", "v2.4.6");
            request.getParams().put("app_system", 2);

            Logger.logRequest(request);
        }
    }

    @Override
    public void onSuccess(String s, Call call, Response response) {
        Logger.logInfoDefault(s + "\turl:" + response.request().url());
        if (mResponseCallback != null) {
            // No declared model type, or an empty body, means there is nothing to parse. The raw
            // string is returned at once and onAfter will call onFinish.
            if (mResponseCallback.getResponseModelType() == null || TextUtils.isEmpty(s)) {
                isFinished = true;
                mResponseCallback.onSuccess(new ResponseModel(s));
            } else {
                // Left false so onAfter skips onFinish; HandleJsonAsync.onPostExecute calls
                // onFinish after delivering the result.
                isFinished = false;
                new HandleJsonAsync(mResponseCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, s);
            }
        }
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        // Set before anything else so onAfter calls onFinish even when the error is not passed on
        // below.
        isFinished = true;
        super.onError(call, response, e);
        if (response != null) {
            Logger.logErrorDefault("url:" + response.request().url() + response.toString());
        } else {
            Logger.logErrorDefault(e);
        }
        // A call cancelled in onBefore has already posted its own event and error, so only other
        // failures are reported here, with code 429003313.
        if (!isCanceled) {
            EventBus.getDefault().post(new LoadDataMessageEvent().setLoadType(3));
            if (mResponseCallback != null) {
                HttpRequestException error = new HttpRequestException();
                error.setErrorCode(429003313);
                if (e != null) error.setMessage(e.getMessage());
                mResponseCallback.onError(error);
            }
        }
    }

    @Override
    public void onAfter(@Nullable String s, @Nullable Exception e) {
        super.onAfter(s, e);
        // Fires only for results delivered synchronously by onSuccess or onError. Parsed results
        // get onFinish from HandleJsonAsync instead.
        if (isFinished && mResponseCallback != null) {
            mResponseCallback.onFinish();
        }
    }

    /**
     * Holds either a parsed ResponseModel or an error; each constructor sets only one of them, and
     * the other stays null.
     */
    private static class HandledResponseModel {
        private ResponseModel reponseModel;
        private HttpRequestException httpRequestException;

        HandledResponseModel(ResponseModel reponseModel) {
            this.reponseModel = reponseModel;
        }

        HandledResponseModel(HttpRequestException httpRequestException) {
            this.httpRequestException = httpRequestException;
        }

        ResponseModel getReponseModel() {
            return reponseModel;
        }

        HttpRequestException getHttpRequestException() {
            return httpRequestException;
        }

        boolean isSuccess() {
            // Success is judged only by the absence of an exception, so a model built from a null
            // body still counts as success.
            return httpRequestException == null;
        }
    }

    /**
     * Decodes, decrypts and converts the body off the main thread, then delivers it in
     * onPostExecute, which AsyncTask runs on the main thread.
     */
    private static class HandleJsonAsync extends AsyncTask<String, Void, HandledResponseModel> {
        private IHttpResponseCallback mResponseCallback;

        public HandleJsonAsync(IHttpResponseCallback responseCallback) {
            mResponseCallback = responseCallback;
        }

        @Override
        protected HandledResponseModel doInBackground(String... s) {
            HandledResponseModel handledResponse = null;
            if (mResponseCallback != null) {
                Object r = null;
                String json = (null == s ? null : s[0]);
                // Repeats the check in onSuccess, so a direct call with an empty body or no model
                // type still yields an unparsed ResponseModel.
                if (mResponseCallback.getResponseModelType() == null || TextUtils.isEmpty(json)) {
                    handledResponse = new HandledResponseModel(new ResponseModel(json));
                } else {
                    // Leading whitespace is stripped only when the first character is a space,
                    // newline, tab or carriage return, so that the first-character check below
                    // sees the real start.
                    if (json.startsWith(" ") || json.startsWith("\n") || json.startsWith("\t") || json.startsWith("\r")) {
                        json = Pattern.compile("\\s*|\t*|\r*|\n*|\r\n*").matcher(json).replaceFirst("");
                    }
                    String mStartSimble = json.length() > 0 ? json.substring(0, 1) : "";
                    // A body that does not start with { or [ is taken to be Base64 text of
                    // AES-encrypted JSON. Decoding or decryption failure ends the task with error
                    // 429003312.
                    if (!"{".equals(mStartSimble) && !"[".equals(mStartSimble)) {
                        try {
                            byte[] baks = Base64.decode(json, Base64.DEFAULT);
                            // The decrypted text's first character then picks the object or list
                            // branch below.
                            byte[] code = CryptoUtils.decryptAes(baks, "YOUR_AES_SECRET_KEY".getBytes(), "1111111111111111".getBytes());
                            json = new String(code);
                            Logger.logErrorDefault(json);
                            mStartSimble = json.substring(0, 1);
                        } catch (Exception e) {
                            Logger.logErrorDefault(e);
                            HttpRequestException error = new HttpRequestException();
                            error.setErrorCode(429003312);
                            error.setMessage(e.getMessage());
                            handledResponse = new HandledResponseModel(error);
                            return handledResponse;
                        }
                    }
                    try {
                        // If the decrypted text starts with neither brace nor bracket, r stays
                        // null and a fresh instance of the model type is used.
                        if ("{".equals(mStartSimble)) {
                            r = JsonUtil.convertJsonToObject(json, mResponseCallback.getResponseModelType());
                        } else if ("[".equals(mStartSimble)) {
                            //mResponseCallback.getResponseModelType()是List
                            if (mResponseCallback.getResponseModelType().isAssignableFrom(List.class)) {
                                // A model type that is itself a List receives the whole array in
                                // one conversion. Any other type is read as the element type of a
                                // list.
                                r = JsonUtil.convertJsonToObject(json, mResponseCallback.getResponseModelType());
                            } else {
                                // Here r is a list of model-type elements, not an instance of the
                                // model type.
                                r = JsonUtil.convertJsonToList(json, mResponseCallback.getResponseModelType());
                            }
                        }

                        // newInstance needs an accessible no-argument constructor; if it throws,
                        // the catch below turns that into error 429003312.
                        if (r == null) {
                            r = mResponseCallback.getResponseModelType().newInstance();
                        } else {
                            if (r instanceof BaseResponseBean) {
                                // Status "-1" posts a plain LoginAnotherDeviceMessageEvent, and
                                // "-2" posts one with type set to -1. Other statuses post nothing.
                                if ("-1".equals(((BaseResponseBean) r).getStatus())) {
                                    EventBus.getDefault().post(new LoginAnotherDeviceMessageEvent());
                                } else if ("-2".equals(((BaseResponseBean) r).getStatus())) {
                                    LoginAnotherDeviceMessageEvent event2 = new LoginAnotherDeviceMessageEvent();
                                    event2.type = -1;
                                    EventBus.getDefault().post(event2);
                                }
                            } else {
                                //返回数据的自定义字段status不一定继承自BaseResponseBean，需要单独解析
                                JSONObject jb = new JSONObject(json);
                                // The status key is read from the raw JSON, and its value is cast
                                // to String, so any exception while reading it falls into the same
                                // error path.
                                if (!jb.isNull("status")) {
                                    String loginAnotherDevice = (String) jb.get("status");
                                    if ("-1".equals(loginAnotherDevice)) {
                                        EventBus.getDefault().post(new LoginAnotherDeviceMessageEvent());
                                    } else if ("-2".equals(loginAnotherDevice)) {
                                        LoginAnotherDeviceMessageEvent event2 = new LoginAnotherDeviceMessageEvent();
                                        event2.type = -1;
                                        EventBus.getDefault().post(event2);
                                    }
                                }
                            }
                        }

                        handledResponse = new HandledResponseModel(new ResponseModel(json, r));
                    } catch (Exception e) {
                        // Any failure in conversion, instantiation or the status check becomes
                        // error 429003312 carrying the exception message.
                        Logger.logErrorAll(JsonHttpResponseHandler.class.getSimpleName(), e);
                        HttpRequestException error = new HttpRequestException();
                        error.setErrorCode(429003312);
                        error.setMessage(e.getMessage());
                        handledResponse = new HandledResponseModel(error);
                    }
                }
            }
            return handledResponse;
        }

        @Override
        protected void onPostExecute(HandledResponseModel response) {
            // Failures are also broadcast as a load-type-3 event before the caller hears of them.
            if (!response.isSuccess()) {
                EventBus.getDefault().post(new LoadDataMessageEvent().setErrorException(response.getHttpRequestException()).setLoadType(3));
            }
            if (mResponseCallback != null) {
                if (response.isSuccess()) {
                    mResponseCallback.onSuccess(response.getReponseModel());
                } else {
                    mResponseCallback.onError(response.getHttpRequestException());
                }
                // onFinish follows both success and error here, which is why onSuccess left
                // isFinished false for this path.
                mResponseCallback.onFinish();
            }
        }
    }

}
