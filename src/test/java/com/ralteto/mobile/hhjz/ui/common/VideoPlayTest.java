/*
 * Drives the video player end to end against the stub server, which starts once per class. The
 * first test writes a silent WAV into the server's files directory and queues a sync row whose
 * video log points at it. It also credits that URL to a second user in video_sources. Home then
 * syncs the row, its list item is tapped, and the started player's play states are recorded until
 * playback ends. The second test feeds the player an empty ChatLog and checks that saving from the
 * share sheet dismisses it.
 */
package com.ralteto.mobile.hhjz.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.StubServer.obj;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A character's video reply in the ledger's list plays in the player screen, from the server's file, with its source tag. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    /** Half a second of silence as a WAV file, which the player's extractors read. */
    public static byte[] wav() {
        // 4000 samples at 8000 Hz in one channel make half a second. Each 16-bit sample takes 2
        // bytes, so the data chunk is 8000 bytes and the whole array is 8044, the video_size the
        // log states.
        int samples = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8 (36 + 8000 = 8036). Format 1 is PCM, and the
        // byte rate 16000 is 8000 Hz times a block align of 2. The buffer's zero-filled body is
        // the silence.
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        return b.array();
    }

    @Test
    public void videoReplyPlays() throws Exception {
        User user = TestApp.login("13900000306");
        int uid = user.getUser_id();
        File clip = new File(TestApp.server().filesDir, "clip" + uid + ".wav"); // as an upload of that key keeps it
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), wav());
        // This URL is meant to reach the file written above, so its name must match clip plus the
        // uid.
        String src = TestApp.server().baseUrl() + "files/clip" + uid + ".wav";
        long now = System.currentTimeMillis();
        // The log is single-quoted JSON, which Gson's lenient parser accepts. ctime and mtime are
        // seconds, create_time is milliseconds, and uuid v<uid> matches the row's cid.
        JsonObject log = JsonParser.parseString("{uuid:'v" + uid + "',u:" + uid + ",type:'video',chat_uuid:1,show_page:1,target_type:1,ctime:"
                + now / 1000 + ",user_star_autokid:'1001',mtime:" + now / 1000 + ",dtime:0,create_time:" + now + "}").getAsJsonObject();
        // value is itself a JSON string, so it is added as an escaped string property rather than
        // nested as an object.
        log.addProperty("value", "{\"title\":\"下雪了\",\"video_src\":\"" + src + "\",\"width\":320,\"height\":240,\"video_size\":8044}");
        JsonObject row = new JsonObject();
        row.addProperty("table", "reply_record");
        row.addProperty("cid", "v" + uid);
        // seq is drawn from the store's "sync" counter, as for other queued sync rows.
        row.addProperty("seq", TestApp.server().store.nextId("sync"));
        row.add("data", log);
        TestApp.server().store.list("sync_rows", uid).add(row);
        TestApp.register("13900000307");
        JsonObject maker = TestApp.server().store.find("users", "mobile", "13900000307");
        maker.addProperty("nick", "阿光");
        // This entry ties the clip's URL to the second user, whose nick the player is expected to
        // show as the source tag.
        TestApp.server().store.list("video_sources").add(obj("url", src, "user_id", maker.get("user_id")));

        HomeActivity home = TestApp.home();
        RecyclerView list = home.findViewById(R.id.records_recycler);
        TestApp.waitFor(() -> list.findViewById(R.id.reply_video_view) != null);
        list.findViewById(R.id.reply_video_view).performClick();
        Intent next = TestApp.nextStarted();
        while (next != null && next.getComponent().getClassName().equals(HomeActivity.class.getName())) next = TestApp.nextStarted();
        assertNotNull(next);
        assertEquals(PlayVideoActivity.class.getName(), next.getComponent().getClassName());
        PlayVideoActivity player = TestApp.open(next);
        VideoView<?> video = player.findViewById(R.id.video_view);
        List<Integer> states = new ArrayList<>();
        // Only play states are kept. The listener is added before playback begins, so the list
        // starts at PREPARING.
        video.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
            public void onPlayerStateChanged(int playerState) { }

            public void onPlayStateChanged(int playState) { states.add(playState); }
        });
        // on mobile data the player asks first; the user plays on, and the clip plays to its end
        player.findViewById(R.id.video_status_mobile_network_continue_button).performClick();
        // The wait also ends on an error, so a failed decode stops the wait and the assertions
        // below report it.
        TestApp.waitFor(() -> states.contains(VideoView.STATE_PLAYBACK_COMPLETED) || states.contains(VideoView.STATE_ERROR));
        assertEquals(List.of(VideoView.STATE_PREPARING, VideoView.STATE_PREPARED, VideoView.STATE_PLAYING), states.subList(0, 3));
        assertEquals(VideoView.STATE_PLAYBACK_COMPLETED, (int) states.get(states.size() - 1));
        TestApp.waitFor(() -> "阿光".contentEquals(((TextView) player.findViewById(R.id.original_name)).getText())); // the source tag
        assertEquals("原创", ((TextView) player.findViewById(R.id.original_text)).getText().toString());
    }

    /** A video log holding no video: the player plays nothing, and saving from its share sheet closes the sheet. */
    @Test
    public void shareWithoutVideo() throws Exception {
        TestApp.login("13900000308");
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A bare ChatLog carries no video source, so the player has nothing to play.
        PlayVideoActivity player = TestApp.open(new Intent(TestApp.app(), PlayVideoActivity.class)
                .putExtra(PlayVideoActivity.EXTRA_CHATLOG_VIDEO, new ChatLog()));
        player.findViewById(R.id.img_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_save_photo).performClick();
        // A short idle lets posted work run before the sheet's state is checked.
        TestApp.idle(Duration.ofMillis(100));
        assertFalse(sheet.isShowing());
    }
}
