/*
 * Declares the payment backend's HTTP endpoints for Retrofit. Each method only describes a request
 * and returns an Observable of the raw response text. Callers such as PayResultHandler build and
 * sign the input first, run the call through PayRequester, and then check and parse the text
 * themselves. All but two endpoints post one String body.
 */
package unnamed;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 接口定义：每个接口的路径为 uppApi/方法名，请求体为签名后的JSON字符串
 */
public interface PayApi {

    /**
     * Takes no parameter, so this POST carries no request body. It is the only endpoint here
     * without one.
     */
    @POST("uppApi/getPayInfo")
    Observable<String> getPayInfo();

    /**
     * Sends params as form-encoded fields instead of a String body. Retrofit rejects a null map
     * and any null value inside it, so every key needs a non-null value.
     */
    @FormUrlEncoded
    @POST("uppApi/queryInstitutes")
    Observable<String> queryInstitutes(@FieldMap Map<String, String> params);

    @POST("uppApi/addCreditCard")
    Observable<String> addCreditCard(@Body String body);

    /**
     * Calling any of these methods sends nothing yet. The request goes out only when the returned
     * Observable is subscribed, for example through PayService.request.
     */
    @POST("uppApi/addPayAccount")
    Observable<String> addPayAccount(@Body String body);

    /**
     * PayResultHandler calls this for any payType other than 2, with a body from
     * MapSignUtil.createSign over MapSignUtil.Pstmt(params).
     */
    @POST("uppApi/balancePay")
    Observable<String> balancePay(@Body String body);

    @POST("uppApi/bindBankCard")
    Observable<String> bindBankCard(@Body String body);

    @POST("uppApi/bindMerchant")
    Observable<String> bindMerchant(@Body String body);

    @POST("uppApi/bindQuickPayCard")
    Observable<String> bindQuickPayCard(@Body String body);

    @POST("uppApi/checkPayMethod")
    Observable<String> checkPayMethod(@Body String body);

    @POST("uppApi/confirmQuickPayCard")
    Observable<String> confirmQuickPayCard(@Body String body);

    @POST("uppApi/createConvenientOrder")
    Observable<String> createConvenientOrder(@Body String body);

    @POST("uppApi/createCouponOrder")
    Observable<String> createCouponOrder(@Body String body);

    @POST("uppApi/createPhoneBillOrder")
    Observable<String> createPhoneBillOrder(@Body String body);

    @POST("uppApi/deletePayInfo")
    Observable<String> deletePayInfo(@Body String body);

    @POST("uppApi/getBankCardList")
    Observable<String> getBankCardList(@Body String body);

    @POST("uppApi/getCardBagList")
    Observable<String> getCardBagList(@Body String body);

    @POST("uppApi/getCollectMoneyInfo")
    Observable<String> getCollectMoneyInfo(@Body String body);

    @POST("uppApi/getCouponDetail")
    Observable<String> getCouponDetail(@Body String body);

    @POST("uppApi/getCreditCardList")
    Observable<String> getCreditCardList(@Body String body);

    @POST("uppApi/getCreditCardPayInfo")
    Observable<String> getCreditCardPayInfo(@Body String body);

    @POST("uppApi/getOptionalBanks")
    Observable<String> getOptionalBanks(@Body String body);

    @POST("uppApi/getPayCode")
    Observable<String> getPayCode(@Body String body);

    @POST("uppApi/getReceivedsByCouponId")
    Observable<String> getReceivedsByCouponId(@Body String body);

    @POST("uppApi/getTransactionDetails")
    Observable<String> getTransactionDetails(@Body String body);

    @POST("uppApi/getUpdateInfo")
    Observable<String> getUpdateInfo(@Body String body);

    @POST("uppApi/getUsableByMerchant")
    Observable<String> getUsableByMerchant(@Body String body);

    /**
     * getUserBalance and queryUserBalance, like getUserInfo and queryUserInfo, are separate paths
     * with identical Java signatures. Swapping one for the other changes which server endpoint is
     * hit, and the compiler cannot tell.
     */
    @POST("uppApi/getUserBalance")
    Observable<String> getUserBalance(@Body String body);

    @POST("uppApi/getUserInfo")
    Observable<String> getUserInfo(@Body String body);

    /**
     * Each subscription to a returned Observable issues a new request. Subscribing twice to the
     * same Observable would therefore send the login twice.
     */
    @POST("uppApi/loginByPassword")
    Observable<String> loginByPassword(@Body String body);

    @POST("uppApi/loginBySmsCode")
    Observable<String> loginBySmsCode(@Body String body);

    @POST("uppApi/logout")
    Observable<String> logout(@Body String body);

    @POST("uppApi/openFinancing")
    Observable<String> openFinancing(@Body String body);

    @POST("uppApi/post")
    Observable<String> post(@Body String body);

    @POST("uppApi/queryBankCardList")
    Observable<String> queryBankCardList(@Body String body);

    @POST("uppApi/queryBankCards")
    Observable<String> queryBankCards(@Body String body);

    @POST("uppApi/queryCardBagList")
    Observable<String> queryCardBagList(@Body String body);

    @POST("uppApi/queryCardTrading")
    Observable<String> queryCardTrading(@Body String body);

    @POST("uppApi/queryCouponDetails")
    Observable<String> queryCouponDetails(@Body String body);

    @POST("uppApi/queryCouponList")
    Observable<String> queryCouponList(@Body String body);

    @POST("uppApi/queryFinancingDetail")
    Observable<String> queryFinancingDetail(@Body String body);

    @POST("uppApi/queryFinancingDetails")
    Observable<String> queryFinancingDetails(@Body String body);

    @POST("uppApi/queryMerchantTransactions")
    Observable<String> queryMerchantTransactions(@Body String body);

    @POST("uppApi/queryPayBills")
    Observable<String> queryPayBills(@Body String body);

    @POST("uppApi/queryPayInfo")
    Observable<String> queryPayInfo(@Body String body);

    @POST("uppApi/queryRechargeBills")
    Observable<String> queryRechargeBills(@Body String body);

    @POST("uppApi/queryRepayBills")
    Observable<String> queryRepayBills(@Body String body);

    @POST("uppApi/queryUsableByMerchant")
    Observable<String> queryUsableByMerchant(@Body String body);

    @POST("uppApi/queryUserBalance")
    Observable<String> queryUserBalance(@Body String body);

    @POST("uppApi/queryUserCardTrading")
    Observable<String> queryUserCardTrading(@Body String body);

    @POST("uppApi/queryUserInfo")
    Observable<String> queryUserInfo(@Body String body);

    /**
     * PayResultHandler calls this when payType is 2, signing MapSignUtil.QuickPayPstmt(params),
     * which is a different body builder from the one used for balancePay.
     */
    @POST("uppApi/quickPay")
    Observable<String> quickPay(@Body String body);

    @POST("uppApi/realNameAuth")
    Observable<String> realNameAuth(@Body String body);

    @POST("uppApi/register")
    Observable<String> register(@Body String body);

    @POST("uppApi/removeBankCard")
    Observable<String> removeBankCard(@Body String body);

    /**
     * requestSmsCode and sendSmsCode are distinct paths with the same signature. Which one a
     * screen calls decides which server path it reaches.
     */
    @POST("uppApi/requestSmsCode")
    Observable<String> requestSmsCode(@Body String body);

    @POST("uppApi/resetLoginPassword")
    Observable<String> resetLoginPassword(@Body String body);

    @POST("uppApi/sendSmsCode")
    Observable<String> sendSmsCode(@Body String body);

    @POST("uppApi/setPayPassword")
    Observable<String> setPayPassword(@Body String body);

    @POST("uppApi/submitOrder")
    Observable<String> submitOrder(@Body String body);

    @POST("uppApi/submitPayPassword")
    Observable<String> submitPayPassword(@Body String body);

    @POST("uppApi/transferIn")
    Observable<String> transferIn(@Body String body);

    @POST("uppApi/transferOut")
    Observable<String> transferOut(@Body String body);

    @POST("uppApi/transferPay")
    Observable<String> transferPay(@Body String body);

    @POST("uppApi/unbindCreditCard")
    Observable<String> unbindCreditCard(@Body String body);

    @POST("uppApi/unbindMerchant")
    Observable<String> unbindMerchant(@Body String body);

    @POST("uppApi/unionPayOrder")
    Observable<String> unionPayOrder(@Body String body);

    @POST("uppApi/updateCreditCardRemind")
    Observable<String> updateCreditCardRemind(@Body String body);

    @POST("uppApi/updatePassword")
    Observable<String> updatePassword(@Body String body);

    /**
     * HTTP error statuses end in onError. A business failure inside a 2xx body arrives as normal
     * text through onNext, so callers such as PayResultHandler.showPayInfo check the signature and
     * the code field themselves.
     */
    @POST("uppApi/withdraw")
    Observable<String> withdraw(@Body String body);
}
