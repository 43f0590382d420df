/*
 * Stand-in for the app's server, which can't be had here. It runs on the JDK's own HTTP server, on
 * loopback at Appconstant's base URL; it keeps accounts, profiles and video records in memory and
 * the uploaded files in a temporary folder, which it serves back under /files/. Debian's ffmpeg
 * makes each video from the uploaded photos and audio. There is no mail server: the mail that
 * forgot_password would send is printed to standard output.
 */
package server;

import com.evrafen.imagetovideoconverter.utils.Appconstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.fileupload.MultipartStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppServer {

    static final String[] PROFILE_FIELDS = { "email", "phone_no", "firstname", "lastname", "gender", "dob", "state", "country" };

    static class User {
        String id, password, verifiedId = UUID.randomUUID().toString();
        Map<String, String> profile = new HashMap<>();
    }

    static class Video {
        String id, userId, title;
        File mp4, thumb;
    }

    private static HttpServer server;

    private final List<User> users = new ArrayList<>();
    private final List<Video> videos = new ArrayList<>();
    private final File folder;
    private int lastId;

    private AppServer() throws IOException {
        folder = Files.createTempDirectory("appserver").toFile();
    }

    /** Starts the server once in this JVM; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        final AppServer app = new AppServer();
        server = HttpServer.create(new InetSocketAddress("localhost", URI.create(Appconstant.BASE_URL).getPort()), 0);
        server.createContext("/", exchange -> {
            try {
                app.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                app.send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("Server stand-in listening at " + Appconstant.BASE_URL + ", files in " + app.folder);
    }

    public static void main(String[] args) throws IOException {
        start();
    }

    private synchronized void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("files/")) {
            File file = new File(folder, new File(path).getName());
            if (file.isFile()) {
                send(exchange, 200, path.endsWith(".mp4") ? "video/mp4" : "image/" + extension(file.getName()), Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (path.equals("video_convert") && type.startsWith("multipart/form-data")) {
            reply(exchange, convert(exchange, type));
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        User user = find("user_id", form.get("user_id"));
        switch (path) {
            case "login":
                user = find("email", form.get("email"));
                if (user == null || !user.password.equals(form.get("password"))) {
                    reply(exchange, answer("401", "Invalid e-mail id or password"));
                } else {
                    reply(exchange, account(user, "Login successful"));
                }
                return;
            case "register":
                if (find("email", form.get("email")) != null) {
                    reply(exchange, answer("200", "E-mail id already registered").put("user_info", new JSONObject().put("error_code", "1")));
                    return;
                }
                user = new User();
                user.id = String.valueOf(++lastId);
                user.password = form.get("password");
                user.profile.put("email", form.get("email"));
                user.profile.put("phone_no", form.get("phone_no"));
                users.add(user);
                reply(exchange, account(user, "Registered successfully"));
                return;
            case "forgot_password":
                user = find("email", form.get("email"));
                if (user == null) {
                    reply(exchange, answer("404", "E-mail id is not registered"));
                } else {
                    System.out.println("To: " + form.get("email") + "\nSubject: Your password\n\nYour password is " + user.password + "\n");
                    reply(exchange, answer("200", "Your password has been sent to " + form.get("email")));
                }
                return;
            case "profile_info":
            case "profile_update":
                boolean update = path.equals("profile_update");
                JSONObject json = answer(user == null ? "404" : "200", update ? "Profile updated successfully" : "Profile");
                json.put("response_code", update ? "updateProfile" : "profileInfo");
                if (user != null) {
                    // With no mail there is no way to verify an address, so status stays "0".
                    JSONObject info = new JSONObject().put("error_code", "0").put("status", "0");
                    for (String field : PROFILE_FIELDS) {
                        if (update && form.containsKey(field)) {
                            user.profile.put(field, form.get(field));
                        }
                        info.put(field, user.profile.containsKey(field) ? user.profile.get(field) : JSONObject.NULL);
                    }
                    json.put("user_info", info);
                }
                reply(exchange, json);
                return;
            case "change_password":
                if (user == null || !user.password.equals(form.get("old_password"))) {
                    json = answer("401", "Old password is incorrect");
                } else if (!String.valueOf(form.get("new_password")).equals(form.get("confirm_password"))) {
                    json = answer("400", "Password does not match");
                } else {
                    user.password = form.get("new_password");
                    json = answer("200", "Password changed successfully");
                }
                reply(exchange, json.put("response_code", "changePassword").put("error_code", "0"));
                return;
            case "video_list":
            case "recent_videos":
                JSONArray list = new JSONArray();
                for (int i = videos.size() - 1; i >= 0; i--) {
                    Video video = videos.get(i);
                    if (user != null && video.userId.equals(user.id)) {
                        list.put(new JSONObject().put("error_code", "0").put("video_id", video.id).put("title", video.title)
                                .put("video_url", Appconstant.BASE_URL + "files/" + video.mp4.getName())
                                .put("img_url", Appconstant.BASE_URL + "files/" + video.thumb.getName()));
                    }
                }
                json = list.length() == 0 ? answer("404", "No videos found") : answer("200", "Videos").put("status", "1");
                reply(exchange, json.put("video_info", list));
                return;
            case "delete_video":
                for (Video video : videos) {
                    if (user != null && video.userId.equals(user.id) && video.id.equals(form.get("video_id"))) {
                        videos.remove(video);
                        video.mp4.delete();
                        video.thumb.delete();
                        reply(exchange, answer("200", "Video deleted successfully"));
                        return;
                    }
                }
                reply(exchange, answer("404", "Video not found"));
                return;
            default:
                send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** Reads the upload, hands the photos in order and the audio to ffmpeg, and records the video. */
    private JSONObject convert(HttpExchange exchange, String type) throws Exception {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        boundary.find();
        MultipartStream stream = new MultipartStream(exchange.getRequestBody(), boundary.group(1).getBytes(StandardCharsets.ISO_8859_1), 8192, null);
        Map<String, String> fields = new HashMap<>();
        List<File> images = new ArrayList<>();
        File audio = null;
        String id = String.valueOf(++lastId);
        int part = 0;
        for (boolean more = stream.skipPreamble(); more; more = stream.readBoundary()) {
            String headers = stream.readHeaders();
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            name.find();
            if (filename.find()) {
                File file = new File(folder, id + "_" + part++ + "." + extension(filename.group(1)));
                try (OutputStream out = new FileOutputStream(file)) {
                    stream.readBodyData(out);
                }
                if (name.group(1).equals("audio")) {
                    audio = file;
                } else {
                    images.add(file);
                }
            } else {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                stream.readBodyData(out);
                fields.put(name.group(1), out.toString("UTF-8"));
            }
        }
        User user = find("user_id", fields.get("user_id"));
        if (user == null || images.isEmpty()) {
            return answer("400", user == null ? "Unknown user" : "No photos were sent");
        }
        Video video = new Video();
        video.mp4 = new File(folder, id + ".mp4");
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-nostdin", "-y"));
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < images.size(); i++) {
            command.addAll(List.of("-loop", "1", "-t", "2", "-i", images.get(i).getPath()));
            filter.append("[" + i + ":v]scale=640:480:force_original_aspect_ratio=decrease,pad=640:480:(ow-iw)/2:(oh-ih)/2,setsar=1,fps=25,format=yuv420p[v" + i + "];");
        }
        for (int i = 0; i < images.size(); i++) {
            filter.append("[v" + i + "]");
        }
        if (audio != null) {
            command.addAll(List.of("-i", audio.getPath(), "-map", images.size() + ":a", "-af", "apad", "-shortest"));
        }
        command.addAll(List.of("-filter_complex", filter + "concat=n=" + images.size() + "[v]", "-map", "[v]"));
        command.add(video.mp4.getPath());
        Process ffmpeg = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File(folder, "ffmpeg.log"))).start();
        boolean made = ffmpeg.waitFor(120, TimeUnit.SECONDS) && ffmpeg.exitValue() == 0;
        for (int i = 1; i < images.size(); i++) {
            images.get(i).delete();
        }
        if (audio != null) {
            audio.delete();
        }
        if (!made) {
            ffmpeg.destroy();
            images.get(0).delete();
            return answer("500", "Video conversion failed");
        }
        video.id = id;
        video.userId = user.id;
        video.title = fields.get("title");
        video.thumb = images.get(0);
        videos.add(video);
        return answer("200", "Video converted successfully");
    }

    private User find(String key, String value) {
        for (User user : users) {
            if (value != null && value.equals(key.equals("user_id") ? user.id : user.profile.get(key))) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject account(User user, String message) throws JSONException {
        return answer("200", message).put("user_info",
                new JSONObject().put("error_code", "0").put("user_id", user.id).put("enc_verified_id", user.verifiedId));
    }

    private static JSONObject answer(String statusCode, String message) throws JSONException {
        return new JSONObject().put("statusCode", statusCode).put("message", message);
    }

    private static String extension(String name) {
        return name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "jpg";
    }

    private void reply(HttpExchange exchange, JSONObject json) throws IOException {
        send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
