package localserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app start's and the Wi-Fi tab's endpoints: the splash (wifitop/splash), the passwords shared
 * to the server for the networks sent (wifitop/check_ssid) and the notices (wifitop/floatwindow).
 */
public class StartEndpoints {

    /** The splash image's file name in FileEndpoints, or null for the app's built-in image. */
    public static volatile String splashImage;
    /** The page a tap on the splash opens, or null. */
    public static volatile String splashPage;
    /** The notices the Wi-Fi tab scrolls. */
    public static final List<String> NOTICES = new CopyOnWriteArrayList<>();

    /** Serves a splash image from now on, opening the page on a tap. */
    public static void setSplash(byte[] image, String page) {
        FileEndpoints.put("splash.png", image);
        splashImage = "splash.png";
        splashPage = page;
    }

    static void register(final LocalServer server) {
        server.handle("/wifitop/splash", request -> {
            Map<String, Object> intentData = new LinkedHashMap<>();
            intentData.put("type", splashPage == null ? 0 : 1);
            intentData.put("data", splashPage);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", splashImage == null ? 1 : 0);
            answer.put("url", splashImage == null ? null : server.baseUrl() + "files/" + splashImage);
            answer.put("intent_data", intentData);
            return answer;
        });
        server.handle("/wifitop/check_ssid", request -> {
            List<Map<String, Object>> known = new ArrayList<>();
            for (JsonNode wifi : server.mapper.readTree(request.body)) {
                for (Map<String, String> shared : WifiEndpoints.SHARED) {
                    if (wifi.path("ssid").asText().equals(shared.get("ssid"))) {
                        Map<String, Object> info = new LinkedHashMap<>();
                        info.put("ssid", shared.get("ssid"));
                        info.put("password", shared.get("password"));
                        info.put("bssid", shared.get("bssid"));
                        known.add(info);
                    }
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("pub_ssids", known);
            return answer;
        });
        server.handle("/wifitop/floatwindow", request -> {
            List<Map<String, Object>> notices = new ArrayList<>();
            for (String notice : NOTICES) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("intent_type", 0);
                item.put("content", notice);
                notices.add(item);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("enable", !notices.isEmpty());
            answer.put("data_list", notices);
            return answer;
        });
    }
}
