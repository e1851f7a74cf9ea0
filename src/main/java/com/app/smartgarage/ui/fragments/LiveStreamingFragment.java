/*
 * Plays a live camera feed for one booking. loadView binds the views, builds a fresh ExoPlayer
 * and, if no camera is known yet, sends the liveStream request with the camera's RTSP URL, camera
 * id, centre and booking. The reply is a raw JSON string that onHttpSuccess parses into a
 * LiveCamera and stores in the camera field. After a 20-second wait behind a progress spinner,
 * dataToView plays camera.data.endpoint. onPause sends endStream for the stored camera, and
 * onResume requests a new stream.
 */
package com.app.smartgarage.ui.fragments;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.HttpResultType;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.json.FNGson;
import com.android.foundation.ui.component.FNProgressBar;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNObjectUtil;
import com.app.smartgarage.entity.LiveCamera;
import com.example.smargarage.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public class LiveStreamingFragment extends SGFragment {

    ExoPlayer player;
    StyledPlayerView styledPlayerView;
    /**
     * Assigned in loadView; setClickListeners uses them, so loadView has to run first or it fails
     * on null views.
     */
    FNTextView refresh, endStream;
    String cameraUrl, cameraId;
    Long serviceCentreId, bookingId;
    LiveCamera camera;
    @Override
    protected void getArgs() {
        cameraUrl = getArgsString("cameraUrl");
        cameraId = getArgsString("cameraId");
        serviceCentreId = getArgsLong("serviceCentreId");
        bookingId = getArgsLong("bookingId");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.video_play_layout;
    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected void setClickListeners() {
        refresh.setOnClickListener(this);
        endStream.setOnClickListener(this);
    }

    @Override
    protected void loadView() {
        // Starts the request only before the first camera reply; onResume still requests a new
        // stream every time it runs.
        if (camera == null)
            makeServerCommunication(true);
        styledPlayerView = (StyledPlayerView) findViewById(R.id.video_view);
        refresh = (FNTextView) findViewById(R.id.refresh);
        endStream = (FNTextView) findViewById(R.id.end_stream);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(getHostActivity());
        // Aims playback 5000 ms, that is 5 seconds, behind the live edge of the stream.
        mediaSourceFactory.setLiveTargetOffsetMs(5000);
        // A reloaded view would otherwise keep the old player alive with its resources; only the
        // new instance is attached to the view.
        if (player != null)
            player.release();
        ExoPlayer.Builder builder = new ExoPlayer.Builder(getHostActivity());
        builder.setMediaSourceFactory(mediaSourceFactory);
        player = builder.build();
        styledPlayerView.setPlayer(player);
    }

    @Override
    protected void dataToView() {
        try {
            // Does nothing until a camera reply has been parsed; player must already exist from
            // loadView.
            if (camera == null) return;
            Uri uri = Uri.parse(camera.data.endpoint);
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(uri)
                    .setLiveConfiguration(new MediaItem.LiveConfiguration.Builder()
                            .setMaxPlaybackSpeed(1.02f)
                            .build()).build();
            player.setMediaItem(mediaItem);
            player.prepare();
            player.play();
        } catch (Exception e) {
            // Any failure while building or starting playback is only logged; the screen stays
            // without video.
            Log.d(LiveStreamingFragment.class.getName(), e.getMessage());
        }
    }

    @Override
    public void execute(View view) {
        if (view.getId() == R.id.refresh)
            reloadPage();
        else if (view.getId() == R.id.end_stream)
            endStreamReq();
    }

    @Override
    public FNHttpRequest getRequest() {
        final FNHttpRequest request = FNHttpUtil.initPostRequest("liveStream", sgApplication().actionURLs("liveStream"));
        // The auth header and user_id are added only when a user is signed in; the centre,
        // booking, camera and duration fields are always sent.
        if (currentUser() != null) {
        request.addHeader("Authorization", currentUser().authToken);
        request.addRequest("user_id", FNObjectUtil.stringValue(currentUser().id));
        }
        request.addRequest("centre_code", FNObjectUtil.stringValue(serviceCentreId));
        request.addRequest("booking_id", FNObjectUtil.stringValue(bookingId));
        request.addRequest("rtsp_url", cameraUrl);
        request.addRequest("camera_id", cameraId);
        request.addRequest("duration", 5);
        request.setResultEntityType(String.class);
        // Keeps the body as a plain string; it is parsed into LiveCamera by hand in onHttpSuccess.
        request.setResultType(HttpResultType.STRING);
        return request;
    }

    @Override
    public void onHttpSuccess(IHTTPReq httpRequest, FNHttpResponse response) {
        super.onHttpSuccess(httpRequest, response);
        // endStream requests also pass this fragment as their callback, so replies to them may
        // also reach this method; only the liveStream reply is parsed.
        if (httpRequest.actionId().equals("liveStream")) {
            camera = (LiveCamera) FNGson.store().fromJson(LiveCamera.class, response.resultObject());
            FNProgressBar progressBar = new FNProgressBar();
            progressBar.show();
            // Waits 20000 ms, 20 seconds, before dataToView starts playback; the spinner is shown
            // for that whole time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.dismiss();
                    dataToView();
                }
            }, 20000);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends the stream on the server, but only when a camera reply exists.
        endStreamReq();
    }

    @Override
    public void onResume() {
        super.onResume();
        makeServerCommunication(true);
    }

    private void endStreamReq() {
        if (camera != null) {
            FNHttpRequest request = FNHttpUtil.initPostRequest("endStream", sgApplication().actionURLs("endStream"));
            // The server is told which stream to stop by the id returned in the liveStream reply.
            request.addRequest("id", camera.data.id);
            FNHttpUtil.doBackgroundRequest(this, request);
        }
    }

    @Override
    public void onDestroy() {
        // Frees the player's resources; a player that is never built is skipped.
        if (player != null)
            player.release();
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Back navigation returns to the previous screen through reloadBackScreen with no
        // arguments.
        return reloadBackScreen(null);
    }
}
