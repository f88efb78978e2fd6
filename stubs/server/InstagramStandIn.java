// Local stand-in for the Instagram web and API server, used by tests and the start command.
// It computes its answers from a folder of media; it is not the real service.
import com.sun.net.httpserver.*;
import javax.net.ssl.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;

public class InstagramStandIn {
  static Path root;
  static final String LR = "{\"message\":\"login_required\",\"status\":\"fail\"}";

  public static void main(String[] a) throws Exception {
    root = Paths.get(a[0]).toAbsolutePath().normalize();
    char[] pw = a[2].toCharArray();
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(a[1])) { ks.load(in, pw); }
    KeyManagerFactory kf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kf.init(ks, pw);
    SSLContext c = SSLContext.getInstance("TLS");
    c.init(kf.getKeyManagers(), null, null);
    HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", a.length > 3 ? Integer.parseInt(a[3]) : 443), 50);
    s.setHttpsConfigurator(new HttpsConfigurator(c));
    s.setExecutor(Executors.newFixedThreadPool(4));
    s.createContext("/", x -> { try { h(x); } finally { x.close(); } });
    s.start();
  }

  static String q(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }

  static boolean mp4(Path f) { return f.toString().toLowerCase().endsWith(".mp4"); }

  static List<Path> ls(Path d, boolean dir) throws IOException {
    List<Path> l = new ArrayList<>();
    if (Files.isDirectory(d)) try (DirectoryStream<Path> ds = Files.newDirectoryStream(d)) {
      for (Path f : ds) if (dir ? Files.isDirectory(f) && f.getFileName().toString().matches("\\d+_.+") : Files.isRegularFile(f)) l.add(f);
    }
    Collections.sort(l);
    return l;
  }

  static String url(String b, Path f) throws IOException {
    StringBuilder s = new StringBuilder(b);
    String c = "";
    for (Path p : root.relativize(f)) { s.append(c).append(URLEncoder.encode(p.toString(), "UTF-8").replace("+", "%20")); c = "/"; }
    return q(s.toString());
  }

  static String dr(String b, Path f) throws IOException { return mp4(f) ? "[]" : "[{\"src\":" + url(b, f) + "}]"; }

  static String node(String b, Path f) throws IOException {
    return mp4(f) ? "{\"is_video\":true,\"video_url\":" + url(b, f) + ",\"display_resources\":[]}" : "{\"is_video\":false,\"display_resources\":" + dr(b, f) + "}";
  }

  static void h(HttpExchange x) throws IOException {
    Headers hd = x.getRequestHeaders();
    String p = x.getRequestURI().getPath(), h = hd.getFirst("Host"), r = null;
    if (h == null || h.isEmpty()) h = "www.instagram.com";
    if (h.endsWith(":443")) h = h.substring(0, h.length() - 4);
    String b = "https://" + h + "/media/";
    boolean a = false;
    // Any non-empty sessionid cookie counts as logged in, whereas the real service checks the
    // session.
    for (String c : hd.getOrDefault("Cookie", new ArrayList<String>()))
      for (String kv : c.split(";")) { String[] t = kv.trim().split("=", 2); if (t[0].equals("sessionid") && t.length > 1 && !t[1].trim().isEmpty()) a = true; }
    Matcher m;
    if (!x.getRequestMethod().equals("GET")) ;
    else if ((m = Pattern.compile("/(p|reel|tv)/([\\w-]+)/?").matcher(p)).matches()) {
      List<Path> l = ls(root.resolve("posts").resolve(m.group(2)), false);
      if (l.size() == 1) r = node(b, l.get(0));
      else if (l.size() > 1) {
        StringBuilder s = new StringBuilder("{\"is_video\":false,\"display_resources\":" + dr(b, l.get(0)) + ",\"edge_sidecar_to_children\":{\"edges\":[");
        for (int i = 0; i < l.size(); i++) s.append(i > 0 ? "," : "").append("{\"node\":").append(node(b, l.get(i))).append('}');
        r = s + "]}}";
      }
      if (r != null) r = "{\"graphql\":{\"shortcode_media\":" + r + "}}";
    } else if (p.startsWith("/media/")) {
      String rel = p.substring(7), n = rel.toLowerCase();
      Path f = root.resolve(rel).normalize();
      if (!rel.contains("..") && f.startsWith(root) && Files.isRegularFile(f)) {
        byte[] d = Files.readAllBytes(f);
        x.getResponseHeaders().set("Content-Type", n.endsWith(".mp4") ? "video/mp4" : n.matches(".*\\.jpe?g") ? "image/jpeg" : n.endsWith(".png") ? "image/png" : "application/octet-stream");
        x.sendResponseHeaders(200, d.length == 0 ? -1 : d.length);
        x.getResponseBody().write(d);
        return;
      }
    } else if (p.matches("/api/v1/feed/reels_tray/?")) {
      if (!a) r = LR;
      else {
        StringBuilder s = new StringBuilder("{\"tray\":[");
        String c = "";
        for (Path d : ls(root.resolve("stories"), true)) {
          List<Path> l = ls(d, false);
          if (l.isEmpty()) continue;
          Path pic = l.get(0);
          for (Path f : l) if (!mp4(f)) { pic = f; break; }
          String[] k = d.getFileName().toString().split("_", 2);
          s.append(c).append("{\"id\":").append(k[0]).append(",\"user\":{\"pk\":").append(k[0]).append(",\"username\":").append(q(k[1]))
            .append(",\"full_name\":").append(q(k[1])).append(",\"profile_pic_url\":").append(url(b, pic)).append("}}");
          c = ",";
        }
        r = s + "]}";
      }
    } else if ((m = Pattern.compile("/api/v1/users/(\\d+)/full_detail_info/?").matcher(p)).matches()) {
      String pk = m.group(1);
      if (!a) r = LR;
      else for (Path d : ls(root.resolve("stories"), true)) if (d.getFileName().toString().startsWith(pk + "_")) {
        List<Path> l = ls(d, false);
        StringBuilder s = new StringBuilder("{\"reel_feed\":{\"id\":" + pk + ",\"items\":[");
        for (int i = 0; i < l.size(); i++) {
          Path f = l.get(i);
          s.append(i > 0 ? "," : "").append("{\"id\":\"" + pk + "_" + i + "\",\"media_type\":").append(mp4(f)
            ? "2,\"video_versions\":[{\"url\":" + url(b, f) + "}]}" : "1,\"image_versions2\":{\"candidates\":[{\"url\":" + url(b, f) + "}]}}");
        }
        r = s + "]}}";
        break;
      }
    }
    byte[] o = (r == null ? "{\"message\":\"not found\"}" : r).getBytes("UTF-8");
    x.getResponseHeaders().set("Content-Type", "application/json");
    x.sendResponseHeaders(r == null ? 404 : r == LR ? 403 : 200, o.length);
    x.getResponseBody().write(o);
  }
}
