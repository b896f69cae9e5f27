/*
 * Media handler for DDVoiceMessage content that runs when a message is encoded. It copies the
 * voice file from the message's local URI into the SDK's media save directory, then points the
 * message at that copy. Messages that quote a DDVoiceMessage through a ReferenceMessage get the
 * same treatment for the quoted content. Decoding leaves the content as it is.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.im;

import android.content.Context;
import android.net.Uri;

import io.rong.common.FileUtils;
import io.rong.common.RLog;
import io.rong.imlib.NativeClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.MessageHandler;
import io.rong.message.ReferenceMessage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DDVoiceMessageHandler extends MessageHandler<DDVoiceMessage> {
    private static final String TAG = "DDVoiceMediaHandler";
    private static final String VOICE_PATH_SUFFIX = "/hq_voice/";

    public DDVoiceMessageHandler(Context context) {
        super(context);
    }

    /**
     * Directory creation failing is only logged; the write is still attempted. Opening the output
     * stream would then throw IOException to the caller. The name is appended straight to path, so
     * path must end with a separator, as the hq_voice suffix does. The stream is closed in finally
     * whether or not the write succeeds.
     */
    private static File saveFile(byte[] data, String path, String fileName) throws IOException {
        File file = new File(path);
        BufferedOutputStream outputStream = null;
        try {
            if (!file.exists()) {
                boolean fileCreateSuccess = file.mkdirs();
                if (!fileCreateSuccess) {
                    RLog.e("HQVoiceMessageHandler", "Created folders unSuccessfully");
                }
            }
            file = new File(path + fileName);
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            outputStream.write(data);
            outputStream.flush();
            return file;
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    @Override
    public void encodeMessage(Message message) {
        DDVoiceMessage msg;
        // Any content that is neither a DDVoiceMessage nor a quote of one is left untouched.
        if (message.getContent() instanceof ReferenceMessage) {
            MessageContent content = ((ReferenceMessage) message.getContent()).getReferenceContent();
            if (content instanceof DDVoiceMessage) {
                msg = (DDVoiceMessage) content;
            } else {
                return;
            }
        } else if (message.getContent() instanceof DDVoiceMessage) {
            msg = (DDVoiceMessage) message.getContent();
        } else {
            return;
        }

        // Nothing is copied when the local file is missing, so the message keeps its original
        // path.
        if (FileUtils.isFileExistsWithUri(getContext(), msg.getLocalPath())) {
            Uri saveUri = NativeClient.getInstance().obtainMediaFileSavedUri();
            File file = null;
            byte[] voiceData = FileUtils.file2byte(getContext(), msg.getLocalPath());
            if (voiceData != null) {
                try {
                    // The copy is named after the message id, so message 42 is written as 42.aac
                    // under the save URI plus /hq_voice/.
                    String name = message.getMessageId() + ".aac";
                    file = saveFile(voiceData, saveUri.toString() + VOICE_PATH_SUFFIX, name);
                } catch (IOException e) {
                    RLog.e("HQVoiceMessageHandler", "IOException ", e);
                }
                // When the read or write fails, file stays null and the message keeps pointing at
                // its original source.
                if (file != null && file.exists()) {
                    msg.setLocalPath(Uri.fromFile(file));
                    msg.setName(file.getName());
                }
            } else {
                RLog.e("HQVoiceMessageHandler", "voiceData is null");
            }
        }
    }

    @Override
    public void decodeMessage(Message message, DDVoiceMessage messageContent) {
    }

}
