/*
 * Publishes the host's camera and microphone through the Zego Express engine straight to a CDN
 * URL, passing each captured texture through the FaceUnity renderer before it is sent. The
 * constructor sets up the renderer and an accelerometer listener that tracks device orientation.
 * init() then creates the engine, installs the custom video processing hook and starts the local
 * preview, so it must run before startStream() or any other method that dereferences engine. In PK
 * modes the class plays other anchors' streams, using their ids as stream ids, and publishes an
 * extra stream on the auxiliary channel; onDestroy stops publishing, destroys the engine and
 * releases the renderer.
 */
package com.ralrinia.doumao.player;

import android.view.TextureView;

import com.blankj.utilcode.util.ToastUtils;
import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.enumeration.FUAIProcessorEnum;
import com.faceunity.core.enumeration.FUInputTextureEnum;
import com.faceunity.core.enumeration.FUTransformMatrixEnum;
import com.faceunity.core.faceunity.FUAIKit;
import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.core.utils.CameraUtils;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.data.FaceUnityDataFactory;
import com.faceunity.nama.listener.FURendererListener;
import com.faceunity.nama.ui.FaceUnityView;
import com.faceunity.nama.utils.LifeCycleSensorManager;
import com.ralrinia.doumao.App;
import com.ralrinia.doumao.Config;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.im.RoomBean;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.constants.ZegoAudioSourceType;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoVideoBufferType;
import im.zego.zegoexpress.constants.ZegoVideoConfigPreset;
import im.zego.zegoexpress.constants.ZegoVideoMirrorMode;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.entity.ZegoCDNConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomVideoProcessConfig;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.calmedex.Logs;
import org.calmedex.ui.BaseActivity;

/**
 * Zego-backed RStreamerManager that owns one engine, one FaceUnity renderer and an optional
 * background-music player.
 */
public class ZegoStreamerManager implements RStreamerManager  {
    /**
     * Kept from startStream so that stopStream can pass the same URL when it turns direct-to-CDN
     * publishing off.
     */
    private String cdnUrl;
    /**
     * The current user's id, reused as room id, Zego user id, the base of the main stream id and
     * the aux stream id.
     */
    private String roomId;

    /**
     * Null until init() and again after onDestroy; apart from stopStream and isPk(false), methods
     * use it without a null check.
     */
    private ZegoExpressEngine engine;
    private StreamerListener streamerListener;

    private BaseActivity act;

    /**
     * 前置摄像头
     */
    public boolean isFront =true;
    /**
     * 是否开启镜像
     */
    private boolean isMirror=false;


    private TextureView preview;

    private boolean isTestEnv = false;

    /**
     * Assigned after the renderer listener is installed, so onPrepare checks it for null before
     * binding.
     */
    private FaceUnityDataFactory mFaceUnityDataFactory;
    protected FURenderer mFURenderer;
    protected CameraFacingEnum cameraFacing = CameraFacingEnum.CAMERA_FRONT;

    /**
     * True until the first captured frame arrives; that frame is sent unprocessed while the
     * renderer initialises.
     */
    private boolean needDropFrame = true;

    /**
     * Created lazily by the first playBGM call and reused for later tracks.
     */
    private ZegoMediaPlayer mediaPlayer;

    /**
     * Only prepares the renderer and the room id; the engine does not exist until init() is
     * called.
     */
    public ZegoStreamerManager(BaseActivity act, TextureView preview, FaceUnityView fView) {
        this.act = act;
        this.preview = preview;
        roomId= UserInfo.getBaseInfo().getUserId();
        initFU(fView);

    }

    /**
     * Engine creation comes first because every later call here goes through it; customBeauty runs
     * before startPreview so the processing hook is in place when capture begins.
     */
    public void init() {
        ZegoEngineProfile profile =new ZegoEngineProfile();
        profile.appID= Config.ZegoAppId;
        profile.appSign=Config.ZegoSign;
        profile.application= App.getInstance();
        profile.scenario= ZegoScenario.DEFAULT;
        engine=ZegoExpressEngine.createEngine(profile,null);
        engine.enableAEC(true);
        engine.enableHeadphoneAEC(true);
        engine.enableANS(true);


        // The microphone feeds the main publish channel; isPk(true) later points the aux channel
        // at this same audio.
        ZegoAudioSourceType mZegoAudioSourceType=ZegoAudioSourceType.MICROPHONE;
        ZegoPublishChannel publishChannel=ZegoPublishChannel.MAIN; //主播
        engine.setAudioSource(mZegoAudioSourceType,publishChannel);

        // ASPECT_FILL fills the preview view and crops whatever overflows the aspect ratio.
        ZegoCanvas canvas =new ZegoCanvas(preview);
        canvas.viewMode = ZegoViewMode.ASPECT_FILL;
        customBeauty();
        engine.startPreview(canvas);

       mFURenderer.prepareRenderer();

    }

    /**
     * Configures the renderer for the front camera, matching isFront's initial true; the
     * orientation argument 1 and the matrices are the same ones switchCamera applies for the front
     * camera, so the two must change together.
     */
    private void   initFU(FaceUnityView fUView){
        FURenderer.getInstance().setup(act);
        // 使用同步接口处理道具创建与销毁
        FURenderKit.getInstance().setReadBackSync(true);
        mFURenderer = FURenderer.getInstance();
        mFURenderer.setCameraFacing(isFront ? CameraFacingEnum.CAMERA_FRONT : CameraFacingEnum.CAMERA_BACK);
        mFURenderer.setInputOrientation(CameraUtils.INSTANCE.getCameraOrientation(1));
        mFURenderer.setMarkFPSEnable(true);
        mFURenderer.setInputBufferMatrix(isFront ? FUTransformMatrixEnum.CCROT0_FLIPVERTICAL : FUTransformMatrixEnum.CCROT180);
        mFURenderer.setInputTextureMatrix(isFront ? FUTransformMatrixEnum.CCROT0_FLIPVERTICAL : FUTransformMatrixEnum.CCROT180);
        mFURenderer.setOutputMatrix(isFront ? FUTransformMatrixEnum.CCROT0 : FUTransformMatrixEnum.CCROT0_FLIPHORIZONTAL);
        // onPrepare binds the data factory to the current renderer so that the panel's beauty
        // settings reach it.
        mFURenderer.setFURendererListener(new FURendererListener() {
            @Override
            public void onPrepare() {
                if (mFaceUnityDataFactory != null) {
                    mFaceUnityDataFactory.bindCurrentRenderer();
                }

            }

            @Override
            public void onTrackStatusChanged(FUAIProcessorEnum type, int status) {
                Logs.i(ZegoStreamerManager.this,"onTrackStatusChanged:"+status);
                // Status changes are posted to the UI thread; both branches are currently empty,
                // so only the log line has an effect.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (type == FUAIProcessorEnum.FACE_PROCESSOR) {
                            // FaceProcessor 状态回调
                        } else if (type == FUAIProcessorEnum.HUMAN_PROCESSOR) {
                            // HumanProcessor 状态回调
                        }

                    }
                });
            }

            @Override
            public void onFpsChanged(double fps, double callTime) {

            }

            @Override
            public void onRelease() {

            }
        });
        mFURenderer.setInputTextureType(FUInputTextureEnum.FU_ADM_FLAG_COMMON_TEXTURE);
        mFaceUnityDataFactory = new FaceUnityDataFactory(0);
        // Links the on-screen FaceUnity panel to the factory so that choices made in the panel
        // reach the renderer.
        fUView.bindDataFactory(mFaceUnityDataFactory);

        // 传感器相关
        LifeCycleSensorManager lsm =new LifeCycleSensorManager(act, act.getLifecycle());
        lsm.setOnAccelerometerChangedListener(new LifeCycleSensorManager.OnAccelerometerChangedListener() {
            @Override
            public void onAccelerometerChanged(float x, float y, float z) {
                if (mFURenderer == null) {
                    return;
                }
                // Ignores readings where neither x nor y exceeds 3 (device near flat) and takes
                // the dominant axis otherwise: x=8, y=2 gives 0; x=1, y=-9 gives 270; x=2, y=2
                // leaves the orientation unchanged.
                if (Math.abs(x) > 3 || Math.abs(y) > 3) {
                    if (Math.abs(x) > Math.abs(y)) {
                        mFURenderer.setDeviceOrientation(x > 0 ? 0 : 180);
                    } else {
                        mFURenderer.setDeviceOrientation(y > 0 ? 90 : 270);
                    }
                }
            }
        });
    }

    /**
     * Allows up to four tracked faces and asks Zego for GL_TEXTURE_2D frames, so the handler
     * receives texture ids rather than pixel buffers.
     */
    private void customBeauty() {
        FUAIKit.getInstance().setMaxFaces(4);
        final ZegoCustomVideoProcessConfig config = new ZegoCustomVideoProcessConfig();
        config.bufferType = ZegoVideoBufferType.GL_TEXTURE_2D;
        engine.enableCustomVideoProcessing(true,config,ZegoPublishChannel.MAIN);
        // Called for each captured frame on the main channel; every frame must be returned through
        // sendCustomVideoProcessedTextureData or it is not published.
        engine.setCustomVideoProcessHandler(new IZegoCustomVideoProcessHandler() {
            @Override
            public void onCapturedUnprocessedTextureData(int textureId, int width, int height, long referenceTimeMillisecond, ZegoPublishChannel  channel) {

                // On the first frame the original texture is sent and the renderer runs once only
                // to initialise, so the first published frame is never beautified.
                if (needDropFrame) {
                    engine.sendCustomVideoProcessedTextureData(textureId, width, height, referenceTimeMillisecond);
                    if (mFURenderer != null) {
                        mFURenderer.onDrawFrameSingleInputReturn(textureId, width, height);  // 仅为了初始化，不使用返回值
                    }
                    needDropFrame = false;
                    return;
                }

                // Without a renderer the camera texture is passed through untouched.
                int processedTextureId;
                if (mFURenderer != null) {
                    processedTextureId = mFURenderer.onDrawFrameSingleInputReturn(textureId, width, height);  // 先将数据进行美化
                } else {
                    processedTextureId = textureId;
                }
                engine.sendCustomVideoProcessedTextureData(processedTextureId, width, height, referenceTimeMillisecond);
            }
        });
    }


    /**
     * key is the CDN URL. Direct-to-CDN is enabled before startPublishingStream, so the main
     * stream goes to that URL.
     */
    @Override
    public void startStream(String key) {
        cdnUrl = key;
        ZegoVideoConfig config = new ZegoVideoConfig(ZegoVideoConfigPreset.PRESET_720P);
       // getEngine() returns the same engine that init() created and stored in engine.
       ZegoExpressEngine.getEngine().setVideoConfig(config);
        ZegoUser user = new ZegoUser(roomId);
        engine.loginRoom(roomId, user,null);

        final ZegoCDNConfig cdnConfig = new ZegoCDNConfig();
        cdnConfig.url = cdnUrl;

        engine.enablePublishDirectToCDN(true, cdnConfig);
        // Passes two JSON commands to the engine's experimental API; their method names set the
        // aux audio source and the video source, and the parameter values are sent as written.
        final String Z = "{\"method\":\"express.audio.set_aux_audio_source\",\"params\":{\"enable\":1,\"source\":0,\"channel\":1}}";
        engine.callExperimentalAPI(Z);
        final String L = "{\"method\":\"express.video.set_video_source\",\"params\":{\"source\":4,\"channel\":1}}";
        engine.callExperimentalAPI(L);

        // 主通道推流
        String channelKey =  roomId + "_zhu";
        // A roomId of "1001" gives the main stream id "1001_zhu", which keeps it apart from the
        // aux stream published under the bare roomId.
        engine.startPublishingStream(channelKey,ZegoPublishChannel.MAIN);
    }

    /**
     * The engine camera always flips, but the renderer's orientation and matrices are updated only
     * when a renderer exists.
     */
    @Override
    public void switchCamera() {
        isFront=!isFront;
        ZegoExpressEngine.getEngine().useFrontCamera(isFront);
        if (mFURenderer == null) return;
        mFURenderer.setCameraFacing(isFront ? CameraFacingEnum.CAMERA_FRONT : CameraFacingEnum.CAMERA_BACK);
        // 1 selects the front camera's orientation and 0 the back camera's, the same convention
        // initFU uses.
        mFURenderer.setInputOrientation(CameraUtils.INSTANCE.getCameraOrientation(isFront ? 1 : 0));
        if (isFront) { // 处理镜像问题
            mFURenderer.setInputBufferMatrix(FUTransformMatrixEnum.CCROT0_FLIPVERTICAL);
            mFURenderer.setInputTextureMatrix(FUTransformMatrixEnum.CCROT0_FLIPVERTICAL);
            mFURenderer.setOutputMatrix(FUTransformMatrixEnum.CCROT0);
        } else {
            mFURenderer.setInputBufferMatrix(FUTransformMatrixEnum.CCROT180);
            mFURenderer.setInputTextureMatrix(FUTransformMatrixEnum.CCROT180);
            mFURenderer.setOutputMatrix(FUTransformMatrixEnum.CCROT0_FLIPHORIZONTAL);
        }
    }


    /**
     * Returns early once onDestroy has cleared engine, so a second onDestroy skips the engine
     * calls; the stored cdnUrl switches off the same CDN target that startStream enabled.
     */
    @Override
    public void stopStream() {
        if (engine == null) return;
        engine.stopPreview();
        engine.stopPublishingStream(ZegoPublishChannel.MAIN);

        final ZegoCDNConfig cdnConfig = new ZegoCDNConfig();
        cdnConfig.url = cdnUrl;
        engine.enablePublishDirectToCDN(false, cdnConfig);
        engine.logoutRoom();
    }


    /**
     * 销毁engine
     */
    @Override
    public void onDestroy() {
        stopStream();
        if (ZegoExpressEngine.getEngine() != null) {
            ZegoExpressEngine.getEngine().setEventHandler(null); //移除 Express SDK 回调
            ZegoExpressEngine.setApiCalledCallback(null);
            ZegoExpressEngine.destroyEngine(null);//销毁SDK
        }
        if (mFURenderer != null) {
            mFURenderer.release();
        }
        engine=null;
    }

    @Override
    public void onPause(){

    }

    @Override
    public void onResume(){

    }


    /**
     * Stops any current track and reuses the player. enableAux mixes the music into the published
     * audio, and enableRepeat loops it.
     */
    @Override
    public boolean playBGM(String path) {
        if (mediaPlayer != null) mediaPlayer.stop();
        if (mediaPlayer == null) {
            mediaPlayer = engine.createMediaPlayer();
        }
        mediaPlayer.enableAux(true);
        mediaPlayer.enableRepeat(true);
        mediaPlayer.loadResource(path, new IZegoMediaPlayerLoadResourceCallback() {
            @Override
            public void onLoadResourceCallback(int errorCode) {
                // Playback starts only once the load succeeds; playBGM returns true whatever
                // errorCode arrives here.
                Logs.i(ZegoStreamerManager.this,"onLoadResourceCallback:"+errorCode);
                if (errorCode == 0 && mediaPlayer != null) {
                    mediaPlayer.start();
                }
            }
        });
        return true;
    }

    /**
     * The float overload does nothing; only the int overload below changes the player's volume.
     */
    @Override
    public void setBGMVolume(float volume) {
    }

    public void setBGMVolume(int volume){
        if (mediaPlayer != null) mediaPlayer.setVolume(volume);
    }

    @Override
    public void pauseBGM() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    @Override
    public void resumeBGM() {
        if (mediaPlayer != null) mediaPlayer.resume();
    }

    @Override
    public void stopBGM() {
        if (mediaPlayer != null) mediaPlayer.stop();
    }

    /**
     * Ids of the remote streams currently being played; each setPkData or setTeamPkData call
     * replaces the list, and isPk(false) reads it to stop those streams.
     */
    private List<String> pkUser;

    /**
     * Plays the opponent's stream using the opponent's user id as stream id, the same form that
     * isPk(true) uses for its own aux stream.
     */
    public void setPkData(RoomBean.PKReceive data, TextureView pkVideoView) {
        pkUser=new ArrayList<>();
        pkUser.add(String.valueOf(data.getPkUserId()));
        ZegoCanvas canvas = new ZegoCanvas(pkVideoView);
        canvas.viewMode = ZegoViewMode.ASPECT_FILL;
        engine.startPlayingStream(pkUser.get(0),canvas);

    }

    /**
     * Only videoViews is read: each key is both the anchor id and the stream id to play, and its
     * view receives the video.
     */
    public void setTeamPkData(int messageId, List<String> adminIds, int pkTime, String pkTopic, Map<String, TeamPkInfo> videoViews) {
        pkUser=new ArrayList<>();
        for (String anchorId : videoViews.keySet()) {
            pkUser.add(anchorId);
            ZegoCanvas canvas = new ZegoCanvas(videoViews.get(anchorId).getVideoView());
            canvas.viewMode = ZegoViewMode.ASPECT_FILL;
            engine.startPlayingStream(anchorId,canvas);
        }
    }

    @Override
    public void setFilterEngineListener() {

    }

    @Override
    public void setStreamerListener(StreamerListener listener) {
        streamerListener=listener;
    }

    /**
     * isMirror false mirrors only the local preview; true mirrors only the published video. Each
     * call flips between the two and shows a toast.
     */
    @Override
    public void mirror() {
        isMirror=!isMirror;
        engine.setVideoMirrorMode(isMirror? ZegoVideoMirrorMode.ONLY_PUBLISH_MIRROR:ZegoVideoMirrorMode.ONLY_PREVIEW_MIRROR);
        ToastUtils.showShort(isMirror?"已开启镜像":"已关闭镜像");
    }

    /**
     * true makes the aux channel reuse the main channel's audio and publishes under roomId,
     * dereferencing engine without a check; false stops every played PK stream and the aux
     * publish.
     */
    @Override
    public void isPk(boolean isPk) {
        if (!isPk){
            if (engine != null && pkUser != null) {
                for (int i = 0; i <pkUser.size(); i++) {
                    engine.stopPlayingStream(pkUser.get(i));
                }
            }
            if (engine != null) {
                engine.stopPublishingStream(ZegoPublishChannel.AUX);
            }
        } else {
            engine.setAudioSource(ZegoAudioSourceType.MAIN_PUBLISH_CHANNEL,ZegoPublishChannel.AUX);
            engine.startPublishingStream(roomId,ZegoPublishChannel.AUX);
        }

    }

    /**
     * Describes one slot in a team-PK layout; setTeamPkData reads only its video view.
     */
    public  static   class TeamPkInfo {
        /**
         * 此用户在布局中的位置
         */
        private int postion;
        /**
         * 此用户播放的videoview
         */
        private TextureView videoView;
        /**
         * 此用户在播放的userid
         */
        private String anchorId;

        public int getPostion() {
            return postion;
        }

        public void setPostion(int postion) {
            this.postion = postion;
        }

        public TextureView getVideoView() {
            return videoView;
        }

        public void setVideoView(TextureView videoView) {
            this.videoView = videoView;
        }

        public String getAnchorId() {
            return anchorId;
        }

        public void setAnchorId(String anchorId) {
            this.anchorId = anchorId;
        }
    }








}
