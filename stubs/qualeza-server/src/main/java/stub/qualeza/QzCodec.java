// Part of the stand-in game server (not the real one): the wire codec.
package stub.qualeza;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Wire codec: a packet is a stream of fields {@code name;len\r\n<data>\r\n}. A request body is the
 * marker byte 0x0A followed by the stream XOR 0x61; a reply body is the stream XOR 0x61, no marker.
 */
final class QzCodec {
    static final int MARKER = 0x0A, KEY = 0x61;

    private QzCodec() {
    }

    /** Decodes a request body; throws IllegalArgumentException when it is malformed. */
    static Map<String, byte[]> decode(byte[] body) {
        if (body.length == 0 || body[0] != MARKER) throw new IllegalArgumentException("missing 0x0A marker");
        byte[] b = new byte[body.length - 1];
        for (int i = 0; i < b.length; i++) b[i] = (byte) (body[i + 1] ^ KEY);
        Map<String, byte[]> fields = new LinkedHashMap<>();
        for (int p = 0; p < b.length;) {
            int semi = p, end;
            while (semi < b.length && b[semi] != ';' && b[semi] != '\r' && b[semi] != '\n') semi++;
            for (end = semi + 1; end < b.length && b[end] >= '0' && b[end] <= '9';) end++;
            if (semi >= b.length || b[semi] != ';' || end == semi + 1 || end + 1 >= b.length || b[end] != '\r'
                    || b[end + 1] != '\n') {
                throw new IllegalArgumentException("bad field header at offset " + p);
            }
            String name = new String(b, p, semi - p, StandardCharsets.ISO_8859_1);
            int len = Integer.parseInt(new String(b, semi + 1, end - semi - 1, StandardCharsets.US_ASCII));
            int data = end + 2;
            if (data + len + 2 > b.length || b[data + len] != '\r' || b[data + len + 1] != '\n') {
                throw new IllegalArgumentException("bad data of field " + name);
            }
            fields.put(name, java.util.Arrays.copyOfRange(b, data, data + len));
            p = data + len + 2;
        }
        return fields;
    }

    /** A decoded request. {@code x-qualeza-*} names match case-insensitively (Log-in-Fb sends mixed case). */
    static final class Req {
        final Map<String, byte[]> fields;

        Req(Map<String, byte[]> fields) {
            this.fields = fields;
        }

        byte[] raw(String name) {
            byte[] v = fields.get(name);
            if (v != null || !name.regionMatches(true, 0, "x-qualeza-", 0, 10)) return v;
            for (Map.Entry<String, byte[]> e : fields.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return null;
        }

        String str(String name) {
            byte[] v = raw(name);
            return v == null ? null : new String(v, StandardCharsets.UTF_8);
        }

        String str(String name, String def) {
            String s = str(name);
            return s == null ? def : s;
        }

        int u8(String name, int def) {
            byte[] v = raw(name);
            return v == null || v.length == 0 ? def : v[0] & 0xFF;
        }

        int i32(String name, int def) {
            byte[] v = raw(name);
            return v == null || v.length < 4 ? def : ByteBuffer.wrap(v).getInt();
        }

        String request() {
            return str("x-qualeza-request", "");
        }

        /** The VERSION of {@code x-qualeza-client = Daltelin/DaltelinHoldemPoker/<VERSION>}. */
        String clientVersion() {
            String[] p = str("x-qualeza-client", "").split("/", 3);
            return p[p.length - 1];
        }
    }

    /** A reply under construction. {@code X-QualeZa-Status} goes first, then the session id and message. */
    static final class Resp {
        int status = 1;
        String msg; // x-qualeza-status-message (lowercase on the wire), omitted when null
        String sid;
        final List<Object[]> fields = new ArrayList<>();

        Resp status(int s, String m) {
            status = s;
            msg = m;
            return this;
        }

        Resp bin(String n, byte[] v) {
            fields.add(new Object[] {n, v});
            return this;
        }

        Resp str(String n, String v) {
            return bin(n, v.getBytes(StandardCharsets.UTF_8));
        }

        Resp u8(String n, int v) {
            return bin(n, new byte[] {(byte) v});
        }

        Resp i32(String n, int v) {
            return bin(n, ByteBuffer.allocate(4).putInt(v).array());
        }

        Resp i64(String n, long v) {
            return bin(n, ByteBuffer.allocate(8).putLong(v).array());
        }

        byte[] get(String n) {
            for (Object[] f : fields) if (f[0].equals(n)) return (byte[]) f[1];
            return null;
        }

        byte[] encode() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            put(out, "X-QualeZa-Status", Integer.toString(status).getBytes(StandardCharsets.US_ASCII));
            if (sid != null) put(out, "X-QualeZa-SessionID", sid.getBytes(StandardCharsets.US_ASCII));
            if (msg != null) put(out, "x-qualeza-status-message", msg.getBytes(StandardCharsets.UTF_8));
            for (Object[] f : fields) put(out, (String) f[0], (byte[]) f[1]);
            byte[] b = out.toByteArray();
            for (int i = 0; i < b.length; i++) b[i] ^= KEY;
            return b;
        }

        private static void put(ByteArrayOutputStream out, String name, byte[] v) {
            out.writeBytes((name + ";" + v.length + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.writeBytes(v);
            out.writeBytes(new byte[] {'\r', '\n'});
        }
    }

    /** BookKeeping: int cash credit, int bonus credit, big-endian. */
    static byte[] bookKeeping(int cash, int bonus) {
        return ByteBuffer.allocate(8).putInt(cash).putInt(bonus).array();
    }

    /** A solid coloured square PNG with a white border, for profile pictures and avatars. */
    static byte[] png(int w, int h, int rgb) {
        w = w <= 0 ? 64 : Math.min(256, Math.max(8, w));
        h = h <= 0 ? 64 : Math.min(256, Math.max(8, h));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) img.setRGB(x, y, x < 2 || y < 2 || x >= w - 2 || y >= h - 2 ? 0xFFFFFF : rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
