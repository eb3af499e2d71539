package com.peltavio.rsigncloudapp.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR scanner that ChoiceActivity and MainFragment hand to IntentIntegrator; the result goes
 * back to the caller's onActivityResult.
 */
public class ScanActivity extends CaptureActivity {
}
