// Stand-in for the IM link server, on loopback. It speaks the link protocol through the
// project's own codec (app.codec, app.crypto): frames of int length (little-endian) + packet, the header of
// app.codec.RawPacket, RSA key exchange (1,5) then frames encrypted with the client's symmetric key, login (2,2)
// against its account table, ping (1,2), logout (2,6), user fetch (3,7) from its contact table, and messages pushed
// as (7,2). Its address reaches the client through the LBS of ServiceStandIn (ServiceStandIn.linkAddress).
package standin;

import app.codec.RawPacket;
import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.PackWriter;
import app.codec.pack.VarInt;
import app.crypto.BlockTransform;
import app.crypto.CipherAlgorithm;
import app.crypto.CipherFactory;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

public class ImLinkStandIn {
    private final ServerSocket server;
    private final KeyPair rsa;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, ElementData> profiles = new ConcurrentHashMap<>();
    private final Map<String, Link> online = new ConcurrentHashMap<>();
    private final List<String> refused = new CopyOnWriteArrayList<>();
    private final AtomicInteger pings = new AtomicInteger();
    private final AtomicInteger logouts = new AtomicInteger();

    public ImLinkStandIn() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        rsa = generator.generateKeyPair();
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread t = new Thread(() -> new Link(socket).run(), "im-standin-link");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "im-standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void addAccount(String account, String token) {
        tokens.put(account, token);
    }

    /**
     * A user profile served by (3,7), with the tags the client's Contact reads (1 account, 3 name).
     */
    public void addProfile(String account, String name) {
        ElementData profile = new ElementData();
        profile.setString(1, account);
        profile.setString(3, name);
        profile.setLong(13, System.currentTimeMillis());
        profiles.put(account, profile);
    }

    public int getPingCount() {
        return pings.get();
    }

    public int getLogoutCount() {
        return logouts.get();
    }

    public List<String> getRefused() {
        return refused;
    }

    public boolean isOnline(String account) {
        return online.containsKey(account);
    }

    /**
     * Pushes a P2P text message (message tags of app.im.sdk.codec.MessageCodec) to a logged-in
     * account; returns the message uuid.
     */
    public String pushText(String from, String to, String text) throws IOException {
        Link link = online.get(to);
        if (link == null) {
            throw new IOException(to + " is not online");
        }
        String uuid = UUID.randomUUID().toString();
        ElementData msg = new ElementData();
        msg.setString(1, uuid);
        msg.setInt(2, 0);
        msg.setString(3, from);
        msg.setString(4, to);
        msg.setInt(5, 0);
        msg.setString(6, text);
        msg.setLong(8, System.currentTimeMillis());
        PackWriter body = new PackWriter();
        body.putObject(msg);
        link.send(new RawPacket((byte) 7, (byte) 2), (short) 200, body);
        return uuid;
    }

    public void close() throws IOException {
        server.close();
        for (Link link : online.values()) {
            link.socket.close();
        }
    }

    private class Link {
        final Socket socket;
        BlockTransform in;
        BlockTransform out;
        String account;

        Link(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try (DataInputStream input = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    byte[] len = new byte[4];
                    input.readFully(len);
                    byte[] frame = new byte[ByteBuffer.wrap(len).order(ByteOrder.LITTLE_ENDIAN).getInt()];
                    input.readFully(frame);
                    frame = transform(in, frame, false);
                    PackReader reader = new PackReader(frame);
                    RawPacket header = new RawPacket();
                    header.read(reader);
                    if (!handle(header, reader)) {
                        break;
                    }
                }
            } catch (Exception e) {
                // connection closed
            } finally {
                if (account != null) {
                    online.remove(account, this);
                }
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        /**
         * Returns false to end the connection.
         */
        boolean handle(RawPacket header, PackReader body) throws Exception {
            int key = header.getType() << 8 | header.getFlags();
            PackWriter reply = new PackWriter();
            switch (key) {
                case 1 << 8 | 5: {
                    ElementData data = VarInt.readMap(body);
                    byte[] payload = body.readBytes(body.remaining());
                    ElementData answer = new ElementData();
                    answer.setInt(2, data.getInt(1));
                    answer.setLong(100, System.currentTimeMillis());
                    if (payload.length == 0) {
                        RSAPublicKey pub = (RSAPublicKey) rsa.getPublic();
                        answer.setString(101, pub.getModulus().toString(16));
                        answer.setString(102, pub.getPublicExponent().toString(16));
                        reply.putObject(answer);
                        send(header, (short) 200, reply);
                    } else {
                        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                        cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
                        byte[] secret = cipher.doFinal(payload);
                        CipherAlgorithm algorithm = CipherAlgorithm.fromCode(data.getInt(1));
                        in = CipherFactory.create(algorithm, secret);
                        out = CipherFactory.create(algorithm, secret);
                        reply.putObject(answer);
                        send(header, (short) 200, reply);
                    }
                    return true;
                }
                case 2 << 8 | 2: {
                    ElementData login = VarInt.readMap(body);
                    String who = login.getString(1);
                    if (out == null || who == null || !tokens.containsKey(who) || !tokens.get(who).equals(login.getString(2))) {
                        refused.add(String.valueOf(who));
                        send(header, (short) 302, reply);
                        return true;
                    }
                    account = who;
                    online.put(who, this);
                    ElementData session = new ElementData();
                    session.setString(1, who);
                    session.setString(2, UUID.randomUUID().toString());
                    session.setLong(3, System.currentTimeMillis());
                    reply.putObject(session);
                    reply.putVarint(0);
                    send(header, (short) 200, reply);
                    return true;
                }
                case 1 << 8 | 2:
                    pings.incrementAndGet();
                    send(header, (short) 200, reply);
                    return true;
                case 2 << 8 | 6:
                    logouts.incrementAndGet();
                    send(header, (short) 200, reply);
                    return false;
                case 3 << 8 | 7: {
                    if (account == null) {
                        send(header, (short) 403, reply);
                        return true;
                    }
                    List<String> accounts = VarInt.readStringList(body);
                    PackWriter list = new PackWriter();
                    int count = 0;
                    for (String a : accounts) {
                        if (profiles.containsKey(a)) {
                            count++;
                        }
                    }
                    list.putVarint(count);
                    for (String a : accounts) {
                        if (profiles.containsKey(a)) {
                            list.putObject(profiles.get(a));
                        }
                    }
                    send(header, (short) 200, list);
                    return true;
                }
                default:
                    send(header, (short) 404, reply);
                    return true;
            }
        }

        /**
         * Replies keep the request's ids and serial; the status goes in the header's code.
         */
        synchronized void send(RawPacket request, short code, PackWriter body) throws IOException {
            RawPacket header = request.copy();
            header.setCode(code);
            header.setCompressed(false);
            ByteBuffer payload = body.toByteBuffer();
            header.setLength(RawPacket.HEADER_SIZE + payload.remaining());
            PackWriter packet = new PackWriter();
            packet.putObject(header);
            packet.putBuffer(payload);
            ByteBuffer plain = packet.toByteBuffer();
            byte[] bytes = new byte[plain.remaining()];
            plain.get(bytes);
            bytes = transform(out, bytes, true);
            ByteBuffer frame = ByteBuffer.allocate(4 + bytes.length).order(ByteOrder.LITTLE_ENDIAN);
            frame.putInt(bytes.length).put(bytes);
            socket.getOutputStream().write(frame.array());
            socket.getOutputStream().flush();
        }
    }

    private static byte[] transform(BlockTransform cipher, byte[] data, boolean encrypt) {
        if (cipher == null) {
            return data;
        }
        byte[] result = encrypt ? cipher.encrypt(data, 0, data.length) : cipher.decrypt(data, 0, data.length);
        return result == null ? data : result;
    }
}
