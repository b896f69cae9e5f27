// Stand-in for AndroidVideoCache's HttpProxyCacheServer: a local HTTP proxy that streams a video while saving it; a fully saved video is played from the file.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Files are named by the URL's MD5 hex plus a short extension, and a .download file grows until it
 * reaches the announced length and is renamed. Unlike the library, this stub has no cache size
 * limit or eviction, no cache listeners and no shutdown.
 */
public class HttpProxyCacheServer {
    private static final Pattern RANGE = Pattern.compile("[Rr]ange:\\s*bytes=(\\d+)-");

    private final File cacheRoot;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private ServerSocket serverSocket;

    private HttpProxyCacheServer(File cacheRoot) {
        this.cacheRoot = cacheRoot;
    }

    public File getCacheRoot() {
        return cacheRoot;
    }

    public File getCacheFile(String url) {
        return new File(cacheRoot, name(url));
    }

    public File getTempCacheFile(String url) {
        return new File(cacheRoot, name(url) + ".download");
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    /** The saved file when complete, else this proxy's address for the URL. */
    public String getProxyUrl(String url) {
        File cached = getCacheFile(url);
        if (cached.exists()) {
            return Uri.fromFile(cached).toString();
        }
        try {
            return "http://127.0.0.1:" + server().getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    /**
     * The socket opens on the first uncached getProxyUrl, not when the server is built as in the
     * library, and if it fails, getProxyUrl gives back the original URL.
     */
    private synchronized ServerSocket server() throws IOException {
        if (serverSocket == null) {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            Thread accept = new Thread(() -> {
                while (!serverSocket.isClosed()) {
                    try {
                        Socket socket = serverSocket.accept();
                        pool.execute(() -> serve(socket));
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "video-cache-proxy");
            accept.setDaemon(true);
            accept.start();
        }
        return serverSocket;
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            long offset = 0;
            for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
                Matcher m = RANGE.matcher(line);
                if (m.find()) {
                    offset = Long.parseLong(m.group(1));
                }
            }
            String path = requestLine.split(" ")[1].substring(1);
            String url = URLDecoder.decode(path, "UTF-8");
            respond(url, offset, s.getOutputStream());
        } catch (IOException ignored) {
            // the player closed the connection
        }
    }

    /** Sends the bytes from offset on: those already saved from the file, the rest from the network while saving them. */
    private void respond(String url, long offset, OutputStream out) throws IOException {
        File complete = getCacheFile(url);
        File temp = getTempCacheFile(url);
        cacheRoot.mkdirs();
        byte[] buffer = new byte[8192];
        if (complete.exists()) {
            long total = complete.length();
            writeHead(out, offset, total);
            try (RandomAccessFile file = new RandomAccessFile(complete, "r")) {
                file.seek(offset);
                for (int n; (n = file.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return;
        }
        long have = temp.exists() ? temp.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (have > 0) {
            connection.setRequestProperty("Range", "bytes=" + have + "-");
        }
        try (InputStream in = connection.getInputStream(); FileOutputStream save = new FileOutputStream(temp, true)) {
            long remaining = connection.getContentLengthLong();
            long total = remaining < 0 ? -1 : have + remaining;
            writeHead(out, offset, total);
            if (offset < have) {
                try (FileInputStream saved = new FileInputStream(temp)) {
                    saved.skip(offset);
                    long left = have - offset;
                    for (int n; left > 0 && (n = saved.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0; left -= n) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            long position = have;
            for (int n; (n = in.read(buffer)) > 0; position += n) {
                save.write(buffer, 0, n);
                int skip = (int) Math.max(0, Math.min(n, offset - position));
                if (skip < n) {
                    out.write(buffer, skip, n - skip);
                }
            }
            save.flush();
            if (total >= 0 && temp.length() >= total) {
                temp.renameTo(complete);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Content-Type is always video/mp4 here, whereas the library passes on the source's MIME type
     * and leaves the header out when that type is unknown.
     */
    private static void writeHead(OutputStream out, long offset, long total) throws IOException {
        StringBuilder head = new StringBuilder(offset > 0 ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        head.append("Accept-Ranges: bytes\r\nContent-Type: video/mp4\r\n");
        if (total >= 0) {
            head.append("Content-Length: ").append(total - offset).append("\r\n");
            if (offset > 0) {
                head.append("Content-Range: bytes ").append(offset).append('-').append(total - 1).append('/').append(total).append("\r\n");
            }
        }
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String name(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            String ext = Uri.parse(url).getLastPathSegment();
            int dot = ext == null ? -1 : ext.lastIndexOf('.');
            return dot > 0 && ext.length() - dot <= 5 ? name + ext.substring(dot) : name.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }

    public static final class Builder {
        private final File cacheRoot;

        public Builder(Context context) {
            File external = context.getExternalCacheDir();
            cacheRoot = new File(external != null ? external : context.getCacheDir(), "video-cache");
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheRoot);
        }
    }
}
