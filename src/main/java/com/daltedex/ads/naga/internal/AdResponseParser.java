/*
 * Turns a JSON ad response into an AdResponse. It first reads the do-not-track codes under
 * ext.dnt, then parses each entry of ads with a SingleAdParser that shares those codes. An ad that
 * fails to parse is reported and left out instead of failing the whole response. A failure outside
 * the per-ad loop, such as malformed root JSON, is rethrown unchanged.
 */
package com.daltedex.ads.naga.internal;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdResponseParser {
  public AdRequestConfig config;
  
  public AdResponseParser(AdRequestConfig config) {
    this.config = config;
  }
  
  public AdResponse parse(String json) {
    try {
      AdResponse adResponse = new AdResponse();
      JSONObject root = new JSONObject(json);
      JSONObject ext = root.optJSONObject("ext");
      if (ext != null) {
        DoNotTrackConfig doNotTrackConfig = new DoNotTrackConfig();
        // rootDnt is set whenever ext exists, even if it has no dnt array; in that case dntFields
        // is never assigned here.
        JSONArray dntArray = (new JSONObject(ext.toString())).optJSONArray("dnt");
        if (dntArray != null) {
          ArrayList<String> codes = new ArrayList<>();
          for (int i = 0; i < dntArray.length(); i++)
            codes.add(dntArray.getString(i)); 
          doNotTrackConfig.dntFields = codes;
        } 
        adResponse.rootDnt = doNotTrackConfig;
      } 
      JSONArray ads = root.optJSONArray("ads");
      if (ads != null) {
        SingleAdParser singleAdParser = new SingleAdParser(adResponse.rootDnt);
        ArrayList<AdData> adList = new ArrayList<>();
        for (int i = 0; i < ads.length(); i++) {
          // Stays empty when getString itself throws, so the error report then carries an empty
          // raw JSON.
          String adJson = "";
          try {
            adJson = ads.getString(i);
            AdData adData = singleAdParser.parse(adJson);
            // Positions are 1-based and follow the array index. With three ads where the second
            // fails, the list holds positions 1 and 3.
            adData.position = i + 1;
            adList.add(adData);
          } catch (Exception exception) {
            AdData adData = new AdData();
            adData.position = i + 1;
            adData.rawJson = adJson;
            // Each failed ad overwrites config.adData before reporting, so the shared config ends
            // up describing the last failure.
            this.config.adData = adData;
            ErrorReporter.getInstance().report(102, ErrorCode.PARSE_SINGLE_AD_ERROR, this.config);
          } 
        } 
        adResponse.adDataList = adList;
      } 
      return adResponse;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows checked JSON exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast lets the original throwable propagate unchanged. The method never
    // returns; its RuntimeException return type only lets callers write throw.
    throw (T) thrown;
  }
}
