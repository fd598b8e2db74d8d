package com.zalsaza.api.process;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the media prober reports about a file. The prober answers with a JSON object whose keys are
 * the field names below; keys it leaves out keep their defaults (0 or null).
 */
public class MediaInfo {
    public String format_name;
    public String v_codec_name;
    public String audio_codec_name;
    public int width;
    public int height;
    public int v_rotate;
    public int total_frame;
    public int bit_rate;
    public float frame_rate;
    public double duration;
    public double video_duration;
    public double audio_duration;
    public long size;

    /** Fills the fields from the prober's answer; false when the answer is no JSON object. */
    public boolean parse(String json) {
        if (json == null) {
            return false;
        }
        try {
            JSONObject o = new JSONObject(json);
            format_name = o.optString("format_name", null);
            v_codec_name = o.optString("v_codec_name", null);
            audio_codec_name = o.optString("audio_codec_name", null);
            width = o.optInt("width");
            height = o.optInt("height");
            v_rotate = o.optInt("v_rotate");
            total_frame = o.optInt("total_frame");
            bit_rate = o.optInt("bit_rate");
            frame_rate = (float) o.optDouble("frame_rate", 0);
            duration = o.optDouble("duration", 0);
            video_duration = o.optDouble("video_duration", 0);
            audio_duration = o.optDouble("audio_duration", 0);
            size = o.optLong("size");
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
