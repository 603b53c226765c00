// Stands in for Tencent TIMPush's TIMPushOpenActivity (served by no registry here): the activity a push
// notification opens. The app's lifecycle callbacks read its intent while it is created; it then
// finishes itself.
package com.tencent.qcloud.tim.push;

import android.app.Activity;
import android.os.Bundle;

public class TIMPushOpenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
