/*
 * Drives one Alipay payment for an order the server has prepared, then reports the outcome back to
 * the calling screen. The constructor keeps the screen, the server's order parameters and a
 * numeric payment type. pay() turns those parameters into a quoted key=value order string, appends
 * the signature and sign type supplied by the server, and runs the blocking SDK call on a new
 * thread. That thread passes the raw result to resultHandler. On success, resultHandler cuts out
 * the signed content and the signature and calls the method that payType selects on the screen,
 * cast to its concrete class.
 */
package com.dalvavio.ewash.activity.pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.dalvavio.ewash.activity.pay.ConfirmpaymentActivity;
import com.dalvavio.ewash.activity.recharge.BikeImmediateRechargeActivity;
import com.dalvavio.ewash.activity.recharge.ImmediateRechargeActivity;
import com.dalvavio.ewash.activity.youhui.YouHuiPayActivity;
import com.dalvavio.ewash.activity.zixingche.BikeAmountActivity;
import com.dalvavio.ewash.activity.zixingche.BikePayActivity;
import com.dalvavio.ewash.bean.RechargeRsp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PayAli {

    /**
     * Runs the SDK task and receives the success callback. It must be an instance of the class
     * that payType selects in the handler, or the cast there throws.
     */
    private Activity activity;
    /**
     * Server response that supplies every order field, the signature, and the detailsId passed to
     * the success callback.
     */
    private RechargeRsp.Body rechargeBody;
    /**
     * Any value other than 1, 2, 3, 4, 8 or 9 still starts the payment, but a successful result
     * then calls back no screen.
     */
    private int payType;

    /**
     * @param activity      页面
     * @param rechargeBody  支付参数
     * @param payType     1购买, 2充值 3 优惠券 4自行车结算费用 8自行车余额充值 9自行车余额缴款
     */
    public PayAli(Activity activity, RechargeRsp.Body rechargeBody, Integer payType) {
        this.activity = activity;
        this.rechargeBody = rechargeBody;
        this.payType = payType;
    }

    /**
     * Fixed fragment appended after the signature. The signature itself comes precomputed in
     * rechargeBody, so nothing is signed on the client.
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Each value is inserted as given, without escaping, wrapped in double quotes and joined with
     * &. For example, subject wash and totalFee 0.01 give
     * ...&subject="wash"&...&total_fee="0.01"...
     */
    public String buildOrderInfo(String subject, String body, String totalFee) {
        // 签约合作者身份ID
        String orderInfo = "partner=\"" + rechargeBody.getPartner() + "\"";
        // 签约卖家支付宝账号
        orderInfo += "&seller_id=\"" + rechargeBody.getSeller() + "\"";
        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=\"" + rechargeBody.getOutTradeNo() + "\"";
        // 商品名称
        orderInfo += "&subject=\"" + subject + "\"";
        // 商品详情
        orderInfo += "&body=\"" + body + "\"";
        // 商品金额
        orderInfo += "&total_fee=\"" + totalFee + "\"";
        // 服务器异步通知页面路径
        orderInfo += "&notify_url=\"" + rechargeBody.getNotifyUrl() + "\"";
        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";
        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";
        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"" + rechargeBody.getItBPay() + "\"";

        orderInfo += "&return_url=\"" + rechargeBody.getReturnUrl() + "\"";

        return orderInfo;
    }

    /**
     * sdk调起支付宝
     *
     * @param view
     */
    public void pay(View view) {
        String orderInfo = buildOrderInfo(rechargeBody.getSubject(), rechargeBody.getBody(),
                rechargeBody.getTotalFee());

        // Only the signature is URL-encoded before being quoted. If UTF-8 encoding fails, the raw
        // signature is used unchanged.
        String sign = rechargeBody.getSign();
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + getSignType();
        // PayTask.pay blocks until the user leaves the Alipay flow, so it runs on a new thread and
        // returns the result through resultHandler with what = 1. If pay throws, the exception is
        // swallowed and no message is sent, so the screen gets no callback.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                if (payInfo == null || "".equals(payInfo)) {
                    return;
                }
                try {
                    String result = alipay.pay(payInfo);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    resultHandler.sendMessage(msg);
                } catch (Exception e) {
                }
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 返回支付结果
     */
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        // Runs on the Looper of the thread that constructed this PayAli, because the Handler is
        // created with the no-argument constructor during field initialisation.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {      // 判断resultStatus 为9000表示支付成功
                        // Example: for resultInfo ending ...&sign_type="RSA"&sign="abc", result is
                        // everything before &sign_type and sign is abc. The +7 skips the seven
                        // characters of &sign=" and length() - 1 drops the closing quote, which
                        // relies on the sign being last.
                        String result = resultInfo.substring(0, resultInfo.indexOf("&sign_type"));
                        String sign = resultInfo.substring(resultInfo.indexOf("&sign=") + 7, resultInfo.length() - 1);

                        // payType picks both the concrete screen class and its callback. The
                        // second argument passed is 1 for payTypes 1 and 2, and equals payType
                        // otherwise.
                        if (payType == 2) {    // 即时充值
                            ImmediateRechargeActivity activity2 = (ImmediateRechargeActivity) activity;
                            activity2.confirmPayment(rechargeBody.getDetailsId(), 1, result, sign);
                        } else if (payType == 1) {    // 收银台
                            ConfirmpaymentActivity activity2 = (ConfirmpaymentActivity) activity;
                            activity2.payWithSign(rechargeBody.getDetailsId(), 1, result, sign);
                        } else if (payType == 3) {    // 优惠券
                            YouHuiPayActivity activity2 = (YouHuiPayActivity) activity;
                            activity2.onPayResult(rechargeBody.getDetailsId(), 3, result, sign);
                        } else if (payType == 4) {    // 自行车缴款
                            BikeAmountActivity activity2 = (BikeAmountActivity) activity;
                            activity2.startPayStatusPolling(rechargeBody.getDetailsId(), 4, result, sign);
                        } else if (payType == 8) {    // 自行车余额充值
                            BikeImmediateRechargeActivity activity2 = (BikeImmediateRechargeActivity) activity;
                            activity2.startPayStatusPolling(rechargeBody.getDetailsId(), 8, result, sign);
                        } else if (payType == 9) {    // 自行车余额缴款
                            BikePayActivity activity2 = (BikePayActivity) activity;
                            activity2.queryPayResult(rechargeBody.getDetailsId(), 9, result, sign);
                        }
                    } else {       // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (!TextUtils.equals(resultStatus, "8000")) {// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            // Only the immediate recharge screen closes on failure. Other screens
                            // stay open and, as with 8000, receive no callback.
                            if (activity instanceof ImmediateRechargeActivity) {
                                activity.finish();
                            }
                        }
                    }
                    break;
            }
        }
    };

}
