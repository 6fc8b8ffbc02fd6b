/*
 * Handles a scanned bike QR code. It takes the text after the first "?", decrypts it with BackAES,
 * splits it on "&" and keeps each part's value after "=". Exactly two values, with "ZI_XING_CHE"
 * as the second, keep the raw scan and request bike info using the first value; anything else
 * shows an error dialog. isNetSuccess then checks line status, campus and lock state before
 * returning the bike and the scan string with result code 1.
 */
package com.dalvavio.ewash.activity.capture;

import android.content.Intent;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.BikeInfo;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.utils.BackAES;

/**
 * 租车扫码：扫描自行车二维码，查询自行车信息(1301)，
 * 可开锁时以 resultCode 1 返回 bikeInfo 和扫码单号 msisdns
 */
public class CaptureBikeActivity extends CaptureWasherNewActivity {

    /**
     * Raw, undecrypted scan string, stored just before requestBikeInfo so isNetSuccess can hand it
     * back.
     */
    private String msisdns;  //扫码单号

    @Override
    public void handleScanResult(String resultString) {
        String[] scanResult = null;
        try {
            if (resultString != null && !resultString.trim().equals("")) {
                // indexOf gives -1 when there is no "?", so the whole string is decrypted; "x?abc"
                // yields "abc".
                String resultData = resultString.substring(resultString.indexOf("?") + 1, resultString.length());
                String deResultString = BackAES.decrypt(resultData, "YOUR_AES_KEY");
                if (deResultString != null && !deResultString.trim().equals("")) {
                    String[] codeSubstring = deResultString.split("&");
                    scanResult = new String[codeSubstring.length];
                    for (int i = 0; i < codeSubstring.length; i++) {
                        // A part without "=" is kept whole by the same -1 rule; "id=42" yields
                        // "42".
                        scanResult[i] = codeSubstring[i].substring(codeSubstring[i].indexOf("=") + 1, codeSubstring[i].length());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any decryption or parsing failure ends in the error dialog below.
            scanResult = null;
        }

        // Example: decrypted "no=42&type=ZI_XING_CHE" gives ["42", "ZI_XING_CHE"], which passes.
        if (scanResult != null && scanResult.length == 2 && "ZI_XING_CHE".equals(scanResult[1])) {
            msisdns = resultString;
            requestBikeInfo(scanResult[0]);
        } else {
            showErrorDialog(getString(R.string.scan_code_error_text));
        }
    }

    @Override
    public void isNetSuccess(Object object) {
        BikeInfo bikeInfo = (BikeInfo) object;
        if (bikeInfo == null || bikeInfo.getLineStatus() == 0) {
            showErrorDialog("您扫码的不是考拉自行车二维码或自行车不在线");
        } else if (UserManager.getBusinessType(this).getMerchantAreaId() != bikeInfo.getMerchantAreaId()) {  //如果不是所在学校的自行车
            showErrorDialog("您扫码的不是您关联校区的自行车");
        } else if (bikeInfo.getLockStatus() == 1) {  //如果自行车是开锁状态
            showErrorDialog("您扫码的自行车已经是开锁状态");
        } else if (bikeInfo.getLockStatus() == 2 && bikeInfo.getLineStatus() == 1) {
            Intent data = new Intent();
            data.putExtra("bikeInfo", bikeInfo);
            data.putExtra("msisdns", msisdns);
            // The caller reads result code 1 and the extras "bikeInfo" and "msisdns".
            setResult(1, data);
            finish();
        } else {
            showErrorDialog("您扫码的自行车状态异常,请稍后再试");
        }
    }
}
