/*
 * Builds intents for the system camera and audio pickers and starts them for a result from an
 * Activity or a Fragment. Each file handed in reaches the other app through outputUri, and both
 * pickAudio variants fall back to the media-store picker when no documents picker exists.
 */
package com.ralteto.mobile.hhjz.widget.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Starts the system camera and audio pickers. The camera writes its photo to the given file and
 * answers under request code 104; a picked audio comes back as the result's data Uri under 105
 * (documents) or, where no documents picker exists, 106 (media store).
 */
public class ImageIntents {
    private static final String AUTHORITY = "com.ralteto.mobile.hhjz.fileProvider";

    public static void captureImage(Activity activity, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the photo straight to this Uri; the write grant lets it open a
        // FileProvider content Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 104);
    }

    public static void pickAudio(Activity activity, File file) {
        try {
            // If no app handles ACTION_GET_CONTENT for audio, ActivityNotFoundException switches
            // to the media-store picker; a failure there is not caught and reaches the caller.
            activity.startActivityForResult(audioFromDocuments(activity, file), 105);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(audioFromMediaStore(), 106);
        }
    }

    public static void pickAudio(Fragment fragment, File file) {
        try {
            fragment.startActivityForResult(audioFromDocuments(fragment.requireContext(), file), 105);
        } catch (ActivityNotFoundException e) {
            fragment.startActivityForResult(audioFromMediaStore(), 106);
        }
    }

    private static Intent audioFromDocuments(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri(context, file));
        return intent;
    }

    private static Intent audioFromMediaStore() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
    }

    private static Uri outputUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
