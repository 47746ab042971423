/*
 * Holds app-wide settings and mutable static state that other classes read and write directly,
 * such as playback and recording flags, the current station and stream, and a shared list of
 * recent stations. getRadioXML uses USE_LOCAL_XML to choose where the station list comes from.
 */
package burundi.com.radio.constant;

import android.content.Context;
import android.os.Environment;

import burundi.com.radio.Utilities.Utility;
import burundi.com.radio.model_class.Model_class;

import java.io.File;
import java.util.ArrayList;

public class Constant {
    public static boolean NOTIFICATION_CREATED, playpause;
    public static String ACTION_ENABLE_STICKING = "play";
    public static String ACTION_DISABLE_STICKING = "pause";
    public static String Stop_Not = "destroy_player";

    /**
     * USE_LOCAL_XML = true  → getRadioXML returns the content of assets/radio.xml
     * USE_LOCAL_XML = false → getRadioXML returns api_url
     */
    public static boolean USE_LOCAL_XML = true;
    public static String api_url = "https://radio-app.example/zambi.xml";

    /**
     * Resolves to the relative folder Music/radio_zambia. Recording_fragment searches that same
     * folder by its literal name, so renaming it here means changing it there too.
     */
    public static String DOWNLOAD_PATH = Environment.DIRECTORY_MUSIC + File.separator + "radio_zambia";
    public static String name = "";

    public static boolean isrecording = false;
    public static String imageurl = "", fragopen = "home";
    public static String song_name = "";
    public static String station_playing = "";


    public static Model_class Model_fav;
    public static int position = 0, count = 3;
    public static String privacy_policy_url = "https://radio-app.example/confidentialite_radio.html";
    public static String streamurl = "", alarm_string = "";
    public static ArrayList<Model_class> recent_list = new ArrayList<>();

    public static String LASTFM = "http://itunes.apple.com/search?media=music&limit=10&term=";

    /**
     * The two branches return different kinds of string: XML text in local mode and a URL
     * otherwise. Callers must handle the result according to USE_LOCAL_XML.
     */
    public static String getRadioXML(Context context) {
        if (USE_LOCAL_XML) {
            return Utility.loadXMLFromAssets(context, "radio.xml");
        }
        return api_url;
    }

}
