/*
 * Runs one link-server connection as a pipeline handler for both directions. write turns a
 * MessageBuilder into header plus body, encrypts it once a key is agreed and prefixes a
 * little-endian int length. onRead gathers bytes into whole frames, decrypts and, if flagged,
 * uncompresses them, then sends key-exchange replies to onKeyExchange and all other packets to the
 * online and offline dispatchers. The handshake starts on connect with an empty key request; a
 * reply carrying an RSA public key leads to a fresh symmetric key sent under RSA, after which both
 * ciphers switch on.
 */
package app.im.report.transport;

import app.codec.RawPacket;
import app.codec.model.ElementData;
import app.codec.pack.PackCompression;
import app.codec.pack.PackReader;
import app.codec.pack.PackWriter;
import app.crypto.BlockTransform;
import app.crypto.CipherFactory;
import app.im.report.AccountManager;
import app.im.report.sync.MessageBuilder;
import app.im.report.transport.request.EncryptedDataRequest;
import app.im.report.transport.response.KeyExchangeResponse;
import app.im.sdk.protocol.RequestManager;
import app.log.Logger;
import app.net.pipeline.Bootstrap;
import app.net.pipeline.channel.Channel;
import app.net.pipeline.channel.ChannelFuture;
import app.net.pipeline.channel.ChannelHandlerContext;
import app.net.pipeline.channel.ChannelInitializer;
import app.net.pipeline.channel.ChannelPipeline;
import app.net.pipeline.channel.FutureListener;
import app.net.pipeline.handler.InboundHandler;
import app.net.pipeline.handler.OutboundHandler;
import app.nim.session.callback.ClientConfig;
import app.response.OfflineSessionHandler;
import app.response.OnlineSessionHandler;
import app.thread.PriorityTaskExecutor;

import java.io.IOException;
import java.math.BigInteger;
import java.net.SocketAddress;
import java.net.SocketOptions;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * Link 连接: 经 Bootstrap 连上 link 服务器, 以 int 长度(小端) + 包 分帧, 交换密钥后整帧加密,
 * 收到的包交给在线与离线两个分发器。
 */
public class LinkClient implements InboundHandler, OutboundHandler {
    private final ClientConfig config;
    private final Bootstrap bootstrap = new Bootstrap();
    private final OnlineSessionHandler online;
    private final OfflineSessionHandler offline;
    /**
     * Set in onRegistered; write, flush and connect go through it, so they need the handler
     * registered first.
     */
    private ChannelHandlerContext ctx;
    private Channel channel;
    /**
     * Null until the key exchange installs it; transform passes bytes through unchanged while it
     * is null, so early frames travel unencrypted.
     */
    private BlockTransform inCipher;
    private BlockTransform outCipher;
    // 已随密钥请求发出、待启用的对称密钥
    private byte[] pendingKey;
    private byte[] symmetricKey;
    /**
     * Bytes of a frame not yet complete, kept between reads and placed in front of the next read's
     * bytes.
     */
    private ByteBuffer inbound = ByteBuffer.allocate(0);
    /**
     * Last serial given out; it runs from 1 to 32767 and then wraps to 1, never reaching 0, which
     * marks a header as not yet numbered.
     */
    private short serial;
    private boolean closed;

    public LinkClient(ClientConfig config) {
        this.config = config;
        PriorityTaskExecutor executor = new PriorityTaskExecutor("Response", PriorityTaskExecutor.serialConfig);
        this.online = new OnlineSessionHandler(executor, RequestManager.getInstance());
        this.offline = new OfflineSessionHandler(executor, RequestManager.getInstance());
    }

    public ChannelFuture connect(String host, int port) {
        // A config timeout of 0 or less falls back to 10000.
        ChannelFuture future = bootstrap.setAttribute(SocketOptions.TCP_NODELAY, true)
                .setTimeout(config.timeout > 0 ? config.timeout : 10000)
                .setInitializer(new ChannelInitializer() {
                    @Override
                    public void initChannel(ChannelPipeline pipeline) {
                        pipeline.addLast("link", LinkClient.this);
                    }
                }).connect(host, port);
        // Taken from the future right away; onRegistered later sets it again from the context.
        channel = future.getChannel();
        future.addListener(new FutureListener() {
            @Override
            public void operationComplete(ChannelFuture f) {
                if (!f.isSuccess()) {
                    // A failed connect is reported the same way as a closed link.
                    AccountManager.onLinkClosed();
                }
            }
        });
        return future;
    }

    public boolean isConnected() {
        return channel != null && channel.unsafe().isConnected();
    }

    /**
     * Gives the request a serial (a fresh one after close()) and writes it.
     */
    public synchronized short send(MessageBuilder request) {
        RawPacket header = request.getSession();
        // getSession caches its header, so sending the same builder again keeps its first serial.
        if (header.getSerial() == 0) {
            serial = (short) (serial == Short.MAX_VALUE ? 1 : serial + 1);
            header.setSerial(serial);
        }
        // Without a channel nothing is written, but the serial is still assigned and returned.
        if (channel != null) {
            channel.write(request);
        }
        return header.getSerial();
    }

    public synchronized void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (channel != null) {
            channel.close();
        }
        bootstrap.shutdown();
    }

    /**
     * Hands one packet to both dispatchers; each handles only the commands its factory knows.
     */
    public void dispatch(RawPacket header, PackReader body) {
        // Each dispatcher reads its own duplicate of the body, so one's read position never moves
        // the other's; the offline one also gets its own header copy.
        online.receive(header, new PackReader(body.duplicateBuffer()));
        offline.receive(header.copy(), new PackReader(body.duplicateBuffer()));
    }

    // ---------------- handshake ----------------

    private void sendKeyRequest(byte[] encryptedKey) {
        ElementData data = new ElementData();
        // Tag 1 carries the configured cipher type code; the first request sends it with an empty
        // key.
        data.setInt(1, config.cipherType.getCode());
        send(new EncryptedDataRequest(data, encryptedKey == null ? new byte[0] : encryptedKey));
    }

    /**
     * A reply with a public key asks for the symmetric key; one without ends the exchange.
     */
    private void onKeyExchange(RawPacket header, PackReader body) {
        // A non-200 status ends the exchange and reports that status as the login result.
        if (header.getStatus() != 200) {
            AccountManager.onLoginResult(header.getStatus(), null);
            return;
        }
        KeyExchangeResponse response = new KeyExchangeResponse();
        response.setConnection(header);
        response.parse(body, config.keyType);
        // No public key in the reply means the exchange is over; if a key was sent, both ciphers
        // were already installed when that request was framed.
        if (response.getModulus() == null) {
            AccountManager.onLinkReady();
            return;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
                    new BigInteger(response.getModulus(), 16), new BigInteger(response.getExponent(), 16)));
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, key);
            symmetricKey = CipherFactory.generateKey(config.cipherType);
            // pendingKey is set before sending so that write, after framing this request under the
            // old cipher state, installs both ciphers from it; every later frame in either
            // direction uses the new key.
            pendingKey = symmetricKey;
            sendKeyRequest(rsa.doFinal(symmetricKey));
        } catch (Exception e) {
            Logger.error("key exchange failed", e);
            close();
        }
    }

    // ---------------- pipeline ----------------

    @Override
    public void onRegistered(ChannelHandlerContext ctx) {
        this.ctx = ctx;
        this.channel = ctx.getChannel();
    }

    @Override
    public void onConnected() {
        sendKeyRequest(null);
    }

    @Override
    public boolean connect(SocketAddress address) throws IOException {
        return ctx.outboundHandler().connect(address);
    }

    /**
     * Encodes a request into one frame; the frame after the key request goes out encrypted.
     */
    @Override
    public void write(Object msg, ChannelFuture promise) {
        MessageBuilder request = (MessageBuilder) msg;
        PackWriter built = request.build();
        // a request without a body builds null
        ByteBuffer body = built == null ? ByteBuffer.allocate(0) : built.toByteBuffer();
        RawPacket header = request.getSession();
        // The length covers header and body but not the 4-byte frame prefix; a 10-byte body gives
        // HEADER_SIZE + 10.
        header.setLength(RawPacket.HEADER_SIZE + body.remaining());
        PackWriter packet = new PackWriter();
        packet.putObject(header);
        packet.putBuffer(body);
        ByteBuffer plain = packet.toByteBuffer();
        byte[] bytes = new byte[plain.remaining()];
        plain.get(bytes);
        // The whole packet, header included, is encrypted; the prefix then gives the ciphertext
        // length, so the reader can split frames before decrypting.
        bytes = transform(outCipher, bytes, true);
        ByteBuffer frame = ByteBuffer.allocate(4 + bytes.length).order(ByteOrder.LITTLE_ENDIAN);
        frame.putInt(bytes.length).put(bytes).flip();
        // inCipher switches at the same moment, so the reply to the key request is decrypted with
        // the new key.
        if (pendingKey != null) {
            outCipher = CipherFactory.create(config.cipherType, pendingKey);
            inCipher = CipherFactory.create(config.cipherType, pendingKey);
            pendingKey = null;
        }
        ctx.outboundHandler().write(frame, promise);
    }

    @Override
    public void flush(ChannelFuture future) {
        ctx.outboundHandler().flush(future);
    }

    @Override
    public void onRead(Object msg) {
        ByteBuffer buffer = (ByteBuffer) msg;
        // The flip means the buffer arrives in write mode, with its data before the position.
        buffer.flip();
        ByteBuffer merged = ByteBuffer.allocate(inbound.remaining() + buffer.remaining()).order(ByteOrder.LITTLE_ENDIAN);
        merged.put(inbound).put(buffer).flip();
        while (merged.remaining() >= 4) {
            // An absolute read peeks at the length without consuming it, so an incomplete frame
            // stays whole for the next read.
            int length = merged.getInt(merged.position());
            // Lengths below 0 or above 20971520 bytes count as a broken stream: the error is
            // logged and the channel closed.
            if (length < 0 || length > 1048576 * 20) {
                exceptionCaught(new IOException("bad frame length " + length));
                channel.close();
                return;
            }
            if (merged.remaining() < 4 + length) {
                break;
            }
            merged.getInt();
            byte[] bytes = new byte[length];
            merged.get(bytes);
            onFrame(transform(inCipher, bytes, false));
        }
        // slice keeps only the unread bytes; for example, 4 + 100 + 3 bytes held leave 3 bytes
        // here after one 100-byte frame.
        inbound = merged.slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    private void onFrame(byte[] bytes) {
        PackReader reader = new PackReader(bytes);
        RawPacket header = new RawPacket();
        header.read(reader);
        // Only the part after the header is uncompressed; the header itself is read as is first.
        if (header.isCompressed()) {
            reader = new PackReader(PackCompression.uncompress(reader));
        }
        // Type 1 with flags 5 marks a key-exchange reply, which never reaches the dispatchers.
        if (header.getType() == 1 && header.getFlags() == 5) {
            onKeyExchange(header, reader);
        } else {
            dispatch(header, reader);
        }
    }

    /**
     * Rc4 works in place and returns null, the block ciphers return a new array.
     */
    private static byte[] transform(BlockTransform cipher, byte[] data, boolean encrypt) {
        if (cipher == null) {
            return data;
        }
        byte[] out = encrypt ? cipher.encrypt(data, 0, data.length) : cipher.decrypt(data, 0, data.length);
        return out == null ? data : out;
    }

    @Override
    public void onReadComplete() {
    }

    @Override
    public void onClosed() {
        AccountManager.onLinkClosed();
    }

    @Override
    public void exceptionCaught(Throwable cause) {
        Logger.error("link error", cause);
    }
}
