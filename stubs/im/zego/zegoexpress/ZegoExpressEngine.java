// Stand-in for ZEGO Express (live streaming engine; no RTC server, no camera, no video). Keeps the engine's
// state and reports to the event handler, on the main thread, the states a real server would: loginRoom ->
// room CONNECTING then CONNECTED; logoutRoom -> DISCONNECTED (and ends publishing/playing); startPublishingStream
// -> PUBLISH_REQUESTING then PUBLISHING; startPlayingStream -> PLAY_REQUESTING then PLAYING. Publishing or
// playing outside a room answers NO_PUBLISH / NO_PLAY with error 1002001 (this stand-in's "not logged in").
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import im.zego.zegoexpress.callback.IZegoApiCalledEventHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler;
import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoAudioSourceType;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoVideoMirrorMode;
import im.zego.zegoexpress.entity.ZegoCDNConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomVideoProcessConfig;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

public class ZegoExpressEngine {
    private static final int NOT_LOGGED_IN = 1002001;
    private static ZegoExpressEngine engine;
    private static IZegoApiCalledEventHandler apiCalledHandler;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ZegoEngineProfile profile;
    private volatile IZegoEventHandler eventHandler;
    private IZegoCustomVideoProcessHandler processHandler;
    private final Map<ZegoPublishChannel, ZegoAudioSourceType> audioSources = new EnumMap<>(ZegoPublishChannel.class);
    private final Map<ZegoPublishChannel, String> publishing = new EnumMap<>(ZegoPublishChannel.class);
    private final Set<String> playing = new HashSet<>();
    private String roomID;
    private ZegoCanvas preview;
    private ZegoVideoConfig videoConfig;
    private ZegoCDNConfig cdnConfig;
    private ZegoVideoMirrorMode mirrorMode = ZegoVideoMirrorMode.ONLY_PREVIEW_MIRROR;
    private boolean aec, headphoneAec, ans, frontCamera = true, customProcessing;

    private ZegoExpressEngine(ZegoEngineProfile profile, IZegoEventHandler handler) {
        this.profile = profile;
        this.eventHandler = handler;
    }

    public static synchronized ZegoExpressEngine createEngine(ZegoEngineProfile profile, IZegoEventHandler handler) {
        if (engine == null) engine = new ZegoExpressEngine(profile, handler);
        return engine;
    }

    public static synchronized ZegoExpressEngine getEngine() {
        return engine;
    }

    public static void destroyEngine(final IZegoDestroyCompletionCallback callback) {
        synchronized (ZegoExpressEngine.class) {
            if (engine != null) {
                engine.main.removeCallbacksAndMessages(null);
                engine = null;
            }
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onDestroyCompletion();
                }
            });
        }
    }

    /**
     * The handler is stored but never called here, whereas the real engine reports the result of
     * each API call to it.
     */
    public static void setApiCalledCallback(IZegoApiCalledEventHandler handler) {
        apiCalledHandler = handler;
    }

    public void setEventHandler(IZegoEventHandler handler) {
        eventHandler = handler;
    }

    public void enableAEC(boolean enable) {
        aec = enable;
    }

    public void enableHeadphoneAEC(boolean enable) {
        headphoneAec = enable;
    }

    public void enableANS(boolean enable) {
        ans = enable;
    }

    public void setAudioSource(ZegoAudioSourceType source, ZegoPublishChannel channel) {
        audioSources.put(channel, source);
    }

    /**
     * Only the canvas is kept and nothing is drawn on it, whereas the real engine shows the local
     * camera preview there.
     */
    public void startPreview(ZegoCanvas canvas) {
        preview = canvas;
    }

    public void stopPreview() {
        preview = null;
    }

    public void useFrontCamera(boolean enable) {
        frontCamera = enable;
    }

    public void setVideoMirrorMode(ZegoVideoMirrorMode mode) {
        mirrorMode = mode;
    }

    public void setVideoConfig(ZegoVideoConfig config) {
        videoConfig = config;
    }

    /**
     * Only the flag is kept and the config and channel are ignored, whereas the real engine
     * applies them to that publish channel.
     */
    public void enableCustomVideoProcessing(boolean enable, ZegoCustomVideoProcessConfig config, ZegoPublishChannel channel) {
        customProcessing = enable;
    }

    public void setCustomVideoProcessHandler(IZegoCustomVideoProcessHandler handler) {
        processHandler = handler;
    }

    /**
     * The body is empty, so the frame is dropped, whereas the real engine publishes the processed
     * texture.
     */
    public void sendCustomVideoProcessedTextureData(int textureID, int width, int height, long referenceTimeMillisecond) {
    }

    /**
     * Returns an empty string for any params, whereas the real engine runs the named call and
     * returns its result as a JSON string.
     */
    public String callExperimentalAPI(String params) {
        return "";
    }

    public void enablePublishDirectToCDN(boolean enable, ZegoCDNConfig config) {
        cdnConfig = enable ? config : null;
    }

    public ZegoMediaPlayer createMediaPlayer() {
        return new ZegoMediaPlayer();
    }

    public void loginRoom(final String roomID, ZegoUser user, ZegoRoomConfig config) {
        this.roomID = roomID;
        post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler h = eventHandler;
                if (h == null) return;
                h.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTING, 0, null);
                h.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTED, 0, null);
            }
        });
    }

    public void logoutRoom() {
        for (ZegoPublishChannel channel : publishing.keySet().toArray(new ZegoPublishChannel[0])) stopPublishingStream(channel);
        for (String stream : playing.toArray(new String[0])) stopPlayingStream(stream);
        final String left = roomID;
        roomID = null;
        if (left == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler h = eventHandler;
                if (h != null) h.onRoomStateUpdate(left, ZegoRoomState.DISCONNECTED, 0, null);
            }
        });
    }

    public void startPublishingStream(final String streamID, ZegoPublishChannel channel) {
        final boolean inRoom = roomID != null;
        if (inRoom) publishing.put(channel, streamID);
        post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler h = eventHandler;
                if (h == null) return;
                if (!inRoom) {
                    h.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, NOT_LOGGED_IN, null);
                    return;
                }
                h.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISH_REQUESTING, 0, null);
                h.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISHING, 0, null);
            }
        });
    }

    public void stopPublishingStream(ZegoPublishChannel channel) {
        final String streamID = publishing.remove(channel);
        if (streamID == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler h = eventHandler;
                if (h != null) h.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, 0, null);
            }
        });
    }

    /**
     * The canvas is ignored, whereas the real engine renders the played stream into it.
     */
    public void startPlayingStream(final String streamID, ZegoCanvas canvas) {
        final boolean inRoom = roomID != null;
        if (inRoom) playing.add(streamID);
        post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler h = eventHandler;
                if (h == null) return;
                if (!inRoom) {
                    h.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, NOT_LOGGED_IN, null);
                    return;
                }
                h.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAY_REQUESTING, 0, null);
                h.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAYING, 0, null);
            }
        });
    }

    public void stopPlayingStream(final String streamID) {
        if (!playing.remove(streamID)) return;
        post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler h = eventHandler;
                if (h != null) h.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, 0, null);
            }
        });
    }

    private void post(Runnable r) {
        main.post(r);
    }
}
