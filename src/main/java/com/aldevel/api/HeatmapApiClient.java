/*
 * Turns a HeatMapInfo into a heatmap upload call. It flattens each controller's tap count and
 * start and end coordinates into bracketed query keys, and it adds the token stored in BaseConfig.
 * The returned Call is not sent until the caller executes it.
 */
package com.aldevel.api;

import android.util.Log;

import com.aldevel.data.HeatMapInfo;
import com.aldevel.data.ServerResponse;
import com.aldevel.net.RestClient;
import com.aldevel.util.BaseConfig;
import com.aldevel.util.Util;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit.Call;

public class HeatmapApiClient {

    public HeatmapApiClient() {

    }

    public Call<ServerResponse> uploadHeatmap(HeatMapInfo heatMapInfo){
        ApiInterface apiService = RestClient.getClient();

        Map<String, String> controller = new LinkedHashMap<>();

        for (HeatMapInfo.Controller con: heatMapInfo.getControllers()){
            // Example: a controller named login with 3 taps adds controller[login][taps]=3. A
            // repeated name overwrites the earlier values in place.
            controller.put("controller["+con.getName()+"][taps]", con.getTaps()+"");
            controller.put("controller["+con.getName()+"][x_final]", con.getX_final()+"");
            controller.put("controller["+con.getName()+"][x_start]", con.getX_start()+"");
            controller.put("controller["+con.getName()+"][y_final]", con.getY_final()+"");
            controller.put("controller["+con.getName()+"][y_start]", con.getY_start()+"");
        }

        Log.d("UPLOAD_WELREDEX", "screen " + Util.getAmazonPath(heatMapInfo.getImagePath()));

        // The argument order must match ApiInterface.heatMap exactly, since every parameter is a
        // String.
        return apiService.heatMap(Util.getAmazonPath(heatMapInfo.getImagePath()),
                heatMapInfo.getScreenName(),
                BaseConfig.getToken(),
                heatMapInfo.getTimeOfActivity(),
                heatMapInfo.getThumbnailAmazonPath(),
                heatMapInfo.getScreenHeight(),
                heatMapInfo.getScreenWidth(),
                heatMapInfo.getPointsInPercent(),
                controller);

    }


}
