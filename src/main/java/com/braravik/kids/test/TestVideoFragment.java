/*
 * Fragment that hosts a DVideo player set up with two quality choices of one test clip, in full
 * screen with lock and touch gestures, behind a background thumbnail. The player is looked up in
 * onViewCreated and configured at once by initPlayer; the VideoPlayControl methods then start it,
 * pause it or take a screenshot. The option list is set on the GSYVideoManager singleton, so it
 * applies to the shared manager rather than to this player alone.
 */
package com.braravik.kids.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.braravik.kids.R;
import com.braravik.kids.bean.SwitchVideoModel;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.util.ArrayList;
import java.util.List;

public class TestVideoFragment extends Fragment implements VideoPlayControl {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;

    private DVideo videoPlayer;

    public TestVideoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both params stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_test_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        videoPlayer = view.findViewById(R.id.gsy_video_player);
        initPlayer();
    }

    @Override
    public void initPlayer() {
        SwitchVideoModel rawVideo = new SwitchVideoModel(
                "普通", "https://media.example" +
                "/subProg/upload/teachPlatform/resources/video/grassland_rescue_202007021600_base_9.mp4");
        SwitchVideoModel fluentVideo = new SwitchVideoModel(
                "清晰",
                "https://media.example/subProg/upload/teachPlatform" +
                        "/resources/video/grassland_rescue_202007021600_base_9_sd.mp4");
        // The list holds both sources in this order, and setUpList hands it to the player together
        // with the title.
        List<SwitchVideoModel> urlList = new ArrayList<>();
        urlList.add(rawVideo);
        urlList.add(fluentVideo);

        // Enables accurate seeking, and it is the only entry in the option list.
        VideoOptionModel cacheTimeOption =
                new VideoOptionModel(4, "enable-accurate-seek", 1);

        List<VideoOptionModel> optionList = new ArrayList<>();
        optionList.add(cacheTimeOption);

        GSYVideoManager.instance().setOptionModelList(optionList);

        // Starts in full screen handled by the player itself, with the lock control enabled.
        videoPlayer.setIfCurrentIsFullscreen(true);
        videoPlayer.setNeedLockFull(true);
        videoPlayer.setCustomFullscreen(false);

        videoPlayer.setUpList(urlList, true, "测试视频");

        // Placeholder image shown before playback, cropped to fill the player.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.ic_kids_home_bg);
        videoPlayer.setThumbImageView(imageView);
        // The title is shown and the back button hidden.
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.setIsTouchWiget(true);
    }

    @Override
    public void startPlayback() {
        // videoPlayer is null until onViewCreated runs, so calls made before the view exists are
        // ignored.
        if (videoPlayer != null) {
            videoPlayer.startPlayLogic();
        }
    }

    @Override
    public void pausePlayback() {
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    /**
     * Performs the same action as pausePlayback.
     */
    @Override
    public void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    @Override
    public void takeScreenshot(GSYVideoShotListener requestListener) {
        // A null listener is ignored; otherwise the player captures the current frame and hands it
        // to the listener.
        if (requestListener != null) {
            videoPlayer.taskShotPic(requestListener);
        }
    }

}
