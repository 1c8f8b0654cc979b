/*
 * Runs queued video posts one at a time. Each task uploads a cover image made from the video, then
 * the video itself through UploadVodManager, and then publishes a moment carrying both URLs. The
 * singleton holds the queue and the isTask flag. start sets the flag, and each way a task can end
 * clears it and calls doTask so the next queued task begins. upload only enqueues and triggers
 * doTask, which does nothing while a task is running.
 */
package com.ralrinia.doumao.common;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrinia.doumao.Api;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;
import org.calmedex.common.FileAccessor;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class VodUpladManager {
    /**
     * Created lazily on the first getInstance call; tasks reach the shared queue and flag through
     * it.
     */
    private static VodUpladManager vodUpladManager;
    private ConcurrentLinkedQueue<Task> mQueue;
    /**
     * True from start until the task's last callback, which keeps tasks from overlapping.
     */
    private boolean isTask;

    public static VodUpladManager getInstance() {
        if (vodUpladManager == null) {
            vodUpladManager = new VodUpladManager();
        }
        return vodUpladManager;
    }

    public void upload(VodComEntity comEntity) {
        if (mQueue == null) {
            mQueue = new ConcurrentLinkedQueue<>();
        }
        Task task = new Task(comEntity);
        mQueue.add(task);
        doTask();
    }

    /**
     * 执行任务
     */
    private void doTask() {
        // Tasks are taken in arrival order. With an empty queue nothing happens, and the manager
        // stays idle until the next upload call.
        if (isTask) {
            return;
        }
        if (mQueue != null
                && mQueue.size() > 0) {
            mQueue.poll().start();
        }
    }

    public static class Task {
        private VodComEntity comEntity;

        public Task(VodComEntity comEntity) {
            this.comEntity = comEntity;
        }

        /**
         * 开启任务
         */
        public void start() {
            //开始上传
            VodUpladManager.getInstance().isTask = true;
            // A null or empty cover path counts as failure and ends the task before the video is
            // uploaded.
            CoverManger.getFileByVod(comEntity.vodPath, new CoverManger.CoverListener() {
                @Override
                public void cover(String path) {
                    if (!StringUtils.isEmpty(path)) {
                        //获取封面成功，处理封面
                        Api.uploadImg(path, 0, new CallBack(Task.this) {
                            @Override
                            public void onResponseSuccess(RequestCall call) {
                                super.onResponseSuccess(call);
                                if (call.isSuccess()) {
                                    // The cover URL is read from data.uploadFile.fileUrl.file. The
                                    // local cover file is deleted once it has been uploaded.
                                    String url = JSONUtils.getJStr(JSONUtils.getJJson(JSONUtils.getJJson((JSONObject) call.getData(), "uploadFile"), "fileUrl"), "file");
                                    FileUtils.delete(new File(path));
                                    comEntity.setCover(url);
                                    upLoadVod();
                                } else {
                                    ToastUtils.showShort(call.getMsg());
                                    // The flag must be cleared before doTask; otherwise doTask
                                    // returns at once and the queue stalls.
                                    VodUpladManager.getInstance().isTask = false;
                                    VodUpladManager.getInstance().doTask();
                                }
                            }

                            @Override
                            public void onResponseError(Throwable error, RequestCall call) {
                                super.onResponseError(error, call);
                                VodUpladManager.getInstance().isTask = false;
                                VodUpladManager.getInstance().doTask();
                            }
                        });
                    } else {
                        //封面处理失败，则终止
                        ToastUtils.showShort("视频封面处理失败!");
                        VodUpladManager.getInstance().isTask = false;
                        VodUpladManager.getInstance().doTask();
                    }
                }
            });
        }

        private void upLoadVod() {
            // No cancellation signal is passed, so this task cannot stop the video upload once it
            // has started.
            UploadVodManager.upload(comEntity.getVodPath(), new UploadVodManager.UploadVodListerer() {
                @Override
                public void complete(String url) {
                    comEntity.setVodUrl(url);
                    upload();
                }

                @Override
                public void onFail() {
                    ToastUtils.showShort("视频处理失败!");
                    VodUpladManager.getInstance().isTask = false;
                    VodUpladManager.getInstance().doTask();
                }
            }, null);
        }

        /**
         * Publishes the moment with momentsType 2, the cover and video URLs and the text. topicId
         * is sent only when it is non-empty.
         */
        private void upload() {
            //开始发布动态
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("momentsImg", comEntity.getCover());
            params.put("momentsDetail", comEntity.getMomentsDetail());
            if (!StringUtils.isEmpty(comEntity.getTopicId())) {
                params.put("topicId", comEntity.getTopicId());
            }
            params.put("momentsType", 2);
            params.put("videoUrl", comEntity.getVodUrl());

            Api.post("api1_0_0/Moments/releaseMoment", params, new CallBack(this) {
                @Override
                public void onResponseSuccess(RequestCall call) {
                    super.onResponseSuccess(call);
                    // On success the whole FileAccessor.VOD_FILE location is deleted, clearing any
                    // compressed video copies.
                    if (call.isSuccess()) {
                        //发布成功
                        FileUtils.delete(FileAccessor.VOD_FILE);
                    } else {
                        ToastUtils.showShort(call.getMsg());
                    }
                }

                @Override
                public void onFinishRequest(RequestCall call) {
                    super.onFinishRequest(call);
                    VodUpladManager.getInstance().isTask = false;
                    VodUpladManager.getInstance().doTask();
                }
            });
        }
    }

    /**
     * Holds one post. The caller sets vodPath, topicId and momentsDetail, and the task fills in
     * cover and vodUrl as each upload finishes.
     */
    public static class VodComEntity {
        private String cover;
        private String vodUrl;
        private String vodPath;
        private String topicId;
        private String momentsDetail;

        public String getVodUrl() {
            return vodUrl;
        }

        public void setVodUrl(String vodUrl) {
            this.vodUrl = vodUrl;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getVodPath() {
            return vodPath;
        }

        public void setVodPath(String vodPath) {
            this.vodPath = vodPath;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getMomentsDetail() {
            return momentsDetail;
        }

        public void setMomentsDetail(String momentsDetail) {
            this.momentsDetail = momentsDetail;
        }
    }
}
