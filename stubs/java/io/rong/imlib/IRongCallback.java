// Stand-in for RongCloud's IRongCallback: send callbacks, and the uploader a media message hands to the app.
package io.rong.imlib;

import android.net.Uri;

import io.rong.imlib.model.Message;

public interface IRongCallback {
    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    /** The app uploads the file itself and reports through the uploader; success(uri) sends the message. */
    interface MediaMessageUploader {
        void update(int progress);

        void success(Uri uri);

        void error();

        void cancel();
    }

    abstract class ISendMediaMessageCallbackWithUploader {
        public abstract void onAttached(Message message, MediaMessageUploader uploader);

        public abstract void onProgress(Message message, int progress);

        public abstract void onSuccess(Message message);

        public abstract void onError(Message message, RongIMClient.ErrorCode errorCode);

        public void onError(Message message, IRongCoreEnum.CoreErrorCode errorCode) { }

        public abstract void onCanceled(Message message);
    }

    interface IDownloadMediaMessageCallback {
        void onSuccess(Message message);

        void onProgress(Message message, int progress);

        void onError(Message message, RongIMClient.ErrorCode code);

        void onCanceled(Message message);
    }
}
