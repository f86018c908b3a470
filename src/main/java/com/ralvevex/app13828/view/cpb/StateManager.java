package com.ralvevex.app13828.view.cpb;

/**
 * Snapshot of the button's enabled flag and progress, taken when this object is constructed.
 */
class StateManager {

    private boolean mIsEnabled;
    private int mProgress;

    public StateManager(CircularProgressButton progressButton) {
        mIsEnabled = progressButton.isEnabled();
        mProgress = progressButton.getProgress();
    }

    /**
     * Updates only the progress. The stored enabled flag keeps its constructor value.
     */
    public void saveProgress(CircularProgressButton progressButton) {
        mProgress = progressButton.getProgress();
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public int getProgress() {
        return mProgress;
    }

    /*
        Method to verify if a state is left incorrect after state transition animations. Ensures
        that state and visual are always in sync.
     */
    public void checkState(CircularProgressButton button) {
        if (button.getProgress() != getProgress()) {
            button.setProgress(button.getProgress());
        } else if (button.isEnabled() != isEnabled()) {
            button.setEnabled(button.isEnabled());
        }
    }
}
