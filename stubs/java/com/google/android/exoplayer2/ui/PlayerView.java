// Stand-in for ExoPlayer 2.9's PlayerView: a small replacement written from this app's calls.
// Nothing is rendered; it shows the app's player and controller layouts.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;

/**
 * Inflates the app's layouts named exo_player_view and exo_player_control_view when they exist
 * (the controller goes in place of a view with the id exo_controller_placeholder, or on top).
 * The controller's exo_play and exo_pause views go through the control dispatcher.
 */
public class PlayerView extends FrameLayout {

    private final View controller;
    private Player player;
    private DefaultControlDispatcher controlDispatcher = new DefaultControlDispatcher();
    private int controllerShowTimeoutMs = 5000;
    private final Runnable hideController = new Runnable() {
        @Override
        public void run() {
            controller.setVisibility(GONE);
        }
    };

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        int playerLayout = resourceId("exo_player_view", "layout");
        if (playerLayout != 0) {
            inflater.inflate(playerLayout, this);
        }
        int controlLayout = resourceId("exo_player_control_view", "layout");
        controller = controlLayout != 0 ? inflater.inflate(controlLayout, this, false) : new FrameLayout(context);
        View placeholder = find(this, "exo_controller_placeholder");
        if (placeholder != null) {
            ViewGroup parent = (ViewGroup) placeholder.getParent();
            int index = parent.indexOfChild(placeholder);
            parent.removeViewAt(index);
            parent.addView(controller, index, placeholder.getLayoutParams());
        } else {
            addView(controller);
        }
        // The controller stays hidden until showController is called; ExoPlayer's PlayerView also
        // shows it when the view is touched.
        controller.setVisibility(GONE);
        setControlClick("exo_play", true);
        setControlClick("exo_pause", false);
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Only keeps the player; ExoPlayer's PlayerView also hands it to its controller and renders
     * its video, which this stub does not.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setControlDispatcher(DefaultControlDispatcher controlDispatcher) {
        this.controlDispatcher = controlDispatcher != null ? controlDispatcher : new DefaultControlDispatcher();
    }

    public int getControllerShowTimeoutMs() {
        return controllerShowTimeoutMs;
    }

    /**
     * Zero or less keeps the controller shown until it is hidden.
     */
    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
    }

    public void showController() {
        controller.setVisibility(VISIBLE);
        removeCallbacks(hideController);
        if (controllerShowTimeoutMs > 0) {
            postDelayed(hideController, controllerShowTimeoutMs);
        }
    }

    private void setControlClick(String idName, final boolean playWhenReady) {
        View control = find(controller, idName);
        if (control != null) {
            control.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (player != null) {
                        controlDispatcher.dispatchSetPlayWhenReady(player, playWhenReady);
                    }
                }
            });
        }
    }

    private View find(View root, String idName) {
        int id = resourceId(idName, "id");
        return id != 0 ? root.findViewById(id) : null;
    }

    private int resourceId(String name, String type) {
        return getResources().getIdentifier(name, type, getContext().getPackageName());
    }
}
