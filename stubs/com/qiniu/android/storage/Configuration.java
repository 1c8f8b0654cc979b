// Stand-in for the Qiniu upload SDK: upload configuration (kept, no effect on the local store).
package com.qiniu.android.storage;

public class Configuration {
    public static final int RESUME_UPLOAD_VERSION_V1 = 0;
    public static final int RESUME_UPLOAD_VERSION_V2 = 1;

    private Configuration() {
    }

    public static class Builder {
        public Builder useHttps(boolean useHttps) {
            return this;
        }

        public Builder resumeUploadVersion(int version) {
            return this;
        }

        public Builder useConcurrentResumeUpload(boolean concurrent) {
            return this;
        }

        public Builder concurrentTaskCount(int count) {
            return this;
        }

        public Configuration build() {
            return new Configuration();
        }
    }
}
