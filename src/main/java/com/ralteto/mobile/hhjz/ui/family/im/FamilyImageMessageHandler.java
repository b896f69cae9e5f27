/*
 * Prepares local image files for family image messages. decodeMessage checks a loaded message's
 * local URI: it adds a file scheme to a bare path, and clears the URI when the file no longer
 * exists. encodeMessage first unwraps a quoted message if needed. It then writes the image under
 * the media directory as <messageId>.jpg, either as a byte copy for full-size sends or as a
 * resized, compressed bitmap, and points the message's local URI at that file. Compression
 * settings live in static fields that each encode call may overwrite from integer resources.
 */
package com.ralteto.mobile.hhjz.ui.family.im;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import io.rong.common.FileInfo;
import io.rong.common.FileUtils;
import io.rong.common.RLog;
import io.rong.imlib.NativeClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.MessageHandler;
import io.rong.message.ReferenceMessage;
import io.rong.message.utils.BitmapUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FamilyImageMessageHandler extends MessageHandler<FamilyImageMessage> {

    private static final String TAG = "ImageMessageHandler";

    /**
     * Defaults for when the matching integer resources are absent; they are static, so a value
     * read during one handler's encode is seen by every instance.
     */
    private static int imageSize = 1080;
    private static int imageQuality = 70;
    private static int maxOriginalImageSize = 500;

    public FamilyImageMessageHandler(Context context) {
        super(context);
    }

    @Override
    public void decodeMessage(Message message, FamilyImageMessage familyMessage) {
        // A URI whose file exists is kept and only normalised below; otherwise the else branch
        // clears it to null.
        if(FileUtils.isFileExistsWithUri(getContext(), familyMessage.getLocalUri())){
            if (familyMessage.getLocalUri() != null) {
                String imgUri = familyMessage.getLocalUri().toString();
                if (!FileUtils.uriStartWithFile(familyMessage.getLocalUri()) && !FileUtils.uriStartWithContent(familyMessage.getLocalUri())) {
                    familyMessage.setLocalUri(Uri.parse("file://" + imgUri));
                }
            }
        }else {
            familyMessage.setLocalUri(null);
        }
    }

    @Override
    public void encodeMessage(Message message) {
        FamilyImageMessage familyMessage;
        // For a quoted message the image processed is the referenced content; in both branches,
        // content that is not a family image returns without any change.
        if (message.getContent() instanceof ReferenceMessage) {
            MessageContent content = ((ReferenceMessage) message.getContent()).getReferenceContent();
            if (!(content instanceof FamilyImageMessage)) {
                return;
            }
            familyMessage = (FamilyImageMessage) content;
        } else {
            if (!(message.getContent() instanceof FamilyImageMessage)) {
                return;
            }
            familyMessage = (FamilyImageMessage) message.getContent();
        }


        // The target is the media directory string plus /image/local/<messageId>.jpg, so each
        // message id maps to one file path.
        Uri mediaUri = NativeClient.getInstance().obtainMediaFileSavedUri();
        String picName = message.getMessageId()+ ".jpg";
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Resources resources = getContext().getResources();
        //There is no manual configuration for image compression quality, use the default value
        try {
            // The three lookups share one try block, so if an earlier resource is missing the
            // exception skips the later ones and they keep their current values.
            imageQuality = resources.getInteger(resources.getIdentifier("rc_image_quality", "integer", getContext().getPackageName()));
            imageSize = resources.getInteger(resources.getIdentifier("rc_image_size", "integer", getContext().getPackageName()));
            maxOriginalImageSize = resources.getInteger(resources.getIdentifier("rc_max_original_image_size", "integer", getContext().getPackageName()));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        if (familyMessage != null
                && FileUtils.isValidateLocalUri(familyMessage.getLocalUri())) {
            File picFile = new File(mediaUri.toString() + "/image/local/" + picName);
            // An existing file for this message id is reused as is, so encoding the same message
            // again skips the copy or compression.
            if (picFile.exists()) {
                familyMessage.setLocalUri(Uri.parse("file://" + mediaUri.toString() + "/image/local/" + picName));
            } else {
                try {
                    BitmapUtil.getFactoryBitmap(getContext(),familyMessage.getLocalUri(), opts);
                    FileInfo fileInfo = FileUtils.getFileInfoByUri(getContext(),familyMessage.getLocalUri());
                    long contentDocument = 0;
                    if (fileInfo!=null){
                        contentDocument = fileInfo.getSize();
                    }else {
                        RLog.e("FamilyImageMessageHandler","ContentDocument is null");
                    }
                    // Size in whole kilobytes; when file info is missing it stays 0, which later
                    // selects quality 100.
                    long size = contentDocument/1024;

                    // Full-size images are copied byte for byte; if the copy fails, the local URI
                    // keeps pointing at the source.
                    if (familyMessage.isFull()) {
                        if(FileUtils.copyFileToInternal(getContext(),familyMessage.getLocalUri(), mediaUri.toString() + "/image/local/",picName)){
                            familyMessage.setLocalUri(Uri.parse("file://" + mediaUri.toString() + "/image/local/" + picName));
                        }
                    }else{
                        Bitmap bitmap = BitmapUtil.getNewResizedBitmap(getContext(),familyMessage.getLocalUri(), imageSize);
                        if (bitmap != null) {
                            String dir = mediaUri + "/image/local/";
                            File fileDir = new File(dir);
                            if (!fileDir.exists()) {
                                boolean dirSuccess = fileDir.mkdirs();
                                if (!dirSuccess) {
                                    RLog.e("FamilyImageMessageHandler", "Created folders unSuccessfully");
                                }
                            }
                            picFile = new File(dir + picName);
                            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(picFile));
                            int compressFactor = 100;
                            // Quality is 100 unless the source exceeds maxOriginalImageSize
                            // kilobytes: with the defaults, an 800 KB source gives 800 > 500 and
                            // is compressed at 70, and a 300 KB source is written at 100.
                            if (size > maxOriginalImageSize) {
                                compressFactor = imageQuality;
                            }
                            // If JPEG compression reports failure, PNG is tried on the same stream
                            // with the same factor.
                            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, compressFactor, outputStream)) {
                                bitmap.compress(Bitmap.CompressFormat.PNG, compressFactor, outputStream);
                            }
                            outputStream.close();
                            familyMessage.setLocalUri(Uri.parse("file://" + dir + picName));
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    }
                } catch (IOException e) {
                    // On an I/O error the message keeps whatever local URI it had at that point.
                    RLog.e("FamilyImageMessageHandler", "IOException  ", e);
                    RLog.e("FamilyImageMessageHandler","beforeEncodeMessage IOException");
                }
            }
        }
    }
}
