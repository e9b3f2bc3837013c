/*
 * Extends the Cocos2d-x activity so it registers itself in BaseApplication and republishes
 * activity results through EventManager.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.gallezo.framework.Core.BaseApplication;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity: it hands itself to the framework for JS callbacks and passes activity
 * results on as ACTIVITY_ON_RESULT.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so code run inside the engine's onCreate still sees the
        // earlier value; a recreated activity overwrites it.
        BaseApplication.cocos2dxActivity = this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Handlers get the raw codes and the Intent object itself under data; org.json's put
            // with a null Intent leaves the data key out.
            JSONObject param = new JSONObject();
            param.put("requestCode", requestCode);
            param.put("resultCode", resultCode);
            param.put("data", data);
            EventManager.emit(EventName.ACTIVITY_ON_RESULT, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
