package localserver;

import static localserver.LocalServer.map;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The news server (the channel list, a channel's news paged by pageSize and since, the article
 * pages and their pictures) and the app server's ads per channel (wifitop/news/famous_ads), answered
 * from the channels, articles and ads held here.
 */
public class NewsEndpoints {

    /** Name, id and whether the channel is recommended (a tab on a fresh install). */
    public static final List<String[]> CHANNELS = new ArrayList<>(Arrays.asList(
            new String[]{"推荐", "tuijian", "1"}, new String[]{"社会", "shehui", "1"},
            new String[]{"娱乐", "yule", "1"}, new String[]{"体育", "tiyu", "1"},
            new String[]{"科技", "keji", "1"}, new String[]{"财经", "caijing", "1"},
            new String[]{"军事", "junshi", "0"}, new String[]{"汽车", "qiche", "0"},
            new String[]{"健康", "jiankang", "0"}, new String[]{"国际", "guoji", "0"}));
    /** Articles of a channel, newest first. */
    public static final Map<String, List<Map<String, Object>>> ARTICLES = new LinkedHashMap<>();
    /** Ads of a channel; each app's APK is a file the server holds (FileEndpoints). */
    public static final Map<String, List<Map<String, Object>>> ADS = new LinkedHashMap<>();

    public static void register(final LocalServer server) {
        long now = System.currentTimeMillis();
        for (String[] channel : CHANNELS) {
            List<Map<String, Object>> articles = new ArrayList<>();
            for (int i = 0; i < 25; i++) {
                List<Map<String, Object>> images = new ArrayList<>();
                for (int n = 0; n < (i % 3 == 0 ? 3 : i % 3 == 1 ? 1 : 0); n++) {
                    images.add(map("src", "newspool/image/" + channel[1] + "-" + i + "-" + n + ".png"));
                }
                articles.add(map("title", channel[0] + "新闻 " + (i + 1), "origin", channel[0] + "日报",
                        "shareLink", "newspool/article/" + channel[1] + "/" + i, "createTime", now - i * 600000L,
                        "imageDTOList", images.isEmpty() ? null : images));
            }
            ARTICLES.put(channel[1], articles);
            List<Map<String, Object>> ads = new ArrayList<>();
            for (int k = 0; k < 2; k++) {
                List<String> pics = new ArrayList<>();
                for (int n = 0; n < 3; n++) {
                    pics.add("newspool/image/ad-" + channel[1] + "-" + k + "-" + n + ".png");
                }
                String pkg = "com.example.ad." + channel[1] + k;
                byte[] apk = new byte[32 * 1024 + k];
                for (int i = 0; i < apk.length; i++) {
                    apk[i] = (byte) (i + pkg.hashCode());
                }
                FileEndpoints.put(pkg + ".apk", apk);
                ads.add(map("content", channel[0] + "频道推广 " + (k + 1), "label", "应用" + (k + 1),
                        "pic_type", k == 0 ? 1 : 3, "pic_url", pics, "jump_data", "newspool/ad/" + channel[1] + "/" + k,
                        "app", map("app_id", 9000 + ads.size() + 10 * ADS.size(), "app_name", "应用" + (k + 1),
                                "pkg_name", pkg, "version_code", 1, "version_name", "1.0", "icon_url", pics.get(0),
                                "file_size", apk.length, "download_url", "files/" + pkg + ".apk")));
            }
            ADS.put(channel[1], ads);
        }

        server.handle("/newspool/channels", request -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (String[] channel : CHANNELS) {
                data.add(map("name", channel[0], "id", channel[1], "sort", data.size(),
                        "isRecommend", Integer.parseInt(channel[2]), "enableStatus", 1));
            }
            return map("code", "200", "message", "ok", "attached", map("VERSION", 1), "data", data);
        });
        server.handle("/newspool/list", request -> {
            List<Map<String, Object>> articles = ARTICLES.get(request.param("channelId"));
            if (articles == null) {
                return null;
            }
            int pageSize = request.param("pageSize") == null ? 20 : Integer.parseInt(request.param("pageSize"));
            long since = request.param("since") == null ? Long.MAX_VALUE : Long.parseLong(request.param("since"));
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> article : articles) {
                if ((Long) article.get("createTime") < since && data.size() < pageSize) {
                    Map<String, Object> row = new LinkedHashMap<>(article);
                    row.put("shareLink", server.baseUrl() + article.get("shareLink"));
                    if (article.get("imageDTOList") != null) {
                        List<Map<String, Object>> images = new ArrayList<>();
                        for (Map<String, Object> image : (List<Map<String, Object>>) article.get("imageDTOList")) {
                            images.add(map("src", server.baseUrl() + image.get("src")));
                        }
                        row.put("imageDTOList", images);
                    }
                    data.add(row);
                }
            }
            return map("code", "200", "stat", "1", "data", data);
        });
        server.handle("/wifitop/news/famous_ads", request -> {
            List<Map<String, Object>> ads = ADS.get(request.param("news_channel"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> ad : ads == null ? new ArrayList<Map<String, Object>>() : ads) {
                Map<String, Object> row = new LinkedHashMap<>(ad);
                List<String> pics = new ArrayList<>();
                for (Object pic : (List<?>) ad.get("pic_url")) {
                    pics.add(server.baseUrl() + pic);
                }
                row.put("pic_url", pics);
                row.put("jump_data", server.baseUrl() + ad.get("jump_data"));
                Map<String, Object> app = new LinkedHashMap<>((Map<String, Object>) ad.get("app"));
                app.put("icon_url", server.baseUrl() + app.get("icon_url"));
                app.put("download_url", server.baseUrl() + app.get("download_url"));
                row.put("app", app);
                list.add(row);
            }
            return map("code", "200", "ad_list", list);
        });
        server.handle("/newspool/article/", request -> {
            String[] parts = request.path.split("/");
            List<Map<String, Object>> articles = ARTICLES.get(parts[3]);
            Map<String, Object> article = articles.get(Integer.parseInt(parts[4]));
            return page(request, article.get("title") + "", article.get("origin") + "",
                    article.get("title") + "的正文。");
        });
        server.handle("/newspool/ad/", request -> {
            String[] parts = request.path.split("/");
            Map<String, Object> ad = ADS.get(parts[3]).get(Integer.parseInt(parts[4]));
            return page(request, ad.get("label") + "", ad.get("content") + "", ad.get("content") + "的介绍。");
        });
        server.handle("/newspool/image/", request -> {
            BufferedImage image = new BufferedImage(120, 72, BufferedImage.TYPE_INT_RGB);
            Color color = new Color(request.path.hashCode() & 0xFFFFFF);
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    image.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            LocalServer.send(request.exchange, 200, "image/png", png.toByteArray());
            return Boolean.TRUE;
        });
    }

    private static Object page(LocalServer.Request request, String title, String byline, String text)
            throws IOException {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + byline + "</p><p>" + text + "</p></body></html>";
        LocalServer.send(request.exchange, 200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
        return Boolean.TRUE;
    }
}
