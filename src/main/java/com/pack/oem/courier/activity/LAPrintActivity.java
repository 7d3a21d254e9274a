package com.pack.oem.courier.activity;

/** The print page of the sdsbd_courier flavor, which prints as the success page does. */
public class LAPrintActivity extends SuccessActivity {
}
