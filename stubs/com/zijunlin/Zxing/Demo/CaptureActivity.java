// Stand-in for the camera QR code scanner: a titled screen that scans nothing.
package com.zijunlin.Zxing.Demo;

import com.belnovan.hbsw.BaseTitleActivity;

public class CaptureActivity extends BaseTitleActivity {
}
