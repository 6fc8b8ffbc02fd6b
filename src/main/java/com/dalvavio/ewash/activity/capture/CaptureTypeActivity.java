package com.dalvavio.ewash.activity.capture;

/**
 * 扫码识别业务类型：扫描洗衣机/自行车二维码，
 * 以 resultCode 1 返回二维码中的 macAddress 和 type（见 CaptureAreaActivity.handleScanResult）
 */
public class CaptureTypeActivity extends CaptureAreaActivity {
}
