// Stand-in for K4LVideoTrimmer's K4LVideoTrimmer view: a small replacement written from this app's
// calls. It cannot cut video without a codec, so saving copies the whole source.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Previews the video (a tap plays or pauses it, up to the maximum duration) above Cancel and Save
 * buttons. Save writes the source to MP4_<time>.mp4 in the destination path and reports that file.
 */
public class K4LVideoTrimmer extends FrameLayout {

    private static final long CHECK_INTERVAL_MS = 200;

    private final VideoView videoView;
    private OnTrimVideoListener onTrimVideoListener;
    private String destinationPath;
    private Uri videoUri;
    private int maxDurationMs;

    private final Runnable stopAtMaxDuration = new Runnable() {
        @Override
        public void run() {
            if (videoView.getCurrentPosition() >= maxDurationMs) {
                videoView.pause();
                videoView.seekTo(0);
            } else if (videoView.isPlaying()) {
                postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        videoView = new VideoView(context);
        column.addView(videoView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.addView(button(android.R.string.cancel, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTrimVideoListener != null) {
                    onTrimVideoListener.cancelAction();
                }
            }
        }));
        buttons.addView(button(android.R.string.ok, new OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        }));
        column.addView(buttons);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayback();
            }
        });
    }

    /**
     * In seconds.
     */
    public void setMaxDuration(int maxDuration) {
        maxDurationMs = maxDuration * 1000;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        this.onTrimVideoListener = onTrimVideoListener;
    }

    public void setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
    }

    public void setVideoURI(Uri videoUri) {
        this.videoUri = videoUri;
        videoView.setVideoURI(videoUri);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.seekTo(0);
            }
        });
    }

    public void destroy() {
        removeCallbacks(stopAtMaxDuration);
        videoView.stopPlayback();
    }

    private Button button(int textId, OnClickListener onClickListener) {
        Button button = new Button(getContext());
        button.setText(textId);
        button.setOnClickListener(onClickListener);
        return button;
    }

    private void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            removeCallbacks(stopAtMaxDuration);
        } else {
            videoView.start();
            post(stopAtMaxDuration);
        }
    }

    private void save() {
        if (onTrimVideoListener == null) {
            return;
        }
        onTrimVideoListener.onTrimStarted();
        videoView.pause();
        File directory = new File(destinationPath != null ? destinationPath : getContext().getCacheDir().getPath());
        File target = new File(directory, "MP4_" + System.currentTimeMillis() + ".mp4");
        if (!directory.isDirectory() && !directory.mkdirs()) {
            onTrimVideoListener.onError("Cannot create " + directory);
            return;
        }
        try (InputStream input = openSource(); OutputStream output = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            target.delete();
            onTrimVideoListener.onError(String.valueOf(e.getMessage()));
            return;
        }
        onTrimVideoListener.getResult(Uri.fromFile(target));
    }

    private InputStream openSource() throws IOException {
        if (videoUri == null) {
            throw new IOException("No video set");
        }
        if (videoUri.getScheme() == null || "file".equals(videoUri.getScheme())) {
            return new FileInputStream(videoUri.getPath());
        }
        InputStream input = getContext().getContentResolver().openInputStream(videoUri);
        if (input == null) {
            throw new IOException("Cannot open " + videoUri);
        }
        return input;
    }
}
