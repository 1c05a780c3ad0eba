/*
 * Sends passport and payment GraphQL requests through Apollo, over one OkHttp client whose
 * interceptor adds credential headers, a timestamp and an MD5 signature of the body to every
 * request. The constructor builds the OkHttp client and an Apollo builder once. Each public
 * request method then rebuilds the Apollo client for the passport or payment path, builds its
 * query or mutation, stores the call in a field and enqueues it with callbacks delivered through
 * the main-thread handler. Calls held in fields can be cancelled together with destroyApolloCall.
 * Credentials come from getBillingSecurity, which swaps in a sandbox set when the shared data
 * cache says so.
 */
package com.cyrorel.apollo;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.ApolloCallback;
import com.apollographql.apollo.ApolloClient;
import com.cyrorel.apollo.session.BindMobileFirstSendMutation;
import com.cyrorel.apollo.session.BindMobileFirstVerifyMutation;
import com.cyrorel.apollo.session.ChangeMobileSendMutation;
import com.cyrorel.apollo.session.ChangeMobileVerifyNewMutation;
import com.cyrorel.apollo.session.ChangeMobileVerifyOldMutation;
import com.cyrorel.apollo.session.ConsumeOneStoreQuery;
import com.cyrorel.apollo.session.ForgetPwdByMobileResetMutation;
import com.cyrorel.apollo.session.ForgetPwdByMobileSendMutation;
import com.cyrorel.apollo.session.MobileNationSupportQuery;
import com.cyrorel.apollo.session.SaveOneStoreQuery;
import com.cyrorel.apollo.session.UserPassportInfoQuery;
import com.cyrorel.data.DataCache;
import com.cyrorel.session.base.BillingEncode;
import com.cyrorel.session.base.BillingSecurity;
import com.cyrorel.util.BillingUtil;
import com.cyrorel.util.Loader;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class ApolloHttp {

    /**
     * Fallback charset for decoding the request body when its content type names no charset.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Both path constants are appended to the cached host to form the server URL, and also go into
     * the signed string in getAccessVerify.
     */
    private static final String REQUEST_PATH_PASSPORT = "/global/passport/v1/graphql";
    private static final String REQUEST_PATH_PAYMENT = "/global/payment/v1/graphql";

    /**
     * Bound to the main looper, so each ApolloCallback wrapper delivers success and failure on the
     * UI thread rather than on OkHttp's worker thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept as a builder rather than a finished client so that each request can change the server
     * URL while reusing the same OkHttp client.
     */
    private ApolloClient.Builder apolloBuilder;
    /**
     * Replaced on every request by apolloClientBuildFinal; it always points at the path of the
     * most recent request.
     */
    private ApolloClient apolloClient;
    /**
     * Each call field holds only the latest call of its kind, so a new request of the same kind
     * overwrites the reference that destroyApolloCall would cancel.
     */
    private ApolloCall<MobileNationSupportQuery.Data> nationSupportCall;
    private ApolloCall<BindMobileFirstSendMutation.Data> bindMobileFirstSendCall;
    private ApolloCall<BindMobileFirstVerifyMutation.Data> bindMobileFirstVerifyCall;
    private ApolloCall<ChangeMobileSendMutation.Data> changeMobileSendCall;
    private ApolloCall<ChangeMobileVerifyOldMutation.Data> changeMobileVerifyOldCall;
    private ApolloCall<ChangeMobileVerifyNewMutation.Data> changeMobileVerifyNewCall;
    private ApolloCall<UserPassportInfoQuery.Data> userPassportInfoCall;
    private ApolloCall<ForgetPwdByMobileSendMutation.Data> forgetPwdByMobileSendCall;
    private ApolloCall<ForgetPwdByMobileResetMutation.Data> forgetPwdByMobileResetCall;
    private ApolloCall<SaveOneStoreQuery.Data> saveOneStoreCall;
    private ApolloCall<ConsumeOneStoreQuery.Data> consumeOneStoreCall;

    /**
     * Reads the log level and host from DataCache, so the cache's host parameters must be filled
     * before this object is created.
     */
    public ApolloHttp() {

        Interceptor interceptor = new Interceptor() {
            public okhttp3.Response intercept(Chain chain) throws IOException {

                // Computed once per request so the same string goes into both the "second" header
                // and the signature; the server can only match the MD5 if both agree. Despite the
                // name, the value is milliseconds since the epoch.
                String second = System.currentTimeMillis() + "";
                BillingSecurity billingSecurity = getBillingSecurity();

                Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();
                requestBuilder.addHeader("accessId", billingSecurity.accessId);
                requestBuilder.addHeader("accessType", billingSecurity.accessType);
                requestBuilder.addHeader("accessPasswd", billingSecurity.accessPasswd);
                // Only requests with a body get an accessVerify header; a bodiless request carries
                // the other headers but no signature.
                if (request.body() != null) {
                    requestBuilder.addHeader("accessVerify", getAccessVerify(request, second));
                }
                requestBuilder.addHeader("second", second);
                requestBuilder.addHeader("clientUserIp", BillingUtil.getLocalIp());
                // Sends just the language code of the cached locale, for example "en" for an
                // English locale, not the full tag.
                requestBuilder.addHeader("lang", DataCache.getInstance().locale.getLanguage());
                Request newRequest = requestBuilder.build();

                return chain.proceed(newRequest);
            }
        };

        // Added after the header interceptor, so it runs second and logs the request with the
        // added headers.
        ApolloHttpLogInterceptor logInterceptor = new ApolloHttpLogInterceptor();
        logInterceptor.setLevel(DataCache.getInstance().hostParams.hostAbroadApolloLogLevel);
        // This first URL always uses the passport path; every request method overwrites it through
        // apolloClientBuildFinal before sending.
        String url = DataCache.getInstance().hostParams.hostAbroadApollo + REQUEST_PATH_PASSPORT;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor);
        builder.addInterceptor(logInterceptor);
        // Both connect and read wait at most 30 seconds before the call fails.
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builder.build();

        // Not built here; apolloClientBuildFinal builds the client once a path is known.
        apolloBuilder = ApolloClient.builder()
                .okHttpClient(okHttpClient)
                .serverUrl(url);
    }

    /**
     * 取消未完成的请求
     */
    public void destroyApolloCall() {
        // Each field stays null until its request method has run once, hence the null checks
        // before cancelling.
        if (nationSupportCall != null) nationSupportCall.cancel();
        if (bindMobileFirstSendCall != null) bindMobileFirstSendCall.cancel();
        if (bindMobileFirstVerifyCall != null) bindMobileFirstVerifyCall.cancel();
        if (changeMobileSendCall != null) changeMobileSendCall.cancel();
        if (changeMobileVerifyOldCall != null) changeMobileVerifyOldCall.cancel();
        if (changeMobileVerifyNewCall != null) changeMobileVerifyNewCall.cancel();
        if (forgetPwdByMobileSendCall != null) forgetPwdByMobileSendCall.cancel();
        if (forgetPwdByMobileResetCall != null) forgetPwdByMobileResetCall.cancel();
        if (saveOneStoreCall != null) saveOneStoreCall.cancel();
        if (consumeOneStoreCall != null) consumeOneStoreCall.cancel();
    }

    /**
     * Every request method calls this first to point the client at its path. The shared builder
     * is reused, so its server URL is overwritten on each call.
     */
    private void apolloClientBuildFinal(String path) {
        // Host and path are joined with no separator, so a host value ending in a slash would give
        // a double slash before the path.
        String url = DataCache.getInstance().hostParams.hostAbroadApollo + path;
        // Every client built here shares the one OkHttp client, so the interceptors and timeouts
        // apply to both paths.
        apolloClient = apolloBuilder.serverUrl(url).build();
    }

    /**
     * 获取电话号码国际区号
     */
    public void requestNationSupport(ApolloCall.Callback<MobileNationSupportQuery.Data> callback) {
        apolloClientBuildFinal(REQUEST_PATH_PASSPORT);
        MobileNationSupportQuery query = MobileNationSupportQuery.builder()
                .build();
        // Uses the client just rebuilt for the passport path; the query takes no variables.
        nationSupportCall = apolloClient.query(query);
        nationSupportCall.enqueue(new ApolloCallback<>(callback, uiHandler));
    }

    /**
     * 获取绑定的验证码
     */
    public void requestBindMobileFirstSend(String mobileNum, String nationNum, String aid, ApolloCall.Callback<BindMobileFirstSendMutation.Data> callback) {
        apolloClientBuildFinal(REQUEST_PATH_PASSPORT);
        // The aid argument is sent as the uId variable, as in the other passport mutations.
        BindMobileFirstSendMutation mutation = BindMobileFirstSendMutation.builder()
                .mobileNum(mobileNum)
                .nationPreNum(nationNum)
                .uId(aid)
                .build();
        bindMobileFirstSendCall = apolloClient.mutate(mutation);
        bindMobileFirstSendCall.enqueue(new ApolloCallback<>(callback, uiHandler));
    }

    /**
     * 校验绑定的验证码
     */
    public void requestBindMobileFirstVerify(String mobileNum, String captcha, String nationNum, String aid, ApolloCall.Callback<BindMobileFirstVerifyMutation.Data> callback) {
        apolloClientBuildFinal(REQUEST_PATH_PASSPORT);
        BindMobileFirstVerifyMutation mutation = BindMobileFirstVerifyMutation.builder()
                .mobileNum(mobileNum)
                .captcha(captcha)
                .nationPreNum(nationNum)
                .uId(aid)
                .build();
        bindMobileFirstVerifyCall = apolloClient.mutate(mutation);
        bindMobileFirstVerifyCall.enqueue(new ApolloCallback<>(callback, uiHandler));
    }


    /**
     * 1. 获取更换绑定的原手机验证码 or 2. 获取更换绑定的新手机验证码
     */
    public void requestChangeMobileSend(String mobileNum, String nationNum, String aid, ApolloCall.Callback<ChangeMobileSendMutation.Data> callback) {
        apolloClientBuildFinal(REQUEST_PATH_PASSPORT);
        ChangeMobileSendMutation mutation;
        // A null or empty nationNum leaves nationPreNum unset, so the mutation then carries only
        // the number and uId.
        if(TextUtils.isEmpty(nationNum)) {
            mutation = ChangeMobileSendMutation.builder()
                    .mobileNum(mobileNum)
                    .uId(aid)
                    .build();
        }else {
            mutation = ChangeMobileSendMutation.builder()
                    .mobileNum(mobileNum)
                    .nationPreNum(nationNum)
                    .uId(aid)
                    .build();
        }
        changeMobileSendCall = apolloClient.mutate(mutation);
        changeMobileSendCall.enqueue(new ApolloCallback<>(callback, uiHandler));
    }

    /**
     * 校验更换绑定的原手机验证码
     */
    public void requestChangeMobileOldVerify(String mobileNum, String captcha, String aid, ApolloCall.Callback<ChangeMobileVerifyOldMutation.Data> callback) {
        apolloClientBuildFinal(REQUEST_PATH_PASSPORT);
        // Unlike the other verify mutations, this one takes no nation prefix.
        ChangeMobileVerifyOldMutation mutation = ChangeMobileVerifyOldMutation.builder()
                .mobileNum(mobileNum)
                .captcha(captcha)
                .uId(aid)
                .build();
        changeMobileVerifyOldCall = apolloClient.mutate(mutation);
        changeMobileVerifyOldCall.enqueue(new ApolloCallback<>(callback, uiHandler));
    }

    /**
     * 校验更换绑定的新手机验证码
     */
    public void requestChangeMobileNewVerify(String mobileNum, String captcha, String nationNum, String aid, ApolloCall.Callback<ChangeMobileVerifyNewMutation.Data> callback) {
        apolloClientBuildFinal(REQUEST_PATH_PASSPORT);
        ChangeMobileVerifyNewMutation mutation = ChangeMobileVerifyNewMutation.builder()
                .mobileNum(mobileNum)
                .captcha(captcha)
                .nationPreNum(nationNum)
                .uId(aid)
                .build();
        changeMobileVerifyNewCall = apolloClient.mutate(mutation);
        changeMobileVerifyNewCall.enqueue(new ApolloCallback<>(callback, uiHandler));
    }

    /**
     * 获取用户信息
     */
    public void requestUserInfo(String aid, String passport, ApolloCall.Callback<UserPassportInfoQuery.Data> callback) {
        apolloClientBuildFinal(REQUEST_PATH_PASSPORT);
        // aid and passport are checked separately: if both are non-empty, two queries are enqueued
        // to the same callback and the field keeps only the second call; if both are empty,
        // nothing is sent and the callback is never called.
        if(!TextUtils.isEmpty(aid)) {
            UserPassportInfoQuery query = UserPassportInfoQuery.builder()
                    .uId(aid)
                    .uGameId(Integer.valueOf(DataCache.getInstance().gameId))
                    .build();
            userPassportInfoCall = apolloClient.query(query);
            userPassportInfoCall.enqueue(new ApolloCallback<>(callback, uiHandler));
        }
        if(!TextUtils.isEmpty(passport)){
            UserPassportInfoQuery query = UserPassportInfoQuery.builder()
                    .uPassport(passport)
                    .uGameId(Integer.valueOf(DataCache.getInstance().gameId))
                    .build();
            userPassportInfoCall = apolloClient.query(query);
            userPassportInfoCall.enqueue(new ApolloCallback<>(callback, uiHandler));
        }
    }

    /**
     * 通过手机号码获取找回密码验证码
     */
    public void requestForgetPwdByMobileSend(String aid, ApolloCall.Callback<ForgetPwdByMobileSendMutation.Data> callback) {
        apolloClientBuildFinal(REQUEST_PATH_PASSPORT);
        // Only the uId is sent.
        ForgetPwdByMobileSendMutation mutation = ForgetPwdByMobileSendMutation.builder()
                .uId(aid)
                .build();
        forgetPwdByMobileSendCall = apolloClient.mutate(mutation);
        forgetPwdByMobileSendCall.enqueue(new ApolloCallback<>(callback, uiHandler));
    }

    /**
     * 通过手机验证重置新密码
     */
    public void requestForgetPwdByMobileReset(String aid, String newPwd, String captcha, ApolloCall.Callback<ForgetPwdByMobileResetMutation.Data> callback) {
        apolloClientBuildFinal(REQUEST_PATH_PASSPORT);
        ForgetPwdByMobileResetMutation mutation = ForgetPwdByMobileResetMutation.builder()
                .uId(aid)
                .newPwd(newPwd)
                .captcha(captcha)
                .build();
        forgetPwdByMobileResetCall = apolloClient.mutate(mutation);
        forgetPwdByMobileResetCall.enqueue(new ApolloCallback<>(callback, uiHandler));
    }

    /**
     * OneStore第一步
     */
    public void saveOneStoreV5(String appid, String onestoreOrderNo, String snailOrderNo,
                               boolean sandBox, ApolloCall.Callback<SaveOneStoreQuery.Data> callback) {
        // Payment calls go to the payment path.
        apolloClientBuildFinal(REQUEST_PATH_PAYMENT);
        // The client IP is sent as a query variable here as well as in the clientUserIp header.
        SaveOneStoreQuery.Builder saveOneStoreQueryBuilder = SaveOneStoreQuery.builder()
                .appid(appid)
                .clientIp(BillingUtil.getLocalIp())
                .onestoreOrderNo(onestoreOrderNo)
                .sandbox(sandBox);
        // An empty or null snailOrderNo is left unset rather than sent as an empty string.
        if(!TextUtils.isEmpty(snailOrderNo)) saveOneStoreQueryBuilder.snailOrderNo(snailOrderNo);
        SaveOneStoreQuery saveOneStoreQuery = saveOneStoreQueryBuilder.build();
        saveOneStoreCall = apolloClient.query(saveOneStoreQuery);
        saveOneStoreCall.enqueue(new ApolloCallback<>(callback, uiHandler));
    }

    /**
     * OneStore第二步
     */
    public void consumeOneStoreV5(String appid, String onestoreOrderNo, String snailOrderNo,
                               boolean sandBox, ApolloCall.Callback<ConsumeOneStoreQuery.Data> callback) {
        // Takes the same inputs as the save step and builds its query the same way, but against
        // ConsumeOneStoreQuery.
        apolloClientBuildFinal(REQUEST_PATH_PAYMENT);
        ConsumeOneStoreQuery.Builder consumeOneStoreQueryBuilder = ConsumeOneStoreQuery.builder()
                .appid(appid)
                .clientIp(BillingUtil.getLocalIp())
                .onestoreOrderNo(onestoreOrderNo)
                .sandbox(sandBox);
        if(!TextUtils.isEmpty(snailOrderNo)) consumeOneStoreQueryBuilder.snailOrderNo(snailOrderNo);
        ConsumeOneStoreQuery consumeOneStoreQuery = consumeOneStoreQueryBuilder.build();
        consumeOneStoreCall = apolloClient.query(consumeOneStoreQuery);
        consumeOneStoreCall.enqueue(new ApolloCallback<>(callback, uiHandler));
    }

    /**
     * 国际化 获取 MD5
     *
     * @param request 请求
     * @param second  时间戳
     * @return md5 值
     */
    private String getAccessVerify(Request request, String second) {
        // Fetched again here rather than passed in by the interceptor; both reads give the same
        // set unless the sandbox flag or loader values change in between.
        BillingSecurity billingSecurity = getBillingSecurity();
        String postData = "";
        RequestBody requestBody = request.body();
        try {
            //request body
            Buffer buffer = new Buffer();
            // The body is copied into a local buffer so it can be read as text for signing.
            requestBody.writeTo(buffer);
            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            // For example, a content type of "application/json" with no charset parameter falls
            // back to UTF-8.
            if (contentType != null) charset = contentType.charset(UTF8);
            // A body judged not to be plain text is signed as an empty string.
            if (isPlaintext(buffer)) postData = buffer.readString(charset);
        } catch (Exception e) {
            // Any failure while reading the body is only printed, leaving postData empty, so the
            // signature then covers only the path, timestamp and credentials.
            e.printStackTrace();
        }

        // Signed string is body, path, timestamp, accessId, accessType, accessPasswd, seed
        // concatenated with no separators. The order must match on the server. The seed is signed
        // but never sent as a header. The path is the one this request goes to, since calls on
        // both paths may be in flight at once.
        String origin = postData +
                (request.url().encodedPath().endsWith(REQUEST_PATH_PAYMENT) ? REQUEST_PATH_PAYMENT : REQUEST_PATH_PASSPORT) +
                second +
                billingSecurity.accessId +
                billingSecurity.accessType +
                billingSecurity.accessPasswd +
                billingSecurity.seed;

        // The result becomes the accessVerify header.
        return BillingEncode.MD5(origin);
    }

    /**
     * 判断缓冲区内容是否为纯文本
     *
     * @param buffer buffer
     * @return 是否为纯文本
     */
    private boolean isPlaintext(Buffer buffer) {
        // Trace: a JSON body starting with "{" reads printable code points and returns true; a
        // body holding a zero byte hits code point 0, an ISO control that is not whitespace, and
        // returns false. Tabs and newlines pass because they count as whitespace. An empty buffer
        // copies 0 bytes, the loop stops at once, and the result is true.
        boolean isPlainText;
        try {
            // Inspect at most the first 64 bytes and 16 code points; a UTF-8 character
            // cut off at the end of the prefix may give a false negative.
            Buffer prefix = new Buffer();
            // For example, a 200-byte body copies 64 bytes, while a 10-byte body copies all 10.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            // copyTo leaves the source buffer unread, so getAccessVerify can still read the whole
            // body afterwards.
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) break;
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    isPlainText = false;
                    return isPlainText;
                }
            }
            isPlainText = true;
        } catch (EOFException e) {
            isPlainText = false;
        }

        return isPlainText;
    }

    /**
     * Builds a new BillingSecurity from the four Loader.accessApollo values, in index order 0 to
     * 3, on every call.
     */
    private BillingSecurity getBillingSecurity() {
        BillingSecurity bs = new BillingSecurity(
                Loader.accessApollo(0),
                Loader.accessApollo(1),
                Loader.accessApollo(2),
                Loader.accessApollo(3));
        // In sandbox mode the loader values are still read, then replaced by the shared static
        // sandbox set.
        if (DataCache.getInstance().isSandbox) {
            bs = BillingSecurity.securitySandboxApollo;
        }
        return bs;
    }
}
