// Stand-in for the maker's slot game module (com.dywl.gameslot): the base of the game screen. The
// game itself is not here; the screen says so and shows the player's points.
package com.dywl.gameslot;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The game screen. A subclass supplies the player's points, whether a game may start, and how a
 * played game's points are settled; the game would call those. Here there is no game: the screen
 * shows the points and a note that the game is not available, so no game is ever played.
 */
public abstract class GameActivity extends AppCompatActivity {
    private TextView scoreView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        scoreView = new TextView(this);
        scoreView.setTextSize(18);
        root.addView(scoreView);
        TextView noteView = new TextView(this);
        noteView.setText("游戏暂不可用");
        noteView.setTextSize(16);
        root.addView(noteView);
        setContentView(root);
        updateShowTotalScore();
        onInitStatusBar();
    }

    /** Called once the screen's view is set, to style the status bar and cover the screen as needed. */
    protected abstract void onInitStatusBar();

    /** The player's points now. */
    protected abstract int getCurrentScore();

    /** The game's own count of the player's points changed. */
    protected abstract void updateCurrentScore(int currentScore);

    /** Whether a game may start now. */
    protected abstract boolean canPlay();

    protected abstract void showToast(String text);

    /** Settles a played game: points before and after, and the game's counters. */
    protected abstract void countPlayedScore(int currentScore, int endScore, int cloudZone, Integer firstRewardTimes, Integer bonusRewardTimes, Integer playTimes);

    protected Activity getCurrentActivity() {
        return this;
    }

    /** Shows getCurrentScore() as the total points. */
    protected void updateShowTotalScore() {
        scoreView.setText("积分：" + getCurrentScore());
    }

    /** Plays the game's background music; there is none here. */
    protected void playBGMusic() {
    }
}
