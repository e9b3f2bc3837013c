/*
 * Plain holder for an ad failure's unit id, code, message and format; toJson writes these into a
 * JSONObject under the same key names.
 */
package com.gallezo.framework.AD.common;

import org.json.JSONException;
import org.json.JSONObject;

public class ADError {

    public String unit_id;

    public String code;

    public String message;

    public String ad_format;


    public JSONObject toJson(){
        JSONObject infoJson = new JSONObject();
        try {
            // A null field is left out, because put with a null value removes the key.
            infoJson.put("unit_id",unit_id);
            infoJson.put("code",code);
            infoJson.put("message",message);
            infoJson.put("ad_format",ad_format);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoJson;
    }

}
