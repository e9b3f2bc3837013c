/*
 * Plain holder for a loaded ad's unit id, network, revenue and format, all kept as strings; toJson
 * writes them into a JSONObject keyed by the field names.
 */
package com.gallezo.framework.AD.common;

import org.json.JSONException;
import org.json.JSONObject;

public class ADInfo {
    public String unit_id;

    public String network_name;

    public String revenue;

    public String ad_format;



    public JSONObject toJson(){

        JSONObject infoJson = new JSONObject();
        try {
            // Fields that are still null are absent from the output, because put with a null value
            // removes the key.
            infoJson.put("unit_id",unit_id);
            infoJson.put("network_name",network_name);
            infoJson.put("revenue",revenue);
            infoJson.put("ad_format",ad_format);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoJson;
    }
}
