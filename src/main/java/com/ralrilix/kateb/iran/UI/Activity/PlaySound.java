/*
 * Streams one audio track whose address and cover image come from the starting Intent, keeping a
 * seekbar and an InteractivePlayerView in step in whole seconds. A single MediaPlayer field is
 * shared by the play, pause and stop paths. PlayMedia creates the player only when it is null,
 * StopMedia releases and nulls it, and PauseMedia keeps it so playback can resume. A handler loop
 * on the main thread copies the playback position to the seekbar every second, and the isplay flag
 * tracks which icon the toggle shows. Leaving takes two back presses within two seconds.
 */
package com.ralrilix.kateb.iran.UI.Activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import co.mobiwise.library.InteractivePlayerView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.R;

import es.dmoral.toasty.Toasty;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class PlaySound extends AppCompatActivity {

    private MediaPlayer mPlayer = null;
    /**
     * Created on the main thread, so the position loop posted to it runs there and may update
     * views.
     */
    private final Handler mHandler = new Handler();
    private SeekBar seekbar;
    private InteractivePlayerView ipv;
    private String cover,link;
    private ImageView play,back;
    /**
     * True while the toggle shows the pause icon. It starts true because onCreate begins playback
     * at once.
     */
    private boolean isplay=true;
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_sound);
        Init();
        SetOn();
        PlayMedia(link,cover);
        SeekbarInit();
        contactUs(PlaySound.this);
    }
    private void contactUs(Context context){
        findViewById(R.id.cus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, ContactUs.class);
                startActivity(i);
                Animatoo.animateSwipeRight(context);
            }
        });
    }
    private void Init(){
        ipv=findViewById(R.id.ipv);
        // The starting Intent must carry extras under the keys cover and link, since getExtras()
        // is used without a check.
        cover=getIntent().getExtras().getString("cover");
        link=getIntent().getExtras().getString("link");
        play=findViewById(R.id.play);
        seekbar=findViewById(R.id.seekbar);
        back=findViewById(R.id.back);
    }
    private void SetOn(){
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing keeps mPlayer, so the resume branch's PlayMedia skips creation and
                // continues from the paused position. After completion mPlayer is null, and
                // PlayMedia builds a new player from the start.
                if(isplay) {
                    play.setImageResource(R.drawable.play_c);
                    PauseMedia();
                    isplay=false;
                }
                else {
                    play.setImageResource(R.drawable.pause);
                    PlayMedia(link,cover);
                    isplay=true;
                }

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    private void SeekbarInit(){
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seekbar progress is in seconds
                if( mPlayer != null && fromUser ){
                    // Dragging to 42 seeks to 42000 ms and moves the player view to 42. Progress
                    // set by the position loop has fromUser false, so it never seeks.
                    mPlayer.seekTo(progress * 1000);
                    ipv.setProgress(progress);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
    private void PlayMedia(String link,String cover){
        if (mPlayer == null) {
            Uri myUri = Uri.parse(link);
            // create also prepares the player, so its duration and start are usable right after
            // this call succeeds.
            mPlayer=MediaPlayer.create(PlaySound.this,myUri);
            // create gives null when the link cannot be prepared, e.g. offline
            if (mPlayer == null) {
                Toasty.error(this, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The listener is set again on every call, so it also covers a player that was just
        // recreated.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                StopMedia();
                // The next tap on the play button starts the track again.
                isplay=false;
                play.setImageResource(R.drawable.play_c);
            }
        });
        mPlayer.start();
        // Only one update loop runs: a new PlayMedia() drops the loop of the one before.
        mHandler.removeCallbacksAndMessages(null);
        // Update the seekbar position once a second
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loop keeps posting after StopMedia() until onDestroy, so it skips the
                // update while mPlayer is null.
                if( mPlayer != null ){
                    int mCurrentPosition = mPlayer.getCurrentPosition() / 1000;
                    seekbar.setProgress(mCurrentPosition );
                }
                mHandler.postDelayed(this, 1000);
            }
        });
        ipv.setCoverURL(cover);
        // Both maxima are in whole seconds, matching the position loop and the seek handler; for
        // example, a 185400 ms track gives 185.
        seekbar.setMax(mPlayer.getDuration() / 1000);
        ipv.setMax(mPlayer.getDuration() / 1000);
        ipv.start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and the update loop so neither outlives the activity.
        StopMedia();
        mHandler.removeCallbacksAndMessages(null);
    }
    private void StopMedia(){
        if (mPlayer != null) {
            try {
                // Release ends this player for good, so the field is nulled to make the next
                // PlayMedia create a fresh one.
                mPlayer.reset();
                mPlayer.release();
                mPlayer = null;
            } catch (Exception e) {
                Log.d(BaseString.Play_Sound_With_Multi_Player,e.toString());
            }
        }
        // The player view is stopped and rewound even when there was no player to release.
        ipv.stop();

        ipv.setProgress(0);
    }
    private void PauseMedia(){
        try {
            play.setImageResource(R.drawable.play_c);
            ipv.stop();
            // When the link could not be prepared mPlayer is null, and the exception is caught here.
            mPlayer.pause();
        } catch (Exception e) {
            Log.d(BaseString.Pause_Sound_With_Multi_Player,e.toString());
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    public void onBackPressed() {
        // For example, a press at 0 s sets the flag and shows the hint. A second press at 1.5 s
        // stops the media and finishes, while one at 2.5 s finds the flag cleared and only shows
        // the hint again.
        if(doubleBackToExitPressedOnce) {
            StopMedia();
            super.onBackPressed();
            Animatoo.animateSwipeLeft(PlaySound.this);
            finish();
            return;

        }
        this.doubleBackToExitPressedOnce = true;
        Toasty.info(this,"برای خروج دوباره کلید برگشت را فشار دهید",Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }
}
