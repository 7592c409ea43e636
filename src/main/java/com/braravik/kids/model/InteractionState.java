/*
 * Mutable holder for one interaction's progress, its MiniInteraction, and enabled and completed
 * flags. Nothing is validated or derived: each setter stores its value as given, so progress
 * accepts any int. A new instance starts at progress 0, with no interaction and both flags false.
 */
package com.braravik.kids.model;

import com.braravik.kids.bean.MiniInteraction;

public class InteractionState {

    private int progress;
    private MiniInteraction interaction;
    private boolean enabled;
    private boolean completed;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public MiniInteraction getInteraction() {
        return interaction;
    }

    public void setInteraction(MiniInteraction interaction) {
        this.interaction = interaction;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
