// Stand-in for the company's approval server, which can't be had here. It answers the app's
// protocol (POST /<api> with form-encoded UTF-8 parameters; the reply "<label>:<payload>" or
// "错误:<message>") from the records in data.json beside it, which it keeps and changes in memory,
// and serves the files in files/. Started by the tests on a free port, or by hand:
// java approvalserver.ApprovalServer [port, 8096 by default] [data file]
package approvalserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApprovalServer {
    private final JsonObject data;
    private final Path files;
    private HttpServer server;

    public ApprovalServer(Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        files = dataFile.resolveSibling("files");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8096;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("Stand-in approval server on 127.0.0.1:" + new ApprovalServer(dataFile).start(port));
    }

    /**
     * Listens on 127.0.0.1 at the port (0 picks a free one) and returns the port.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String api = exchange.getRequestURI().getPath().substring(1);
        int status = 200;
        byte[] reply;
        try {
            reply = answer(api, form(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
        } catch (Exception e) {
            // The file downloads have no text reply to carry an error, so they fail with a status.
            if (api.equals("FuJianA") || api.equals("Sem.apk")) status = 404;
            reply = ("错误:" + e.getMessage()).getBytes(UTF_8);
        }
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return params;
    }

    private byte[] answer(String api, Map<String, String> p) throws IOException {
        switch (api) {
            case "DengLu":
                return text("职员:" + signIn(p.get("xm"), p.get("mm")));
            case "BanBen":
                return text("版本:" + data.get("版本"));
            case "Sem.apk":
                return Files.readAllBytes(files.resolve("Sem.apk"));
            case "JueSe2":
                return text("角色:" + staff(p.get("yi")).get("角色"));
            case "QianDan":
                return text("签单:" + sheets(p.get("gw"), p.get("xm"), p.get("dw"), p.get("i")));
            case "DanJu": {
                JsonObject sheet = sheet(p);
                return text(sheet.get("表").getAsString() + ":[" + sheet.get("记录") + "]");
            }
            case "DanZi":
                return text("单子:" + sheet(p).get("明细"));
            case "FuJian": {
                JsonArray attachments = sheet(p).getAsJsonArray("附件");
                for (JsonElement attachment : attachments) {
                    JsonObject a = attachment.getAsJsonObject();
                    a.addProperty("大小", Files.size(files.resolve(a.get("文件").getAsString())));
                }
                return text("附件:" + attachments);
            }
            case "FuJianA":
                return Files.readAllBytes(files.resolve(attachment(p.get("id")).get("文件").getAsString()));
            case "QianPi":
                return text("签批:" + sheet(p).get("签批"));
            case "QianZi":
                return text("签字:" + sign(p.get("id"), p.get("xm"), p.get("gw"), p.get("yj")));
            default:
                throw new IllegalArgumentException("没有接口 " + api);
        }
    }

    private static byte[] text(String reply) {
        return reply.getBytes(UTF_8);
    }

    /**
     * The staff record without its password and roles.
     */
    private JsonObject signIn(String name, String password) {
        if (name == null || name.isEmpty() || password == null || password.isEmpty())
            throw new IllegalArgumentException("请输入姓名和密码");
        for (JsonElement element : data.getAsJsonArray("职员")) {
            JsonObject staff = element.getAsJsonObject();
            if (name.equals(string(staff, "姓名")) && password.equals(string(staff, "密码"))) {
                JsonObject reply = staff.deepCopy();
                reply.remove("密码");
                reply.remove("角色");
                return reply;
            }
        }
        throw new IllegalArgumentException("姓名或密码不正确");
    }

    private JsonObject staff(String id) {
        for (JsonElement staff : data.getAsJsonArray("职员")) {
            if (Objects.equals(id, string(staff.getAsJsonObject(), "ID"))) return staff.getAsJsonObject();
        }
        throw new IllegalArgumentException("没有职员 " + id);
    }

    /**
     * Tab 0: the sheets with a step waiting for this post in this unit; tab 1: those with a step this
     * person signed.
     */
    private JsonArray sheets(String post, String name, String unit, String tab) {
        if (!"0".equals(tab) && !"1".equals(tab)) throw new IllegalArgumentException("没有列表 " + tab);
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("单据")) {
            JsonObject header = element.getAsJsonObject().getAsJsonObject("签单");
            boolean found = false;
            for (JsonElement step : element.getAsJsonObject().getAsJsonArray("签批")) {
                JsonObject s = step.getAsJsonObject();
                found |= tab.equals("0")
                        ? s.get("待签").getAsBoolean() && Objects.equals(post, string(s, "岗位")) && Objects.equals(unit, string(header, "分子简称"))
                        : Objects.equals(name, string(s, "签字人"));
            }
            if (found) list.add(header);
        }
        return list;
    }

    private JsonObject sheet(Map<String, String> p) {
        for (JsonElement element : data.getAsJsonArray("单据")) {
            JsonObject header = element.getAsJsonObject().getAsJsonObject("签单");
            if (Objects.equals(p.get("gz"), string(header, "工作ID")) && Objects.equals(p.get("di"), string(header, "单ID")))
                return element.getAsJsonObject();
        }
        throw new IllegalArgumentException("没有单据 " + p.get("gz") + "/" + p.get("di"));
    }

    private JsonObject attachment(String id) {
        for (JsonElement sheet : data.getAsJsonArray("单据")) {
            for (JsonElement attachment : sheet.getAsJsonObject().getAsJsonArray("附件")) {
                if (Objects.equals(id, string(attachment.getAsJsonObject(), "ID"))) return attachment.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("没有附件 " + id);
    }

    /**
     * Signs the step if it waits for this post, then makes the next step of its sheet wait.
     */
    private JsonObject sign(String id, String name, String post, String opinion) {
        for (JsonElement sheet : data.getAsJsonArray("单据")) {
            JsonArray steps = sheet.getAsJsonObject().getAsJsonArray("签批");
            for (int i = 0; i < steps.size(); i++) {
                JsonObject step = steps.get(i).getAsJsonObject();
                if (!Objects.equals(id, string(step, "ID"))) continue;
                if (!step.get("待签").getAsBoolean() || !Objects.equals(post, string(step, "岗位")))
                    throw new IllegalArgumentException("此步骤不在等待岗位 " + post + " 签字");
                step.addProperty("签字人", name);
                step.addProperty("签字日期", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                step.addProperty("签批意见", opinion);
                step.addProperty("待签", false);
                if (i + 1 < steps.size()) steps.get(i + 1).getAsJsonObject().addProperty("待签", true);
                return step;
            }
        }
        throw new IllegalArgumentException("没有签批步骤 " + id);
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
